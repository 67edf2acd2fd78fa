/*
 * Gson adapter for java.sql.Timestamp that lets the adapter Gson has for java.util.Date do the
 * actual reading and writing. Reading turns the Date it returns into a Timestamp with the same
 * millisecond value; writing hands the Timestamp straight over, which works because Timestamp
 * extends java.util.Date.
 */
package sqladapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

public class SqlTimestampTypeAdapter extends TypeAdapter {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public TypeAdapter create(Gson gson, com.google.gson.reflect.TypeToken typeToken) {
            if (typeToken.getRawType() == Timestamp.class) {
                // The Date adapter is looked up from the same Gson instance, so timestamps follow
                // whatever date format that instance is set up with.
                final TypeAdapter dateTypeAdapter = gson.getAdapter(Date.class);
                return new SqlTimestampTypeAdapter(dateTypeAdapter);
            } else {
                return null;
            }
        }
    };
    public final TypeAdapter dateAdapter;

    public SqlTimestampTypeAdapter(TypeAdapter dateAdapter) {
        this.dateAdapter = dateAdapter;
    }

    @Override
    public Timestamp read(JsonReader in) throws IOException {
        Date date = (Date) dateAdapter.read(in);
        // A null from the Date adapter, as for JSON null, stays null.
        if (date == null) {
            return null;
        }
        return new Timestamp(date.getTime());
    }

    public void writeTimestamp(JsonWriter out, Timestamp value) throws IOException {
        dateAdapter.write(out, value);
    }

    @Override
    public void write(JsonWriter out, Object time) throws IOException {
        writeTimestamp(out, (Timestamp) time);
    }
}
