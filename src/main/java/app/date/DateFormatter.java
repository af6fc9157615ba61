/*
 * Reinterprets a timestamp string from a decoded zone into the device's default zone, keeping the
 * same decoded pattern; on any failure the input comes back unchanged.
 */
package app.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.crypto.PairDecoder;

public class DateFormatter {
	public static String reformatDate(String src) {
		int  idx = src.indexOf(PairDecoder.decodePair("", ""));
		// Swaps the separator for a space and drops the trailing six characters before parsing.
		String str = src.substring(0, idx) + " " + src.substring(idx+1, src.length() - 6);
		SimpleDateFormat sdf = new SimpleDateFormat(PairDecoder.decodePair("",""), Locale.ENGLISH);
		String ret = src;
		try {
			sdf.setTimeZone(TimeZone.getTimeZone(PairDecoder.decodePair("","")));
			Date date = sdf.parse(str);
			long l = date.getTime();
			sdf.setTimeZone(TimeZone.getDefault());
			ret = sdf.format(l);
		} catch (Exception e) {			
		}
		return ret;
	}
}
