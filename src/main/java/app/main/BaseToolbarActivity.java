/*
 * Base screen that places a subclass's layout inside a shared toolbar layout with a title and a
 * back button. onCreate inflates getLayoutResId() into the toolbar container. The toolbar button
 * and the system back both go through the back-pressed dispatcher to exitScreen, which finishes
 * the activity unless a subclass overrides it.
 */
package app.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

public abstract class BaseToolbarActivity extends RefreshReceiverActivity {

    public TextView titleView;
    public Button  backButton;

    public abstract int getLayoutResId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_with_toolbar);

        LinearLayout toolbarContainer =
                (LinearLayout) findViewById(ViewIds.toolbarContainer);

        // attachToRoot is false so the container supplies layout params; the view is added
        // explicitly on the next line.
        View view = getLayoutInflater().inflate(getLayoutResId(), toolbarContainer, false);

        toolbarContainer.addView(view);

        titleView = (TextView) findViewById(ViewIds.tvTitle);

        backButton = (Button) findViewById(ViewIds.ivNavigateBack);
        // The button goes through the dispatcher instead of calling exitScreen itself, so it gets
        // the same handling as a system back press.
        backButton.setOnClickListener(this::onBackButtonClicked);

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                exitScreen();
            }
        });
    }

    /**
     * Both title setters do nothing until onCreate has found the title view.
     */
    public void setTitleResId(int titleResId) {
        if (titleView != null) {
            titleView.setText(titleResId);
        }
    }

    public void setToolbarTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Only hides the button; system back still reaches exitScreen through the dispatcher callback.
     */
    public void prepareTabSwitch() {
        if (backButton != null) {
            backButton.setVisibility(View.GONE);
        }
    }

    public void exitScreen() {
        finish();
    }

    private void onBackButtonClicked(
            View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }
}
