package com.solsalix.icpinterface;

public interface IcpDrawableClickListener {
    /**
     * interface of get position where clicked the drawable.
     * <p>
     * @param target
     */
    public void onClick(DrawablePosition target);
    
    /**
     * Side of the view whose drawable got the click.
     */
    public static enum DrawablePosition {
        TOP, BOTTOM, LEFT, RIGHT;
    }
}
