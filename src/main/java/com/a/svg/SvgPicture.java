package com.a.svg;

import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

/**
 * A parsed SVG: the recorded Picture, the document bounds and the box its shapes cover.
 */
public class SvgPicture {

	private final Picture picture;
	private final RectF bounds;
	private RectF shapeBounds;

	public SvgPicture(final Picture picture, final RectF bounds) {
		this.picture = picture;
		this.bounds = bounds;
	}

	public void setShapeBounds(final RectF shapeBounds) {
		this.shapeBounds = shapeBounds;
	}

	/**
	 * A drawable of the recorded picture, at the size given by the svg element.
	 */
	public PictureDrawable getPicture() {
		return new PictureDrawable(picture);
	}
}
