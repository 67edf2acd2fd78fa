/*
 * Builds the settings tab's view and wires each button to open its own screen with a plain intent;
 * no state is kept between clicks. onCreateView inflates the layout, then looks up each button by
 * id and sets a click listener, so every id must exist in the inflated layout or findViewById
 * returns null and the call on it throws. Backup and restore share one phone-input screen and
 * differ only in the boolean extra that openPhoneInput sets.
 */
package abo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.albedor.android.wemlin.tickets.ui.buy.changeorder.ChangeOrderActivity;
import com.albedor.android.wemlin.tickets.ui.settings.AboutActivity;
import com.albedor.android.wemlin.tickets.ui.settings.TermsActivity;
import com.albedor.android.wemlin.tickets.ui.settings.TileSettingsActivity;
import com.albedor.android.wemlin.tickets.ui.settings.backup.BackupRestorePhoneInputActivity;
import com.albedor.android.wemlin.tickets.ui.settings.multicard.MulticardSettings;
import com.albedor.android.wemlin.tickets.ui.settings.payment.PaymentSettingsActivity;
import com.albedor.android.wemlin.tickets.ui.swisspass.SwissPassActivity;

import app.resources2.LayoutIds;
import app.resources2.R;
import app.resources2.ViewIds;

/**
 * The settings tab of the home screen: a list of buttons, each opening one settings screen.
 */
public class SettingsFragment extends Fragment {

    /**
     * Takes no arguments and sets no Bundle, so a fragment the framework recreates with the plain
     * constructor has the same state.
     */
    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(LayoutIds.fragment_settings, container, false);
        // without an order, the passenger screen edits the default passengers
        view.findViewById(ViewIds.settingsPassengerSettingsButton)
                .setOnClickListener(v -> startActivity(new Intent(getActivity(), ChangeOrderActivity.class)));
        view.findViewById(R.id.settingsSwissPassButton)
                .setOnClickListener(v -> startActivity(new Intent(getActivity(), SwissPassActivity.class)));
        view.findViewById(R.id.settingsMultiRideCardsButton)
                .setOnClickListener(v -> startActivity(new Intent(getActivity(), MulticardSettings.class)));
        view.findViewById(ViewIds.settingsPaymentSettingsButton)
                .setOnClickListener(v -> startActivity(new Intent(getActivity(), PaymentSettingsActivity.class)));
        // Registering a payment method opens the same screen as payment settings, with no extra to
        // tell the two apart.
        view.findViewById(ViewIds.settingsRegisterPaymentMethod)
                .setOnClickListener(v -> startActivity(new Intent(getActivity(), PaymentSettingsActivity.class)));
        view.findViewById(ViewIds.settingsTicketSettingsButton)
                .setOnClickListener(v -> startActivity(new Intent(getActivity(), TileSettingsActivity.class)));
        view.findViewById(ViewIds.aboutApp)
                .setOnClickListener(v -> startActivity(new Intent(getActivity(), AboutActivity.class)));
        view.findViewById(ViewIds.termsAndConditions)
                .setOnClickListener(v -> startActivity(new Intent(getActivity(), TermsActivity.class)));
        view.findViewById(ViewIds.settingsBackup).setOnClickListener(v -> openPhoneInput(false));
        view.findViewById(ViewIds.settingsRestore).setOnClickListener(v -> openPhoneInput(true));
        return view;
    }

    private void openPhoneInput(boolean restore) {
        Intent intent = new Intent(getActivity(), BackupRestorePhoneInputActivity.class);
        // The "restore" key carries true from the restore button and false from backup; it is the
        // only difference between the two flows started here.
        intent.putExtra("restore", restore);
        startActivity(intent);
    }
}
