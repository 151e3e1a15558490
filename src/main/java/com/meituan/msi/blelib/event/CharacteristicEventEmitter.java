package com.meituan.msi.blelib.event;

/** "onBLECharacteristicValueChange": a characteristic's value was read, written or notified. */
public class CharacteristicEventEmitter extends EventEmitter {
    public CharacteristicEventEmitter() {
        super("onBLECharacteristicValueChange");
    }
}
