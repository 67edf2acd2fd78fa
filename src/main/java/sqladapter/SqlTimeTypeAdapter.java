/*
 * Gson adapter that reads and writes java.sql.Time values as twelve-hour clock text with seconds
 * and an AM/PM marker, in the default locale and time zone. The factory matches only the exact
 * java.sql.Time type and creates a new adapter each time it matches. JSON null maps to a null Time
 * and back.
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
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Adapter for java-sql {@link java.sql.Time} type.
 */
public final class SqlTimeTypeAdapter extends TypeAdapter {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public TypeAdapter create(Gson gson, com.google.gson.reflect.TypeToken typeToken) {
            return typeToken.getRawType() == Time.class ? new SqlTimeTypeAdapter() : null;
        }
    };
    /**
     * The pattern has no date fields, so the date part of a value is dropped on write, and parsed
     * values fall on the epoch day in the format's time zone.
     */
    public final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeTypeAdapter() {
    }

    @Override
    public Time read(JsonReader in) throws IOException {
        // When peek() reports NULL, the result is null.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String s = in.nextString();
        // The lock on the adapter serializes use of the shared, non-thread-safe SimpleDateFormat
        // between reading and writing threads.
        synchronized (this) {
            TimeZone originalTimeZone = format.getTimeZone();
            try {
                Date date = format.parse(s);
                return new Time(date.getTime());
            } catch (ParseException e) {
                // A string that does not match the pattern ends the read with a
                // JsonSyntaxException holding the text and the JSON path.
                throw new JsonSyntaxException("Failed parsing '" + s + "' as SQL Time; at path " + in.getPreviousPath(), e);
            } finally {
                // The format's earlier time zone is restored whether parsing succeeds or fails.
                format.setTimeZone(originalTimeZone);
            }
        }
    }

    public void writeTime(JsonWriter out, Time time) throws IOException {
        if (time == null) {
            out.nullValue();
            return;
        }
        String dateFormatAsString;
        synchronized (this) {
            dateFormatAsString = format.format(time);
        }
        out.value(dateFormatAsString);
    }

    @Override
    public void write(JsonWriter out, Object time) throws IOException {
        writeTime(out, (Time) time);
    }
}
