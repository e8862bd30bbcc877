package com.alnedor.tappcard;

import java.util.ArrayList;
import java.util.List;

public class ItemList extends MetroObject {
    private List items;


    public ItemList(int i, String s, int j) {
        super(i, s, j);
    }

    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public ImageSpec getItem(int i) {
        return items != null ? (ImageSpec) items.get(i) : null;
    }

    public void addItem(int i, int j, int k, int l) {
        ImageSpec imagespec;

        if (items == null) {
            items = new ArrayList();
        }
        imagespec = new ImageSpec(this);
        imagespec.resId = i;
        imagespec.width = j;
        imagespec.height = k;
        imagespec.tint = l;
        items.add(imagespec);
    }
}
