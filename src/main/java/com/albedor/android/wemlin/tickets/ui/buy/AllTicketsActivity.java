/*
 * Builds a screen of ticket sections, each a header plus rows of tiles laid out from the section's
 * tickets. A section's ButtonLayout decides whether rows hold plain Buttons or
 * NavigationItemViews. Every tile click goes through openTicket, which sends short-trip station
 * tickets to group tickets and all other tickets to an order overview. When a section has more
 * tickets than its count, the tile at that count becomes a More tile that opens a popup with the
 * rest. Subclasses supply other sections through getTicketSections and other opening behaviour
 * through openTicket.
 */
package com.albedor.android.wemlin.tickets.ui.buy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.albedor.android.wemlin.tickets.ui.base.NavigationItemView;
import com.albedor.android.wemlin.tickets.ui.buy.institutions.InstitutionsActivity;

import java.util.List;

import app.main.StationsActivity2;
import app.order.model.ButtonLayout;
import app.order.model.ProductInfo;
import app.order.model.StationTicket;
import app.order.model.Ticket2;
import app.order.model.TicketGroupType;
import app.order.model.TicketSection;
import app.order.overview.OrderOverviewParameters;
import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.widget.PopupItemAdapter;

public class AllTicketsActivity extends StationsActivity2 {

	public ViewGroup sectionsContainer;
	public ViewGroup notificationHolder;
	public View paddingLayout;

	@Override
	public int getLayoutResId() {
		// Delegates to getLayoutResId2, so a subclass changes the layout by overriding that
		// method.
		return getLayoutResId2();
	}

	public int getLayoutResId2() {
		return LayoutIds.activity_all_tickets;
	}

	/**
	 * Maps a 1-based column to the same view ids that getNavigationItem uses; the inflated row
	 * layout decides the actual view type. Columns outside 1 to 4 return null, so getButtonsPerRow
	 * must not exceed 4.
	 */
	public final Button getSmallButton(final View row, final int buttonId) {
		switch (buttonId){
		case 1:
			return (Button) row.findViewById(ViewIds.allTicketsButton1);
		case 2:
			return (Button) row.findViewById(ViewIds.allTicketsButton2);
		case 3:
			return (Button) row.findViewById(ViewIds.allTicketsButton3);
		case 4:
			return (Button) row.findViewById(ViewIds.allTicketsButton4);
		default: return null;
			
		}
		
	}
	
	public final NavigationItemView getNavigationItem(final View row, final int buttonId) {
		switch (buttonId){
		case 1:
			return (NavigationItemView) row.findViewById(ViewIds.allTicketsButton1);
		case 2:
			return  (NavigationItemView) row.findViewById(ViewIds.allTicketsButton2);
		case 3:
			return (NavigationItemView) row.findViewById(ViewIds.allTicketsButton3);
		case 4:
			return (NavigationItemView) row.findViewById(ViewIds.allTicketsButton4);
		default: return null;
			
		}
		
	}
	
	public int getButtonsPerRow() {
		return 4;
	}

	public List getTicketSections() {
		return TicketsApplication.instance().getTicketsDisplay().getAvailableTicketSectionsAndTypes();
	}

