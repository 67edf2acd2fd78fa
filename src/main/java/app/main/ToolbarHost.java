/*
 * Gives access to a host's activity, back button, string lookup and intent launching through one
 * interface.
 */
package app.main;

import android.content.Intent;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentActivity;

public interface ToolbarHost {
    FragmentActivity getHostActivity();

    ImageButton getBackButton();

    void launchIntent(Intent intent);

    String getStringResource(int resId);
}
