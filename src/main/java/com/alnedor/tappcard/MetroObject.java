package com.alnedor.tappcard;

import java.io.Serializable;

import com.alnedor.support.StringResources;

/**
 * Holds a menu tile's code, text and colour and can travel in an intent as a Serializable extra.
 * getText fills a %1$s placeholder with the current group token name on each call, so the stored
 * text stays a template. clone builds a new object from the same three fields through copy.
 */
public class MetroObject implements Serializable, Cloneable {

    private int code;
    private String text;
    private int color;

    public MetroObject(int code, String text, int color) {
        this.code = code;
        this.text = text;
        this.color = color;
    }

    public String getText() {
        if (text != null && text.contains("%1$s")) {
            return String.format(text, StringResources.getCurrentGroupTokenName());
        } else {
            return text;
        }
    }

    public int getColor() {
        return color;
    }

    @Override
    protected Object clone() {
        return copy();
    }

    public int getCode() {
		return code;
	}

	protected MetroObject copy() {
        return new MetroObject(code, text, color);
    }
}
