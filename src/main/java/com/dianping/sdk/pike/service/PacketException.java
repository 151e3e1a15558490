/*
 * Checked exception that carries the DownPacket it was raised for, so a catcher can read that
 * packet from the public field.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.packet.DownPacket;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PacketException extends Exception
{

    public PacketException(DownPacket downPacket)
    {
        Object[] arrayOfObject = new Object[1];
        arrayOfObject[0] = downPacket;
        ChangeQuickRedirect localChangeQuickRedirect = PacketException.changeQuickRedirect;
        // When PatchProxy reports a replacement for this constructor, the call is dispatched there
        // and the packet field is left unset.
        if (PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, 15234986))
        {
            PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, 15234986);
            return;
        }
        this.packet = downPacket;
    }

    public DownPacket packet;

    public static ChangeQuickRedirect changeQuickRedirect;
}
