package com.a.svg;

/**
 * Thrown when an SVG cannot be read or parsed. Unchecked: callers of SvgParser.loadPicture do not catch it.
 */
public class SvgException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public SvgException(final Throwable cause) {
		super(cause);
	}
}
