/*
 * Holds three fixed char sequences, a text, a summary and an optional extra, any of which may be
 * null.
 */
package app.text2;

import android.annotation.Nullable;

public class TextTuple {
    public final CharSequence summary;
    public final CharSequence text;
    public final CharSequence extra;

    /**
     * Arguments come text first, then summary; extra is left null.
     */
    public TextTuple(@Nullable CharSequence text, @Nullable CharSequence summary) {
        this(text, summary, null);
    }

    public CharSequence getSummary() {
        return summary;
    }

    public CharSequence getExtra() {
        return extra;
    }

    public CharSequence getText() {
        return text;
    }

    public TextTuple(@Nullable CharSequence text, @Nullable CharSequence summary, @Nullable CharSequence extra) {
        this.summary = summary;
        this.text = text;
        this.extra = extra;
    }
}
