package com.albedor.android.wemlin.tickets.ui.buy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.albedor.android.wemlin.tickets.model.ticket.order.GroupTicketOrder;
import com.albedor.android.wemlin.tickets.model.ticket.order.TicketOrder;
import com.albedor.android.wemlin.tickets.model.ticket.order.TicketType;
import com.albedor.android.wemlin.tickets.model.ticket.TicketClass;
import com.albedor.android.wemlin.tickets.model.swisspass.SwissPass;
import com.albedor.android.wemlin.tickets.model.swisspass.SwissPassState;
import com.albedor.android.wemlin.tickets.AppRegistry;
import com.albedor.android.wemlin.tickets.R;
import com.albedor.android.wemlin.tickets.ui.util.DialogUtils;
import com.albedor.android.wemlin.tickets.ui.util.ViewUtils;
import com.albedor.android.wemlin.tickets.ui.base.BaseActivity;
import com.albedor.android.wemlin.tickets.ui.buy.adapter.ChangeOptionsAdapter;

/**
 * This activity is used to change {@link TicketOrder} options.
 */
public class ChangeOrderActivity extends BaseActivity implements View.OnClickListener {

  private static final String TAG = "ChangeOrderActivity";
  private TicketOrder ticketOrder;

  private boolean isNewOrder;

  private ViewGroup passengerLayout;

  private TicketClass ticketClass;

  private TextView adultNumber;
  private TextView reducedNumber;
  private TextView childNumber;

  private Button decrementAdultButton;
  private Button decrementReducedButton;
  private Button decrementChildButton;

  private com.albedor.android.girders.core.storage.preferences.PreferenceStore settings =
      AppRegistry.getInstance().getSettings();

  private boolean dialogShown = false;
  private TextView youthNumber;
  private Button decrementYouthButton;
  private TextView dogNumber;
  private Button decrementDogButton;
  private RadioButton ticketForLaterButton;
  private RadioButton ticketForNowButton;
  private TextView reducedLabel;

  private ViewGroup swissPassHolder;
  private ViewGroup swissPassNotRegisteredHolder;
  private ViewGroup swissPassRegisteredHolder;
  private TextView swissPassName;
  private TextView swissPassNumber;
  private CompoundButton swissPassConfirmSwitch;
  private View swissPassRegisteredRow;

  private SwissPassState swissPassState;
  private boolean swissPassRegistered;
  private boolean isGroupTicketEmpty;

