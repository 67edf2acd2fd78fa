/*
 * Gson adapter that reads and writes java.sql.Date values as text with an abbreviated month, day
 * and four-digit year, in the default locale and time zone. The factory hands out a fresh adapter
 * only for the exact java.sql.Date type, so subclasses are not matched. JSON null maps to a null
 * Date and back.
 */
package sqladapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.JsonSyntaxException;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public final class SqlDateTypeAdapter extends TypeAdapter {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public TypeAdapter create(Gson gson, com.google.gson.reflect.TypeToken typeToken) {
            return typeToken.getRawType() == Date.class ? new SqlDateTypeAdapter() : null;
        }
    };
    /**
     * SimpleDateFormat is not thread-safe, so every parse and format on this shared instance
     * happens inside a lock on the adapter.
     */
    public final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateTypeAdapter() {
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        // When peek() reports NULL, the result is null.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String s = in.nextString();
        synchronized (this) {
            TimeZone originalTimeZone = format.getTimeZone();
            try {
                // Only the millisecond value of the parsed date is kept; text the pattern rejects
                // becomes a JsonSyntaxException naming the input and its JSON path.
                java.util.Date utilDate = format.parse(s);
                return new Date(utilDate.getTime());
            } catch (ParseException e) {
                throw new JsonSyntaxException("Failed parsing '" + s + "' as SQL Date; at path " + in.getPreviousPath(), e);
            } finally {
                // The time zone the format had before the parse is put back, even when parsing
                // fails.
                format.setTimeZone(originalTimeZone);
            }
        }
    }

    public void writeDate(JsonWriter out, Date date) throws IOException {
        if (date == null) {
            out.nullValue();
            return;
        }
        String dateFormatAsString;
        synchronized (this) {
            dateFormatAsString = format.format(date);
        }
        out.value(dateFormatAsString);
    }

    @Override
    public void write(JsonWriter out, Object date) throws IOException {
        writeDate(out, (Date) date);
    }

}
