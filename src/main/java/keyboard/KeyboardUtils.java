/*
 * Static helpers for the soft keyboard and for a view tree's enabled state. hideKeyboard and
 * showKeyboard both go through the view's InputMethodManager, attachTo defers showKeyboard with
 * view.post, and setEnabledRecursive walks the tree depth-first.
 */
package keyboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the window token is passed, so any view attached to the same window will do.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focuses the view (for a layout, its first focusable child) and shows the keyboard for it.
     */
    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // After requestFocus, findFocus returns the focused view at or inside this one, or null
        // when nothing took focus.
        imm.showSoftInput(view.findFocus(), InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Shows the keyboard for the view once it is in its window, so it can be called from onCreate.
     * (guess: the callers give no more than the name)
     */
    public static void attachTo(final View view) {
        view.post(() -> showKeyboard(view));
    }

    public static void setEnabledRecursive(ViewGroup group, boolean enabled) {
        // The group itself is set too, not only its leaves.
        group.setEnabled(enabled);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Nested groups recurse, so every view at any depth ends up with the same enabled
            // state.
            if (child instanceof ViewGroup) {
                setEnabledRecursive((ViewGroup) child, enabled);
            } else {
                child.setEnabled(enabled);
            }
        }
    }
}
