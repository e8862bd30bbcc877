package com.a.svg;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Picture;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * SVG parsing helpers.
 */

public class SvgParser {
	
	/**
	 * Load an SVG from the given Android resource and return it as an {@link SvgPicture}.
	 * @return the parsed SVG
	 * @throws SvgException if there is an error while parsing the SVG
	 */
	public static SvgPicture loadPicture(final Resources resources, final int resourceId) {
		final InputStream svgData = resources.openRawResource(resourceId);
		try {
			return parseStream(svgData, Integer.valueOf(0), Integer.valueOf(0), false);
		} finally {
			try {
				svgData.close();
			} catch (final IOException e) {
				// nothing more to release
			}
		}
	}

	/**
	 * Each call builds its own SAX parser and records drawing into a fresh Picture. Any failure
	 * while reading or parsing reaches the caller as SvgException.
	 */
	private static SvgPicture parseStream(final InputStream svgData, final Integer searchColor, final Integer replaceColor, final boolean whiteMode) {
		try {
			final SAXParserFactory spf = SAXParserFactory.newInstance();
			final SAXParser sp = spf.newSAXParser();
			final XMLReader xr = sp.getXMLReader();
			final Picture picture = new Picture();

			final SvgHandler sHandler = new SvgHandler(picture);
			sHandler.setColorSwap(searchColor, replaceColor);
			sHandler.setWhiteMode(whiteMode);
			xr.setContentHandler(sHandler);
			xr.parse(new InputSource(svgData));

			SvgPicture image = new SvgPicture(picture, sHandler.bounds);
			// The shape bounds are applied only when the handler left a finite top.
			if (!Float.isInfinite(sHandler.shapeBounds.top)) {
				image.setShapeBounds(sHandler.shapeBounds);
			}
			return image;
		} catch (final Exception e) {
			throw new SvgException(e);
		}
	}

	/**
	 * Parse a list of comma or space-separated floats, like
	 * 25,5.5
	 * or 25 6.4 1e5
	 * 
	 * Result will be a list with number in it, and
	 * the index where parsing stopped.
	 */
	private static NumberResult parseNumbers(final String s) {
		// Scanning starts at index 1, so the first character always belongs to the first number. A
		// leading '-' therefore does not split it. Example: "25,5.5" stops at ',' (i=2), adds 25,
		// sets p=3 and skips the next character. The loop ends and the tail "5.5" is added, giving
		// [25, 5.5] and index 6.
		final int n = s.length();
		final ArrayList<Float> values = new ArrayList<Float>();
		boolean skipChar = false;
		int p = 0;

		for (int i = 1; i < n; i++) {
			if (skipChar) {
				// the separator right after a number is passed over
				skipChar = false;
			} else {
				final char c = s.charAt(i);
				switch (c) {
				// delimiters and signs end the current number
				case '\t':
				case '\n':
				case ' ':
				case ',':
				case '-': {
					final String number = s.substring(p, i);
					if (number.trim().length() > 0) {
						values.add(Float.parseFloat(number));
						// A '-' begins the next number, so p stays on it. Example: "3-4" gives [3,
						// -4].
						if (c == '-') {
							p = i;
							break;
						}
						p = i + 1;
						skipChar = true;
						break;
					}
					// Just keep moving if multiple whitespace
					p = p + 1;
					break;
				}
				// stop on a command
				case ')':
				case 'C':
				case 'H':
				case 'L':
				case 'M':
				case 'Q':
				case 'S':
				case 'T':
				case 'V':
				case 'Z':
				case 'c':
				case 'h':
				case 'l':
				case 'm':
				case 'q':
				case 's':
				case 't':
				case 'v':
				case 'z': {
					// The returned index is relative to s and points at the stopping character.
					// Example: "1,2)" gives [1, 2] and index 3.
					final String number = s.substring(p, i);
					if (number.trim().length() > 0) {
						values.add(Float.parseFloat(number));
					}
					return new NumberResult(values, i);
				}
				default:
					break;
				}
			}
		}
		// Whatever follows the last delimiter is parsed here. The stop index becomes the full
		// length, meaning the whole string was read.
		final String number = s.substring(p);
		if (number.length() > 0) {
			try {
				values.add(Float.parseFloat(number));
			} catch (final NumberFormatException e) {
				// trailing text that is not a number is ignored
			}
			p = s.length();
		}
		return new NumberResult(values, p);
	}

