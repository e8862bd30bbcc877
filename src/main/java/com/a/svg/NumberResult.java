package com.a.svg;

import java.util.ArrayList;

/**
 * The numbers read from a string and the index where reading stopped.
 */
class NumberResult {

	final ArrayList<Float> values;
	final int stopIndex;

	NumberResult(final ArrayList<Float> values, final int stopIndex) {
		this.values = values;
		this.stopIndex = stopIndex;
	}
}
