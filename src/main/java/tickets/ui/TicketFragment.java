/*
 * Shows one ticket as a page. newInstance puts the ticket in the argument bundle, onCreate reads
 * it back, and onCreateView asks the application's navigation to build the view from it. onPause
 * records whether a FlipCardView shows its rear and clears viewCreated; onResume flips the card to
 * its rear only when both flags are true, which after a pause needs onCreateView to have built a
 * new view. updateRides refreshes ride validity inside the card's front for stamp tickets.
 */
package tickets.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.ticket.view.FlipCardView;
import app.purchase.model.BaseTicket;
import app.purchase.model.StampTicket;
import app.purchase.model.ValidityState;
import com.google.common.base.Preconditions;

public class TicketFragment extends Fragment {
  private static final String TICKET = "ticketArgument";
  /**
   * Null until onCreate reads it from the arguments; onCreateView depends on that order.
   */
  public BaseTicket ticket;

  public View ticketView;
  public boolean viewCreated = false;
  /**
   * Set by syncViewState from the card's rear state; together with viewCreated it decides whether
   * renderIfReady flips the card.
   */
  public boolean visibleToUser = false;

  public static TicketFragment newInstance(BaseTicket ticket) {
    // Rejects a null ticket with NullPointerException before any fragment or bundle is built.
    Preconditions.checkNotNull(ticket);
    TicketFragment fragment = new TicketFragment();
    Bundle args = new Bundle();
    // Read back under the same key in onCreate.
    args.putSerializable(TICKET, ticket);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Uses the ticket that onCreate assigns from the arguments.
    ticketView = TicketsApplication.instance().getTicketsNavigation().generateTicketViewForUi(inflater, ticket);
    viewCreated = true;
    return ticketView;
  }

  @Override public void onPause() {
    super.onPause();
    syncViewState();
  }

  @Override public void onResume() {
    super.onResume();
    renderIfReady();
  }

  /**
   * Records whether the card shows its rear, and clears viewCreated so nothing is shown again
   * until onCreateView builds a new view.
   */
  public final void syncViewState() {
    if (ticketView instanceof FlipCardView) {
      viewCreated = false;
      visibleToUser = ((FlipCardView) ticketView).isShowingRear();
    }
  }

  public final void renderIfReady() {
    if (visibleToUser && viewCreated) {
      if (ticketView instanceof FlipCardView) {
        ((FlipCardView) ticketView).showRear();
      }
    }
  }

  /** Tells ticket to update validity for rides */
  public void updateRides(BaseTicket ticket, ValidityState ridesState) {
    // Only stamp tickets have rides to update; for other ticket types, or a view that is not a
    // FlipCardView, nothing changes.
    if (ticket instanceof StampTicket) {
      if (ticketView != null && ticketView instanceof FlipCardView) {
        ViewGroup ridesHolder = (ViewGroup) ((FlipCardView) ticketView).getFrontView().findViewById(ViewIds.ridesHolder);
        // A front view without the rides holder leaves the validity display untouched.
        if (ridesHolder != null) {
          StampTicket tripTicket = (StampTicket) ticket;
          TicketsApplication.instance().getTicketsNavigation().updateRidesValidity(tripTicket, ridesHolder);
        }
      }
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Requires the arguments bundle set by newInstance under the same key.
    ticket = (BaseTicket) getArguments().get(TICKET);
  }

}
