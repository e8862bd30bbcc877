package com.alnedor.tappcard;

/**
 * One icon of a menu tile, as ItemList.addItem fills it: the raw SVG id, its size, and the margin
 * below it (MenuManager passes the vertical margin there).
 */
public class ImageSpec {
    final ItemList owner;
    int resId;
    int width;
    int height;
    int bottomMargin;

    ImageSpec(ItemList owner) {
        this.owner = owner;
    }

    public int getResourceId() {
        return resId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }
}
