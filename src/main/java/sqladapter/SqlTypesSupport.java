/*
 * Probes once, at class load, whether java.sql.Date can be loaded, and records the answer in
 * sqlSupported. When it can, it sets up date types that turn a parsed java.util.Date into a
 * java.sql.Date or Timestamp with the same milliseconds, and exposes the factories of the three
 * SQL adapters. When it cannot, every other field stays null, so callers must check sqlSupported
 * before using them.
 */
package sqladapter;

import com.google.gson.TypeAdapterFactory;

import java.sql.Date;
import java.sql.Timestamp;

public abstract class SqlTypesSupport {
    public static final boolean sqlSupported;
    /**
     * These fields are public and not final, so other code can replace them after the static block
     * has run.
     */
    public static com.google.gson.internal.bind.DefaultDateTypeAdapter.DateType sqlDateType;
    public static com.google.gson.internal.bind.DefaultDateTypeAdapter.DateType sqlTimestampType;
    public static TypeAdapterFactory sqlDateFactory;
    public static TypeAdapterFactory sqlTimeFactory;
    public static TypeAdapterFactory sqlTimestampFactory;

    static {
        boolean tempSupported = false;
        try {
            // Class.forName throws ClassNotFoundException where the java.sql package is absent,
            // which leaves tempSupported false.
            Class.forName("java.sql.Date");
            tempSupported = true;
        } catch (ClassNotFoundException ignored) {
        }
        sqlSupported = tempSupported;
        if (sqlSupported) {
            sqlDateType = new com.google.gson.internal.bind.DefaultDateTypeAdapter.DateType(Date.class) {

                @Override
                public Date deserialize(java.util.Date deserialized) {
                    return new Date(deserialized.getTime());
                }
            };
            sqlTimestampType = new com.google.gson.internal.bind.DefaultDateTypeAdapter.DateType(Timestamp.class) {

                @Override
                public Timestamp deserialize(java.util.Date deserialized) {
                    return new Timestamp(deserialized.getTime());
                }
            };
            sqlDateFactory = SqlDateTypeAdapter.FACTORY;
            sqlTimeFactory = SqlTimeTypeAdapter.FACTORY;
            sqlTimestampFactory = SqlTimestampTypeAdapter.FACTORY;
        } else {
            sqlDateType = null;
            sqlTimestampType = null;
            sqlDateFactory = null;
            sqlTimeFactory = null;
            sqlTimestampFactory = null;
        }
    }
}
