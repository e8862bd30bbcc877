/*
 * Formats its stored date and time by handing the raw strings to FormatUtils with fixed output
 * patterns; the other fields are returned as stored.
 */
package com.alnedor.model;

import com.alnedor.support.FormatUtils;

/**
 * Holds one attendance entry's date, time, type, photo and authentication type. Every setter
 * ignores null or empty input, so the previous value stays.
 */
public class DateTimeInfo {

	private String date;
	private String time;
	private String type;
	private String photo;
	private String authenticationType;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		if (date == null || date.isEmpty())
			return;

		this.date = date;
	}

	/**
	 * Output pattern is "yyyy.MM.dd"; how the stored string is read, and what a null date gives,
	 * depends on FormatUtils.formatBirthDate.
	 */
	public String getFormattedDate() {
		return FormatUtils.formatBirthDate(date, "yyyy.MM.dd");
	}

	public void setTime(String time) {
		if (time == null || time.isEmpty())
			return;

		this.time = time;
	}

	/**
	 * Output pattern is "HH:mm:ss", produced by FormatUtils.formatTime from the stored time
	 * string.
	 */
	public String getFormattedTime() {
		return FormatUtils.formatTime(time, "HH:mm:ss");
	}

	public void setType(String type) {
		if (type == null || type.isEmpty())
			return;

		this.type = type;
	}

	public String getType() {
		return this.type;
	}

	public void setPhoto(String photo) {
		if (photo == null || photo.isEmpty())
			return;

		this.photo = photo;
	}

	public String getPhoto() {
		return this.photo;
	}

	public void setAuthenticationType(String authenticationType) {
		if (authenticationType == null || authenticationType.isEmpty())
			return;

		this.authenticationType = authenticationType;
	}

	public String getAuthenticationType() {
		return this.authenticationType;
	}

}
