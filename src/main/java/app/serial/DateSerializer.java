/*
 * Kryo serializer that stores a Date as its millisecond time in a variable-length long and
 * rebuilds it on read; copies are made with clone.
 */
package app.serial;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import java.util.Date;

public class DateSerializer extends Serializer {

    @Override
    public Object copy(Kryo kryo, Object original) {
        return copy(kryo, (Date) original);
    }

    @Override
    public void write(Kryo kryo, Output output, Object object) {
        write(kryo, output, (Date) object);
    }

    @Override
    public Date read(Kryo kryo, Input input, Class cls) {
        try {
            // The true flag must match the one in write: small non-negative values shrink, so a
            // value below 2^41 takes six bytes, while negative times take the longest form.
            return new Date(input.readLong(true));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date copy(Kryo kryo, Date date) {
        return (Date)date.clone();
    }

    public void write(Kryo kryo, Output output, Date date) {
        output.writeLong(date.getTime(), true);
    }

}
