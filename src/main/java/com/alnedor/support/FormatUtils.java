/*
 * Static helpers that turn raw strings into display text. Digit-only phone numbers get hyphens
 * inserted according to their length and prefix, but only when the default locale's country is
 * Korea. Date and time strings are split at fixed offsets, set on a Calendar and printed with
 * SimpleDateFormat. The regex fields are public, static and non-final, and formatPhoneNumber reads
 * digitsPattern on every call.
 */
package com.alnedor.support;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

public class FormatUtils {

	/**
	 * Hyphenated mobile form: 01 followed by 0, 1 or 6-9, then 3 or 4 digits, then 4 digits; for
	 * example 010-1234-5678 matches.
	 */
	public static String mobilePhonePattern = "^01(?:0|1|[6-9])-(?:\\d{3}|\\d{4})-\\d{4}$";
	/**
	 * Unanchored landline form: an area code of 2–3 digits, optionally in parentheses, then 3–4
	 * digits and 4 digits. The separators may be a hyphen, a vertical bar or a space.
	 */
	public static String phonePattern = "(\\([0-9]{2,3}\\)|[0-9]{2,3})[-| ]?\\d{3,4}[-| ]\\d{4}";
	/**
	 * Matches digits only. The star also lets the empty string match, and an empty string then
	 * passes every length check unchanged.
	 */
	public static String digitsPattern = "^[0-9]*$";

	/**
	 * @param phoneType 0 : 휴대전화, 그 외 : 전화번호
	 * @return 전화번호를 포맷에 맞게 변환한다.
	 */
	public static String formatPhoneNumber(String number, int phoneType) {
		if (number == null)
			return null;
		Locale locale = Locale.getDefault();
		// Outside Korea the input is returned exactly as given.
		if (Locale.KOREA.getCountry().equalsIgnoreCase(locale.getCountry())) {
			// 한국 지역

			if (Pattern.matches(digitsPattern, number)) {
				// 숫자 맞는 경우
				if (phoneType == 0) {
					// 휴대전화에 대한 포맷
					if (number.length() == 10) {
						// 10자리인 경우엔 3-3-4 포맷
						number = new StringBuilder(number.substring(0, 3)).append("-").append(number.substring(3, 6)).append("-").append(number.substring(6)).toString();
					} else if (number.length() == 11) {
						// 11자리인 경우엔 3-4-4 포맷
						number = new StringBuilder(number.substring(0, 3)).append("-").append(number.substring(3, 7)).append("-").append(number.substring(7)).toString();
					}
				} else {
					// Nine digits are split 2-3-4, so 021234567 becomes 02-123-4567.
					if (number.length() == 9) {
						// 9자리인 경우엔 2-3-4 포맷
						number = new StringBuilder(number.substring(0, 2)).append("-").append(number.substring(2, 5)).append("-").append(number.substring(5)).toString();
					} else if (number.length() == 10) {
						// For 10 digits, the Seoul prefix 02 keeps a 2-digit area code, so
						// 0212345678 becomes 02-1234-5678. Any other prefix gives 3-3-4, so
						// 0311234567 becomes 031-123-4567.
						if (number.startsWith("02")) {
							// 서울 지역번호인 경우엔 2-4-4 포맷
							number = new StringBuilder(number.substring(0, 2)).append("-").append(number.substring(2, 6)).append("-").append(number.substring(6)).toString();
						} else {
							// 10자리인 경우엔 3-3-4 포맷
							number = new StringBuilder(number.substring(0, 3)).append("-").append(number.substring(3, 6)).append("-").append(number.substring(6)).toString();
						}
					} else if (number.length() == 11) {
						// 11자리인 경우엔 3-4-4 포맷
						number = new StringBuilder(number.substring(0, 3)).append("-").append(number.substring(3, 7)).append("-").append(number.substring(7)).toString();
					}

				}
			}
		}
		// Lengths not handled above, strings containing non-digits, and a null input all come back
		// unchanged.
		return number;
	}

	/**
	 * @param dateStr YYMMDD 또는 YYYYMMDD
	 * @return yyyy.MM.dd 로 변환한다.
	 */
	public static String formatBirthDate(String dateStr, String pattern) {
		if (dateStr == null)
			return null;

		int year = 0;
		int month = 0;
		int date = 0;

		// Six digits are read as YYMMDD in the 2000s, so 150314 becomes 2015.03.14. Any other
		// length leaves year, month and day at 0.
		if (dateStr.length() == 6) {
			year = Integer.parseInt(dateStr.substring(0, 2)) + 2000;
			month = Integer.parseInt(dateStr.substring(2, 4));
			date = Integer.parseInt(dateStr.substring(4, 6));
		} else if (dateStr.length() == 8) {
			year = Integer.parseInt(dateStr.substring(0, 4));
			month = Integer.parseInt(dateStr.substring(4, 6));
			date = Integer.parseInt(dateStr.substring(6, 8));
		}

		// Starts from the current instant; only the date fields are replaced, and only those are
		// printed.
		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, which is why one is subtracted.
		calendar.set(year, month - 1, date);

		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy.MM.dd");
		return timeFormat.format(calendar.getTime());
	}

	/**
	 * @param timeStr hhmmss
	 * @return HH:mm:ss 포맷으로 변환한다.
	 */
	public static String formatTime(String timeStr, String pattern) {
		if (timeStr == null)
			return null;

		int hour = 0;
		int minute = 0;
		int second = 0;

		// The input needs at least six digit characters. A shorter string throws
		// StringIndexOutOfBoundsException, and non-digits throw NumberFormatException. For
		// example, 093005 becomes 09:30:05.
		hour = Integer.parseInt(timeStr.substring(0, 2));
		minute = Integer.parseInt(timeStr.substring(2, 4));
		second = Integer.parseInt(timeStr.substring(4, 6));

		Calendar calendar = Calendar.getInstance();
		// HOUR_OF_DAY takes the 24-hour value, so 18 prints as 18 under the HH pattern.
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);

		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

		return timeFormat.format(calendar.getTime());
	}
}