	/**
	 * Parse the transform attribute of a path element
	 */
	static Matrix parseTransform(final String s) {
		// Returns null when the prefix is unknown or the number count does not fit.
		Matrix matrix = null;
		if (s.startsWith("matrix(")) {
			final NumberResult nr = parseNumbers(s.substring("matrix(".length()));
			if (nr.values.size() == 6) {
				matrix = new Matrix();
				// SVG matrix(a b c d e f) is written row by row as [a c e; b d f; 0 0 1], the
				// order Matrix.setValues expects.
				matrix.setValues(new float[] { nr.values.get(0), nr.values.get(2), nr.values.get(4), //
						nr.values.get(1), nr.values.get(3), nr.values.get(5), //
						0, 0, 1 });
			}
		} else if (s.startsWith("translate(")) {
			final NumberResult nr = parseNumbers(s.substring("translate(".length()));
			if (nr.values.size() > 0) {
				final float tx = nr.values.get(0);
				final float ty = nr.values.size() > 1 ? nr.values.get(1) : 0;
				matrix = new Matrix();
				matrix.postTranslate(tx, ty);
			}
		} else if (s.startsWith("scale(")) {
			final NumberResult nr = parseNumbers(s.substring("scale(".length()));
			if (nr.values.size() > 0) {
				final float sx = nr.values.get(0);
				final float sy = nr.values.size() > 1 ? nr.values.get(1) : sx;
				matrix = new Matrix();
				matrix.postScale(sx, sy);
			}
		} else if (s.startsWith("skewX(")) {
			final NumberResult nr = parseNumbers(s.substring("skewX(".length()));
			if (nr.values.size() > 0) {
				final float angle = nr.values.get(0);
				matrix = new Matrix();
				matrix.postSkew((float) Math.tan(Math.toRadians(angle)), 0);
			}
		} else if (s.startsWith("skewY(")) {
			final NumberResult nr = parseNumbers(s.substring("skewY(".length()));
			if (nr.values.size() > 0) {
				final float angle = nr.values.get(0);
				matrix = new Matrix();
				matrix.postSkew(0, (float) Math.tan(Math.toRadians(angle)));
			}
		} else if (s.startsWith("rotate(")) {
			final NumberResult nr = parseNumbers(s.substring("rotate(".length()));
			if (nr.values.size() > 0) {
				final float angle = nr.values.get(0);
				float cx = 0;
				float cy = 0;
				// The centre is used only when both cx and cy are given. With one or two values
				// the rotation is about the origin.
				if (nr.values.size() > 2) {
					cx = nr.values.get(1);
					cy = nr.values.get(2);
				}
				matrix = new Matrix();
				matrix.postTranslate(-cx, -cy);
				matrix.postRotate(angle);
				matrix.postTranslate(cx, cy);
			}
		}
		return matrix;
	}

