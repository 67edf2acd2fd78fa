/*
 * Shows up to four buttons for cross border tickets that a subclass supplies and, on a click,
 * opens the order overview for the matching ticket. initWithLayout looks up the buttons and hides
 * them, asks getAvailableCrossBorderTiles once for the list, and wires one button per ticket in
 * order, select_ticket_cross2 to index 0 through select_ticket_cross5 to index 3. Each listener
 * calls one of the select methods, which attach the chosen ticket to a shared parameters object
 * and pass it to the FavoritesFlowManager, first to prepareOrder and then to openOrderOverview.
 * The button getters and the flag stay null or false until initWithLayout has run.
 */
package app.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.List;

import app.resources2.ViewIds;

import app.order.model.Ticket2;

import app.order.overview.OrderOverviewParameters;

import app.ui.favorites.FavoritesFlowManager;

/**
 * Cross border options view
 * <p>
 */
public abstract class CrossBorderOptionsView {

    /**
     * Filled by initWithLayout and null before it runs. secondOption shows the first ticket,
     * thirdOption the second, forthOption the third and fiveOption the fourth.
     */
    private Button secondOption;
    private Button thirdOption;
    private Button forthOption;
    private Button fiveOption;
    /**
     * True once initWithLayout has received a non-null, non-empty ticket list; it is read through
     * isHasDifferentHomeScreenForCrossBorderTickets.
     */
    private boolean hasDifferentHomeScreenForCrossBorderTickets;
    private FavoritesFlowManager favoritesFlowManager;

    public CrossBorderOptionsView(final FavoritesFlowManager favoritesFlowManager) {
        this.favoritesFlowManager = favoritesFlowManager;
    }

    /**
     * Opens the order for the ticket at index 0; the three sibling methods differ only in the
     * index they use (1, 2 and 3). The same parameters object goes to prepareOrder and then to
     * openOrderOverview, in that order. The list must hold more entries than the index, or get
     * throws IndexOutOfBoundsException. The view argument is not read.
     */
    public final void selectFirstTile(OrderOverviewParameters orderOverviewParameters,
                                      final List<Ticket2> availableCrossBorderTiles,
                                      final Activity activity,
                                      View view) {
        final OrderOverviewParameters orderOverviewParametersWithCrossFromTicket =
                orderOverviewParameters.withTicket(availableCrossBorderTiles.get(0));
        favoritesFlowManager.prepareOrder(orderOverviewParametersWithCrossFromTicket);
        favoritesFlowManager.openOrderOverview(activity, orderOverviewParametersWithCrossFromTicket);
    }

    public final void selectSecondTile(OrderOverviewParameters orderOverviewParameters,
                                       final List<Ticket2> availableCrossBorderTiles,
                                       final Activity activity,
                                       View view) {
        final OrderOverviewParameters orderOverviewParametersWithCrossFromTicket =
                orderOverviewParameters.withTicket(availableCrossBorderTiles.get(1));
        favoritesFlowManager.prepareOrder(orderOverviewParametersWithCrossFromTicket);
        favoritesFlowManager.openOrderOverview(activity, orderOverviewParametersWithCrossFromTicket);
    }

    public final void selectThirdTile(OrderOverviewParameters orderOverviewParameters,
                                      final List<Ticket2> availableCrossBorderTiles,
                                      final Activity activity,
                                      View view) {
        final OrderOverviewParameters orderOverviewParametersWithCrossFromTicket =
                orderOverviewParameters.withTicket(availableCrossBorderTiles.get(2));
        favoritesFlowManager.prepareOrder(orderOverviewParametersWithCrossFromTicket);
        favoritesFlowManager.openOrderOverview(activity, orderOverviewParametersWithCrossFromTicket);
    }

    public Button getFiveOption() {
        return fiveOption;
    }

    public Button getForthOption() {
        return forthOption;
    }

    public Button getSecondOption() {
        return secondOption;
    }

    public Button getThirdOption() {
        return thirdOption;
    }