	public ViewGroup getNotificationHolder() {
		return notificationHolder;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleResId(StringRes.other_tickets);

		sectionsContainer = (ViewGroup) findViewById(ViewIds.allTicketsContainer);
		paddingLayout = findViewById(ViewIds.allTicketsPaddingLayout);
		notificationHolder = (ViewGroup) findViewById(ViewIds.notificationHolder);
		notificationHolder.setVisibility(View.GONE);

		// getTicketSections may be overridden, so subclasses supply their own list here; the raw
		// list is treated as holding TicketSection elements.
		List<TicketSection> ticketSections = getTicketSections();
		for (TicketSection section : ticketSections) {
			addSection(section);
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		if (isBaseScreen()) {
			TicketsApplication.instance().getTicketsRetrofit().trackScreen("Additional tickets");
		}
	}

	/**
	 * Compares simple class names, so any subclass counts as not the base screen and skips
	 * analytics.
	 */
	public final boolean isBaseScreen() {
		return getClass().getSimpleName().equals(AllTicketsActivity.class.getSimpleName());
	}

	/**
	 * The tracked title is read from the tile after any relabelling, so a private group short-trip
	 * tile reports the group ticket label.
	 */
	public final void onTicketClicked(Ticket2 ticket, ButtonLayout layout, View view, View v) {
		openTicket(ticket);

		if (isBaseScreen()) {
			String title;
			if (layout == ButtonLayout.SMALL_BUTTONS) {
				title = ((Button) view).getText().toString();
			} else {
				title = ((NavigationItemView) view).getTitle();
			}

			TicketsApplication.instance().getTicketsRetrofit().trackEvent(title);
		}
	}

	public final void openInstitutions(View v) {
		Intent intent = new Intent(this, InstitutionsActivity.class);
		startActivity(intent);
	}

	public final void onPopupItemSelected(AdapterView parent, View view, int position, long id) {
		openTicket((Ticket2) parent.getItemAtPosition(position));
	}

	/**
	 * The More tile sits at 1-based position getCount, so the popup starts at index getCount - 1.
	 * Example: count 4 with 7 tickets shows three tickets and More, and the popup lists indices 3
	 * to 6, four tickets. The popup is 150 dp wide, converted to pixels.
	 */
	public final void showMorePopup(List tickets, TicketSection section, View viewClicked, View v) {
		final ListPopupWindow popup = new ListPopupWindow(this);
		List<Ticket2> morePopupTickets = tickets.subList(section.getCount() - 1, tickets.size());
		PopupItemAdapter<Ticket2> adapter = new PopupItemAdapter<Ticket2>(this, LayoutIds.list_item_center_aligned, morePopupTickets);
		popup.setAdapter(adapter);
		popup.setAnchorView(viewClicked);
		popup.setContentWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, this.getResources().getDisplayMetrics()));
		popup.setModal(true);
		{
			popup.setOnItemClickListener((parent, view, position, id) -> onPopupItemSelected(parent, view, position, id));
		}

