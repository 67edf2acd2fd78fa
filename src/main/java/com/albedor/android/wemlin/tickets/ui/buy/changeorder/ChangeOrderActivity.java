package com.albedor.android.wemlin.tickets.ui.buy.changeorder;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albedor.android.wemlin.tickets.ui.base.ButtonSaveView;
import com.albedor.android.wemlin.tickets.ui.base.SegmentToggleView;
import com.albedor.android.wemlin.tickets.ui.buy.OrderOverviewActivity;
import com.albedor.android.wemlin.tickets.ui.buy.changeorder.ui.TicketOrderView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.main.BaseToolbarActivity;
import app.mode.OrderMode;
import app.order.model.BasicOrder;
import app.order.model.ExtendedOrder;
import app.order.model.StationTicket;
import app.order.model.Ticket2;
import app.order.model.TicketGroupType;
import app.order.model.UaboOrder;
import app.preferences.ConnectingTicketInfo;
import app.preferences.GroupTicketInfo;
import app.preferences.RvlTicketInfo;
import app.preferences.TicketPreferenceManager;
import app.preferences.TnwTicketInfo;
import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.text.MessageUtils;
import app.text.ViewUtils;
import app.ticket.model.TicketClass2;

/**
 * Change order amount activity.
 */
public class ChangeOrderActivity extends BaseToolbarActivity {

	/** Order model. */
	public BasicOrder order;

	/** The TNW ticket info. */
	public TnwTicketInfo tnwOrderModel;

	/** The RVL ticket info. */
	public RvlTicketInfo rvlOrderModel;

	/** The group ticket info. */
	public GroupTicketInfo groupOrderModel;

	/** The special ticket info. */
	public ConnectingTicketInfo specialOrderModel;

	/** The ticket preferences. */
	public TicketPreferenceManager orderSession;

	/** Activity mode {@link OrderMode}. */
	public OrderMode mode;

	/** Whether or not in this "orderOrChange" mode only Rvl ticket is to be shown: TNW ticket view gets hidden. */
	public boolean rvlOnly;

	/** Track whether user decide to save or skip */
	public boolean saved = false;

	/** The passenger type group. */
	public LinearLayout passengerLayout;

	/** Class change toggle. */
	public SegmentToggleView classToggle;

	/** The ticket holder TNW. */
	public LinearLayout tnwTicketHolder;

	/** ChangeOrderActivity title TNW. */
	public TextView tnwTicketTitle;

	/** ChangeOrderActivity adult order TNW. */
	public TicketOrderView tnwAdultOrder;

	/** ChangeOrderActivity reduced order TNW. */
	public TicketOrderView tnwReducedOrder;

	/** ChangeOrderActivity section Group. */
	public LinearLayout groupTicketSection;

	public TicketOrderView groupAdultOrder;
	public TicketOrderView groupReducedOrder;
	public TicketOrderView groupChildOrder;
	public TicketOrderView groupYouthOrder;
	public TicketOrderView groupDogOrder;

	/** The ticket holder RVL. */
	public LinearLayout rvlTicketHolder;

	/** ChangeOrderActivity title RVL. */
	public TextView rvlTicketTitle;

	/** ChangeOrderActivity adult order RVL. */
	public TicketOrderView rvlAdultOrder;

	/** ChangeOrderActivity reduced order RVL. */
	public TicketOrderView rvlReducedOrder;

	/** ChangeOrderActivity child order RVL. */
	public TicketOrderView rvlChildOrder;

	public SegmentToggleView changeTicketToggle;
   public ButtonSaveView saveButton;

