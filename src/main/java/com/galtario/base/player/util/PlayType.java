/*
 * Play source, Local (0) or Net (1), each carrying a settable extra that every user of that
 * constant shares.
 */
package com.galtario.base.player.util;

public enum PlayType {
    Local(0),
    Net(1);
    public static final int EXTRA_CLOUD = 10;

    PlayType(int type) {
        value = type;
    }
    public int value = -1;
    public int extra = -1;

    public void setExtra(int extra) {
        this.extra = extra;
    }
}
