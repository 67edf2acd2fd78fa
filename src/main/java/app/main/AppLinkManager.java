/*
 * Drives the toolbar button that opens an external schedule app for the current start station.
 * updateLaunchButton decides from the online configuration's app links whether the button shows.
 * With a single link it binds a sheet that launches that link's intent directly, and with several
 * links it binds a sheet that leads to a choice dialog. Every launch goes through launchAppIntent,
 * which falls back to an update dialog offering store intents when starting the app throws. The
 * chosen link index is kept in preferences under "appLinkIntent" (reused without asking) and
 * "appLinkTempIntent" (only preselected), while selectedIndex carries the dialog's current choice
 * between its callbacks.
 */
package app.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.albedor.android.wemlin.tickets.ui.base.bottomsheet.BottomSheetItem;

import app.text.MessageUtils;

import app.resources2.DrawableIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;

import app.scheduling.ScheduleAppLink;
import app.scheduling.OnlineConfigurationService;

import app.intent.BltAppLauncher;
import app.intent.IntentFactory;
import app.intent.LinkContext;

import app.storage.PreferenceStore;

import ui.bottomsheet.BottomSheetListDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Manages App Link to external app
 */
public class AppLinkManager {
    /**
     * Supplies the activity, string lookup and the back button whose click listener and visibility
     * this class sets.
     */
    public final ToolbarHost host;

    /**
     * Entry currently highlighted in the app choice dialog. setSelectedIndex writes it as the user
     * taps entries, and the dialog buttons read it, so showAppChooser resets it before each dialog
     * is shown.
     */
    public int selectedIndex = 0;

    public AppLinkManager(ToolbarHost host) {
        this.host = host;
    }

    public final void launchAppIntent(ScheduleAppLink selectedItem,
                                 Intent intent, IntentFactory intentFactory) {
        try {
            // setFlags replaces any flags the factory set, so the app starts in its own task with
            // activities above the target cleared. A runtime exception such as
            // ActivityNotFoundException is turned into the update dialog instead of crashing.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            host.launchIntent(intent);
        } catch (RuntimeException ex) {
            Log.e("AppLinkManag", "Failed to start application, probably outdated version.", ex);
            showUpdateDialog(selectedItem, intentFactory);
        }
    }

    /**
     * Called for every configured link when the chooser runs with showAll. Only a link whose
     * package name equals the fixed package string is launched, after its position is stored in
     * "appLinkIntent" so later non-showAll calls launch it without asking. intents must be
     * index-aligned with config, because the same index selects both.
     */
    public final void tryLaunchMatchingIntent(List<ScheduleAppLink> config, Intent[] intents, IntentFactory intentFactory, ScheduleAppLink item) {
        if("ch.blt.mobile.android".equals(item.getPackageName())) {
            int index = config.indexOf(item);
            TicketsApplication.getInstance().getPreferences().putInt("appLinkIntent", index);
            launchAppIntent(item, intents[index], intentFactory);
        }
    }

    /**
     * Item-click callback of the choice dialog. It only records the tapped position, and launching
     * waits for a button.
     */
    public final void setSelectedIndex(DialogInterface dialog, int which) {
        this.selectedIndex = which;
    }

    /**
     * Dialog button handler that stores the highlighted index only under "appLinkTempIntent". That
     * index preselects the entry next time without skipping the dialog, and the link is then
     * launched.
     */
    public final void startSelectedTempIntent(List<ScheduleAppLink> config, Intent[] intents, IntentFactory intentFactory, DialogInterface dialog, int which) {
        TicketsApplication.getInstance().getPreferences().putInt("appLinkTempIntent", selectedIndex);
        launchAppIntent(config.get(selectedIndex), intents[selectedIndex], intentFactory);
    }

    /**
     * Type 0 is the departures entry built by showAppChooserSheet and opens the chooser with
     * showAll set, so the dialog path is not taken. Any other type opens the routing app.
     */
    public final void onChooserItemSelected(List<ScheduleAppLink> config, OnlineConfigurationService onlineConfig,
                                       IntentFactory intentFactory, BottomSheetItem item) {
        if (item.getType() == 0) {
            showAppChooser(config, onlineConfig, intentFactory, true);
        } else {
            openAppStore();
        }
    }

    /**
     * The entries' type numbers 0 and 1 are what onChooserItemSelected dispatches on, so changing
     * them means changing that method too. The start station for the title is read when the sheet
     * opens, not when the button was bound.
     */
    public final void showAppChooserSheet(final List<ScheduleAppLink> config, OnlineConfigurationService onlineConfig,
                                     final IntentFactory intentFactory, final View view) {
        BottomSheetListDialog.Companion.newInstance(
            TicketsApplication.getInstance().getStartStation().getDisplayLocation(),
            new ArrayList<>(Arrays.asList(
                new BottomSheetItem(
                    host.getStringResource(StringRes.next_departures),
                    0,
                    DrawableIds.ic_departures,
                    DrawableIds.ic_open
                ),
                new BottomSheetItem(
                    host.getStringResource(StringRes.calculate_route),
                    1,
                    DrawableIds.ic_route,
                    DrawableIds.ic_open
                )
            )),
            bottomSheetItem -> onChooserItemSelected(config, onlineConfig, intentFactory, bottomSheetItem)
        ).show(host.getHostActivity().getSupportFragmentManager(), "ListBottomSheet");
    }

