package com.a.svg;

/**
 * Reads the numbers of SVG path data one at a time; {@link #i} is the index of the next character.
 */
class PathDataCursor {

	private final String s;
	private final int n;
	int i;

	PathDataCursor(final String s, final int pos) {
		this.s = s;
		this.n = s.length();
		this.i = pos;
	}

	void skipWhitespace() {
		while (i < n && Character.isWhitespace(s.charAt(i))) {
			i++;
		}
	}

	void advance() {
		i++;
	}

	/**
	 * A signed decimal number with an optional exponent, then the whitespace or comma after it.
	 */
	float nextFloat() {
		skipWhitespace();
		final int start = i;
		if (i < n && (s.charAt(i) == '-' || s.charAt(i) == '+')) {
			i++;
		}
		boolean dot = false;
		while (i < n && (Character.isDigit(s.charAt(i)) || (!dot && s.charAt(i) == '.'))) {
			dot |= s.charAt(i) == '.';
			i++;
		}
		if (i < n && (s.charAt(i) == 'e' || s.charAt(i) == 'E')) {
			i++;
			if (i < n && (s.charAt(i) == '-' || s.charAt(i) == '+')) {
				i++;
			}
			while (i < n && Character.isDigit(s.charAt(i))) {
				i++;
			}
		}
		final float f = Float.parseFloat(s.substring(start, i));
		skipWhitespace();
		if (i < n && s.charAt(i) == ',') {
			i++;
			skipWhitespace();
		}
		return f;
	}
}