  @Override protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_order);
    // A missing "ticket_order" extra means this screen edits ticket preferences rather than an
    // existing order.
    ticketOrder = (TicketOrder)this.getIntent().getSerializableExtra("ticket_order");
    // Defaults to true when the extra is absent, so group counts then start at zero.
    isGroupTicketEmpty = this.getIntent().getBooleanExtra("is_group_ticket_empty", true);
    adultNumber = (TextView)findViewById(R.id.changeTicketAdultNumber);
    reducedNumber = (TextView)findViewById(R.id.changeTicketReducedNumber);
    childNumber = (TextView)findViewById(R.id.changeTicketChildNumber);
    decrementAdultButton = (Button)findViewById(R.id.changeTicketDecrementAdult);
    decrementReducedButton = (Button)findViewById(R.id.changeTicketDecrementReduced);
    decrementChildButton = (Button)findViewById(R.id.changeTicketDecrementChild);
    passengerLayout = (ViewGroup)findViewById(R.id.changeOrderPassengerLayout);

    swissPassHolder = (ViewGroup)findViewById(R.id.changeOrderSwissPassHolder);
    swissPassNotRegisteredHolder =
        (ViewGroup)findViewById(R.id.changeOrderSwissPassNotRegisteredHolder);
    swissPassRegisteredHolder =
        (ViewGroup)findViewById(R.id.changeOrderSwissPassRegisteredHolder);
    swissPassName = (TextView)findViewById(R.id.changeOrderSwissPassName);
    swissPassNumber = (TextView)findViewById(R.id.changeOrderSwissPassNumber);
    swissPassConfirmSwitch = (CompoundButton) findViewById(R.id.registerSwissPassConfirmSwitch);
    swissPassRegisteredRow = findViewById(R.id.changeOrderSwissPassRegisteredRow);

    youthNumber = (TextView)findViewById(R.id.changeTicketYouthNumber);
    decrementYouthButton = (Button)findViewById(R.id.changeTicketDecrementYouth);
    dogNumber = (TextView)findViewById(R.id.changeTicketDogNumber);
    decrementDogButton = (Button)findViewById(R.id.changeTicketDecrementDog);
    ticketForLaterButton = (RadioButton)findViewById(R.id.changeTicketForLater);
    ticketForNowButton = (RadioButton)findViewById(R.id.changeTicketForNow);
    reducedLabel = (TextView)findViewById(R.id.changeTicketReducedLabel);

    int numberOfRegularTickets;
    int numberOfReducedTickets;
    int numberOfChildTickets;
    int numberOfYouthTickets;
    int numberOfDogTickets;
    isNewOrder = null == ticketOrder;

    if (!isNewOrder) {
      numberOfRegularTickets = ticketOrder.getNumberOfAdultTickets();
      numberOfReducedTickets = ticketOrder.getNumberOfReducedTickets();
      numberOfChildTickets = ticketOrder.getNumberOfChildTickets();
      if (isGroupTicket()) {
        GroupTicketOrder groupTicketOrder = (GroupTicketOrder)ticketOrder;
        reducedLabel.setText(R.string.group_ticket_reduced);
        // An empty group ticket starts all five counts at zero, whatever the order holds.
        if (isGroupTicketEmpty) {
          numberOfRegularTickets = 0;
          numberOfReducedTickets = 0;
          numberOfChildTickets = 0;
          numberOfYouthTickets = 0;
          numberOfDogTickets = 0;
        } else {
          numberOfYouthTickets = groupTicketOrder.getNumberOfYouthTickets();
          numberOfDogTickets = groupTicketOrder.getNumberOfDogTickets();
        }

        TicketType ticketType = groupTicketOrder.getTicket().getType();
        LinearLayout daysValidContainer = (LinearLayout)findViewById(R.id.changeTicketValidity);
        // Institution group tickets have no validity period to choose, so that row is hidden.
        if (ticketType == TicketType.INSTITUTION_GROUP_TICKET) {
          daysValidContainer.setVisibility(View.GONE);
        } else {
          daysValidContainer.setVisibility(View.VISIBLE);
        }
        ViewUtils.setVisibility(findViewById(R.id.groupTicketSection), View.VISIBLE);
        ((TextView)findViewById(R.id.ticketFullTitle)).setText(getString(R.string.adult));
        ((TextView)findViewById(R.id.ticketChildTitle))
            .setText(getString(R.string.group_ticket_child_short));
        // Called before updateTicketCounts fills the count views, so it runs non-interactively and
        // shows the order's stored total instead of reading the views.
        updateTotal(false);
        ticketForLaterButton.setChecked(groupTicketOrder.isForLater());
        ticketForNowButton.setChecked(!groupTicketOrder.isForLater());
      } else {
        numberOfYouthTickets = 0;
        numberOfDogTickets = 0;
      }
      // An existing order keeps its own class. New orders read the last saved class, or SECOND by
      // default.
      ticketClass = ticketOrder.getTicketClass();
    } else {
      numberOfRegularTickets =
          settings.getInt("changeScreenNumberOfAdultTickets", 1);
      numberOfReducedTickets =
          settings.getInt("changeScreenNumberOfReducedTickets", 0);
      numberOfChildTickets = settings.getInt("changeScreenNumberOfChildTickets", 0);
      ticketClass = TicketClass.valueOf(
          settings.getString("changeScreenClass", TicketClass.SECOND.name()));
      numberOfYouthTickets = 0;
      numberOfDogTickets = 0;
    }

    if (isNewOrder) {
      o().b(R.string.ticket_preferences);
    }
    View childSection = findViewById(R.id.childSection);
    // The child row follows the app-wide switch for child tickets.
    if (AppRegistry.getInstance().isChildTicketEnabled()) {
      ViewUtils.setVisibility(childSection, View.VISIBLE);
    } else {
      ViewUtils.setVisibility(childSection, View.GONE);
    }

    swissPassState = AppRegistry.getInstance().getSwissPassState();
    setupClassRadios();
    updateTicketCounts(numberOfRegularTickets, numberOfReducedTickets,
        numberOfChildTickets, numberOfYouthTickets, numberOfDogTickets);
    setupSwissPassButtons();
    updateSwissPassSection();
  }

  private void updateSwissPassSection() {
    boolean testSwissPass = swissPassState.isSwissPassEnabled();
    // The Swiss pass section appears only for new orders with the feature enabled.
    if (testSwissPass && isNewOrder) {
      swissPassHolder.setVisibility(View.VISIBLE);
      SwissPass swissPass = swissPassState.getSwissPass();
      boolean hasSwissPass = swissPass != null;
      if (hasSwissPass) {
        // Lets onPause write the confirm switch back to the Swiss pass state.
        swissPassRegistered = true;
        swissPassRegisteredHolder.setVisibility(View.VISIBLE);
        swissPassNotRegisteredHolder.setVisibility(View.GONE);
        swissPassName.setText(swissPass.getName());
        swissPassNumber.setText(swissPass.getNumber());
        boolean swissPassConfirmed = swissPassState.isConfirmed();
        swissPassConfirmSwitch.setChecked(swissPassConfirmed);
      } else {
        swissPassNotRegisteredHolder.setVisibility(View.VISIBLE);
        swissPassRegisteredHolder.setVisibility(View.GONE);
      }
    } else {
      swissPassHolder.setVisibility(View.GONE);
    }
  }

  private void updateTicketCounts(
      final int numberOfRegularTickets,
      final int numberOfReducedTickets,
      final int numberOfChildTickets,
      final int numberOfYouthTickets,
      final int numberOfDogTickets) {
    // each count is set one higher and then decremented through ViewUtils
    adultNumber.setText(String.valueOf(numberOfRegularTickets + 1));
    reducedNumber.setText(String.valueOf(numberOfReducedTickets + 1));
    childNumber.setText(String.valueOf(numberOfChildTickets + 1));
    youthNumber.setText(String.valueOf(numberOfYouthTickets + 1));
    dogNumber.setText(String.valueOf(numberOfDogTickets + 1));
    ViewUtils.changeNumber(adultNumber, false, decrementAdultButton, 0, 8);
    ViewUtils.changeNumber(reducedNumber, false, decrementReducedButton, 0, 8);
    ViewUtils.changeNumber(childNumber, false, decrementChildButton, 0, 8);
    ViewUtils.changeNumber(youthNumber, false, decrementYouthButton, 0, 8);
    ViewUtils.changeNumber(dogNumber, false, decrementDogButton, 0, 8);
    // Watchers are added after the initial counts are written, so only later changes are tracked,
    // and only on the preferences screen.
    if (isNewOrder) {
      adultNumber.addTextChangedListener(new TextWatcher() {

        @Override public void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after) {}

        @Override public void afterTextChanged(final Editable s) {
          final String dynamicKeyForTracking =
              "full-fare-ticket-" + adultNumber.getText();
          AppRegistry.getInstance().getTracker().trackTicketNumber(dynamicKeyForTracking);
        }

        @Override public void onTextChanged(final CharSequence s, final int start, final int before,
            final int count) {}
      });
      reducedNumber.addTextChangedListener(new TextWatcher() {

        @Override public void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after) {}

        @Override public void afterTextChanged(final Editable s) {
          final String dynamicKeyForTracking =
              "discounted-" + reducedNumber.getText();
          AppRegistry.getInstance().getTracker().trackTicketNumber(dynamicKeyForTracking);
        }

        @Override public void onTextChanged(final CharSequence s, final int start, final int before,
            final int count) {}
      });
      childNumber.addTextChangedListener(new TextWatcher() {

        @Override public void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after) {}

        @Override public void afterTextChanged(final Editable s) {
          final String dynamicKeyForTracking =
              "child-" + childNumber.getText();
          AppRegistry.getInstance().getTracker().trackTicketNumber(dynamicKeyForTracking);
        }

        @Override public void onTextChanged(final CharSequence s, final int start, final int before,
            final int count) {}
      });
      youthNumber.addTextChangedListener(new TextWatcher() {

        @Override public void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after) {}

        @Override public void afterTextChanged(final Editable s) {
          final String dynamicKeyForTracking =
              "youth-" + youthNumber.getText();
          AppRegistry.getInstance().getTracker().trackTicketNumber(dynamicKeyForTracking);
        }

        @Override public void onTextChanged(final CharSequence s, final int start, final int before,
            final int count) {}
      });
      dogNumber.addTextChangedListener(new TextWatcher() {

        @Override public void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after) {}

        @Override public void afterTextChanged(final Editable s) {
          final String dynamicKeyForTracking =
              "dog-" + dogNumber.getText();
          AppRegistry.getInstance().getTracker().trackTicketNumber(dynamicKeyForTracking);
        }

        @Override public void onTextChanged(final CharSequence s, final int start, final int before,
            final int count) {}
      });
    }
  }

  private void setupClassRadios() {
    final RadioButton firstClassButton = (RadioButton)findViewById(R.id.changeTicketFirstClass);
    final RadioButton secondClassButton = (RadioButton)findViewById(R.id.changeTicketSecondClass);
    CompoundButton.OnCheckedChangeListener classListener =
        new CompoundButton.OnCheckedChangeListener() {

          @Override
          public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
            int buttonId = compoundButton.getId();
            if (buttonId == R.id.changeTicketFirstClass) {
              if (isChecked) {

                ticketClass = TicketClass.FIRST;
                // Each button unchecks the other, keeping exactly one class selected.
                secondClassButton.setChecked(false);
                if (isNewOrder) {
                  AppRegistry.getInstance().getTracker()
                      .trackTicketClass("1st-class");
                }
              }
            } else if (buttonId == R.id.changeTicketSecondClass) {
              if (isChecked) {
                ticketClass = TicketClass.SECOND;
                firstClassButton.setChecked(false);
                if (isNewOrder) {
                  AppRegistry.getInstance().getTracker()
                      .trackTicketClass("2nd-class");
                }
              }
            }
          }
        };
    firstClassButton.setOnCheckedChangeListener(classListener);
    secondClassButton.setOnCheckedChangeListener(classListener);

    // Set after the listener is attached, so the listener runs and, for new orders, tracks the
    // initial class too.
    if (TicketClass.FIRST.equals(ticketClass)) {
      firstClassButton.setChecked(true);
    } else {
      secondClassButton.setChecked(true);
    }
  }

  private void setupSwissPassButtons() {
    final View swissPassButton = findViewById(R.id.changeOrderEditSwissPassButton);
    swissPassButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Activity activity = ChangeOrderActivity.this;
        final ListPopupWindow popup = new ListPopupWindow(activity);
        popup.setAdapter(new ChangeOptionsAdapter(activity, R.layout.list_item_center_aligned,
            R.string.change, R.string.reset));
        popup.b(swissPassButton);
        // Converts 150 dp to pixels for this screen, e.g. 300 px at density 2.0.
        int modalWidth = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 150,
            activity.getResources().getDisplayMetrics()
        );
        popup.g(modalWidth);
        popup.a(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override public void onItemClick(
              AdapterView<?> adapterView,
              View view,
              int position,
              long id) {
              popup.c();
            // Positions follow the adapter's item order: 0 is change, 1 is reset.
            if (position == 0) {
              openRegisterSwissPass();
            } else if (position == 1) {
              // Reset clears the stored pass and redraws the section, which then shows the
              // not-registered holder.
              swissPassState.setSwissPass(null);
              updateSwissPassSection();
            }
          }
        });
        popup.j_();
      }
    });
    swissPassRegisteredRow.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        openRegisterSwissPass();
      }
    });
  }

  private void openRegisterSwissPass() {
    Intent intent = new Intent(this, RegisterSwissPassActivity.class);
    startActivity(intent);
  }

  @Override protected void onResume() {
    super.onResume();

    // The screen name depends on whether preferences or an existing order are being edited.
    String screenFlowName = isNewOrder ? "Ticket preferences" : "Passenger";
    AppRegistry.getInstance().getTracker().trackScreen(screenFlowName);

    // Redraws from the current state every time the screen returns, e.g. after
    // RegisterSwissPassActivity.
    updateSwissPassSection();
  }
  
  private void updateTotal(boolean isInteractive) {
    GroupTicketOrder order = (GroupTicketOrder)ticketOrder;
    int numberOfAdultTickets = org.a.a.a.a.a_2.a(adultNumber.getText().toString(), 0);
    int numberReducedTickets = org.a.a.a.a.a_2.a(reducedNumber.getText().toString(), 0);
    int numberOfChildTickets = org.a.a.a.a.a_2.a(childNumber.getText().toString(), 0);
    int numberOfYouthTickets = org.a.a.a.a.a_2.a(youthNumber.getText().toString(), 0);
    int numberOfDogTickets = org.a.a.a.a.a_2.a(dogNumber.getText().toString(), 0);
    // Interactive total is the sum of all five views, with youth and dog included.
    int total = numberOfAdultTickets + numberReducedTickets + numberOfChildTickets
        + numberOfYouthTickets + numberOfDogTickets;
    // Non-interactive calls ignore the views and show the sum stored in the order, e.g. 2 adult +
    // 1 reduced + 0 child + 3 youth + 1 dog stored gives 7.
    if (!isInteractive) {
      int previousTotal = order.getNumberOfAdultTickets() + order.getNumberOfReducedTickets()
          + order.getNumberOfChildTickets() + order.getNumberOfYouthTickets()
          + order.getNumberOfDogTickets();
      total = previousTotal;
    }
    ((TextView)findViewById(R.id.totalTicketsNumber)).setText(String.valueOf(total));
  }

  @Override public void onClick(final View view) {
    int numberFullTickets = countTickets();
    // Cleared on every click so a later pause saves the preferences again. confirmOrder sets it
    // once it has saved them itself.
    dialogShown = false;
    boolean restrictTotal = ticketOrder == null || !isGroupTicket();
    // Checked against the total before this click. At 7 tickets one more increment is allowed and
    // reaches 8. At 8 the error is shown. Group tickets are never blocked here and only hit the
    // per-field limit of 99.
    boolean canIncrement = !restrictTotal || numberFullTickets < 8;
    int limit = restrictTotal ? 8 : 99;

    int buttonId = view.getId();
    if (buttonId == R.id.changeTicketDecrementAdult) {
      ViewUtils.changeNumber(adultNumber, false, decrementAdultButton, 0, limit);
    } else if (buttonId == R.id.changeTicketIncrementAdult) {
      if (canIncrement) {
        ViewUtils.changeNumber(adultNumber, true, decrementAdultButton, 0, limit);
      } else {
        showTicketNumberError();
      }
    } else if (buttonId == R.id.changeTicketIncrementReduced) {
      if (canIncrement) {
        ViewUtils.changeNumber(reducedNumber, true, decrementReducedButton, 0, limit);
      } else {
        showTicketNumberError();
      }
    } else if (buttonId == R.id.changeTicketDecrementReduced) {
      ViewUtils.changeNumber(reducedNumber, false, decrementReducedButton, 0, limit);
    } else if (buttonId == R.id.changeTicketIncrementChild) {
      if (canIncrement) {
        ViewUtils.changeNumber(childNumber, true, decrementChildButton, 0, limit);
      } else {
        showTicketNumberError();
      }
    } else if (buttonId == R.id.changeTicketDecrementChild) {
      ViewUtils.changeNumber(childNumber, false, decrementChildButton, 0, limit);
    } else if (buttonId == R.id.changeTicketIncrementYouth) {
      // Youth and dog skip the canIncrement check. They are only counted in group tickets, where
      // that check never blocks.
      ViewUtils.changeNumber(youthNumber, true, decrementYouthButton, 0, limit);
    } else if (buttonId == R.id.changeTicketDecrementYouth) {
      ViewUtils.changeNumber(youthNumber, false, decrementYouthButton, 0, limit);
    } else if (buttonId == R.id.changeTicketIncrementDog) {
      ViewUtils.changeNumber(dogNumber, true, decrementDogButton, 0, limit);
    } else if (buttonId == R.id.changeTicketDecrementDog) {
      ViewUtils.changeNumber(dogNumber, false, decrementDogButton, 0, limit);
    } else if (buttonId == R.id.changeTicketRegisterSwissPass) {
      openRegisterSwissPass();
    } else {
      Log.d(TAG, "Unknown button was clicked. There is no handling for the button");
    }
    
    // Only group tickets show a running total, so only they refresh it after each click.
    if (!restrictTotal) {
      updateTotal(true);
    }
  }

  @Override public void onBackPressed() {
    int numberOfTickets = countTickets();
    // Zero tickets is rejected for everything except group tickets, which may be confirmed empty.
    if (numberOfTickets > 0 || isGroupTicket()) {
      confirmOrder();
    } else {
      DialogUtils.showError(this, getString(R.string.zero_tickets_error));
    }
  }

  @Override protected void onPause() {
    super.onPause();
    // Preferences are saved only for new orders, and only if confirmOrder has not already saved
    // them. Youth and dog counts are not persisted.
    if (isNewOrder && !dialogShown) {
      // Saves only while the passenger layout is visible.
      if (View.VISIBLE == passengerLayout.getVisibility()) {
        int numberAdultTickets = ViewUtils.getNumber(adultNumber);
        int numberReducedTickets = ViewUtils.getNumber(reducedNumber);
        int numberChildTickets = ViewUtils.getNumber(childNumber);
        saveState(numberAdultTickets, numberReducedTickets, numberChildTickets, ticketClass);
      }
    }
    if (swissPassRegistered) {
      swissPassState.setConfirmed(swissPassConfirmSwitch.isChecked());
    }
  }

  private void confirmOrder() {
    // A hidden passenger layout ends the screen without further checks.
    if (View.GONE == passengerLayout.getVisibility()) {
      finish();
    }
    int numberFullTickets = countTickets();
    // Non-group orders need 1 to 8 tickets in total. Group tickets pass with any count, including
    // zero. Otherwise nothing happens and the screen stays open.
    if ((numberFullTickets <= 8 && numberFullTickets >= 1)
        || isGroupTicket()) {
      // An existing order is edited in place and returned as the result. A new order only stores
      // its counts and class as preferences.
      if (ticketOrder != null) {
        Intent intent = new Intent();
        ticketOrder.setNumberOfAdultTickets(ViewUtils.getNumber(adultNumber));
        ticketOrder.setNumberOfReducedTickets(ViewUtils.getNumber(reducedNumber));
        ticketOrder.setNumberOfChildTickets(ViewUtils.getNumber(childNumber));
        if (isGroupTicket()) {
          GroupTicketOrder groupOrder = (GroupTicketOrder)ticketOrder;
          groupOrder.setNumberOfYouthTickets(ViewUtils.getNumber(youthNumber));
          groupOrder.setNumberOfDogTickets(ViewUtils.getNumber(dogNumber));
          groupOrder.setForLater(ticketForLaterButton.isChecked());
        }
        ticketOrder.setTicketClass(this.ticketClass);
        intent.putExtra("ticket_order", ticketOrder);
        setResult(RESULT_OK, intent);
      } else {
        int numberAdultTickets = ViewUtils.getNumber(adultNumber);
        int numberReducedTickets = ViewUtils.getNumber(reducedNumber);
        int numberChildTickets = ViewUtils.getNumber(childNumber);
        saveState(numberAdultTickets, numberReducedTickets, numberChildTickets, ticketClass);
        dialogShown = true;
      }
      finish();
    }
  }

  private void showTicketNumberError() {
    DialogUtils.showError(this, getString(R.string.ticket_number_error));
  }

  private int countTickets() {
    int total = ViewUtils.getNumber(adultNumber)
        + ViewUtils.getNumber(reducedNumber)
        + ViewUtils.getNumber(childNumber);
    // Youth and dog counts only exist for group tickets, so they are summed only there.
    if (isGroupTicket()) {
      total += ViewUtils.getNumber(youthNumber)
          + ViewUtils.getNumber(dogNumber);
    }
    return total;
  }

  private void saveState(final int numberAdultTickets,
                         final int numberReducedTickets,
                         final int numberChildTickets,
                         TicketClass ticketClass) {
    // With all three counts at zero, adult is stored as 1, so the next new order never starts
    // empty. This matches the default of 1 read in onCreate.
    if (numberAdultTickets > 0 || numberReducedTickets > 0 || numberChildTickets > 0) {
      settings.putInt("changeScreenNumberOfAdultTickets", numberAdultTickets);
    } else {
      settings.putInt("changeScreenNumberOfAdultTickets", 1);
    }
    settings.putInt("changeScreenNumberOfReducedTickets", numberReducedTickets);
    settings.putInt("changeScreenNumberOfChildTickets", numberChildTickets);
    // Stored as the enum name so that TicketClass.valueOf in onCreate can read it back. A string
    // that is not a constant name would make valueOf throw IllegalArgumentException.
    settings.putString("changeScreenClass", ticketClass.name());
  }

  private boolean isGroupTicket() {
    return ticketOrder instanceof GroupTicketOrder;
  }
}
