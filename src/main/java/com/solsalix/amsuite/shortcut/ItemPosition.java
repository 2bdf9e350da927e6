/*
 * Plain holder for an x, y pair and a long stamp with no logic; every field starts at 0.
 */
package com.solsalix.amsuite.shortcut;

public final class ItemPosition {

    private long stamp;
    private int x, y;

    public final long getStamp() {
        return stamp;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final void setStamp(long stamp) {
        this.stamp = stamp;
    }

    public final int getX() {
        return x;
    }

    public final void setY(int y) {
        this.y = y;
    }

    public final int getY() {
        return y;
    }
}
