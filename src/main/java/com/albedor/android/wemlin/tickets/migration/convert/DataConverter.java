/*
 * Base for converters that map either of two source types, T or K, to one target V. Callers use
 * convert, which picks the subclass's matching hook by runtime type.
 */
package com.albedor.android.wemlin.tickets.migration.convert;

public abstract class DataConverter<T, K, V> {

    public abstract boolean shouldConvert1(Object object);

    public abstract boolean shouldConvert2(Object object);

    public abstract V convert1(T object) throws ConversionException;

    public abstract V convert2(K object) throws ConversionException;

    public V convert(Object object) throws ConversionException {
        if (shouldConvert1(object)) {
            return convert1((T) object);
        } else if (shouldConvert2(object)) {
            return convert2((K) object);
        }
        // Neither check matched, so this throws IllegalArgumentException. A null input lands here
        // too and fails at getClass() with NullPointerException.
        reportObjectCanNotBeHandledByThisConverter(object);
        return null;
    }

    public void reportObjectCanNotBeHandledByThisConverter(final Object object) {
        final Class<?> objectClass = object.getClass();
        final String converterClass = getClass().getName();
        throw new IllegalArgumentException("Class " + objectClass + " can not be handled with this converter: " + converterClass);
    }
}
