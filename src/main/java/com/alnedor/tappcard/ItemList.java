/*
 * A MetroObject that also keeps an ordered list of ImageSpec entries, each holding a resource id,
 * a width, a height and a bottom margin.
 */
package com.alnedor.tappcard;

import java.util.ArrayList;
import java.util.List;

public class ItemList extends MetroObject {
    /**
     * Stays null until the first addItem creates it.
     */
    private List items;


    public ItemList(int code, String text, int color) {
        super(code, text, color);
    }

    public int getItemCount() {
        // A list that was never created counts as 0 items.
        return items != null ? items.size() : 0;
    }

    public ImageSpec getItem(int index) {
        // Returns null only while nothing has been added; after that, an out-of-range index throws
        // from List.get.
        return items != null ? (ImageSpec) items.get(index) : null;
    }

    public void addItem(int resId, int width, int height, int bottomMargin) {
        ImageSpec imagespec;

        if (items == null) {
            items = new ArrayList();
        }
        // Each spec is tied to this list through its constructor.
        imagespec = new ImageSpec(this);
        imagespec.resId = resId;
        imagespec.width = width;
        imagespec.height = height;
        imagespec.bottomMargin = bottomMargin;
        items.add(imagespec);
    }
}
