/*
 * Holds one SimpleDateFormat per thread for each pattern, because SimpleDateFormat is not
 * thread-safe, and measures elapsed whole days. The ThreadLocals are raw, so callers cast get() to
 * SimpleDateFormat.
 */
package app.text;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public abstract class DateFormats
{
	public static final ThreadLocal dateTimeFormat = new ThreadLocal() {
		@Override
		public SimpleDateFormat initialValue()
		{
			return new SimpleDateFormat("dd.MM.yyyy HH:mm");
		}
	};

	public static final ThreadLocal shortDateTimeFormat = new ThreadLocal() {
		@Override
		public SimpleDateFormat initialValue()
		{
			return new SimpleDateFormat("dd.MM.yy HH:mm");
		}
	};
	
	public static final ThreadLocal dateFormat = new ThreadLocal() {
		@Override
		public SimpleDateFormat initialValue()
		{
			return new SimpleDateFormat("dd.MM.yyyy");
		}
	};
	
	public static final ThreadLocal shortDateFormat = new ThreadLocal() {
		@Override
		public SimpleDateFormat initialValue()
		{
			return new SimpleDateFormat("dd.MM.yy");
		}
	};
	
	/**
	 * Returns -1 for null, -2 for a date in the future, otherwise whole days truncated: 36 hours
	 * ago gives 1.
	 */
	public static int daysSince(Date date)
	{
		if (date == null)
		{
			return -1;
		}
		Date now = new Date();
		long ms = now.getTime();
		long dateMs = date.getTime();
		if (dateMs > ms)
		{
			return -2;
		}
		return (int) TimeUnit.DAYS.convert(ms - dateMs, TimeUnit.MILLISECONDS);
	}
}
