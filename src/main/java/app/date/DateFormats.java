/*
 * Per-thread date formatters for a fixed set of patterns, selected by small byte codes. Each
 * pattern is held in its own ThreadLocal, so every thread lazily builds and then reuses a private
 * SimpleDateFormat instance. formatterFor maps a code to the current thread's formatter, and
 * format applies that formatter to a Date. An unrecognised code yields null from both methods
 * instead of throwing.
 */
package app.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class DateFormats {
    public static final TimeZone timeZone = TimeZone.getTimeZone("CET");

    /**
     * SimpleDateFormat keeps mutable parsing state, so instances are not shared across threads;
     * initialValue runs on a thread's first get(). The ThreadLocal is raw, so callers must cast
     * the result.
     */
    public static final ThreadLocal dateTimeFormat = new ThreadLocal() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        }
    };

    public static final ThreadLocal dateFormat = new ThreadLocal() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        }
    };

    public static final ThreadLocal dateTimeDotFormat = new ThreadLocal() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("dd.MM.yyyy - HH:mm:ss", Locale.ENGLISH);
        }
    };

    public static final ThreadLocal dotDateFormat = new ThreadLocal() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        }
    };

    public static final ThreadLocal dotDateTimeCommaFormat = new ThreadLocal() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("dd.MM.yyyy, HH:mm:ss", Locale.ENGLISH);
        }
    };

    /**
     * English locale keeps day and month names such as "Mon" and "Jan" fixed, whatever the device
     * language is.
     */
    public static final ThreadLocal httpDateFormat = new ThreadLocal() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
        }
    };

    public static final ThreadLocal zoneOffsetFormat = new ThreadLocal() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-ddZ", Locale.ENGLISH);
        }
    };

    public static final ThreadLocal isoMillisFormat = new ThreadLocal() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
        }
    };

    public static final ThreadLocal longDateFormat = new ThreadLocal() {
        @Override
        public SimpleDateFormat initialValue() {
            // The quoted ", " puts a literal comma and space between day and year.
            return new SimpleDateFormat("MMMM dd', ' yyyy", Locale.ENGLISH);
        }
    };

    /**
     * Looks up the formatter for formatKind and formats date with it, so an unknown code returns
     * null rather than a string.
     */
    public static String format(Date date, byte formatKind) {
        SimpleDateFormat fmt = formatterFor(formatKind);

        if (fmt != null) {
            return fmt.format(date);
        }
        return null;
    }

    // Returns the per-thread formatter for the given format code, or null for an unknown code.
    public static SimpleDateFormat formatterFor(byte formatKind) {
        SimpleDateFormat fmt = null;

        // Codes outside the listed cases fall to default and leave fmt null; code 41, for example,
        // gives the current thread's "dd.MM.yyyy" formatter.
        switch (formatKind) {
            case 10: fmt = (SimpleDateFormat) dateTimeFormat.get();
                break;
            case 11: fmt = (SimpleDateFormat) dateFormat.get();
                break;
            case 40: fmt = (SimpleDateFormat) dateTimeDotFormat.get();
                break;
            case 41: fmt = (SimpleDateFormat) dotDateFormat.get();
                break;
            case 42: fmt = (SimpleDateFormat) dotDateTimeCommaFormat.get();
                break;
            case 43: fmt = (SimpleDateFormat) httpDateFormat.get();
                break;
            case 44: fmt = (SimpleDateFormat) zoneOffsetFormat.get();
                break;
            case 45: fmt = (SimpleDateFormat) isoMillisFormat.get();
                break;
            case 46: fmt = (SimpleDateFormat) longDateFormat.get();
                break;

            default:
                break;
        }
        return fmt;
    }

}