		popup.show();
	}

	public final void addSection(final TicketSection section) {

		LayoutInflater inflater = getLayoutInflater();
		View sectionView = inflater.inflate(LayoutIds.all_tickets_section, sectionsContainer, false);

		String title = section.getName();

		TextView titleView = (TextView) sectionView.findViewById(ViewIds.allTicketsSectionHeader);
		titleView.setText(title);

		// An empty or null name hides the header instead of leaving a blank line.
		if (TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setVisibility(View.VISIBLE);
		}

		ViewGroup ticketsView = (ViewGroup) sectionView.findViewById(ViewIds.allTicketsSectionContainer);
		final List tickets = section.getTickets();

		ButtonLayout layout = section.getButtonLayout();

		int rowLayout = LayoutIds.all_tickets_section_row;
		if (layout == ButtonLayout.SMALL_BUTTONS) {
			rowLayout = LayoutIds.all_tickets_section_row_small_buttons;
		}
		View row = null;

		int count = tickets.size();
		// rows are filled up with hidden buttons; the loop ends at the first row start without a ticket
		for (int i = 1; ; i++) {
			boolean hasTicket = i <= count;

			// Column within the row, 1 to getButtonsPerRow. Example with 4 per row and 6 tickets:
			// i 1 to 4 fill the first row, i 5 starts a second row, i 7 and 8 are hidden padding,
			// and i 9 lands on column 1 with no ticket and ends the loop. With no tickets the loop
			// ends at i 1 before any row exists.
			int buttonId = (i - 1) % getButtonsPerRow() + 1;

			if (buttonId == 1) {
				if (hasTicket) {
					row = inflater.inflate(rowLayout, ticketsView, false);
					// Small-button sections get a spacer before their first row, and another after
					// their last when the loop ends on an empty column 1.
					if (i == 1 && layout == ButtonLayout.SMALL_BUTTONS) {
						ticketsView.addView(inflater.inflate(LayoutIds.partial_surface_spacer, ticketsView, false));
					}
					ticketsView.addView(row);
				} else {
					if (layout == ButtonLayout.SMALL_BUTTONS) {
						ticketsView.addView(inflater.inflate(LayoutIds.partial_surface_spacer, ticketsView, false));
					}
					break;
				}
			}

			View currentButton;
			if (layout == ButtonLayout.SMALL_BUTTONS)
				currentButton = getSmallButton(row, buttonId);
			else
				currentButton = getNavigationItem(row, buttonId);
			
			if (hasTicket) {
				final Ticket2 ticket = (Ticket2) tickets.get(i - 1);
				String shortDescription = TicketsApplication.instance().getFeatureFlags().getOrderTicketDescriptionForTile(ticket);
				if (layout == ButtonLayout.SMALL_BUTTONS){
					((Button) currentButton).setText(shortDescription);
				}
				else
					((NavigationItemView) currentButton).setTitle(shortDescription);

				
				final View view = currentButton; 
				currentButton.setOnClickListener((v) -> onTicketClicked(ticket, layout, view, v));

				// Short-trip station tickets override the label just set; private group tickets
				// keep the normal click handler, while others get a handler that opens the
				// institutions screen instead.
				if (ticket instanceof StationTicket) {
					StationTicket stationTicket = (StationTicket) ticket;
					if (stationTicket.getShortTrip()) {
						if (stationTicket.getProductInfo().getType() == TicketGroupType.PRIVATE_GROUP_TICKET) {
							if (layout == ButtonLayout.SMALL_BUTTONS)
								((Button) currentButton).setText(getString(StringRes.group_ticket));
							else
								((NavigationItemView) currentButton).setTitle(getString(StringRes.group_ticket));
						} else {
							if (layout == ButtonLayout.SMALL_BUTTONS)
								((Button) currentButton).setText(getString(StringRes.group_ticket_institutions));
							else
								((NavigationItemView) currentButton).setTitle(getString(StringRes.group_ticket_institutions));
							currentButton.setOnClickListener((v) -> openInstitutions(v));
						}
					}
				}
			} else {
				// Small buttons become INVISIBLE so their space keeps the columns aligned;
				// navigation items are removed from the layout with GONE.
				currentButton.setVisibility(layout == ButtonLayout.SMALL_BUTTONS ? View.INVISIBLE : View.GONE);
			}

			// Runs after the ticket setup, so the tile at position getCount gets its label and
			// click handler replaced by the More popup, and no further tiles are laid out. This
			// applies only when the section holds more tickets than its count.
			if (i == section.getCount() && count > section.getCount()) {
				if (layout == ButtonLayout.SMALL_BUTTONS)
					((Button) currentButton).setText(getString(StringRes.more_tickets));
				else
					((NavigationItemView) currentButton).setTitle(getString(StringRes.more_tickets));

				final View buttonFinal = currentButton;
				currentButton.setOnClickListener((v) -> showMorePopup(tickets, section, buttonFinal, v));
				paddingLayout.setVisibility(View.VISIBLE);

				break;
			}
		}

		sectionsContainer.addView(sectionView);
	}

	/**
	 * Any short-trip station ticket, including one chosen from the More popup, opens group tickets
	 * with a private group product and nulls for the other two values. Other tickets get an order
	 * overview with date and day pass shown and child hidden. Its class option is set by
	 * allowDayPassSwitchForFixedPriceArticles.
	 */
	public void openTicket(Ticket2 ticket) {
		if (ticket instanceof StationTicket && ((StationTicket) ticket).getShortTrip()) {
			TicketsApplication.instance().getTicketsKey().openGroupTickets(this, new ProductInfo(TicketGroupType.PRIVATE_GROUP_TICKET, null, null));
		} else {
			OrderOverviewParameters params = new OrderOverviewParameters(ticket);
			params.setShowDate(true);
			params.setShowClass(TicketsApplication.instance().getTicketsDisplay().allowDayPassSwitchForFixedPriceArticles());
			params.setShowChild(false);
			params.setShowDayPass(true);
			params.setRoutesOnly(false);
			TicketsApplication.instance().getTicketsKey().prepareOrder(params);
			TicketsApplication.instance().getTicketsKey().openOrderOverview(this, params);
		}
	}

}
