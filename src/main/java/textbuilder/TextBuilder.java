package textbuilder;

/**
 * {@code TextBuilder} is a mutable sequence of characters, similar to
 * {@link StringBuilder}, that appends an optional null text in place of
 * {@code null} values.
 */
public class TextBuilder implements Cloneable {

    /** The value is used for text storage. */
    public char[] value;

    /** The length is the number of characters used. */
    public int length;

    /** The null text is an optional value inserted by appendNull. */
    public String nullText;

    /**
     * Constructs a TextBuilder with the specified initial capacity,
     * or 32 if the capacity is not positive.
     *
     * @param capacity the initial capacity
     */
    public TextBuilder(int capacity) {
        // A zero or negative capacity falls back to 32 chars, so value is never a zero-length
        // array after construction.
        value = new char[capacity <= 0 ? 32 : capacity];
    }

    /**
     * Appends the string representation of the {@code Object} argument.
     * If the object is null, the null text is appended.
     *
     * @param obj an {@code Object}
     * @return a reference to this object
     */
    public TextBuilder append(Object obj) {
        if (obj == null) {
            return appendNull();
        }
        return appendString(obj.toString());
    }

    /**
     * Appends the specified string to this character sequence.
     * If the string is null, the null text is appended.
     *
     * @param str the {@code String} to append
     * @return a reference to this object
     */
    public TextBuilder appendString(String str) {
        if (str == null) {
            return appendNull();
        }
        int len = str.length();
        // An empty string neither grows the array nor changes length.
        if (len > 0) {
            int oldCount = length();
            // Grow before copying, since getChars writes from index oldCount and throws
            // IndexOutOfBoundsException if the array is too short.
            ensureCapacity(oldCount + len);
            str.getChars(0, len, value, oldCount);
            length += len;
        }
        return this;
    }

    /**
     * Appends the null text, if one is set.
     *
     * @return a reference to this object.
     */
    public TextBuilder appendNull() {
        // With no null text set, a null input appends nothing and length stays the same.
        if (nullText == null) {
            return this;
        }
        return appendString(nullText);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        TextBuilder result = (TextBuilder) super.clone();
        // The char array is copied so the clone and this builder no longer share storage; nullText
        // is a String and stays shared.
        result.value = new char[value.length];
        System.arraycopy(value, 0, result.value, 0, value.length);
        return result;
    }

    /**
     * Ensures that the capacity is at least equal to the specified minimum.
     * If the current capacity is less than the argument, then a new internal
     * array of twice the {@code minimumCapacity} is allocated.
     *
     * @param minimumCapacity the minimum desired capacity
     */
    public TextBuilder ensureCapacity(int minimumCapacity) {
        if (minimumCapacity > value.length) {
            // Doubles the requested size, not the current one: capacity 32 and a request for 40
            // give 80. Only the first length chars are copied.
            char[] newValue = new char[minimumCapacity * 2];
            System.arraycopy(value, 0, newValue, 0, length);
            value = newValue;
        }
        return this;
    }

    /**
     * Check if text in this TextBuilder is equal to the text in another.
     *
     * @param other the other text
     * @return true if content of the compared TextBuilder equals to the current one, false otherwise
     */
    public boolean contentEquals(TextBuilder other) {
        if (this == other) {
            return true;
        }

        // Only the first length chars are compared; slots past length in either array are ignored.
        int len = length;

        if (len != other.length) {
            return false;
        }

        char v1[] = value;
        char v2[] = other.value;

        int n = len - 1;
        while (n >= 0) {
            if (v1[n] != v2[n]) {
                return false;
            }
            n--;
        }

        return true;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof TextBuilder) {
            return contentEquals((TextBuilder)other);
        }
        return false;
    }

    /**
     * Returns the length (character count).
     *
     * @return the length of the sequence of characters currently represented by this object
     */
    public int length() {
        return length;
    }

    @Override
    public int hashCode() {
        // Iterates from the last char to the first, unlike String.hashCode, so the two need not
        // match. Only the first length chars count, in line with contentEquals.
        char[] content = value;
        int h = 0;
        for (int i = length - 1; i >= 0; i--) {
            h = 31*h + content[i];
        }
        return h;
    }

    /**
     * Returns a string representing the data in this sequence.
     * A new {@code String} object is allocated and initialized to
     * contain the character sequence currently represented by this
     * object. This {@code String} is then returned. Subsequent changes to
     * this sequence do not affect the contents of the {@code String}.
     *
     * @return a string representation of this sequence of characters.
     */
    @Override
    public String toString() {
        char[] characters = value;
        int offset = 0;
        // Only the used prefix is copied; spare capacity never becomes part of the string.
        int count = length;
        return new String(characters, offset, count);
    }

}