	@Override
	public int getLayoutResId() {
		return LayoutIds.activity_change_order;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleResId(StringRes.traveler);

		// obtain order (if present)
		order = (BasicOrder) getIntent().getSerializableExtra(OrderOverviewActivity.EXTRA_ORDER);
		// A missing flag defaults to false, which selects the TNW-only branch for non-group,
		// non-round-trip orders.
		rvlOnly = getIntent().getBooleanExtra(OrderOverviewActivity.EXTRA_RVL_ONLY, false);

		// get controls
		passengerLayout = findViewById(ViewIds.changeOrderPassengerLayout);
		classToggle = findViewById(ViewIds.classToggle);

		tnwTicketHolder = findViewById(ViewIds.tnwTicketHolder);
		tnwTicketTitle = findViewById(ViewIds.tvTicketTitleTnw);
		tnwAdultOrder = findViewById(ViewIds.orderAdult);
		tnwReducedOrder = findViewById(ViewIds.orderReduced);
		groupTicketSection = findViewById(ViewIds.groupTicketSection);

		groupAdultOrder = findViewById(ViewIds.groupAdult);
		groupReducedOrder = findViewById(ViewIds.groupReduced);
		groupChildOrder = findViewById(ViewIds.groupChild);
		groupYouthOrder = findViewById(ViewIds.groupYouth);
		groupDogOrder = findViewById(ViewIds.groupDog);

		rvlTicketHolder = findViewById(ViewIds.rvlTicketHolder);
		rvlTicketTitle = findViewById(ViewIds.tvTicketTitleRvl);
		rvlAdultOrder = findViewById(ViewIds.rvlAdult);
		rvlReducedOrder = findViewById(ViewIds.rvlReduced);
		rvlChildOrder = findViewById(ViewIds.rvlChild);

		changeTicketToggle = findViewById(ViewIds.toggleChangeTicketFor);

		saveButton = findViewById(ViewIds.btnSave);

		// save changes and go back
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				onBackButtonClicked(v);
			}
		});

		// determine the mode we are in
		this.mode = order == null ? OrderMode.SETTINGS : OrderMode.ORDER;
		this.orderSession = new TicketPreferenceManager(TicketsApplication.instance().getTicketPreferences());

		// get the actual Tnw / Rvl tickets from the settings
		if (mode == OrderMode.ORDER) {
			tnwTicketTitle.setText(StringRes.number_of_tickets);
			rvlTicketTitle.setText(StringRes.number_of_tickets);
			// Branch order matters: a group order wins over a round trip, and only then does the
			// rvlOnly flag pick RVL or TNW. Since isTnwOnly is the negation of rvlOnly, ORDER mode
			// always builds exactly one of the four models.
			if (isGroupOrder()) {
				final ExtendedOrder extendedOrder = (ExtendedOrder) order;

				tnwReducedOrder.setOrderTitle(StringRes.group_ticket_reduced);
				this.groupOrderModel = new GroupTicketInfo(order.getFullCount(), order.getHalfPriceCount(),
						extendedOrder.getYoungAdultCount(), order.getChildCount(), extendedOrder.getDogCount(),
						order.getZone());

				TicketGroupType ticketGroupType = extendedOrder.getProductInfo().getType();
				LinearLayout validity = findViewById(ViewIds.changeTicketValidity);
				// Institution group tickets hide the validity section; every other group type
				// shows it.
				if (ticketGroupType == TicketGroupType.INSTITUTION_GROUP_TICKET) {
					validity.setVisibility(View.GONE);
				} else {
					validity.setVisibility(View.VISIBLE);
				}

				ViewUtils.setVisibility(groupTicketSection, View.VISIBLE);
				ViewUtils.setVisibility(tnwTicketHolder, View.GONE);
				ViewUtils.setVisibility(rvlTicketHolder, View.GONE);
				// Passing false makes the total come from the order's own counts, because
				// populateOrderNumbers has not yet written them into the group views.
				updateTotalTickets(false);
				// The first toggle button stands for "without bike", so it is checked when the
				// order has no bike; submitOrder reads it back the same way.
				changeTicketToggle.setCheckedButton(!extendedOrder.getWithBike());
			} else if (hasSpecialOrder()) {
				// A round-trip order is expected to be a UaboOrder, or these casts throw. This
				// branch changes no visibility and sets no TNW, RVL or group model.
				this.specialOrderModel = new ConnectingTicketInfo(order.getFullCount(), order.getHalfPriceCount(), order.getChildCount(),
						((UaboOrder) order).getFullUaboCount(), ((UaboOrder) order).getChildUaboCount(), order.getZone());
			} else if (isRvlOnly()) {
				ViewUtils.setVisibility(groupTicketSection, View.GONE);
				ViewUtils.setVisibility(tnwTicketHolder, View.GONE);
				ViewUtils.setVisibility(rvlTicketHolder, View.VISIBLE);

				this.rvlOrderModel = new RvlTicketInfo(order.getFullCount(), order.getHalfPriceCount(),
						order.getChildCount(), order.getZone());
			} else if (isTnwOnly()) {
				ViewUtils.setVisibility(groupTicketSection, View.GONE);
				ViewUtils.setVisibility(tnwTicketHolder, View.VISIBLE);
				ViewUtils.setVisibility(rvlTicketHolder, View.GONE);

				this.tnwOrderModel = new TnwTicketInfo(order.getFullCount(), order.getHalfPriceCount(), order.getZone());
			}
		} else {
			this.tnwOrderModel = orderSession.getTnwTicketInfo();
			this.rvlOrderModel = orderSession.getRvlTicketInfo();
		}

		// for preferences:
		// change view design to reflect settings
		// users must be able to save their settings
		if (mode == OrderMode.SETTINGS) {
			// In preferences mode the passenger layout and RVL holder are forced visible, which
			// also enables the autosave in onPause.
			setToolbarTitle(getString(StringRes.ticket_preferences));
			passengerLayout.setVisibility(View.VISIBLE);
			rvlTicketHolder.setVisibility(View.VISIBLE);
		}

		// setupToggle and populateOrderNumbers read the models chosen above, so they must run
		// after the mode branch.
		setupToggle();
		populateOrderNumbers();
		bindOrderNumberListeners();

		final Button tnwInfoButton = findViewById(ViewIds.btnTnwInfo);
		tnwInfoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				showTnwHelp(v);
			}

		});
		final Button rvlInfoButton = findViewById(ViewIds.btnRvlInfo);
		rvlInfoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				showRvlHelp(v);
			}
		});
	}

	/**
	 * Back button clicked handler.
	 * 
	 * @param view
	 */
	private void onBackButtonClicked(final View view) {
		exitScreen();
	}

	/**
	 * Bind listener for order number changes.
	 */
	public final void bindOrderNumberListeners() {

		// Each count view reports the toggle state to its handler; youth and dog use the limited
		// variant, all others the checked one.
		tnwAdultOrder.setOrderNumberClickListener(this::onTnwAdultChanged);

		tnwReducedOrder.setOrderNumberClickListener(this::onTnwReducedChanged);

		groupAdultOrder.setOrderNumberClickListener(this::onGroupAdultChanged);

		groupReducedOrder.setOrderNumberClickListener(this::onGroupReducedChanged);

		groupChildOrder.setOrderNumberClickListener(this::onGroupChildChanged);

		groupYouthOrder.setOrderNumberClickListener(this::onGroupYouthChanged);

		groupDogOrder.setOrderNumberClickListener(this::onGroupDogChanged);

		rvlAdultOrder.setOrderNumberClickListener(this::onRvlAdultChanged);

		rvlReducedOrder.setOrderNumberClickListener(this::onRvlReducedChanged);

		rvlChildOrder.setOrderNumberClickListener(this::onRvlChildChanged);

	}

	/**
	 * @return Returns boolean flag whether a return ticket is purchased or not
	 */
	public final boolean hasSpecialOrder() {
		// Requires a non-null order. Only a StationTicket primary ticket can mark a round trip;
		// every other ticket type counts as false.
		Ticket2 primaryTicket = this.order.getPrimaryTicket();

		if (primaryTicket instanceof StationTicket) {
			return ((StationTicket) primaryTicket).getRoundTrip();
		}

		return false;
	}

	/**
	 * Check whether we are currently ordering or changing {@link ExtendedOrder}.
	 *
	 * @return true if the order is an {@link ExtendedOrder}.
	 */
	public final boolean isGroupOrder() {
		return this.order instanceof ExtendedOrder;
	}

	/**
	 * Indicate if Rvl ticket is to be shown only.
	 * 
	 * @return true if Tnw ticket is to be hidden.
	 */
	public final boolean isRvlOnly() {
		return rvlOnly;
	}

	/**
	 * Indicate if Tnw ticket is to be shown only.
	 * 
	 * @return true if Rvl ticket is to be hidden.
	 */
	public final boolean isTnwOnly() {
		// Always the exact complement of isRvlOnly, so one of the two is true.
		return !rvlOnly;
	}

	/**
	 * Method that updates the tnw adult order in when the enter or order number was changed.
	 * 
	 * @param bikeValue
	 *            boolean flag reflecting the value of the toggle enabled on the corresponding checkbox
	 */
	public final void onTnwAdultChanged(final boolean bikeValue) {
		applyOrderChange(tnwAdultOrder, bikeValue);
	}

	/**
	 * Method that updates the tnw reduced order in when the enter or order number was changed.
	 * 
	 * @param bikeValue
	 *            boolean flag reflecting the value of the toggle enabled on the corresponding checkbox
	 */
	public final void onTnwReducedChanged(boolean bikeValue) {
		applyOrderChange(tnwReducedOrder, bikeValue);
	}

	/**
	 * Method that updates the group adult order in when the enter or order number was changed.
	 *
	 * @param bikeValue
	 *            boolean flag reflecting the value of the toggle enabled on the corresponding checkbox
	 */
	public final void onGroupAdultChanged(boolean bikeValue) {
		applyOrderChange(groupAdultOrder, bikeValue);
	}

	/**
	 * Method that updates the group reduced order in when the enter or order number was changed.
	 *
	 * @param bikeValue
	 *            boolean flag reflecting the value of the toggle enabled on the corresponding checkbox
	 */
	public final void onGroupReducedChanged(boolean bikeValue) {
		applyOrderChange(groupReducedOrder, bikeValue);
	}

	/**
	 * Method that updates the group child order in when the enter or order number was changed.
	 *
	 * @param bikeValue
	 *            boolean flag reflecting the value of the toggle enabled on the corresponding checkbox
	 */
	public final void onGroupChildChanged(boolean bikeValue) {
		applyOrderChange(groupChildOrder, bikeValue);
	}

	/**
	 * Method that updates the group youth order when the enter or order number was changed.
	 *
	 * @param bikeValue
	 *            boolean flag reflecting the value of the toggle enabled on the corresponding checkbox
	 */
	public final void onGroupYouthChanged(boolean bikeValue) {
		applyLimitedOrderChange(groupYouthOrder, bikeValue);
	}

	/**
	 * Method that updates the group dogs order when the enter or order number was changed.
	 *
	 * @param bikeValue
	 *            boolean flag reflecting the value of the toggle enabled on the corresponding checkbox
	 */
	public final void onGroupDogChanged(boolean bikeValue) {
		applyLimitedOrderChange(groupDogOrder, bikeValue);
	}

	/**
	 * Method that updates the rvl adult order in when the enter or order number was changed.
	 * 
	 * @param bikeValue
	 *            boolean flag reflecting the value of the toggle enabled on the corresponding checkbox
	 */
	public final void onRvlAdultChanged(final boolean bikeValue) {
		applyOrderChange(rvlAdultOrder, bikeValue);
	}

	/**
	 * Method that updates the rvl reduced order in when the enter or order number was changed.
	 * 
	 * @param bikeValue
	 *            boolean flag reflecting the value of the toggle enabled on the corresponding checkbox
	 */
	public final void onRvlReducedChanged(boolean bikeValue) {
		applyOrderChange(rvlReducedOrder, bikeValue);
	}

	/**
	 * Method that updates the rvl child order in when the enter or order number was changed.
	 * 
	 * @param bikeValue
	 *            boolean flag reflecting the value of the toggle enabled on the corresponding checkbox
	 */
	public final void onRvlChildChanged(boolean bikeValue) {
		applyOrderChange(rvlChildOrder, bikeValue);
	}

	/**
	 * Show TNW help dialog.
	 *
	 * @param view
	 */
	public final void showTnwHelp(final View view) {
		new MaterialAlertDialogBuilder(ChangeOrderActivity.this).setTitle(StringRes.help)
				.setMessage(StringRes.tnw_tickets_help).setPositiveButton(StringRes.OK, ChangeOrderActivity::onTnwHelpOk).show();
	}

	/**
	 * Show RVL help dialog.
	 *
	 * @param view
	 */
	public final void showRvlHelp(final View view) {
		new MaterialAlertDialogBuilder(ChangeOrderActivity.this).setTitle(StringRes.help)
				.setMessage(StringRes.rvl_tickets_help).setPositiveButton(StringRes.OK, ChangeOrderActivity::onRvlHelpOk).show();
	}

	/**
	 * On class toggled.
	 *
	 * @param isBtnOnTheLeft
	 *            check if left button is selected
	 */
	public final void onClassToggled(boolean isBtnOnTheLeft) {
		// The left button means second class. The class change is tracked only while editing
		// preferences.
		TicketClass2 selectedTicketClass = isBtnOnTheLeft ? TicketClass2.SECOND : TicketClass2.FIRST;
		if (isBtnOnTheLeft) {
			// Track as second class
			if (mode == OrderMode.SETTINGS) {
				TicketsApplication.instance().getTicketsRetrofit().trackSetting("2nd-class");
			}
		} else {
			// Track as first class
			if (mode == OrderMode.SETTINGS) {
				TicketsApplication.instance().getTicketsRetrofit().trackSetting("1st-class");
			}
		}

		// Which models exist depends on the mode and order type, so each one is updated only if
		// present.
		if (tnwOrderModel != null) {
			tnwOrderModel.setTicketClass(selectedTicketClass);
		}

		if (rvlOrderModel != null) {
			rvlOrderModel.setTicketClass(selectedTicketClass);
		}

		if (groupOrderModel != null) {
			groupOrderModel.setTicketClass(selectedTicketClass);
		}

		if (specialOrderModel != null) {
			specialOrderModel.setZone(selectedTicketClass);
		}
	}

	/**
	 * Performed exit action upon screen leave.
	 */
	@Override
	public void exitScreen() {
		// order mode
		if (getRvlTicketCount() + getTnwTicketCount() <= 0 && !isGroupOrder()) {
			// The sum of RVL and TNW counts must be above zero; group orders bypass this check
			// because their counts live in the group views.
			MessageUtils.showMessage(this, getString(StringRes.zero_tickets_error));
		} else {
			submitOrder();
		}
	}

	/**
	 * Get the total ticket orders for TNW tickets: adult & reduced.
	 *
	 * @return
	 */
	public final int getTnwTicketCount() {
		// Example: adult 2 plus reduced 1 gives 3.
		return tnwAdultOrder.getOrderNumber() + tnwReducedOrder.getOrderNumber();
	}

	/**
	 * Get the total group ticket orders.
	 *
	 * @return
	 */
	public final int getGroupTicketCount() {
		// Dogs are counted together with passengers in the group total.
		return groupAdultOrder.getOrderNumber() + groupReducedOrder.getOrderNumber()
				+ groupChildOrder.getOrderNumber() + groupYouthOrder.getOrderNumber() + groupDogOrder.getOrderNumber();
	}

	/**
	 * Get the total ticket orders for RVL tickets: adult, reduced & child.
	 *
	 * @return
	 */
	public final int getRvlTicketCount() {
		return rvlAdultOrder.getOrderNumber() + rvlReducedOrder.getOrderNumber() + rvlChildOrder.getOrderNumber();
	}

	/**
	 * Apply the action for an order change and enable/disable the order: check maximum allowed tickets number and
	 * update the total tickets for group orders.
	 *
	 * @param order
	 * @param enable
	 *            boolean flag reflecting the value of the toggle enabled on the corresponding checkbox
	 */
	public final void applyOrderChange(final TicketOrderView order, final boolean enable) {
		int totalTickets = 0;
		boolean canOrder;
		int maxTickets = 8;
		// indexOfChild only finds direct children, so group views match neither holder and their
		// total stays 0. Example: TNW adult 5 plus reduced 3 gives 8, so canOrder is false and no
		// further TNW ticket can be added.
		if (tnwTicketHolder.indexOfChild(order) != -1) {
			// this corresponds to the TNW tickets holder
			totalTickets = getTnwTicketCount();
		} else if (rvlTicketHolder.indexOfChild(order) != -1) {
			// this corresponds to the RVL tickets holder
			totalTickets = getRvlTicketCount();
		}

		// Any change clears the flag so that onPause saves the settings again.
		saved = false;
		// instanceof is already false for null, so this is equivalent to isGroupOrder().
		boolean isGroupOrder = this.order != null && isGroupOrder();
		// The check runs before the increment, so a total of 7 still allows one more ticket,
		// reaching the limit of 8. Group orders skip the limit.
		canOrder = isGroupOrder || totalTickets < 8;
		if (isGroupOrder) {
			maxTickets = 99;
		}

		if (enable) {
			if (canOrder) {
				order.enableOrders(maxTickets);
			} else {
				showTicketNumberError();
			}
		} else {
			// Decreasing is never blocked by the limit.
			order.disableOrders(maxTickets);
		}

		if (isGroupOrder) {
			updateTotalTickets(true);
		}
	}

	/**
	 * Apply the action for an order change and enable/disable the order: update the total items and check maximum
	 * allowed tickets for limited control.
	 *
	 * @param order
	 * @param enable
	 *            boolean flag reflecting the value of the toggle enabled on the corresponding checkbox
	 */
	public final void applyLimitedOrderChange(final TicketOrderView order, final boolean enable) {
		saved = false;
		boolean isGroupOrder = this.order != null && isGroupOrder();
		// Youth and dog counts get the same 8 or 99 ceiling but no holder total check, so they are
		// never refused with an error.
		int maxTickets = isGroupOrder ? 99 : 8;

		if (enable) {
			order.enableOrders(maxTickets);
		} else {
			order.disableOrders(maxTickets);
		}

		if (isGroupOrder) {
			updateTotalTickets(true);
		}
	}

	/**
	 * Setup of class toggle.
	 */
	public final void setupToggle() {

		this.classToggle.setToggleListener(this::onClassToggled);

		// update toggle value
		TicketClass2 storedClass = TicketClass2.SECOND;
		// The toggle starts from TNW, then RVL, then group; with none of them, as for a round-trip
		// order, it shows second class.
		if (this.tnwOrderModel != null) {
			storedClass = this.tnwOrderModel.getTicketClass();
		} else if (this.rvlOrderModel != null) {
			storedClass = this.rvlOrderModel.getTicketClass();
		} else if (this.groupOrderModel != null) {
			storedClass = this.groupOrderModel.getTicketClass();
		}
		// Any stored class other than FIRST, including null, selects the second-class button.
		boolean checkSecond = !TicketClass2.FIRST.equals(storedClass);

		this.classToggle.setCheckedButton(checkSecond);
	}

	/**
	 * Populate order number from tnw, group and rvl ticket info retrieved earlier in {@link #onCreate(Bundle)}
	 */
	public final void populateOrderNumbers() {
		if (this.tnwOrderModel != null) {
			// Views are seeded with a limit of 8 even for group orders, where later changes use
			// 99.
			tnwAdultOrder.setOrderNumber(String.valueOf(tnwOrderModel.getAdultCount()), 8);
			tnwReducedOrder.setOrderNumber(String.valueOf(tnwOrderModel.getReducedCount()), 8);
		}

		if (this.groupOrderModel != null) {
			groupAdultOrder.setOrderNumber(String.valueOf(groupOrderModel.getAdultCount()), 8);
			groupReducedOrder.setOrderNumber(String.valueOf(groupOrderModel.getReducedCount()), 8);
			groupChildOrder.setOrderNumber(String.valueOf(groupOrderModel.getChildCount()), 8);
			groupYouthOrder.setOrderNumber(String.valueOf(groupOrderModel.getYouthCount()), 8);
			groupDogOrder.setOrderNumber(String.valueOf(groupOrderModel.getDogCount()), 8);
		}

		if (this.rvlOrderModel != null) {
			rvlAdultOrder.setOrderNumber(String.valueOf(rvlOrderModel.getAdultCount()), 8);
			rvlReducedOrder.setOrderNumber(String.valueOf(rvlOrderModel.getReducedCount()), 8);
			rvlChildOrder.setOrderNumber(String.valueOf(rvlOrderModel.getChildCount()), 8);
		}

		if (mode == OrderMode.SETTINGS) {
			// The tracking listeners are attached only after the initial values have been written
			// above.
			tnwAdultOrder.setOrderNumberOnTextChangedListener(ChangeOrderActivity::trackTnwFullFare);
			tnwReducedOrder.setOrderNumberOnTextChangedListener(ChangeOrderActivity::trackTnwDiscounted);
			groupAdultOrder.setOrderNumberOnTextChangedListener(ChangeOrderActivity::trackGroupFullFare);
			groupReducedOrder.setOrderNumberOnTextChangedListener(ChangeOrderActivity::trackGroupDiscounted);
			groupChildOrder.setOrderNumberOnTextChangedListener(ChangeOrderActivity::trackGroupChild);
			groupYouthOrder.setOrderNumberOnTextChangedListener(ChangeOrderActivity::trackGroupYouth);
			groupDogOrder.setOrderNumberOnTextChangedListener(ChangeOrderActivity::trackGroupDog);
			rvlAdultOrder.setOrderNumberOnTextChangedListener(ChangeOrderActivity::trackRvlFullFare);
			rvlReducedOrder.setOrderNumberOnTextChangedListener(ChangeOrderActivity::trackRvlDiscounted);
			rvlChildOrder.setOrderNumberOnTextChangedListener(ChangeOrderActivity::trackRvlChild);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// only for settings - save if the passenger layout is visible
		if (mode == OrderMode.SETTINGS && !saved && passengerLayout.getVisibility() == View.VISIBLE) {
			// Only SETTINGS mode autosaves on pause, only when unsaved changes may exist, and only
			// while the passenger layout is shown.
			saveOrderNumbers();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Changes are saved, then the result is returned and the screen is closed.
	 */
	public final void submitOrder() {

		// in case of settings
		if (View.GONE == passengerLayout.getVisibility()) {
			// in this case onPause will <b>NOT</b> save the settings!
			finish();
		}

		// save numbers
		saveOrderNumbers();

		// Leaving succeeds for a group order or when TNW or RVL holds 1 to 8 tickets. Example: TNW
		// 0 and RVL 3 passes; TNW 0 and RVL 0 keeps the screen open.
		final int tnw = getTnwTicketCount();
		final int rvl = getRvlTicketCount();

		if ((tnw <= 8 && tnw >= 1) || (rvl <= 8 && rvl >= 1) || this.isGroupOrder()) {

			// set result
			if (order != null) {
				// A result is set only in ORDER mode; SETTINGS mode only finishes, after the
				// numbers were saved above.
				final Intent result = new Intent();

				if (isGroupOrder()) {
					// set information regarding GroupTicket in the throughput object
					order.setFullCount(groupAdultOrder.getOrderNumber());
					order.setHalfPriceCount(groupReducedOrder.getOrderNumber());
					order.setChildCount(groupChildOrder.getOrderNumber());
					((ExtendedOrder) order).setYoungAdultCount(groupYouthOrder.getOrderNumber());
					((ExtendedOrder) order).setDogCount(groupDogOrder.getOrderNumber());
					// The inverse of the first toggle button, matching how onCreate set it from
					// getWithBike.
					boolean withBike = !changeTicketToggle.isFirstChecked();

					((ExtendedOrder) order).setWithBike(withBike);
					// The ticket class held by the model, last set by the class toggle, is written
					// back through setZone.
					order.setZone(groupOrderModel.getTicketClass());
				} else if (hasSpecialOrder()) {
					// A round-trip order writes back only the zone; its counts stay as received.
					order.setZone(specialOrderModel.getZone());

				} else if (isTnwOnly()) {
					order.setFullCount(tnwAdultOrder.getOrderNumber());
					order.setHalfPriceCount(tnwReducedOrder.getOrderNumber());
					order.setZone(tnwOrderModel.getTicketClass());
				} else if (isRvlOnly()) {
					order.setFullCount(rvlAdultOrder.getOrderNumber());
					order.setHalfPriceCount(rvlReducedOrder.getOrderNumber());
					order.setChildCount(rvlChildOrder.getOrderNumber());
					order.setZone(rvlOrderModel.getTicketClass());
				}
				// Uses the same key EXTRA_ORDER that onCreate reads the order from, so the caller gets the
				// updated object back.
				result.putExtra(OrderOverviewActivity.EXTRA_ORDER, order);
				setResult(RESULT_OK, result);
			}
			finish();
		}

	}

	/**
	 * Update the total items to be bought.
	 *
	 * @param fromCheckboxes
	 *            flag indicating where this request took place from
	 */
	public final void updateTotalTickets(boolean fromCheckboxes) {

		// Assumes an ExtendedOrder; this is only called from group-order paths.
		ExtendedOrder order = (ExtendedOrder) this.order;
		int totalTickets = 0;

		totalTickets = getGroupTicketCount();

		// With false, the total is taken from the order instead of the views. Example: 2 full, 1
		// half price, 0 child, 1 youth and 1 dog gives 5.
		if (!fromCheckboxes) {
			totalTickets = order.getFullCount() + order.getHalfPriceCount() + order.getChildCount()
					+ order.getYoungAdultCount() + order.getDogCount();
		}

		// Update tickets number
		final TextView totalTicketsNr = findViewById(ViewIds.totalTicketsNumber);
		totalTicketsNr.setText(String.valueOf(totalTickets));
	}

	/**
	 * Show error message for some action not done because of a ticket items limit has exceeded.
	 */
	public final void showTicketNumberError() {
		MessageUtils.showMessage(this, getString(StringRes.ticket_number_error));
	}

	/**
	 * Save change order selection
	 */
	public final void saveOrderNumbers() {
		// get order numbers
		if (this.tnwOrderModel != null) {
			// Counts are copied from the views into every existing model. TNW and RVL go to
			// preferences only in SETTINGS mode, while group info is saved whenever a group model
			// exists.
			tnwOrderModel.setAdultCount(tnwAdultOrder.getOrderNumber());
			tnwOrderModel.setReducedCount(tnwReducedOrder.getOrderNumber());
			// save in the preferences
			if (mode == OrderMode.SETTINGS) {
				this.orderSession.saveTnwTicketInfo(this.tnwOrderModel);
			}
		}

		if (this.rvlOrderModel != null) {
			rvlOrderModel.setAdultCount(rvlAdultOrder.getOrderNumber());
			rvlOrderModel.setReducedCount(rvlReducedOrder.getOrderNumber());
			rvlOrderModel.setChildCount(rvlChildOrder.getOrderNumber());
			// save in the preferences
			if (mode == OrderMode.SETTINGS) {
				this.orderSession.saveRvlTicketInfo(this.rvlOrderModel);
			}
		}

		if (this.groupOrderModel != null) {
			groupOrderModel.setAdultCount(groupAdultOrder.getOrderNumber());
			groupOrderModel.setReducedCount(groupReducedOrder.getOrderNumber());
			groupOrderModel.setChildCount(groupChildOrder.getOrderNumber());
			groupOrderModel.setYouthCount(groupYouthOrder.getOrderNumber());
			groupOrderModel.setDogCount(groupDogOrder.getOrderNumber());

			// save in the preferences
			this.orderSession.saveGroupTicketInfo(this.groupOrderModel);
		}

		// Marks the numbers as stored so that onPause does not save them again.
		saved = true;
	}
   /**
    * The OK button only closes the help dialog.
    */
   public static void onTnwHelpOk(DialogInterface dialog, int which) {
      dialog.dismiss();
   }

   public static void onRvlHelpOk(DialogInterface dialog, int which) {
      dialog.dismiss();
   }

   /**
    * The event name is the prefix plus the raw field text, for example "rvl_child-" followed by
    * "3".
    */
   public static void trackRvlChild(String value) {
      String event = "rvl_child-" + value;
      TicketsApplication.instance().getTicketsRetrofit().trackEvent(event);
   }

   public static void trackRvlDiscounted(String value) {
      String event = "rvl_discounted-" + value;
      TicketsApplication.instance().getTicketsRetrofit().trackEvent(event);
   }

   public static void trackRvlFullFare(String value) {
      String event = "rvl_full-fare-ticket-" + value;
      TicketsApplication.instance().getTicketsRetrofit().trackEvent(event);
   }

   public static void trackGroupDog(String value) {
      String event = "group_dog-" + value;
      TicketsApplication.instance().getTicketsRetrofit().trackEvent(event);
   }

   public static void trackGroupYouth(String value) {
      String event = "group_youth-" + value;
      TicketsApplication.instance().getTicketsRetrofit().trackEvent(event);
   }

   public static void trackGroupChild(String value) {
      String event = "group_child-" + value;
      TicketsApplication.instance().getTicketsRetrofit().trackEvent(event);
   }

   public static void trackGroupDiscounted(String value) {
      String event = "group_discounted-" + value;
      TicketsApplication.instance().getTicketsRetrofit().trackEvent(event);
   }

   public static void trackGroupFullFare(String value) {
      String event = "group_full-fare-ticket-" + value;
      TicketsApplication.instance().getTicketsRetrofit().trackEvent(event);
   }

   public static void trackTnwDiscounted(String value) {
      String event = "tnw_discounted-" + value;
      TicketsApplication.instance().getTicketsRetrofit().trackEvent(event);
   }

   public static void trackTnwFullFare(String value) {
      String event = "tnw_full-fare-ticket-" + value;
      TicketsApplication.instance().getTicketsRetrofit().trackEvent(event);
   }
}
