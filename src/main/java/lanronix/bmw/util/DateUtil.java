/*
 * Converts date strings between SimpleDateFormat patterns in the default locale, building new
 * formatters on every call.
 */
package lanronix.bmw.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	private DateUtil() {

	}
	
	public static Date parse(String inFormat, String strDate) {
		DateFormat inputFormat = new SimpleDateFormat(inFormat, Locale.getDefault());
		Date date = null;
		try {
			date = inputFormat.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
			// If the pattern does not match, the legacy Date(String) parser is tried instead; it
			// throws IllegalArgumentException when it also cannot read the text.
			date = new Date(strDate);
		}
		return date;
	}

	public static String format(String inputFormat, final String outputFormat, String date){
 		DateFormat sdf = new SimpleDateFormat(inputFormat, Locale.getDefault());
		DateFormat format = new SimpleDateFormat(outputFormat, Locale.getDefault());
		try {
			return format.format(sdf.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Unparseable input comes back unchanged rather than as null.
		return date;
	}
}
