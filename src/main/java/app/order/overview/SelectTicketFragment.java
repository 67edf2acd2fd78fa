/*
 * Drives the home ticket-selection screen: it inflates the layout, labels up to three shortcut
 * buttons from the "home" tiles, and wires the multi-ride card, cross-border, station search,
 * special ticket and notification views. Location callbacks pass stationCallback to
 * getUserCache().onLocationChanged, and stationCallback runs updateHomeScreen, which enables the
 * buttons once getPaymentListener yields a station, switches the cross-border layout and refreshes
 * the third tile's label. onResume sets the order of calls: request location, refresh the screen,
 * resolve the cached offer, then fetch a new offer that decides the special ticket button.
 * Background work goes through TaskExecutor, and its callbacks write the shared fields
 * baselStation and currentStation.
 */
package app.order.overview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.async.ResultCallback;

import com.albedor.android.wemlin.tickets.ui.buy.AllMultiRideCardTicketsActivity;
import com.albedor.android.wemlin.tickets.ui.buy.AllTicketsActivity;
import com.albedor.android.wemlin.tickets.ui.home.MainActivity;
import com.albedor.android.wemlin.tickets.ui.settings.payment.PaymentSettingsActivity;

import api.response.ApiResponse;
import api.response.TicketOfferResponse;

import app.callback2.ActivityFutureCallback;
import app.callback2.LoggingFutureCallback;
import app.callback2.WarningDialogCallback;
import app.error.CheckedException;
import app.location.LocationCallback;
import app.main.AppLinkManager;
import app.main.CrossBorderOptionsView;
import app.main.RedirectingFragment;
import app.main.StartStationHelper;
import app.main.StationsActivity2;
import app.main.ToolbarHost;
import app.order.model.Ticket2;
import app.order.model.TicketWithEndStation;
import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.station.Station3;
import app.station.StopException;
import app.storage3.TileConfiguration;
import app.tiles.FavoriteStationTile;
import app.text.MessageUtils;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import app.ui.favorites.FavoritesFlowManager;
import app.ui.favorites.FavoritesPresenter;

import keyboard.KeyboardUtils;

import tasks.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * The LocationCallback methods (onLocationFound, onDisabled, onTimeout, onLastKnownLocation,
 * onStarted, onStopped) feed location state into the ticket controller. The ToolbarHost methods at
 * the end expose this fragment's back button, activity, intent launching and string lookup.
 */
public class SelectTicketFragment extends RedirectingFragment implements LocationCallback, ToolbarHost {

  private static final String TAG = "SelectTicketFragment";

  /**
   * Tiles loaded for "home" in populateTicketButtons. getTicketOption reads this list 1-based, so
   * tile 3 (the to-center button) is list position 2.
   */
  public List<TileConfiguration> ticketOptions;
  public Button otherTicketsButton;
  public Button toCenterButton;
  public Button oneZoneButton;
  public Button shortTripButton;
  public Button multiRideCardButton;
  public Button multiRideCardCrossButton;

  public Button specialTicketsButton;

  public ViewGroup buttonHolder;
  public LinearLayout searchStationHolder;
  public ViewGroup specialMultiRideHolder;
  public ViewGroup multiRideCardEnabledHolder;
  public ViewGroup multiRideCardDisabledHolder;
  public Button searchStationButton;
  public ViewGroup notificationHolder;
  public ImageButton scheduleAppMenuButton;
  /**
   * Set once when the instance is built. Tile clicks, the default tile fallback and opening the
   * order overview all go through this object.
   */
  public FavoritesFlowManager mapController = TicketsApplication.instance().getTicketsKey();
  public AppLinkManager configController;
  public StartStationHelper ticketController;
  /**
   * Stays null unless onCreate finds the filter argument. It is passed to station selection and to
   * bindToFragment.
   */
  public String stationFilterPrefix = null;
  /**
   * Static, so a single flag covers every instance of this fragment. onDisabled returns early
   * while it is true, and this class only ever sets it to true.
   */
  public static boolean locationDialogShown;
  public FavoritesPresenter favoritesController;
  public CrossBorderOptionsView sectionsPresenter;
  public ViewGroup crossBorderRow;
  /**
   * Despite the name, this holds the offer returned by fetchCurrentOffer. Its getEndStation id is
   * looked up among the station sections, and its getName becomes the special ticket button's
   * label.
   */
  public TicketOfferResponse currentStation;
  /**
   * Null until getMainStation finishes in the background. updateMainStationLabel compares zones
   * against it.
   */
  public Station3 baselStation;
  public ViewGroup crossBorderButtonHolder;
  public ViewGroup noCrossBorderHolder;
  public View rootView;


  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment framework adds the returned view to the container
    // itself.
    rootView = inflater.inflate(LayoutIds.fragment_select_ticket, container, false);

