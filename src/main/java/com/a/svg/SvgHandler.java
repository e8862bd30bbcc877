/*
 * Handles one recording, from the opening svg tag to its closing tag; until svg opens the canvas
 * is null, so every other element is skipped. Each element's fill, stroke and stroke width start
 * as a copy of the innermost group's style. A g pushes that copy and saves the canvas, and its end
 * tag pops and restores both. A shape with a transform saves and restores the canvas around its
 * own drawing only.
 */
package com.a.svg;

import java.util.ArrayDeque;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;

/**
 * Draws the elements of an SVG document into a Picture as the SAX parser reads them: svg, g (with transform, fill
 * and stroke passed on to its children), rect, line, circle, ellipse, polygon, polyline and path.
 * {@link #bounds} is the document's box (0, 0, width, height); {@link #shapeBounds} grows to cover the drawn shapes and
 * keeps an infinite top while nothing has been drawn.
 */
class SvgHandler extends DefaultHandler {

	RectF bounds;
	/**
	 * Starts inverted at infinity, so the first shape's min and max simply take its box: a first
	 * box of (2, 3, 10, 12) becomes exactly shapeBounds.
	 */
	final RectF shapeBounds = new RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY,
			Float.NEGATIVE_INFINITY);

	private final Picture picture;
	private Canvas canvas;
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// fill, stroke (null = none) and stroke width of the enclosing groups
	private final ArrayDeque<Object[]> styles = new ArrayDeque<Object[]>();
	private Integer searchColor;
	private Integer replaceColor;
	private boolean whiteMode;

	SvgHandler(final Picture picture) {
		this.picture = picture;
		fillPaint.setStyle(Paint.Style.FILL);
		strokePaint.setStyle(Paint.Style.STROKE);
		// Base style under every group: fill 0, which color turns into opaque black, no stroke,
		// and width 1.
		styles.push(new Object[] { Integer.valueOf(0), null, Float.valueOf(1) });
	}

	/** Colour swap: every colour equal to the first value is drawn as the second. */
	void setColorSwap(final Integer searchColor, final Integer replaceColor) {
		this.searchColor = searchColor;
		this.replaceColor = replaceColor;
	}

	/** White mode: every shape is drawn in white. */
	void setWhiteMode(final boolean whiteMode) {
		this.whiteMode = whiteMode;
	}

	@Override
	public void startElement(final String uri, final String localName, final String qName, final Attributes atts) {
		// A namespace-aware parser fills localName; otherwise only qName holds the tag.
		final String name = localName.length() > 0 ? localName : qName;
		if (name.equals("svg")) {
			final float width = SvgParser.getFloatAttribute("width", atts);
			final float height = SvgParser.getFloatAttribute("height", atts);
			bounds = new RectF(0, 0, width, height);
			// The picture size is rounded up, so a width of 10.5 records 11 pixels wide.
			canvas = picture.beginRecording((int) Math.ceil(width), (int) Math.ceil(height));
			return;
		}
		if (canvas == null) {
			return;
		}
		// Read before the push, so a group's own attributes become the style its children copy.
		final Object[] style = readStyle(atts);
		final boolean group = name.equals("g");
		if (group) {
			styles.push(style);
		}
		final String transform = SvgParser.getAttributeValue("transform", atts);
		final Matrix matrix = transform == null ? null : SvgParser.parseTransform(transform);
		// A group always saves, so that the restore in endElement pairs with it.
		if (group || matrix != null) {
			canvas.save();
		}
		if (matrix != null) {
			canvas.concat(matrix);
		}
		if (!group) {
			drawShape(name, atts, style);
			if (matrix != null) {
				canvas.restore();
			}
		}
	}

	@Override
	public void endElement(final String uri, final String localName, final String qName) {
		final String name = localName.length() > 0 ? localName : qName;
		if (name.equals("svg")) {
			picture.endRecording();
			canvas = null;
		} else if (name.equals("g") && canvas != null) {
			// Undoes the push and save done by the matching g start tag.
			styles.pop();
			canvas.restore();
		}
	}

	private Object[] readStyle(final Attributes atts) {
		final Object[] parent = styles.peek();
		// A shallow copy is enough because the slots hold immutable Integer and Float values, so a
		// child never changes its parent's style.
		final Object[] style = parent.clone();
		if (SvgParser.getAttributeValue("fill", atts) != null) {
			style[0] = SvgParser.getColorAttribute("fill", atts);
		}
		if (SvgParser.getAttributeValue("stroke", atts) != null) {
			style[1] = SvgParser.getColorAttribute("stroke", atts);
		}
		final Float width = SvgParser.getFloatAttribute("stroke-width", atts);
		if (width != null) {
			style[2] = width;
		}
		return style;
	}

	private void drawShape(final String name, final Attributes atts, Object[] style) {
		final Path path;
		if (name.equals("rect")) {
			final float x = floatOr("x", atts), y = floatOr("y", atts);
			final RectF r = new RectF(x, y, x + floatOr("width", atts), y + floatOr("height", atts));
			final float rx = floatOr("rx", atts), ry = floatOr("ry", atts);
			path = new Path();
			// A radius given on one axis only is used for both: rx 4 with no ry gives corners of 4
			// by 4, and both 0 give a plain rectangle.
			path.addRoundRect(r, rx > 0 ? rx : ry, ry > 0 ? ry : rx, Path.Direction.CW);
		} else if (name.equals("line")) {
			path = new Path();
			path.moveTo(floatOr("x1", atts), floatOr("y1", atts));
			path.lineTo(floatOr("x2", atts), floatOr("y2", atts));
			// Lines get no fill slot, so they are only ever stroked.
			style = new Object[] { null, style[1], style[2] };
		} else if (name.equals("circle") || name.equals("ellipse")) {
			final float cx = floatOr("cx", atts), cy = floatOr("cy", atts);
			final float rx = floatOr(name.equals("circle") ? "r" : "rx", atts);
			final float ry = name.equals("circle") ? rx : floatOr("ry", atts);
			path = new Path();
			path.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
		} else if (name.equals("polygon") || name.equals("polyline")) {
			final NumberResult points = SvgParser.parseNumberAttribute("points", atts);
			if (points == null || points.values.size() < 2) {
				return;
			}
			path = new Path();
			path.moveTo(points.values.get(0), points.values.get(1));
			// Values are read as x, y pairs, with i on each y: for 5 values the points are (v0,
			// v1) and (v2, v3), and v4 is ignored.
			for (int i = 3; i < points.values.size(); i += 2) {
				path.lineTo(points.values.get(i - 1), points.values.get(i));
			}
			if (name.equals("polygon")) {
				path.close();
			}
		} else if (name.equals("path")) {
			path = SvgParser.parsePathData(SvgParser.getAttributeValue("d", atts));
		} else {
			return;
		}
		// Fill goes first so the stroke is painted over it.
		if (style[0] != null) {
			fillPaint.setColor(color((Integer) style[0]));
			canvas.drawPath(path, fillPaint);
		}
		if (style[1] != null) {
			strokePaint.setColor(color((Integer) style[1]));
			strokePaint.setStrokeWidth((Float) style[2]);
			canvas.drawPath(path, strokePaint);
		}
		final RectF r = new RectF();
		// Bounds of the path's control points, in the shape's own coordinates; the canvas
		// transform is not applied to them.
		path.computeBounds(r, false);
		shapeBounds.set(Math.min(shapeBounds.left, r.left), Math.min(shapeBounds.top, r.top), Math.max(shapeBounds.right, r.right),
				Math.max(shapeBounds.bottom, r.bottom));
	}

	private int color(final Integer rgb) {
		if (whiteMode) {
			return 0xFFFFFFFF;
		}
		// The swap compares the RGB value before alpha is added; white mode returns earlier, so it
		// overrides the swap.
		final int c = searchColor != null && searchColor.equals(rgb) ? replaceColor : rgb;
		// Forces full alpha: 0x336699 becomes 0xFF336699.
		return 0xFF000000 | c;
	}

	private static float floatOr(final String name, final Attributes atts) {
		final Float f = SvgParser.getFloatAttribute(name, atts);
		// A missing attribute counts as 0.
		return f == null ? 0 : f;
	}
}
