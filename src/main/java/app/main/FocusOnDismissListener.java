package app.main;

import android.content.DialogInterface;
import android.view.View;

/**
 * Dialog listener that will set focus to a specific view before optionally invoking another runnable,
 * regardless of which button of the dialog was pressed
 * <p>
 */
public class FocusOnDismissListener implements DialogInterface.OnClickListener {
    public final View view;
    public final Runnable onDismiss;

    /**
     * Constructs a new instance
     *
     * @param view       view that should be focused when dialog is dismissed
     * @param onDismiss  invoked after dismissed dialog has requested focus
     */
    public FocusOnDismissListener(View view, Runnable onDismiss) {
        this.view = view;
        this.onDismiss = onDismiss;
    }

    /**
     * Constructs a new instance
     *
     * @param view       view that should be focused when dialog is dismissed
     */
    public FocusOnDismissListener(View view) {
        this.view = view;
        this.onDismiss = null;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int button) {
        // The button value is ignored, so every dialog button requests focus first and then runs
        // onDismiss. view must not be null.
        view.requestFocus();
        // onDismiss is null when the one-argument constructor was used.
        if (onDismiss != null) onDismiss.run();
    }
}