    notificationHolder = rootView.findViewById(ViewIds.notificationHolder);
    // The same banner later shows either the missing-payment text or the expired-card text, and
    // tapping it always opens payment settings.
    notificationHolder.setOnClickListener(this::openPaymentSettings);

    // The favourites presenter is created only when at least one favourite section exists.
    // Otherwise favoritesController stays null, and updateHomeScreen checks for that.
    if (TicketsApplication.instance().getPreferenceStore().getSectionCount("favorites") > 0) {
      rootView.findViewById(ViewIds.favouritesSection).setVisibility(View.VISIBLE);
      ViewGroup favouritesHolderView = rootView.findViewById(ViewIds.favouritesContainer);
      favoritesController = new FavoritesPresenter(this, favouritesHolderView, tile -> {
      });
      favoritesController.initRecycler();
    }

    // All three shortcut buttons share one listener, which tells them apart through
    // getTicketIndexForView.
    shortTripButton = rootView.findViewById(ViewIds.select_ticket_short_trip_button);
    shortTripButton.setOnClickListener(shortcutClickListener);
    oneZoneButton = rootView.findViewById(ViewIds.select_ticket_one_zone_button);
    oneZoneButton.setOnClickListener(shortcutClickListener);
    toCenterButton = rootView.findViewById(ViewIds.select_ticket_to_center_button);
    toCenterButton.setOnClickListener(shortcutClickListener);
    ticketController = TicketsApplication.instance().getUserCache();

    // Must run after the three button fields above are assigned, because getTicketButton returns
    // those fields.
    populateTicketButtons();

    // The main station is loaded off the UI thread. If it has not arrived when updateHomeScreen
    // needs it, updateHomeScreen starts its own load.
    TaskExecutor.getInstance().submit(() -> TicketsApplication.instance().getStationList().getMainStation())
        .addCallback(new LoggingFutureCallback(TAG) {
          @Override
          public void onSuccess(Object result) {
            handleBaselStation((Station3) result);
          }

          @Override
          public void onError(Throwable error) {
            Log.e(TAG, "Could not load basel main station.", error);
          }

          void handleBaselStation(Station3 station) {
            baselStation = station;
          }
        });

    crossBorderButtonHolder = rootView.findViewById(ViewIds.select_ticket_button_holder_for_cross_border_tickets);
    noCrossBorderHolder = rootView.findViewById(ViewIds.select_ticket_holder_no_cross_border);
    buttonHolder = rootView.findViewById(ViewIds.select_ticket_button_holder);

    multiRideCardEnabledHolder = rootView.findViewById(ViewIds.select_ticket_button_holder_row_multi_ride_card_enabled);
    specialMultiRideHolder = rootView.findViewById(ViewIds.select_ticket_button_holder_row_multi_ride_card_enabled_special_ticket);
    multiRideCardDisabledHolder = rootView.findViewById(ViewIds.select_ticket_button_holder_row_multi_ride_card_disabled);
    crossBorderRow = rootView.findViewById(ViewIds.mfkRowForCrossBorder);
    // Stays hidden until updateSpecialTicketsVisibility finds an offer whose end station matches.
    specialMultiRideHolder.setVisibility(View.GONE);

    searchStationHolder = rootView.findViewById(ViewIds.select_ticket_search_station_holder);
    searchStationButton = rootView.findViewById(ViewIds.select_ticket_search_station_button);

