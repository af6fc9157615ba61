/*
 * Provides date helpers built on SimpleDateFormat and Calendar, with default patterns taken from
 * PairDecoder. formatDate, formatCurrentDate and formatTimestamp format dates as text, and
 * daysBetween counts whole days between two calendars.
 */
package app.date2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.crypto.PairDecoder;

public class DateUtils {

    public static String formatDate(String dateFormat, Date date){
        String result = null;
        // A null pattern falls back to a PairDecoder default and a null date to the current time.
        // An invalid pattern is caught, and the method then returns null.
        if(dateFormat == null){
            dateFormat = PairDecoder.decodePair("", "");
        }
        if(date == null){
            date = new Date();
        }
        try {
            DateFormat dateFormatter = new SimpleDateFormat(dateFormat);
            result = dateFormatter.format(date);
        }catch (NullPointerException | IllegalArgumentException e){
        }
        return result;
    }


    /**
     * Both calendars are changed in place to midnight before the subtraction, so callers see their
     * arguments altered. For example, early on 1 March at 18:00 and late on 3 March at 09:00 both
     * become midnight, giving 2. The result is negative when late comes before early, and a span
     * shortened by a daylight-saving shift truncates, for example 47 hours / 24 = 1.
     */
    public static int daysBetween(Calendar early, Calendar late) {
        early.set(Calendar.HOUR_OF_DAY, 0);
        early.set(Calendar.MINUTE, 0);
        early.set(Calendar.SECOND, 0);
        early.set(Calendar.MILLISECOND, 0);
        late.set(Calendar.HOUR_OF_DAY, 0);
        late.set(Calendar.MINUTE, 0);
        late.set(Calendar.SECOND, 0);
        late.set(Calendar.MILLISECOND, 0);
        return (int) ((late.getTime().getTime() - early.getTime().getTime()) / (1000 * 60 * 60 * 24));
    }


    public static String formatCurrentDate() {
        String result = "";
        try {
            String dateFormat = PairDecoder.decodePair("", "");
            DateFormat dateFormatter = new SimpleDateFormat(dateFormat);
            Date date = new Date();
            result = dateFormatter.format(date);
        } catch (Exception e) {
        }
        return result;
    }

    public static String formatTimestamp(String timestamp, String dateFormat) {
        String result = "";

        if (timestamp == null || timestamp.isEmpty() || timestamp.equals(PairDecoder.decodePair("", ""))) {
            return result;
        }

        if (dateFormat == null || dateFormat.isEmpty()) {
            dateFormat = PairDecoder.decodePair("", "");
        }
        DateFormat dateFormatter = new SimpleDateFormat(dateFormat);
        // The timestamp is parsed as epoch milliseconds. A non-numeric string makes Long.valueOf
        // throw NumberFormatException, which is not caught here.
        Date date = new Date(Long.valueOf(timestamp + ""));
        result = dateFormatter.format(date);
        return result;
    }

}
