/*
 * Makes backspace presses reach one listener whichever way the keyboard reports them: as a DEL key
 * event or as a one-character deleteSurroundingText call. onCreateInputConnection wraps the
 * connection that the base class builds in a DeleteInputConnection, which checks both paths before
 * forwarding to that target. The wrapper reads the outer view's deleteListener field at call time,
 * so a listener set after the connection exists still gets notified.
 */
package com.albedor.android.wemlin.tickets.ui.settings.backup;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

public class DeleteAwareEditText extends AppCompatEditText {

  /**
   * Takes no arguments: it signals that a delete was requested, not what was removed, and it is
   * called even when the field is already empty.
   */
  public interface OnDeleteListener {
    void onDelete();
  }

  // ===========================================================================================
  // Members
  // ===========================================================================================  

  public OnDeleteListener deleteListener;

  // ===========================================================================================
  // Constructors
  // ===========================================================================================  

  public DeleteAwareEditText(Context context) {
    super(context);
  }

  // ===========================================================================================
  // Getters
  // ===========================================================================================
  
  public OnDeleteListener getOnDeleteListener() {
    return deleteListener;
  }

  // ===========================================================================================
  // Methods
  // ===========================================================================================

  @Override
  public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
    // Each input connection the keyboard asks for gets its own wrapper around the one the base
    // class creates, so delete detection still works after the keyboard reconnects.
    return new DeleteInputConnection(super.onCreateInputConnection(editorInfo), true);
  }

  // --------------------------------------------------------------------------------------------

  public void setOnDeleteListener(OnDeleteListener listener) {
    this.deleteListener = listener;
  }

  // ===========================================================================================
  // Inner Classes
  // ===========================================================================================

  public class DeleteInputConnection extends InputConnectionWrapper {

    /**
     * The target receives every call that is not handled here.
     */
    public DeleteInputConnection(InputConnection target, boolean mutable) {
      super(target, mutable);
    }

    // --------------------------------------------------------------------------------------------

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
      // A one-character delete before the cursor counts as a backspace. The listener is called
      // here and the key events go straight to the target, so one backspace notifies it once.
      // Returns true only if both events are accepted, and UP is not sent when DOWN fails.
      if (beforeLength == 1 && afterLength == 0) {
        if (deleteListener != null) {
          deleteListener.onDelete();
        }

        // report a single backspace as a delete key press
        return super.sendKeyEvent(
            new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
            && super.sendKeyEvent(
            new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
      }

      // Longer or forward deletes, for example (2, 0) or (0, 1), pass through without notifying
      // the listener.
      return super.deleteSurroundingText(beforeLength, afterLength);
    }

    // --------------------------------------------------------------------------------------------

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
      // Only the DOWN half of a DEL press notifies the listener, so a press and release pair
      // counts once; the event is forwarded unchanged either way.
      if (event.getAction() == KeyEvent.ACTION_DOWN
          && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
        if (deleteListener != null) {
          deleteListener.onDelete();
        }
      }

      return super.sendKeyEvent(event);
    }
  }
}