    /**
     * Same dispatch as onChooserItemSelected, but type 0 launches the single prepared intent
     * directly.
     */
    public final void onLaunchSheetItemSelected(ScheduleAppLink selectedItem,
                                           Intent intent, IntentFactory intentFactory,
                                           BottomSheetItem item) {
        if (item.getType() == 0) {
            launchAppIntent(selectedItem, intent, intentFactory);
        } else {
            openAppStore();
        }
    }

    /**
     * Sheet for the single-link case; its entries match showAppChooserSheet and only the selection
     * handler differs.
     */
    public final void showLaunchSheet(final ScheduleAppLink selectedItem, final Intent intent,
                                 final IntentFactory intentFactory, final View view) {
        BottomSheetListDialog.Companion.newInstance(
            TicketsApplication.getInstance().getStartStation().getDisplayLocation(),
            new ArrayList<>(Arrays.asList(
                new BottomSheetItem(
                    host.getStringResource(StringRes.next_departures),
                    0,
                    DrawableIds.ic_departures,
                    DrawableIds.ic_open
                ),
                new BottomSheetItem(
                    host.getStringResource(StringRes.calculate_route),
                    1,
                    DrawableIds.ic_route,
                    DrawableIds.ic_open
                )
            )),
            bottomSheetItem -> onLaunchSheetItemSelected(selectedItem, intent, intentFactory, bottomSheetItem)
        ).show(host.getHostActivity().getSupportFragmentManager(), "ListBottomSheet");
    }

    /**
     * Opens the store listing built from the link's market URL and package name. The dialog is
     * dismissed even when starting the store fails, which is only logged.
     */
    public final void openStoreIntent(IntentFactory intentFactory, ScheduleAppLink selectedItem, DialogInterface dialog, int which) {
        try {
            Intent storeIntent = intentFactory.createStoreIntent(
                selectedItem.getMarketUrl(),
                selectedItem.getPackageName()
            );

            host.launchIntent(storeIntent);
        } catch (RuntimeException ex) {
            Log.e("AppLinkManag", "Error starting intent", ex);
        }
        MessageUtils.dismissDialog(dialog);
    }

    /**
     * Unlike openStoreIntent, the factory also receives the activity. Failures are logged and the
     * dialog is still dismissed.
     */
    public final void openStoreIntentInApp(IntentFactory intentFactory, ScheduleAppLink selectedItem, DialogInterface dialog, int which) {
        try {
            Intent storeIntent = intentFactory.createPackageOrStoreIntent(
                selectedItem.getMarketUrl(),
                selectedItem.getPackageName(),
                host.getHostActivity()
            );

            host.launchIntent(storeIntent);
        } catch (RuntimeException ex) {
            Log.e("AppLinkManag", "Error starting intent", ex);
        }
        MessageUtils.dismissDialog(dialog);
    }

    /**
     * Builds the launcher from the application context but starts the routing intent from the
     * activity, through startActivitySafely rather than host.launchIntent.
     */
    public final void openAppStore() {
        BltAppLauncher routingAppLauncher = BltAppLauncher.Factory.create(host.getHostActivity().getApplicationContext());
        Intent intent = routingAppLauncher.createRoutingIntent();
        routingAppLauncher.startActivitySafely(host.getHostActivity(), intent);
    }

