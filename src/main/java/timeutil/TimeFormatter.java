/*
 * Turns timestamps into strings with nine SimpleDateFormat instances shared through a lazily
 * created singleton. It can switch all nine formats, and the process-wide default time zone, to a
 * zone id built from an integer offset. The public format methods expect different units:
 * formatDate and formatDateTime take milliseconds, while the others take seconds and multiply by
 * 1000. Each format method delegates to a single field of FormatSet, whose patterns come from
 * PairDecoder.
 */
package timeutil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import app.crypto.PairDecoder;
import app.log2.Logger;

public class TimeFormatter {
	public static TimeFormatter instance;
	public FormatSet formats = null;
	public String timeZoneId = "";
	public TimeFormatter() { 
		formats = new FormatSet();
	}
	/**
	 * The instance is created on the first call, and every later call returns that same instance.
	 */
	public static TimeFormatter getInstance() {
		if(instance == null) { 
			instance = new TimeFormatter();
		}	 
		return instance;
	}
	
	/**
	 * An inner class, so applyTimeZone can update timeZoneId on the enclosing TimeFormatter before
	 * it uses the id.
	 */
	public class FormatSet {		 
		public SimpleDateFormat minuteFormat = null;
		public SimpleDateFormat secondFormat = null;
		public SimpleDateFormat dateFormat = null;
		public SimpleDateFormat dateTimeFormat = null;
		public SimpleDateFormat monthDayFormat = null;
		public SimpleDateFormat dateHourFormat = null;
		public SimpleDateFormat yearFormat = null;
		public SimpleDateFormat hourFormat = null;
		public SimpleDateFormat hourMinuteFormat = null;
		public FormatSet() {
			minuteFormat = new SimpleDateFormat(PairDecoder.decodePair("", ""));;
			secondFormat = new SimpleDateFormat(PairDecoder.decodePair("", ""));;					
			dateFormat = new SimpleDateFormat(PairDecoder.decodePair("", ""));;	
			dateTimeFormat = new SimpleDateFormat(PairDecoder.decodePair("", ""));;
			monthDayFormat = new SimpleDateFormat(PairDecoder.decodePair("", ""));;
			dateHourFormat = new SimpleDateFormat(PairDecoder.decodePair("", ""));;	
			yearFormat = new SimpleDateFormat(PairDecoder.decodePair("", ""));;	
			hourFormat = new SimpleDateFormat(PairDecoder.decodePair("", ""));;
			hourMinuteFormat = new SimpleDateFormat(PairDecoder.decodePair("", ""));;	
		}
		
		/**
		 * The order of steps matters. The outer timeZoneId is rebuilt first, then looked up, set
		 * as the process default, and applied to each of the nine formats so that they all agree.
		 */
		public void applyTimeZone(int offset) {
			 TimeFormatter.this.setTimeZoneOffset(offset);
			 Logger.error(PairDecoder.decodePair("", "") + TimeFormatter.this.timeZoneId);	
			 // TimeZone.getTimeZone returns GMT for an id it does not recognise, so an id it
			 // cannot parse results in GMT formatting rather than an error.
			 TimeZone timezone =  TimeZone.getTimeZone(TimeFormatter.this.timeZoneId);
			 TimeZone.setDefault(timezone);
			
			minuteFormat.setTimeZone(timezone);
			secondFormat.setTimeZone(timezone);
			dateFormat.setTimeZone(timezone);		
			dateTimeFormat.setTimeZone(timezone);
			monthDayFormat.setTimeZone(timezone);
			dateHourFormat.setTimeZone(timezone);
			yearFormat.setTimeZone(timezone);	
			hourFormat.setTimeZone(timezone);
			hourMinuteFormat.setTimeZone(timezone);
		}
	}
	
	public String getTimeZoneId() {
		
		Logger.error(PairDecoder.decodePair("", "") + timeZoneId);
		return timeZoneId;
	}
	
	public void setTimeZoneOffset(int offset) {
		// A non-negative offset gets an extra decoded string before the number. A negative offset
		// brings its own minus sign through string concatenation: for example, -5 appends "-5".
		timeZoneId = PairDecoder.decodePair("", "") + (offset >= 0 ? (PairDecoder.decodePair("", "") + offset) : offset);
		Logger.error(PairDecoder.decodePair("", "") + timeZoneId);
	}
	
	/**
	 * This method and applyTimeZoneOffset both delegate to FormatSet.applyTimeZone, but this one
	 * logs the raw offset first.
	 */
	public void reapplyTimeZone(int tzOffset) {
		Logger.error(PairDecoder.decodePair("", "") + tzOffset);
		formats.applyTimeZone(tzOffset);
	}
	
	public void applyTimeZoneOffset(int tzOffset) {
		formats.applyTimeZone(tzOffset);
	}
 
	public String formatDate(long timeStamp) {
		return toDateString(new Date(timeStamp));
	}
	
	public String formatDateTime(long timeStamp) {		
		return toDateTimeString(new Date(timeStamp));
	}
	
	public String formatTimestamp(int timeStamp) {		
		// The int seconds are widened to long before the multiplication, so values above about
		// 2,147,483 s do not overflow int arithmetic. For example, 1,700,000,000 s becomes
		// 1,700,000,000,000 ms.
		return toTimestampString(new Date((long)timeStamp * 1000));
	}
	
	public String formatMonthDay(long timeStamp) {		
		// timeStamp is in seconds here, unlike formatDate and formatDateTime, which take
		// milliseconds.
		return formats.monthDayFormat.format(new Date(timeStamp * 1000));
	}
	
	public String formatMinute(long timeStamp) {		
		return toMinuteString(new Date(timeStamp * 1000));
	}
	
	public String formatSecond(long timeStamp) {		
		return toSecondString(new Date(timeStamp * 1000));
	}
	
	public String formatHour(int timeStamp) {		
		return formats.hourFormat.format(new Date((long)timeStamp * 1000));
	}
	
	public String formatHourMinute(int timeStamp) {		
		return formats.hourMinuteFormat.format(new Date((long)timeStamp * 1000));
	}
	
	public String toDateString(Date d) {
		return formats.dateFormat.format(d);
	}
	
	public String toDateTimeString(Date d) {
		return formats.dateTimeFormat.format(d);
	}
	
	public String toTimestampString(Date d) {
		return formats.dateHourFormat.format(d);
	}
	
	public String toMinuteString(Date d) {		 
		return formats.minuteFormat.format(d);		
	}
	
	public String toSecondString(Date d) {		 
		return formats.secondFormat.format(d);		
	}
}
