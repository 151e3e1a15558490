/*
 * Decodes a view command record (a view id, a tag and a nested command set) from an archive
 * stream. The static factory creates instances, and decode reads hashed members until the stream
 * marks the end of the object. The nested set is built by a caller-supplied factory or by
 * BaseViewCommandModel's default decoder. Each entry point first asks PatchProxy whether an
 * installed redirect supports the call and, if so, lets that redirect handle it instead.
 */
package com.dianping.picasso.view.command;

import com.dianping.codelog.NovaCodeLog;
import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.Decoding;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;
import com.dianping.picasso.model.PicassoModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommandInfoModel implements Decoding{
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Factory that lets generic archive readers create CommandInfoModel arrays and instances
     * without knowing the class.
     */
    public static final DecodingFactory<CommandInfoModel> PICASSO_DECODER = new DecodingFactory<CommandInfoModel>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public CommandInfoModel[] createArray(int size) {
            return new CommandInfoModel[size];
        }

        public CommandInfoModel createInstance() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "c32bf8170278555f9c227d5d74a95e5f", 4611686018427387904L)) {
                return (CommandInfoModel) PatchProxy.accessDispatch(objArr, this, redirect, false, "c32bf8170278555f9c227d5d74a95e5f");
            }
            return new CommandInfoModel();
        }
    };

    public String viewId;
    public String tag;
    public BaseViewCommandModel commandSet;

    public void decode(Unarchived u) {
        // Passing null makes the nested command set fall back to BaseViewCommandModel's own
        // decoder.
        decode(u, null);
    }

    public void decode(Unarchived u, DecodingFactory factory) {
        Object[] objArr = {u, factory};
        ChangeQuickRedirect changeQuickRedirect = CommandInfoModel.changeQuickRedirect;
        // When a redirect supports this call, its dispatch replaces all of the decoding below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "84784f326a5af39628d61f4b39006ff1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "84784f326a5af39628d61f4b39006ff1");
        } else {
            try {
                // Members are keyed by a 16-bit hash of their name; a non-positive value ends the object.
                while (true) {
                    int marker = u.readMemberHash16();
                    if (marker > 0) {
                        switch (marker) {
                            case 11936:
                                this.viewId = u.readString();
                                break;
                            case 49050:
                                this.tag = u.readString();
                                break;
                            case 7447:
                                if (factory != null) {
                                    // A supplied factory can build a subclass of
                                    // BaseViewCommandModel; the cast requires its result to be
                                    // one.
                                    this.commandSet = (BaseViewCommandModel) u.readObject(factory);
                                    break;
                                } else {
                                    this.commandSet = u.readObject(BaseViewCommandModel.PICASSO_DECODER);
                                    break;
                                }
                            default:
                                // Unrecognised members go through the overridable hook, which must
                                // consume the value so the next read lands on a member hash.
                                this.readExtraProperty(marker, u);
                        }
                    } else {
                        break;
                    }
                }
            } catch (ArchiveException e) {
                // A malformed archive stops decoding and is only logged, so fields read before the
                // error keep their values and the rest stay null.
                NovaCodeLog.info(PicassoModel.class, e.getMessage());
            }
        }
    }

    /**
     * The default skips the value; subclasses can override this to read extra members by their
     * hash.
     */
    public void readExtraProperty(int memberHash16, Unarchived u) throws ArchiveException {
        u.skipAny();
    }
}