    public final void selectFourthTile(OrderOverviewParameters orderOverviewParameters,
                                       final List<Ticket2> availableCrossBorderTiles,
                                       final Activity activity,
                                       View view) {
        final OrderOverviewParameters orderOverviewParametersWithCrossFromTicket =
                orderOverviewParameters.withTicket(availableCrossBorderTiles.get(3));
        favoritesFlowManager.prepareOrder(orderOverviewParametersWithCrossFromTicket);
        favoritesFlowManager.openOrderOverview(activity, orderOverviewParametersWithCrossFromTicket);

    }

    /**
     * Initialize cross border options
     *
     * @param activity activity passed on when a tile is selected
     * @param view     layout containing the option buttons
     */
    public void initWithLayout(Activity activity, ViewGroup view) {
        secondOption = view.findViewById(ViewIds.select_ticket_cross2);
        thirdOption = view.findViewById(ViewIds.select_ticket_cross3);
        forthOption = view.findViewById(ViewIds.select_ticket_cross4);
        fiveOption = view.findViewById(ViewIds.select_ticket_cross5);
        // All four buttons start hidden. The first three are INVISIBLE, which keeps their layout
        // space, and the fifth is GONE, which removes it from the layout. Each id must resolve
        // inside view, because findViewById returns null for a missing id and setVisibility would
        // then throw.
        secondOption.setVisibility(View.INVISIBLE);
        thirdOption.setVisibility(View.INVISIBLE);
        forthOption.setVisibility(View.INVISIBLE);
        fiveOption.setVisibility(View.GONE);
        // The subclass supplies the tickets. Null and an empty list both count as having no cross
        // border tickets; every button then stays hidden and no listener is set.
        final List<Ticket2> availableCrossBorderTiles = getAvailableCrossBorderTiles();
        hasDifferentHomeScreenForCrossBorderTickets =
          availableCrossBorderTiles != null && !availableCrossBorderTiles.isEmpty();

        if (!hasDifferentHomeScreenForCrossBorderTickets) {
            return;
        }
        // One parameters object is built per call and captured by every listener below, so all
        // buttons share these flags: date, class and child hidden, day pass shown, routesOnly
        // false.
        OrderOverviewParameters orderOverviewParameters = new OrderOverviewParameters();
        orderOverviewParameters.setShowDate(false);
        orderOverviewParameters.setShowClass(false);
        orderOverviewParameters.setShowChild(false);
        orderOverviewParameters.setShowDayPass(true);
        orderOverviewParameters.setRoutesOnly(false);

        if (!availableCrossBorderTiles.isEmpty()) {
            secondOption
              .setOnClickListener(view1 -> selectFirstTile(orderOverviewParameters, availableCrossBorderTiles, activity,
                view1));
            secondOption.setVisibility(View.VISIBLE);
        }

        // Each further button needs one more ticket. For example, with two tickets secondOption
        // and thirdOption become visible with listeners, forthOption stays INVISIBLE and
        // fiveOption stays GONE.
        if (availableCrossBorderTiles.size() > 1) {
            thirdOption.setOnClickListener(
              view1 -> selectSecondTile(orderOverviewParameters, availableCrossBorderTiles, activity, view1));
            thirdOption.setVisibility(View.VISIBLE);
        }

        if (availableCrossBorderTiles.size() > 2) {
            forthOption
              .setOnClickListener(view1 -> selectThirdTile(orderOverviewParameters, availableCrossBorderTiles, activity,
                view1));
            forthOption.setVisibility(View.VISIBLE);
        }
        if (availableCrossBorderTiles.size() > 3) {
          fiveOption
            .setOnClickListener(view1 -> selectFourthTile(orderOverviewParameters, availableCrossBorderTiles, activity,
              view1));
          fiveOption.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called once per initWithLayout. A ticket's position in the returned list decides which
     * button shows it, and only the first four entries are used.
     */
    public abstract List<Ticket2> getAvailableCrossBorderTiles();

    public boolean isHasDifferentHomeScreenForCrossBorderTickets() {
        return hasDifferentHomeScreenForCrossBorderTickets;
    }
}
