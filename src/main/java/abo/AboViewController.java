/*
 * Shows whether an Abo zone is registered and lets the user register or reset it. bindViews must
 * run first: it looks up the views, wires the click handlers and fetches aboManager, which reload,
 * onActivityResult and performReset all use. currentSelection is the shared state. reload fills it
 * from the store, a successful registration result parses and saves a new one, and performReset
 * clears it. Each of these ends in updateView, which switches the layouts to match. Registration
 * is started with request code 2341, and its answer comes back through onActivityResult, which the
 * host activity must forward.
 */
package abo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.ticket.model.TicketZoneSet2;
import app.text.MessageUtils;
import app.ui.favorites.ChoiceListAdapter;
import app.zone.AboZone;
import app.zone.AboZoneStore;

/** Displays the Abo zones the user has registered, or where to register them. */
public class AboViewController {

    public final Activity activity;
    /**
     * When true, the unregistered state is shown through notificationHolder instead of the main
     * layout, and bindViews looks that holder up.
     */
    public final boolean showNotification;
    /**
     * When false, bindViews hides the reset button and updateView limits the registered text to
     * one ellipsized line.
     */
    public final boolean compactMode;

    /**
     * The view fields stay null until bindViews runs, so calling updateView before it throws
     * NullPointerException.
     */
    public View mainLayout;
    public View notRegisteredLayout;
    public Button registerButton;
    public View registeredLayout;
    public TextView registeredText;

    public View resetButton;

    public View notificationHolder;

    /**
     * Assigned in bindViews from the application's ticket cache; it loads and saves the selected
     * zone.
     */
    public AboZoneStore aboManager;

    /**
     * Null means no zone is registered; updateView picks its layout from this.
     */
    public AboZone currentSelection;

    /**
     * Gates startRegistration and makes the notification's link text underlined rather than bold.
     */
    public boolean showRegisterLink;

    /**
     * May be null; performReset calls it only while the activity is not finishing.
     */
    public ResetListener resetListener;

    public AboViewController(Activity activity, boolean showNotification, boolean compactMode, ResetListener resetListener) {
        this.activity = activity;
        this.showNotification = showNotification;
        this.compactMode = compactMode;
        this.resetListener = resetListener;
    }

    public final Class getRegistrationActivityClass() {
        return TicketsApplication.instance().getMainActivityClass();
    }

    /**
     * Supplies the adapter for the reset button's popup, whose item at position 0 starts
     * registration and at position 1 asks for a reset.
     */
    public final ChoiceListAdapter findAboSettings() {
        return TicketsApplication.instance().createTicketsUi(activity);
    }

