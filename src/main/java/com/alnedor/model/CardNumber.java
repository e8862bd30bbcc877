package com.alnedor.model;

import java.io.Serializable;

public class CardNumber implements Serializable {

	protected String startDate;
	protected String endDate;

	/**
	 * An 8-character date loses its first two characters, e.g. "20240131" gives "240131". Other
	 * lengths and null come back unchanged.
	 */
	public String getStartDate() {
		String date = startDate;
		if (startDate != null) {
			if (startDate.length() == 8) {
				date = startDate.substring(2);
			} else if (startDate.length() == 6) {
				date = startDate;
			}
		}
		return date;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		// Same rule as getStartDate: 8 characters drop the first two.
		String date = endDate;
		if (endDate != null) {
			if (endDate.length() == 8) {
				date = endDate.substring(2);
			} else if (endDate.length() == 6) {
				date = endDate;
			}
		}
		return date;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

}
