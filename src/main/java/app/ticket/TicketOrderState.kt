/*
 * Keeps the selection state for one ticket order read from an Intent and turns that order into a
 * Journey variant that carries traveler counts stored in TicketPreferenceManager.
 * applyIntentExtras must run first: it reads the order, an optional end station and the flags,
 * calls createItem to pick the Journey subtype from the ticket and order types, then calls
 * applyItemDetails to copy the Journey's counts into the order. Most derived properties read
 * currentItem, so they return false until applyIntentExtras has set it. Cross-border checks are
 * delegated to the application's ticketsDisplay.
 */
package app.ticket

import android.content.Intent
import app.order.model.ConnectingTicket
import app.order.model.UaboOrder as OrderWithConnectingTickets
import app.order.model.ExtendedOrder as OrderWithGroupTickets
import app.order.model.BasicOrder as OrderWithTwoTickets
import app.order.model.OrderZoneTicket2
import app.order.model.StationTicket
import app.order.model.TicketGroupType
import app.order.model.TriRegioDaypassTicket
import app.order.model.TriRegioMiniDaypassTicket
import app.order.model.TriRegioMiniUAboTicket
import app.order.model.TriRegioUAboTicket
import app.preferences.TicketPreferenceManager
import app.resources2.TicketsApplication
import app.station.Station3
import com.google.common.base.Preconditions
import com.albedor.android.wemlin.tickets.ui.buy.OrderOverviewActivity