    /**
     * One intent is prepared per link up front, index-aligned with config, so every later lookup
     * uses the same position in both.
     */
    public final void showAppChooser(final List<ScheduleAppLink> config, OnlineConfigurationService onlineConfig,
                                IntentFactory intentFactory, boolean showAll) {
        PreferenceStore prefs = TicketsApplication.getInstance().getPreferences();
        int selectedIntentIndex = prefs.getInt2("appLinkIntent", -1);
        LinkContext context = new LinkContext(TicketsApplication.getInstance().getStartStation());

        final Intent[] intents = intentFactory.createItemIntents(host.getHostActivity(), config, context);

        // With showAll, every link is offered to tryLaunchMatchingIntent, bypassing saved choices
        // and the dialog.
        if (showAll) {
            config.forEach(item -> tryLaunchMatchingIntent(config, intents, intentFactory, item));
        } else {
            // A stored index can outlive a shorter configuration. For example, a saved 3 with two
            // links resets to -1, so the dialog is shown instead of indexing past the end.
            if (selectedIntentIndex >= config.size()) {
                selectedIntentIndex = -1;
            }

            // exact item selected and well-defined
            if (selectedIntentIndex != -1 && selectedIntentIndex < config.size()) {
                // A remembered choice launches immediately without a dialog.
                launchAppIntent(config.get(selectedIntentIndex), intents[selectedIntentIndex], intentFactory);
            } else { // let the user choose one of the items
                // Dialog labels are the links' texts localized to the app language with a
                // fallback, in config order, so dialog positions match config indexes.
                final List<String> localizedConfig = onlineConfig.localizeTexts(
                    config,
                    TicketsApplication.getInstance().getLanguage(),
                    TicketsApplication.getInstance().getFallbackLanguage()
                );

         		// The preselected entry comes from the temporary preference and is clamped to 0
         		// when out of range; for example, a saved 4 with three links becomes 0. This also
         		// overwrites the selectedIndex left by an earlier dialog.
         		selectedIndex = prefs.getInt2("appLinkTempIntent", 0);
                if(selectedIndex >= config.size()) {
                    selectedIndex = 0;
                }

                MessageUtils.showChoiceDialog(
                    host.getHostActivity(),
                    host.getStringResource(StringRes.app_link_popup_title),
                    localizedConfig,
                    selectedIndex,
                    this::setSelectedIndex,
                    new DialogInterface.OnClickListener() {
                        // Makes the highlighted choice permanent under "appLinkIntent", so the
                        // next non-showAll call skips the dialog.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TicketsApplication.getInstance().getPreferences().putInt("appLinkIntent", selectedIndex);
                            launchAppIntent(config.get(selectedIndex), intents[selectedIndex], intentFactory);
                        }
                        },
                    (dialog, which) -> startSelectedTempIntent(config, intents, intentFactory, dialog, which),
                    StringRes.app_link_positive_button,
                    StringRes.app_link_negative_button
                );
            }
        }
    }

    /**
     * Returns false only when there are no links; in that case no listener is set and the caller
     * hides the button.
     */
    public final boolean bindChooserButton(OnlineConfigurationService onlineConfig,
                                      List<ScheduleAppLink> infos, IntentFactory intentFactory) {
        boolean isVisible = true;
        if (infos != null && !infos.isEmpty()) {
            // show chooser
            host.getBackButton().setOnClickListener(view -> showAppChooserSheet(infos, onlineConfig, intentFactory, view));
        } else {
            isVisible = false; // button not visible due to no config
        }
        return isVisible;
    }

    /**
     * Recomputed from scratch on each call. The button is shown only when the online configuration
     * and a start station exist, the "appLinkEnabled" preference is true (default true), and
     * binding succeeded; otherwise, including zero links, it is set to GONE.
     */
    public void updateLaunchButton(OnlineConfigurationService onlineConfig) {
        boolean isButtonShown = false;
        if (onlineConfig != null
                && TicketsApplication.getInstance().getStartStation() != null
                && TicketsApplication.getInstance().getPreferences().getBoolean2("appLinkEnabled", true)) {
            List<ScheduleAppLink> infos = onlineConfig.getAppLinks();
            if (infos != null && infos.size() > 0) {
                // A fresh factory per update, captured by the bound listeners for all later
                // launches.
                IntentFactory intentFactory = IntentFactory.newInstance();
                if (infos.size() == 1) {
                    isButtonShown = bindDirectLaunch(infos, intentFactory);
                } else {
                    isButtonShown = bindChooserButton(onlineConfig, infos, intentFactory);
                }
            }
        }
        host.getBackButton().setVisibility(!isButtonShown ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds the only intent now with the current start station, so a later station change reaches
     * the intent only through another updateLaunchButton call. If the factory returns null, the
     * button stays hidden and no listener is attached.
     */
    public final boolean bindDirectLaunch(List<ScheduleAppLink> infos, IntentFactory intentFactory) {
        boolean isVisible = false;
        LinkContext context = new LinkContext(TicketsApplication.getInstance().getStartStation());

        final ScheduleAppLink selectedItem = infos.get(0);

        final Intent intent = intentFactory.createItemIntent(host.getHostActivity(), selectedItem, context);
        if (intent != null) {
            // on click, show the launch sheet
            host.getBackButton().setOnClickListener(view -> showLaunchSheet(selectedItem, intent, intentFactory, view));
            isVisible = true;
        }

        return isVisible;
    }
    /**
     * Shown when launching throws. The listener named positive opens the plain store intent, the
     * negative one the activity-aware variant, and neither launches the app again.
     */
    public final void showUpdateDialog(final ScheduleAppLink selectedItem, final IntentFactory intentFactory) {
        String message = host.getStringResource(StringRes.app_link_update);

        DialogInterface.OnClickListener positiveListener = (dialog, which) -> openStoreIntent(intentFactory, selectedItem, dialog, which);
        DialogInterface.OnClickListener negativeListener = (dialog, which) -> openStoreIntentInApp(intentFactory, selectedItem, dialog, which);

        MessageUtils.createTextDialog(
            host.getHostActivity(),
            null,
            message,
            StringRes.app_link_update_positive_button,
            StringRes.app_link_update_negative_button,
            positiveListener,
            negativeListener
        ).show();
    }
}
