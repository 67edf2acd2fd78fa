/*
 * Abstract base pairing an index with an ErrorMessage; the int constructor first wraps its
 * argument in a FormattedText.
 */
package app.payment2;

import app.common.ErrorMessage;
import app.common.FormattedText;

public abstract class ResourceSlot {
    public final int index;

    public final ErrorMessage source;
    
    public ResourceSlot(int index, int formattedText) {
        this(index, new FormattedText(formattedText));
    }

    public ResourceSlot(int index, ErrorMessage errorMessage) {
        this.index = index;
        source = errorMessage;
    }

}
