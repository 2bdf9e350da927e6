/*
 * Common id, label, level and state for shortcut entries; ShortcutInfo sets level 0 and
 * ShortcutList sets level 1 in their constructors, and state reads -100 until setState.
 */
package com.solsalix.amsuite.shortcut;

/**
 * 快捷方式基类
 * 
 */
public class ShortcutBase {
    private long id;
    private String label;
    private int level;
    private int state = -100;

    public final int getState() {
        return state;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final long getId() {
        return id;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final String getLabel() {
        return label;
    }

    public final int getLevel() {
        return level;
    }
}
