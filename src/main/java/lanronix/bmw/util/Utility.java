/*
 * Stateless helpers: MD5 hex, a phone check, random digits, hiding the keyboard, and yyyy-MM-dd
 * day strings built from the current calendar.
 */
package lanronix.bmw.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class Utility {
	private static final String DAY_FORMAT = "yyyy-MM-dd";

	public static String getTAG(Class<?> cls) {
		return cls.getSimpleName();
	}

	/**
	 * 32位小写十六进制的MD5
	 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff avoids sign extension: byte -1 prints "ff", not "ffffffff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 11位的大陆手机号
	 */
	public static boolean matchPhone(String phone) {
		// A leading 1, a second digit from 3 to 9, then nine more digits: 11 digits in all.
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	public static String generateFixedLengthNum(int length) {
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			// The result can start with zero; a length of 0 or less gives an empty string.
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	public static void hideSoftInput(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * "yyyy-MM-dd HH:mm"之类的时间只保留日期部分
	 */
	public static String getStandardDate(String dateTime) {
		if (TextUtils.isEmpty(dateTime)) {
			return "";
		}
		// Cuts to the length of the day pattern, 10 characters, so longer text keeps its first 10
		// and shorter text comes back unchanged.
		return dateTime.length() > DAY_FORMAT.length() ? dateTime.substring(0, DAY_FORMAT.length()) : dateTime;
	}

	public static boolean isToday(String date) {
		// True only when the text equals today's date in yyyy-MM-dd form; a string with a time
		// part never matches.
		return TextUtils.equals(date, formatDay(Calendar.getInstance()));
	}

	/**
	 * 宠物性别: "0"为公, 其它为母
	 */
	public static String getGender(String gender) {
		return TextUtils.equals(gender, "0") ? "公" : "母";
	}

	/**
	 * 本周(周一到周日)的某一天, 1到6是周一到周六, 0是周日
	 */
	public static String getDayofThisWeek(int day) {
		Calendar calendar = Calendar.getInstance();
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7; this maps Monday to 0 and Sunday to 6.
		int daysFromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		// (day + 6) % 7 puts day 1 at 0 and day 0 at 6. On a Wednesday daysFromMonday is 2, so day
		// 0 adds 4 days and reaches Sunday.
		calendar.add(Calendar.DAY_OF_MONTH, (day + 6) % 7 - daysFromMonday);
		return formatDay(calendar);
	}

	/**
	 * 本月的第day天
	 */
	public static String getDayofThisMonth(int day) {
		Calendar calendar = Calendar.getInstance();
		// The calendar is lenient: day 0 gives the last day of the previous month, and a day past
		// the month's end rolls into the next month.
		calendar.set(Calendar.DAY_OF_MONTH, day);
		return formatDay(calendar);
	}

	public static int getDaysofThisMonth() {
		return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	private static String formatDay(Calendar calendar) {
		// Formats with the device's default locale.
		return new SimpleDateFormat(DAY_FORMAT, Locale.getDefault()).format(calendar.getTime());
	}
}