class TicketOrderState(
    val ticketPreferenceManager: TicketPreferenceManager
) {
    var isRoundTrip = false
        private set
    /**
     * Unlike the other flags this one has a public setter; applyIntentExtras only ever sets it to
     * true, when an end station extra is present, and never resets it.
     */
    var isEndStationSet = false
    var isDiscounted = false
        private set
    var isVisible = false
        private set
    var isEditable = false
        private set
    var isPreselected = false
        private set
    var hasConnection = false
        private set

    /**
     * Stays null until applyIntentExtras runs, and also when createItem matches no branch.
     */
    var currentItem: Journey? = null
        private set

    /**
     * These true values become the fallbacks for the matching Intent extras in applyIntentExtras.
     */
    init {
        isEditable = true
        isVisible = true
    }

    fun applyIntentExtras(intent: Intent) {
        // The non-null cast throws if the order extra is missing or is not an OrderWithTwoTickets,
        // so callers must always put EXTRA_ORDER.
        val order = intent.getSerializableExtra(OrderOverviewActivity.EXTRA_ORDER) as OrderWithTwoTickets
        val stationEnd = intent.getSerializableExtra(OrderOverviewActivity.EXTRA_END_STATION) as Station3?
        isRoundTrip = intent.getBooleanExtra(OrderOverviewActivity.EXTRA_ROUND_TRIP, isRoundTrip)
        isDiscounted = intent.getBooleanExtra(OrderOverviewActivity.EXTRA_DISCOUNTED, isDiscounted)
        isVisible = intent.getBooleanExtra(OrderOverviewActivity.EXTRA_VISIBLE, isVisible)
        isPreselected = intent.getBooleanExtra(OrderOverviewActivity.EXTRA_PRESELECTED, isPreselected)
        hasConnection = intent.getBooleanExtra(OrderOverviewActivity.EXTRA_HAS_CONNECTION, hasConnection)
        val primaryTicket = order.primaryTicket
        // Guava's checkState throws IllegalStateException when an end station comes with a primary
        // ticket that is not an OrderZoneTicket2.
        Preconditions.checkState(stationEnd == null || primaryTicket is OrderZoneTicket2, "End station can only be specified for zone ticket")
        if (stationEnd != null) {
            this.isEndStationSet = true
            // EXTRA_EDITABLE is read only when an end station is given; otherwise isEditable keeps
            // its value, true after init.
            this.isEditable = intent.getBooleanExtra(
                OrderOverviewActivity.EXTRA_EDITABLE,
                this.isEditable
            )
        }
        // applyItemDetails runs only on a non-null journey and returns the same instance, so the
        // reassignment keeps the object and only its order's counts change.
        this.currentItem = this.createItem(order, stationEnd)
        currentItem?.let {
            this.currentItem = this.applyItemDetails(it)
        }
    }

    /**
     * Returns the primary ticket's roundTrip value when it is a StationTicket; with no item or any
     * other ticket type it returns false.
     */
    val isFlexPassFlagged: Boolean
        get() {
            val ticket = currentItem?.ticketOrder?.primaryTicket
            if (ticket !is StationTicket) {
                return false
            }
            return ticket.roundTrip
        }

    /**
     * With no current item, null order and stations are passed on to isCrossBorderTicket.
     */
    val isCurrentCrossBorder: Boolean
        get() {
            val ticketOrder = currentItem?.ticketOrder
            val startStation = currentItem?.startStation
            val endStation = currentItem?.endStation
            return TicketsApplication.getInstance().ticketsDisplay.isCrossBorderTicket(
                ticketOrder,
                startStation,
                endStation,
            )
        }

    /**
     * createItem calls this to choose between the cross-border and regular multi-ride journeys.
     */
    fun isCrossBorderFor(order: OrderWithTwoTickets?, departure: Station3?, arrive: Station3?): Boolean =
        TicketsApplication.getInstance().ticketsDisplay.isCrossBorderTicket(order, departure, arrive)

    fun isGroupItem(): Boolean = currentItem?.ticketOrder is OrderWithGroupTickets

    /**
     * Same condition that makes createItem choose MultiRide or MultiRideCrossborder: a
     * StationTicket whose valid flag is true.
     */
    val isFlexPassAllowed: Boolean
        get() {
            val ticket = this.currentItem?.ticketOrder?.primaryTicket
            var allowed = ticket is StationTicket && ticket.valid
            return allowed
        }

    /**
     * A station counts as German when its id starts with "DE"; a null station or null id gives
     * false.
     */
    private fun isGermanStation(station: Station3?): Boolean {
        return station?.id?.startsWith("DE") == true
    }

    /**
     * Returns true, if either stationStart or stationEnd are in germany.
     */
    val isStartGerman: Boolean
        get() = isEitherGerman(currentItem?.startStation, currentItem?.endStation)

    /**
     * True when at least one station id starts with "DE"; two null stations give false.
     */
    private fun isEitherGerman(
        station1: Station3?,
        station2: Station3?
    ): Boolean {
        return isGermanStation(station1) || (station2 != null && isGermanStation(station2))
    }

    /**
     * True only when neither station is German; null stations count as non-German, so two nulls
     * give true.
     */
    private fun isNeitherGerman(
        station1: Station3?,
        station2: Station3?
    ): Boolean {
        var neither = false
        if (!isGermanStation(station1)) {
            if (station2 == null || !isGermanStation(station2)) {
                neither = true
            }
        }
        return neither
    }

    /**
     * Writes the counts stored in the journey into its ticketOrder, mutating that order in place,
     * with one branch per Journey subtype. For example a FixedTravelerTriRegio whose count is 3
     * sets full 3, half price 0 and child 0.
     */
    private fun applyItemDetails(journey: Journey?): Journey? {
        if (journey is Journey.Connecting) {
            val counts = journey.tickets
            (journey.ticketOrder as OrderWithConnectingTickets).setFullCount(counts.getAdultCount())
            (journey.ticketOrder as OrderWithConnectingTickets).setHalfPriceCount(counts.getReducedCount())
            (journey.ticketOrder as OrderWithConnectingTickets).setChildCount(counts.getChildCount())
            (journey.ticketOrder as OrderWithConnectingTickets).setChildUaboCount(counts.getChildUaboCount())
            (journey.ticketOrder as OrderWithConnectingTickets).setFullUaboCount(counts.getFullUaboCount())
        } else if (journey is Journey.FixedTravelerTriRegio) {
            val counts = journey.tickets
            // Day-pass variants put every traveler into the full-price count.
            journey.ticketOrder.setFullCount(counts.getCount())
            journey.ticketOrder.setHalfPriceCount(0)
            journey.ticketOrder.setChildCount(0)
        } else if (journey is Journey.FixedTravelerTriRegioMini) {
            val counts = journey.tickets
            journey.ticketOrder.setFullCount(counts.getCount())
            journey.ticketOrder.setHalfPriceCount(0)
            journey.ticketOrder.setChildCount(0)
        } else if (journey is Journey.FixedTravelerTriRegioUabo) {
            val counts = journey.tickets
            // U-Abo variants put the count into the half-price count and zero the full count, so a
            // count of 2 gives full 0, half 2, child 0.
            journey.ticketOrder.setFullCount(0)
            journey.ticketOrder.setHalfPriceCount(counts.getCount())
            journey.ticketOrder.setChildCount(0)
        } else if (journey is Journey.FixedTravelerTriRegioUaboMini) {
            val counts = journey.tickets
            journey.ticketOrder.setFullCount(0)
            journey.ticketOrder.setHalfPriceCount(counts.getCount())
            journey.ticketOrder.setChildCount(0)
        } else if (journey is Journey.Group) {
            val counts = journey.tickets
            (journey.ticketOrder as OrderWithGroupTickets).setFullCount(counts.getAdultCount())
            (journey.ticketOrder as OrderWithGroupTickets).setHalfPriceCount(counts.getReducedCount())
            (journey.ticketOrder as OrderWithGroupTickets).setChildCount(counts.getChildCount())
            (journey.ticketOrder as OrderWithGroupTickets).setYoungAdultCount(counts.getYouthCount())
            (journey.ticketOrder as OrderWithGroupTickets).setDogCount(counts.getDogCount())
        } else if (journey is Journey.GroupInstitution) {
            val counts = journey.tickets
            (journey.ticketOrder as OrderWithGroupTickets).setFullCount(counts.getAdultCount())
            (journey.ticketOrder as OrderWithGroupTickets).setHalfPriceCount(counts.getReducedCount())
            (journey.ticketOrder as OrderWithGroupTickets).setChildCount(counts.getChildCount())
            (journey.ticketOrder as OrderWithGroupTickets).setYoungAdultCount(counts.getYouthCount())
            (journey.ticketOrder as OrderWithGroupTickets).setDogCount(counts.getDogCount())
        } else if (journey is Journey.MultiRide) {
            val counts = journey.tickets
            // The as? casts below skip the U-Abo setters when the order is not also an
            // OrderWithConnectingTickets; the three counts above are always set.
            journey.ticketOrder.setFullCount(counts.getAdultCount())
            journey.ticketOrder.setHalfPriceCount(counts.getReducedCount())
            journey.ticketOrder.setChildCount(counts.getChildCount())
            (journey.ticketOrder as? OrderWithConnectingTickets)?.setChildUaboCount(counts.getChildUaboCount())
            (journey.ticketOrder as? OrderWithConnectingTickets)?.setFullUaboCount(counts.getFullUaboCount())
        } else if (journey is Journey.MultiRideCrossborder) {
            val counts = journey.tickets
            journey.ticketOrder.setFullCount(counts.getAdultCount())
            journey.ticketOrder.setHalfPriceCount(counts.getReducedCount())
            journey.ticketOrder.setChildCount(counts.getChildCount())
            (journey.ticketOrder as? OrderWithConnectingTickets)?.setChildUaboCount(counts.getChildUaboCount())
            (journey.ticketOrder as? OrderWithConnectingTickets)?.setFullUaboCount(counts.getFullUaboCount())
        } else if (journey is Journey.Rvl) {
            val counts = journey.tickets
            // The zone is taken from the stored ticket class.
            journey.ticketOrder.setFullCount(counts.getAdultCount())
            journey.ticketOrder.setHalfPriceCount(counts.getReducedCount())
            journey.ticketOrder.setChildCount(counts.getChildCount())
            journey.ticketOrder.setZone(counts.getTicketClass())
        } else if (journey is Journey.Tnw) {
            val counts = journey.tickets
            // Unlike Rvl, no child count is written here, so the order keeps whatever child count
            // it already has.
            journey.ticketOrder.setFullCount(counts.getAdultCount())
            journey.ticketOrder.setHalfPriceCount(counts.getReducedCount())
            journey.ticketOrder.setZone(counts.getTicketClass())
        } else if ((journey is Journey.OrderConnectingTicket)) {
            // connecting ticket journeys carry no stored counts
        }
        return journey
    }

    /**
     * Creates the journey that matches the ticket of the given order, or null if none applies.
     *
     * @param order      the order to create the journey for.
     * @param endStation the end station.
     */
    fun createItem(order: OrderWithTwoTickets?, endStation: Station3?): Journey? {
        // A null order throws NullPointerException here, even though the parameter is nullable.
        val ticket = order!!.primaryTicket
        // Station tickets supply their own start station; every other ticket uses the
        // application's configListener instead.
        val startStation = if (ticket is StationTicket) {
            ticket.startStation
        } else {
            TicketsApplication.getInstance().configListener
        }

        // The when takes the first matching branch, so order matters: for example a valid
        // StationTicket inside an OrderWithConnectingTickets yields MultiRide, not Connecting,
        // because its branch is tested first.
        return when {
            ticket is ConnectingTicket -> {
                Journey.OrderConnectingTicket(
                    startStation,
                    endStation,
                    order
                )
            }

            (ticket is StationTicket && ticket.valid) -> {
                // This shadows the outer startStation, so multi-ride journeys start at
                // configListener even though the ticket is a StationTicket.
                val startStation = TicketsApplication.getInstance().configListener

                // The cross-border result picks both the Journey subtype and which stored counts
                // are loaded.
                if (isCrossBorderFor(order, startStation, endStation)) {
                    Journey.MultiRideCrossborder(
                        startStation,
                        endStation,
                        order,
                        ticketPreferenceManager.getCrossBorderMultiRideTicketCounts()
                    )
                } else {
                    Journey.MultiRide(
                        startStation,
                        endStation,
                        order,
                        ticketPreferenceManager.getMultiRideTicketCounts()
                    )
                }

            }

            order is OrderWithConnectingTickets -> {
                // result is not used here
                isCrossBorderFor(order, startStation, endStation)
                Journey.Connecting(
                    startStation,
                    endStation,
                    order,
                    ticketPreferenceManager.getConnectingTicketCounts()
                )
            }

            order is OrderWithGroupTickets -> {
                // result is not used here
                isCrossBorderFor(order, startStation, endStation)

                val t = order.productInfo

                // Institution groups load their own stored counts, separate from ordinary group
                // counts.
                if (t.getType() == TicketGroupType.INSTITUTION_GROUP_TICKET) {
                    Journey.GroupInstitution(
                        startStation,
                        endStation,
                        order,
                        ticketPreferenceManager.getInstitutionGroupTicketCounts()
                    )
                } else {
                    Journey.Group(
                        startStation,
                        endStation,
                        order,
                        ticketPreferenceManager.getGroupTicketCounts()
                    )
                }
            }

            // The TriRegio branches are reached only when the order is neither a connecting nor a
            // group order and the ticket is neither a ConnectingTicket nor a valid StationTicket.
            ticket is TriRegioDaypassTicket -> {
                Journey.FixedTravelerTriRegio(
                    startStation,
                    endStation,
                    order,
                    ticketPreferenceManager.getTriRegioDaypassCounts()
                )
            }

            ticket is TriRegioMiniDaypassTicket -> {
                Journey.FixedTravelerTriRegioMini(
                    startStation, endStation, order, ticketPreferenceManager.getTriRegioMiniDaypassCounts()
                )
            }

            ticket is TriRegioUAboTicket -> {
                Journey.FixedTravelerTriRegioUabo(
                    startStation, endStation, order, ticketPreferenceManager.getTriRegioUaboCounts()
                )
            }

            ticket is TriRegioMiniUAboTicket -> {
                Journey.FixedTravelerTriRegioUaboMini(
                    startStation,
                    endStation,
                    order,
                    ticketPreferenceManager.getTriRegioMiniUaboCounts()
                )
            }

            // The remaining orders are split by station country: with start and end ids both not
            // starting with "DE" the journey is Tnw, and if either starts with "DE" it is Rvl.
            isNeitherGerman(startStation, endStation) -> {
                Journey.Tnw(
                    startStation,
                    endStation,
                    order,
                    ticketPreferenceManager.getTnwTicketInfo()
                )
            }

            isEitherGerman(startStation, endStation) -> {
                Journey.Rvl(
                    startStation,
                    endStation,
                    order,
                    ticketPreferenceManager.getRvlTicketInfo()
                )
            }

            else -> null
        }
    }
}