    /**
     * OK runs performReset; the cancel button only dismisses the dialog, leaving the stored zone
     * as it is.
     */
    public final void showResetDialog() {
        MessageUtils.createAlertDialog(activity, StringRes.reset_abo, StringRes.reset_abo_confirmation, android.R.string.ok, StringRes.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                performReset();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MessageUtils.dismissDialog(dialog);
            }
        }).show();
    }

    @SuppressWarnings("unused")
    public void reload() {
        // Needs bindViews first, because aboManager is only set there.
        currentSelection = aboManager.loadZone();
        updateView();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2341 is the request code used when starting the registration activity
        if(resultCode == Activity.RESULT_OK && requestCode == 2341) {
            // The zone arrives as a semicolon-separated string under the ZoneSetString extra, e.g.
            // "10;11", which TicketZoneSet2.parse turns into zones 10 and 11.
            String zoneString = data.getStringExtra("ZoneSetString");

            currentSelection = new AboZone(TicketZoneSet2.parse(zoneString));
            // Saved before the view update and the updateAboZone call, so the new zone is already
            // stored even if that later call throws.
            aboManager.saveZone(currentSelection);
            updateView();

            // Passes the unparsed string, not the parsed set, to the object from
            // getTicketsRetrofit.
            TicketsApplication.instance().getTicketsRetrofit().updateAboZone(zoneString);
        }
    }

    @SuppressWarnings("unused")
    public void bindViews(boolean showRegisterLink) {
        this.showRegisterLink = showRegisterLink;
        // The activity's content view must already hold these ids; findViewById returns null
        // otherwise, and the setOnClickListener calls below would throw.
        mainLayout = activity.findViewById(ViewIds.aboMainLayout);
        notRegisteredLayout = activity.findViewById(ViewIds.aboNotRegisteredLayout);
        registerButton = (Button)activity.findViewById(ViewIds.registerAboButton);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRegistration();
            }
        });

        registeredLayout = activity.findViewById(ViewIds.aboRegisteredLayout);
        registeredText = (TextView)activity.findViewById(ViewIds.registeredAboTextView);

        resetButton = activity.findViewById(ViewIds.resetAboButton);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ListPopupWindow popup = new ListPopupWindow(activity);
                popup.setAdapter(findAboSettings());

                popup.setAnchorView(resetButton);

                // Converts 150 dp to pixels for the current display, e.g. 300 px at a density of
                // 2.0, then truncates to int.
                float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, activity.getResources().getDisplayMetrics());
                popup.setContentWidth((int)width);
                popup.setModal(true);

                popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView parent, View view, int position, long id) {
                        // Dismissed before acting, so the popup is gone when the registration
                        // screen or the confirmation dialog opens; positions other than 0 and 1 do
                        // nothing.
                        popup.dismiss();

                        if(position == 0) {
                            startRegistration();
                        } else if(position == 1) {
                            showResetDialog();
                        }
                    }
                });

                popup.show();
            }
        });

        if(showNotification) {
            // Only looked up when showNotification is set, so notificationHolder stays null
            // otherwise, and updateView touches it only under the same flag.
            notificationHolder = (ViewGroup)activity.findViewById(ViewIds.notificationHolder);
            notificationHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startRegistration();
                }
            });
        }

        // The popup with the register and reset choices is therefore reachable only in compact
        // mode.
        if(!compactMode) {
            resetButton.setVisibility(View.GONE);
        }

        aboManager = TicketsApplication.instance().getTicketCache();
    }

    public final void startRegistration() {
        // Does nothing when showRegisterLink is false, so taps on the button, the popup item or
        // the notification are then ignored.
        if(showRegisterLink) {
            Intent registerAboIntent = new Intent(activity, getRegistrationActivityClass());
            activity.startActivityForResult(registerAboIntent, 2341);
        }
    }

    public final void performReset() {
        // Storing null clears the saved zone; the field is cleared too, so updateView shows the
        // unregistered state.
        aboManager.saveZone(null);
        this.currentSelection = null;

        if(resetListener != null) {
            if(this.activity != null) {
                // Skips the callback while the activity is finishing, but the stored zone is still
                // cleared and the views are still updated.
                if(!activity.isFinishing()) {
                    resetListener.onReset();
                }
            }
        }

        updateView();
    }


    public final void updateView() {
        mainLayout.setVisibility(View.VISIBLE);
        if(currentSelection != null) {
            if(showNotification) {
                notificationHolder.setVisibility(View.GONE);
            }

            notRegisteredLayout.setVisibility(View.GONE);
            registeredLayout.setVisibility(View.VISIBLE);

            // E.g. zones 10 and 11 give the view string "10 11", and the label comes from
            // getZoneOrZonesText with the zone count 2, so the text reads label, colon, then "10
            // 11"; an all-zones set shows "ALL_ZONES".
            TicketZoneSet2 zoneSet = currentSelection.getZone();
            String zoneSetString = zoneSet.toViewString();

            String flightText = TicketsApplication.instance().getFeatureFlags().getZoneOrZonesText(zoneSet.getZones().size());
            String textViewString = flightText + ": " + zoneSetString;
            registeredText.setText(textViewString);
            // Only the non-compact layout is cut to one line ending in an ellipsis.
            if(!compactMode) {
                registeredText.setMaxLines(1);
                registeredText.setEllipsize(TextUtils.TruncateAt.END);
            }
        } else {
            registeredLayout.setVisibility(View.GONE);
            notRegisteredLayout.setVisibility(View.VISIBLE);

            mainLayout.setVisibility(View.VISIBLE);
            // With notifications on, the whole main layout is hidden and only the notification is
            // shown, overriding the visibilities set just above.
            if(showNotification) {
                mainLayout.setVisibility(View.GONE);
                notRegisteredLayout.setVisibility(View.GONE);
                registeredLayout.setVisibility(View.GONE);
                notificationHolder.setVisibility(View.VISIBLE);
                TextView notificationText = (TextView)notificationHolder.findViewById(ViewIds.notificationText);
                String aboRegistrationLinkText = activity.getString(StringRes.register_abo_in_settings_link);
                // The link text is underlined when registration can be started from here and bold
                // otherwise, e.g. "<u>text</u>". It is passed as the format argument of the
                // message string, and Html.fromHtml then turns the tags into styling.
                String linkTagStart = showRegisterLink ? "<u>" : "<b>";
                String linkTagEnd = showRegisterLink ? "</u>" : "</b>";
                String linkText = linkTagStart + aboRegistrationLinkText + linkTagEnd;
                String message = activity.getString(StringRes.abo_not_registered_please_register_in_settings, linkText);
                Spanned styledMessage = Html.fromHtml(message);
                notificationText.setText(styledMessage);
                notificationHolder.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressWarnings("unused")
    public interface ResetListener {
        void onReset();
    }
}
