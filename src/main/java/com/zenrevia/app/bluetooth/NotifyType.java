/*
 * Lists notification kinds, each bound to a fixed integer code that getType returns. The codes run
 * 0x00 to 0x07, plus 0xf2 and 0xf6, so callers can map between a constant and its code.
 */
package com.zenrevia.app.bluetooth;

public enum NotifyType {
    VerifyID(0x00),
    BeginWeighting(0x01),
    EndWeighting(0x02),
    Unlock(0x03),
    Lock(0x04),
    LockState(0x05),
    AppState(0x06),
    Version(0x07),
    GetADC(0xf2),
    SetADC(0xf6);

    private int type;
    private int cmd;

    NotifyType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    @Override
    public String toString() {
        return "NotifyType{" +
                "cmd=" + cmd +
                ", type=" + type +
                '}';
    }
}