    // The multi-ride flag decides which row is visible and where the other-tickets and special
    // buttons are found. When the flag is on, the special button comes from the separate special
    // row rather than the enabled row.
    if (TicketsApplication.instance().isMultiRideCardEnabled()) {

      multiRideCardEnabledHolder.setVisibility(View.VISIBLE);
      multiRideCardDisabledHolder.setVisibility(View.GONE);
      otherTicketsButton = multiRideCardEnabledHolder.findViewById(ViewIds.select_ticket_other_tickets_button);
      specialTicketsButton = specialMultiRideHolder.findViewById(ViewIds.select_ticket_special_tickets_button);

      setupMultiRideCard(rootView);
    } else {
      multiRideCardDisabledHolder.setVisibility(View.VISIBLE);
      multiRideCardEnabledHolder.setVisibility(View.GONE);

      otherTicketsButton = multiRideCardDisabledHolder.findViewById(ViewIds.select_ticket_other_tickets_button);
      specialTicketsButton = multiRideCardDisabledHolder.findViewById(ViewIds.select_ticket_special_tickets_button);
    }

    View.OnClickListener searchClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens station selection with the filter prefix and then logs the view.
        TicketsApplication.instance().getUserCache().openStationSelection(SelectTicketFragment.this, true, stationFilterPrefix);
        TicketsApplication.instance().getTicketsRetrofit().logViewed();
      }
    };

    // initWithLayout needs the cross-border holder assigned above. updateHomeScreen later asks
    // this presenter whether international stations get a different home layout.
    sectionsPresenter = TicketsApplication.instance().getApiVersion();
    sectionsPresenter.initWithLayout(getActivity(), crossBorderButtonHolder);

    searchStationButton.setOnClickListener(searchClickListener);

    // With no ticket sections available, the button becomes INVISIBLE, so it keeps its space but
    // gets no click listener.
    if (TicketsApplication.instance().getTicketsDisplay().getAvailableTicketSectionsAndTypes().size() == 0) {
      otherTicketsButton.setVisibility(View.INVISIBLE);
    } else {
      otherTicketsButton.setOnClickListener(this::openAllTickets);
    }

    specialTicketsButton.setOnClickListener(this::onNearbyTicketsClick);

    // All ticket buttons start disabled. updateHomeScreen enables them only once a station is
    // known.
    KeyboardUtils.setEnabledRecursive(buttonHolder, false);
    searchStationButton.setEnabled(false);

    // Re-enables the multi-ride card buttons after the recursive disable. They are non-null only
    // if setupMultiRideCard ran, which happens only when the multi-ride card is enabled.
    setButtonsEnabled();


    scheduleAppMenuButton = rootView.findViewById(ViewIds.linkToScheduleAppMenu);
    TicketsApplication.instance().getUserCache().bindToFragment(this, rootView, false, stationFilterPrefix);
    return rootView;
  }

  /**
   * Walks the tiles with a 1-based counter and stops when getTicketButton returns null. With five
   * tiles, the first three buttons get subtitles and the loop breaks at i = 4. With fewer than
   * three tiles, the remaining buttons keep their layout text.
   */
  private void populateTicketButtons() {
    int i = 0;
    ticketOptions = TicketsApplication.instance().getPreferenceStore().loadTiles("home");
    for (TileConfiguration option : ticketOptions) {
      ++i;
      Button button = getTicketButton(i);
      if (button == null) {
        break;
      }
      button.setText(option.getSubtitle());
    }
  }

  // Only the first three home tiles have a button.
  private Button getTicketButton(int i) {
    switch (i) {
      case 1: {
        return shortTripButton;
      }
      case 2: {
        return oneZoneButton;
      }
      case 3: {
        return toCenterButton;
      }
      default: {
        return null;
      }
    }
  }

  /**
   * Looks up the cross-border button inside crossBorderRow and gives both multi-ride buttons one
   * listener that opens the multi-ride card list. It is called again from
   * updateSpecialTicketsVisibility and from the onActivityResult callback, which looks up the
   * views again and rebinds the listener. When the feature is off, it hides the whole cross-border
   * row.
   */
  public final void setupMultiRideCard(View rootView) {
    if (TicketsApplication.instance().isMultiRideCardEnabled()) {
      multiRideCardCrossButton = rootView.findViewById(ViewIds.mfkRowForCrossBorder).findViewById(ViewIds.select_ticket_multi_ride_card_button_cross);
      multiRideCardButton = rootView.findViewById(ViewIds.select_ticket_multi_ride_card_button);
      View.OnClickListener multiRideCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(getActivity(), AllMultiRideCardTicketsActivity.class);
          startActivity(intent);
        }
      };
      multiRideCardButton.setOnClickListener(multiRideCardClickListener);
      multiRideCardCrossButton.setOnClickListener(multiRideCardClickListener);
    } else {
      crossBorderRow.setVisibility(View.GONE);
    }
  }

  /**
   * An international station from getPaymentListener forces hasMatch to false, so neither the
   * special holder nor the special button is shown for it.
   */
  public final void updateSpecialTicketsVisibility(boolean hasMatch) {
    Station3 selectedStation = TicketsApplication.instance().getPaymentListener();
    if (selectedStation != null && TicketsApplication.instance().getTicketsDisplay().isStationInternational(selectedStation)) {
      hasMatch = false;
    }


    if (TicketsApplication.instance().isMultiRideCardEnabled()) {
      specialMultiRideHolder.setVisibility(hasMatch ? View.VISIBLE : View.GONE);
    }

    if (hasMatch && selectedStation != null && TicketsApplication.instance().getTicketsDisplay().isStationInternational(selectedStation)) {
      crossBorderRow.setVisibility(View.VISIBLE);
      setupMultiRideCard(rootView);
    }

    // The button uses INVISIBLE, keeping its layout space, while the special holder above uses
    // GONE.
    specialTicketsButton.setVisibility(hasMatch ? View.VISIBLE : View.INVISIBLE);

  }

  /**
   * Re-runs the ticket controller's resume logic with false. The location callbacks call this
   * after a fresh fix, a timeout, the last known location or a stop.
   */
  public final void refreshTicketOptions() {
    TicketsApplication.instance().getUserCache().onResume(getActivity(), getView(), false);
  }

  /**
   * Returns an empty list when the activity is gone or finishing, so lookups then find no station.
   * The host activity must be a StationsActivity2 for the cast to hold.
   */
  private List getTicketSections() {
    StationsActivity2 activity = (StationsActivity2) getActivity();
    if (activity == null || activity.isFinishing()) {
      return new ArrayList(0);
    }
    return activity.loadStations();
  }

  /**
   * Needs an offer with both a name and an end station; otherwise the special ticket UI is hidden
   * at once. The label and target id are copied before the background load, so a later change to
   * currentStation does not affect this lookup. For example, an offer named "X" whose end station
   * id is found in the sections sets the button text to "X" and shows it.
   */
  public final void resolveCurrentStation() {
    if (currentStation == null || TextUtils.isEmpty(currentStation.getEndStation()) || TextUtils.isEmpty(currentStation.getName())) {
      updateSpecialTicketsVisibility(false);
      return;
    }
    String label = currentStation.getName();
    String targetId = currentStation.getEndStation();
    TaskExecutor.getInstance()
        .submit(() -> getTicketSections())
        .addCallback(new ActivityFutureCallback(getActivity()) {
          @Override
          public void handleResult(Object result) {
            handleStations((List) result);
          }

          @Override
          public void handleError(Throwable error) {
            Log.e(TAG, "Failed to get stations.", error);
            updateSpecialTicketsVisibility(false);
          }

          void handleStations(List sections) {
            Station3 station = sections != null ? TicketsApplication.instance().getStationSearch().findStationById(sections, targetId) : null;
            boolean hasMatch = station != null;
            if (hasMatch) {
              specialTicketsButton.setText(label);
            }
            updateSpecialTicketsVisibility(hasMatch);
          }
        });
  }

  /**
   * When handledOfflineError is true, the previous currentStation is kept and resolved again
   * instead of being replaced. onResume calls this after resolveCurrentStation, so the cached
   * offer is shown first and the fetched one replaces it.
   */
  public final void loadCurrentStation() {
    TaskExecutor.getInstance()
        .submit(() -> TicketsApplication.instance().getApiClient().fetchCurrentOffer())
        .addCallback(new WarningDialogCallback(getActivity(), null) {
          @Override
          public boolean handleCustom(ApiResponse result, boolean handledOfflineError) {
            return handleOffer((TicketOfferResponse) result, handledOfflineError);
          }

          @Override
          public void handleError(Throwable error) {
            // On failure the offer is cleared, so resolveCurrentStation hides the special ticket
            // UI.
            currentStation = null;
            resolveCurrentStation();
          }

          boolean handleOffer(TicketOfferResponse offer, boolean handledOfflineError) {
            if (!handledOfflineError) {
              currentStation = offer;
            }
            resolveCurrentStation();
            return false;
          }
        });
  }

  /**
   * The station is local only if both stations and the station's zone are non-null and the zones
   * are equal. Equal zones give within_center; a null station or a baselStation not yet loaded
   * gives to_center. The label changes only when tile 3 is enabled and uses WITH_STATION mode.
   */
  public final void updateMainStationLabel(Station3 station) {
    boolean localStation = station != null && baselStation != null
        && station.getZone() != null && station.getZone().equals(baselStation.getZone());
    TileConfiguration tile = getTicketOption(3);
    if (tile.getMode().equals(TileConfiguration.BookingMode.WITH_STATION) && tile.isEnabled()) {
      if (localStation) {
        toCenterButton.setText(StringRes.within_center);
      } else {
        toCenterButton.setText(StringRes.to_center);
      }
    }
  }

  /**
   * Only ever enables, and skips buttons that setupMultiRideCard has not looked up.
   */
  public final void setButtonsEnabled() {
    if (multiRideCardCrossButton != null) {
      multiRideCardCrossButton.setEnabled(true);
    }
    if (multiRideCardButton != null) {
      multiRideCardButton.setEnabled(true);
    }
  }

  @Override
  public void onLocationFound(Location location, boolean isOldLocation) {
    // The station result reaches stationCallback. The ticket options are refreshed only for a new
    // fix, not for an old location.
    TicketsApplication.instance().getUserCache().onLocationChanged(this, location, stationCallback);
    if (!isOldLocation) {
      refreshTicketOptions();
    }
  }

  @Override
  public void onDisabled() {
    if (locationDialogShown) {
      return;
    }
    // The flag is set before the dialog is built, so calls arriving while it is shown return
    // early. Failures while building or showing it are logged, and the flag stays true.
    final FragmentActivity activity = getActivity();
    if (activity != null) {
      try {
        setLocationDialogShown(true);
        String title = getString(StringRes.location_services_are_disabled);
        String message = getString(StringRes.please_enable_location_services);
        DialogInterface.OnClickListener dialogLocationSettingsListener = (dialog, which) -> openLocationSettings(dialog, which);
        DialogInterface.OnClickListener dialogCancelListener = (dialog, which) -> onDismissDialog(dialog, which);
        // The positive button opens the system location settings and the negative button only
        // dismisses the dialog.
        MessageUtils.createTextDialog(activity, title, message, StringRes.settings, StringRes.cancel, dialogLocationSettingsListener, dialogCancelListener).show();
      } catch (RuntimeException e) {
        Log.e(TAG, "Error showing message", e);
      }
    }
  }

  @Override
  public void onTimeout() {
    refreshTicketOptions();
  }

  @Override
  public void onLastKnownLocation() {
    refreshTicketOptions();
  }

  @Override
  public void onStarted() {
    // Skipped while an app link is shown. It passes true, unlike refreshTicketOptions, which
    // passes false.
    if (!TicketsApplication.instance().isAppLinkShown()) {
      TicketsApplication.instance().getUserCache().onResume(getActivity(), getView(), true);
    }
  }

  @Override
  public void onStopped() {
    refreshTicketOptions();
  }

  public View.OnClickListener shortcutClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Maps the clicked view to its tile index 1 to 3 and passes that index, the "home" screen
      // key and the day-pass switch flag to the click handler. The tile subtitle is logged only
      // when a tile exists.
      int i = getTicketIndexForView(v);
      TileConfiguration tile = getTicketOption(i);
      boolean hasDayPass = TicketsApplication.instance().getTicketsDisplay().allowDayPassSwitchForFixedPriceArticles();
      mapController.onTileClicked(getActivity(), tile, "home", i, true, hasDayPass);

      if (tile != null) {
        TicketsApplication.instance().getTicketsRetrofit().logTicketSelected(tile.getSubtitle());
      }

    }

  };

  /**
   * Resolves tile 3 in the background. Only a StopException triggers the fallback, which loads the
   * default home tile at index 3 and refreshes the center label from the current station. A
   * successful result is not used here.
   */
  public final void loadBaselStationTickets() {
    TileConfiguration tile = getTicketOption(3);
    TaskExecutor.getInstance()
        .submit(() -> TicketsApplication.instance().getPreferenceStore().resolveTile(tile))
        .addCallback(new LoggingFutureCallback(TAG) {
          @Override
          public void onSuccess(Object result) {
            handleTicket((Ticket2) result);
          }

          @Override
          public void onError(Throwable error) {
            if (error instanceof StopException) {
              mapController.loadDefaultTile(getActivity(), "home", 3);
              updateMainStationLabel(TicketsApplication.instance().getPaymentListener());
            }
          }

          void handleTicket(Ticket2 ticket) {
          }
        });
  }

  /**
   * Success and error both end in updateHomeScreen. The station result is ignored because
   * updateHomeScreen reads the current station from getPaymentListener itself.
   */
  public ResultCallback stationCallback = new LoggingFutureCallback() {
    @Override
    public void onSuccess(Object result) {
      handleStation((Station3) result);
    }

    @Override
    public void onError(Throwable error) {
      updateHomeScreen();
    }

    void handleStation(Station3 ignored) {
      updateHomeScreen();
    }
  };

  public static void onDismissDialog(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  /**
   * Returns early when the activity is gone. The steps that follow are: the payment banner, then
   * enabling buttons depending on the station, then favourites, then the tile 3 label or tile
   * resolution, then the launch button. Last, the expired-card check may reuse the banner and
   * override its text.
   */
  private void updateHomeScreen() {
    FragmentActivity activity = getActivity();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    if (!TicketsApplication.instance().getTicketRequestService().hasStoredAliases()) {
      TextView notificationText = notificationHolder.findViewById(ViewIds.notificationText);
      // The second string is wrapped in <u> so Html.fromHtml underlines the call to action, which
      // is followed by a period.
      notificationText.setText(Html.fromHtml(getString(StringRes.not_yet_registered_payment_method_notification)
          + " <u>" + getString(StringRes.register_payment_method) + "</u>."));
      notificationHolder.setVisibility(View.VISIBLE);
    } else {
      notificationHolder.setVisibility(View.GONE);
    }
    Station3 station = TicketsApplication.instance().getPaymentListener();
    if (station != null) {
      // The cross-border and plain holders are toggled only when the presenter asks for a
      // different layout, and only when both views exist. International stations show the
      // cross-border holder.
      if (sectionsPresenter.isHasDifferentHomeScreenForCrossBorderTickets()) {

        boolean hasDifferentLayout = TicketsApplication.instance().getTicketsDisplay().isStationInternational(station);
        if (crossBorderButtonHolder != null && noCrossBorderHolder != null) {
          crossBorderButtonHolder.setVisibility(hasDifferentLayout ? View.VISIBLE : View.GONE);
          noCrossBorderHolder.setVisibility(hasDifferentLayout ? View.GONE : View.VISIBLE);
        }

      }
      KeyboardUtils.setEnabledRecursive(buttonHolder, true);
      searchStationButton.setEnabled(true);
    } else {
      KeyboardUtils.setEnabledRecursive(buttonHolder, false);
      searchStationButton.setEnabled(false);
      setButtonsEnabled();
    }
    if (favoritesController != null) {
      favoritesController.onFavoritesChanged(station);
    }
    // When home tile 3 is not enabled, only its label is updated, after the main station has been
    // loaded if needed. Otherwise the tile is resolved through loadBaselStationTickets.
    if (!TicketsApplication.instance().getAccountManager().isTileEnabled("home", 3)) {
      if (baselStation != null) {
        updateMainStationLabel(station);
      } else {
        TaskExecutor.getInstance().submit(() -> TicketsApplication.instance().getStationList().getMainStation())
            .addCallback(new ResultCallback() {
              @Override
              public void onSuccess(Object result) {
                handleBaselStation((Station3) result);
              }

              @Override
              public void onFailure(Throwable error) {
                Log.e(TAG, "Error getting Basel main station", error);
              }

              // Stores the loaded main station on the fragment so later calls skip this load, then
              // labels the button for the station captured earlier.
              void handleBaselStation(Station3 baselStation) {
                SelectTicketFragment.this.baselStation = baselStation;
                updateMainStationLabel(station);
              }
            });
      }
    } else {
      loadBaselStationTickets();
    }
    try {
      configController.updateLaunchButton(TicketsApplication.instance().getOnlineConfigService());
    } catch (CheckedException e) {
      Log.e(TAG, "Error initializing the OnlineConfgiration service", e);
    }
    TaskExecutor.getInstance()
        .submit(() -> TicketsApplication.instance().getTicketRequestService().getStoredTickets())
        .addCallback(new ActivityFutureCallback(getActivity()) {
          @Override
          public void handleResult(Object result) {
            showExpiredCards((List) result);
          }

          @Override
          public void handleError(Throwable error) {
          }

          private void showExpiredCards(List tickets) {
            // Also stops when no stored tickets come back, leaving the banner as the payment check
            // set it.
            if (activity.isFinishing() || getContext() == null || tickets == null || tickets.isEmpty()) {
              return;
            }
            notificationHolder.setVisibility(View.VISIBLE);
            TextView notificationText = notificationHolder.findViewById(ViewIds.notificationText);

            // Several tickets are joined with ", ", so codes A, B and C give "A, B, C" in the
            // plural message. A single ticket uses the singular message with its one code.
            if(tickets.size() > 1 ) {
              StringBuilder text = new StringBuilder();
              for (int i = 0; i < tickets.size(); i++) {
                text.append(((FavoriteStationTile) tickets.get(i)).getTicketCode());
                if (i != tickets.size() - 1) {
                  text.append(", ");
                }
              }
              notificationText.setText(getString(StringRes.expired_card_message_multiple, text.toString()));
            } else {
              notificationText.setText(getString(StringRes.expired_card_message, ((FavoriteStationTile) tickets.get(0)).getTicketCode()));
            }
          }
        });
  }

  /**
   * Runs getTicketSections on the UI thread. An order opens only when both the current start
   * station and the offer's end station resolve; otherwise the click does nothing. The order is
   * for a second-class full-price ticket with date, class and child options hidden and the day
   * pass shown.
   */
  private void onNearbyTicketsClick(View v) {
    List sections = getTicketSections();
    if (sections == null) {
      return;
    }
    Station3 startStation = TicketsApplication.instance().getPaymentListener();
    Station3 endStation = null;
    TicketOfferResponse offer = currentStation;
    if (offer != null && offer.getEndStation() != null) {
      endStation = TicketsApplication.instance().getStationSearch().findStationById(sections, currentStation.getEndStation());
    }
    if (startStation != null && endStation != null) {
      TicketWithEndStation ticket = new TicketWithEndStation(TicketClass2.SECOND, PriceType.FULL, true, endStation);
      OrderOverviewParameters params = new OrderOverviewParameters(ticket);
      params.setShowDate(false);
      params.setShowClass(false);
      params.setShowChild(false);
      params.setShowDayPass(true);
      params.setRoutesOnly(false);
      TicketsApplication.instance().getTicketsKey().prepareOrder(params);
      mapController.openOrderOverview(getActivity(), params);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Forwards the pause to the ticket controller so it can stop its location work.
    TicketsApplication.instance().getUserCache().onPause(getActivity());
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwards the result so the ticket controller can act on a location permission grant.
    ticketController.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Location is requested first so stationCallback can refresh the screen later. The immediate
    // updateHomeScreen uses whatever station is already known. The host must also be a
    // MainActivity for the cast at the end.
    ticketController.requestLocation(this, stationCallback);
    ticketController.onResume(getActivity(), getView(), false);
    updateHomeScreen();
    resolveCurrentStation();
    loadCurrentStation();
    ((MainActivity) getActivity()).onHomeFragmentResumed();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK results are handled, and nothing happens if the fragment is detached.
    if (resultCode == Activity.RESULT_OK) {
      FragmentActivity activity = getActivity();
      if (activity == null) {
        return;
      }
      if (requestCode == 345 && data != null) {
        // After the controller processes the returned data, the callback refreshes the home screen
        // and rebinds the multi-ride buttons.
        TicketsApplication.instance().getUserCache().onActivityResultFragment(this, data, () -> {
          updateHomeScreen();
          setupMultiRideCard(rootView);
        });
        TicketsApplication.instance().getTicketsRetrofit().logViewed();
      } else if (requestCode == 589) {
        // A station was picked; open the order overview for a ticket to it.
        Station3 station = (Station3) data.getSerializableExtra("result_station");
        // Unlike the nearby-ticket order, this passes false for the flag and shows both the date
        // and class options.
        TicketWithEndStation ticket = new TicketWithEndStation(TicketClass2.SECOND, PriceType.FULL, false, station);
        OrderOverviewParameters params = new OrderOverviewParameters(ticket);
        params.setShowDate(true);
        params.setShowClass(true);
        params.setShowChild(false);
        params.setShowDayPass(true);
        params.setRoutesOnly(false);
        mapController.prepareOrder(params);
        mapController.openOrderOverview(activity, params);
      } else {
        // Any other request code goes to the favourites presenter.
        favoritesController.handleResult(requestCode, resultCode, data);
      }
    }
  }

  /**
   * Converts a 1-based tile index to a list position: i = 1 reads element 0.
   */
  public final TileConfiguration getTicketOption(int i) {
    return ticketOptions.get(i - 1);
  }

  /**
   * Returns 1 to 3 for the shortcut buttons and 0 for any other view.
   */
  public final int getTicketIndexForView(View v) {
    return v.getId() == ViewIds.select_ticket_short_trip_button ? 1
        : v.getId() == ViewIds.select_ticket_one_zone_button ? 2
        : v.getId() == ViewIds.select_ticket_to_center_button ? 3
        : 0;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs before onCreateView, so configController and stationFilterPrefix are set before the
    // view binds them and updateHomeScreen uses configController.
    TicketsApplication.instance().getUserCache().onCreate(getActivity(), this);
    configController = new AppLinkManager(SelectTicketFragment.this);
    Bundle arguments = getArguments();
    if (arguments != null) {
      stationFilterPrefix = arguments.getString("fitler_stations_with_id_prefix");
    }
  }

  /**
   * The View parameter lets this be used as a click-listener method reference; it is not read.
   */
  public final void openPaymentSettings(View v) {
    FragmentActivity activity = getActivity();
    Intent intent = new Intent(activity, PaymentSettingsActivity.class);
    startActivity(intent);
  }

  public final void openAllTickets(View sender) {
    FragmentActivity activity = getActivity();
    Intent intent = new Intent(activity, AllTicketsActivity.class);
    startActivity(intent);
  }

  /**
   * Opens the system location source settings; the dialog arguments are not used.
   */
  public final void openLocationSettings(DialogInterface dialog, int which) {
    String action = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
    Intent intent = new Intent(action);
    startActivity(intent);
  }

  /**
   * Returns null until onCreateView has looked up the menu button.
   */
  @Override
  public ImageButton getBackButton() {
    return scheduleAppMenuButton;
  }

  @Override
  public FragmentActivity getHostActivity() {
    return getActivity();
  }

  @Override
  public void launchIntent(Intent intent) {
    startActivity(intent);
  }

  @Override
  public String getStringResource(int resId) {
    return getString(resId);
  }

  /**
   * The flag is static, so the setter is static as well.
   */
  private static void setLocationDialogShown(boolean value) {
    locationDialogShown = value;
  }

}