	static Path parsePathData(final String s) {
		final int n = s.length();
		final PathDataCursor ps = new PathDataCursor(s, 0);
		ps.skipWhitespace();
		final Path p = new Path();
		// x and y always hold the absolute current point, even after relative commands. c2x and
		// c2y hold the second control point of the last curve.
		float x = 0;
		float y = 0;
		float c2x = 0;
		float c2y = 0;
		// start of the current subpath, where z puts the current point back
		float startX = 0;
		float startY = 0;
		char cmd = 0;
		while (ps.i < n) {
			final char next = s.charAt(ps.i);
			// A number after a command's coordinates repeats that command; after a moveto the
			// repeated pairs are linetos.
			if ("MmLlHhVvCcSs".indexOf(cmd) >= 0 && "0123456789+-.".indexOf(next) >= 0) {
				cmd = cmd == 'M' ? 'L' : cmd == 'm' ? 'l' : cmd;
			} else {
				cmd = next;
				ps.advance();
			}
			boolean wasCurve = false;
			switch (cmd) {
			case 'M':
				x = ps.nextFloat();
				y = ps.nextFloat();
				p.moveTo(x, y);
				startX = x;
				startY = y;
				break;
			case 'm': {
				final float dx = ps.nextFloat();
				final float dy = ps.nextFloat();
				p.rMoveTo(dx, dy);
				x += dx;
				y += dy;
				startX = x;
				startY = y;
				break;
			}
			case 'Z':
			case 'z':
				p.close();
				x = startX;
				y = startY;
				break;
			case 'L':
				x = ps.nextFloat();
				y = ps.nextFloat();
				p.lineTo(x, y);
				break;
			case 'l': {
				final float dx = ps.nextFloat();
				final float dy = ps.nextFloat();
				p.rLineTo(dx, dy);
				x += dx;
				y += dy;
				break;
			}
			case 'H':
				x = ps.nextFloat();
				p.lineTo(x, y);
				break;
			case 'h': {
				final float dx = ps.nextFloat();
				p.rLineTo(dx, 0);
				x += dx;
				break;
			}
			case 'V':
				y = ps.nextFloat();
				p.lineTo(x, y);
				break;
			case 'v': {
				final float dy = ps.nextFloat();
				p.rLineTo(0, dy);
				y += dy;
				break;
			}

			case 'C': {
				wasCurve = true;
				final float x1 = ps.nextFloat();
				final float y1 = ps.nextFloat();
				c2x = ps.nextFloat();
				c2y = ps.nextFloat();
				x = ps.nextFloat();
				y = ps.nextFloat();
				p.cubicTo(x1, y1, c2x, c2y, x, y);
				break;
			}
			case 'c': {
				wasCurve = true;
				float x1 = ps.nextFloat();
				float y1 = ps.nextFloat();
				c2x = ps.nextFloat();
				c2y = ps.nextFloat();
				float x3 = ps.nextFloat();
				float y3 = ps.nextFloat();
				// Relative control points are offset by the current point before it moves to the
				// end point.
				c2x += x;
				x1 += x;
				x3 += x;
				c2y += y;
				y1 += y;
				y3 += y;
				p.cubicTo(x1, y1, c2x, c2y, x3, y3);
				x = x3;
				y = y3;
				break;
			}

			case 'S': {
				wasCurve = true;
				  // shorthand cubic bezierCurveTo, 
				  // with the reflection of the second control point on 
				  // the previous command relative to the current point.
				float cx = x * 2 - c2x;
				float cy = y * 2 - c2y;
				final float x2 = ps.nextFloat();
				final float y2 = ps.nextFloat();
				final float x3 = ps.nextFloat();
				final float y3 = ps.nextFloat();
				p.cubicTo(cx, cy, x2, y2, x3, y3);
				c2x = x2;
				c2y = y2;
				x = x3;
				y = y3;
				break;
			}
			case 's': {
				wasCurve = true;
				// shorthand cubic bezierCurveTo, 
				// with the reflection of the second control point on 
				// the previous command relative to the current point.
				final float cx = x * 2 - c2x;
				final float cy = y * 2 - c2y;
				final float x2 = ps.nextFloat() + x;
				final float y2 = ps.nextFloat() + y;
				final float x3 = ps.nextFloat() + x;
				final float y3 = ps.nextFloat() + y;
				p.cubicTo(cx, cy, x2, y2, x3, y3);
				c2x = x2;
				c2y = y2;
				x = x3;
				y = y3;
				break;
			}
			default:
				break;
			}
			if (!wasCurve) {
				// Need to remember these in case 's' or 'S' was used in next command
				c2x = x;
				c2y = y;
			}
			ps.skipWhitespace();
		}
		return p;
	}

	/**
	 * Parse the numbers of the named attribute, or return null if it is missing.
	 */
	static NumberResult parseNumberAttribute(final String name, final Attributes attributes) {
		// Attributes match on local name only, and the first match wins. A null result means the
		// attribute is absent.
		final int n = attributes.getLength();
		for (int i = 0; i < n; i++) {
			final String localName = attributes.getLocalName(i);
			if (localName.equals(name)) {
				return parseNumbers(attributes.getValue(i));
			}
		}
		return null;
	}

	static String getAttributeValue(final String name, final Attributes attributes) {
		final int n = attributes.getLength();
		for (int i = 0; i < n; i++) {
			final String localName = attributes.getLocalName(i);
			if (localName.equals(name)) {
				return attributes.getValue(i);
			}
		}
		return null;
	}

	static Float getFloatAttribute(final String name, final Attributes attributes) {
		final String v = getAttributeValue(name, attributes);
		if (v == null) return null;
		// Only a trailing "px" is stripped. Any other unit suffix makes parseFloat throw
		// NumberFormatException.
		final String vf = v.endsWith("px") ? v.substring(0, v.length() - 2) : v;
		return Float.parseFloat(vf);
	}

	static Integer getColorAttribute(final String name, final Attributes attributes) {
		final String v = getAttributeValue(name, attributes);
		if (v == null) return null;
		try {
			// The first character is dropped and the rest is read as hex. Example: "#ff0000" gives
			// 16711680, with no alpha. Non-hex text yields null.
			return Integer.parseInt(v.substring(1), 16);
		} catch(NumberFormatException e) {
			return null;
		}
	}

}
