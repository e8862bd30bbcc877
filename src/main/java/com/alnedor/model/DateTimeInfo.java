package com.alnedor.model;

import com.alnedor.support.FormatUtils;

/**
 * Holds one event's date, time, location, reason and memo. Every setter ignores null or empty
 * input, so the previous value stays.
 */
public class DateTimeInfo {

	private String date;
	private String time;
	private String location;
	private String reason;
	private String memo;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		if (date == null || date.isEmpty())
			return;

		this.date = date;
	}

	public String getFormattedDate() {
		// Date text is reformatted with the yyyy.MM.dd pattern. An unset date is passed on as
		// null.
		return FormatUtils.formatBirthDate(date, "yyyy.MM.dd");
	}

	public void setTime(String time) {
		if (time == null || time.isEmpty())
			return;

		this.time = time;
	}

	public String getFormattedTime() {
		return FormatUtils.formatTime(time, "HH:mm:ss");
	}

	public void setLocation(String location) {
		if (location == null || location.isEmpty())
			return;

		this.location = location;
	}

	public String getLocation() {
		return this.location;
	}

	public void setReason(String reason) {
		if (reason == null || reason.isEmpty())
			return;

		this.reason = reason;
	}

	public String getReason() {
		return this.reason;
	}

	public void setMemo(String memo) {
		if (memo == null || memo.isEmpty())
			return;

		this.memo = memo;
	}

	public String getMemo() {
		return this.memo;
	}

}
