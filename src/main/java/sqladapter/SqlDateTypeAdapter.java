package sqladapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.r_2;

import j6.a_2;
import j6.b_2;
import j6.c_2;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Gson adapter that reads and writes java.sql.Date as text in the "MMM d, yyyy" pattern.
 */
public final class SqlDateTypeAdapter extends TypeAdapter {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public TypeAdapter create(Gson gson, i6.a_2 typeToken) {
            // Only the exact java.sql.Date class matches; returning null lets Gson try other
            // factories.
            return typeToken.getRawType() == Date.class ? new SqlDateTypeAdapter() : null;
        }
    };
    /**
     * SimpleDateFormat is not thread-safe, so every use below holds this adapter's lock. It uses
     * the default locale and time zone.
     */
    public final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateTypeAdapter() {
    }

    @Override
    public Date read(a_2 in) throws IOException {
        // When B() reports NULL, the result is null.
        if (in.B() == b_2.NULL) {
            in.x();
            return null;
        }
        String s = in.z();
        synchronized (this) {
            // The zone is restored in finally, so the format keeps the same zone whether parsing
            // succeeds or fails.
            TimeZone originalTimeZone = format.getTimeZone();
            try {
                java.util.Date utilDate = format.parse(s);
                // Only the millisecond instant is kept, which is midnight of that day in the
                // format's zone.
                return new Date(utilDate.getTime());
            } catch (ParseException e) {
                // Failures carry the raw input and the reader path.
                throw new r_2("Failed parsing '" + s + "' as SQL Date; at path " + in.l(), e);
            } finally {
                format.setTimeZone(originalTimeZone);
            }
        }
    }

    public void writeDate(c_2 out, Date date) throws IOException {
        if (date == null) {
            out.o();
            return;
        }
        String dateFormatAsString;
        synchronized (this) {
            dateFormatAsString = format.format(date);
        }
        out.C(dateFormatAsString);
    }

    @Override
    public void write(c_2 out, Object date) throws IOException {
        writeDate(out, (Date) date);
    }

}
