/*
 * Reformats the field after every edit: afterTextChanged strips all dashes, puts one before every
 * third character, and writes the result back only when it differs.
 */
package formatting;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Groups the typed SwissPass number in threes with dashes, e.g. "123456789" shows as
 * "123-456-789". Only the dashes are managed; the digits stay as typed.
 */
public class SwissPassNumberFormatter implements TextWatcher {

    /**
     * True while this watcher rewrites the text; the replace call fires afterTextChanged again,
     * and this flag makes that nested call return at once.
     */
    private boolean formatting;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        // Stripping first means dashes that were typed or deleted never pile up, e.g. "12-34"
        // becomes "1234", then "123-4".
        String digits = s.toString().replace("-", "");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 3 == 0) {
                formatted.append('-');
            }
            formatted.append(digits.charAt(i));
        }
        // Skipping equal text avoids a needless replace and the extra callback it would fire.
        if (!formatted.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
        }
    }
}
