/*
 * Models a ticket journey as a closed set of variants, so a `when` over Journey can cover every
 * case without an else branch. Each variant carries optional start and end stations, a
 * reassignable order and, except OrderConnectingTicket, a ticket-info payload whose type depends
 * on the variant. The base class keeps its constructor values in private fields, while each
 * variant overrides the abstract members with its own properties.
 */
package app.ticket

import app.order.model.BasicOrder
import app.station.Station3
import app.preferences.ConnectingTicketInfo
import app.preferences.GroupTicketInfo
import app.preferences.RvlTicketInfo
import app.preferences.SingleTicketInfo
import app.preferences.TicketExtrasInfo
import app.preferences.TnwTicketInfo

sealed class Journey(
    startStationBase: Station3?,
    endStationBase: Station3?,
    ticketOrderBase: BasicOrder,
) {
    /**
     * Both stations are nullable, so callers must handle a journey that has no start or no end
     * station.
     */
    abstract val startStation: Station3?
    abstract val endStation: Station3?
    abstract var ticketOrder: BasicOrder
    /**
     * Set once from the constructor; reassigning ticketOrder on a variant updates only that
     * variant's property, not these fields.
     */
    private val startStationBase = startStationBase
    private val endStationBase = endStationBase
    private var ticketOrderBase = ticketOrderBase

    /**
     * The four FixedTraveler variants have the same fields with SingleTicketInfo and differ only
     * by class; data-class equality checks the class, so two of them with equal fields are still
     * unequal.
     */
    data class FixedTravelerTriRegio(
        override val startStation: Station3?,
        override val endStation: Station3?,
        override var ticketOrder: BasicOrder,
        val tickets: SingleTicketInfo
    ) : Journey(startStation, endStation, ticketOrder)

    data class FixedTravelerTriRegioMini(
        override val startStation: Station3?,
        override val endStation: Station3?,
        override var ticketOrder: BasicOrder,
        val tickets: SingleTicketInfo
    ) : Journey(startStation, endStation, ticketOrder)

    data class FixedTravelerTriRegioUabo(
        override val startStation: Station3?,
        override val endStation: Station3?,
        override var ticketOrder: BasicOrder,
        val tickets: SingleTicketInfo
    ) : Journey(startStation, endStation, ticketOrder)

    data class FixedTravelerTriRegioUaboMini(
        override val startStation: Station3?,
        override val endStation: Station3?,
        override var ticketOrder: BasicOrder,
        val tickets: SingleTicketInfo
    ) : Journey(startStation, endStation, ticketOrder)

    /**
     * Group and GroupInstitution both hold GroupTicketInfo and are told apart only by their type.
     */
    data class Group(
        override val startStation: Station3?,
        override val endStation: Station3?,
        override var ticketOrder: BasicOrder,
        val tickets: GroupTicketInfo
    ) : Journey(startStation, endStation, ticketOrder)

    data class GroupInstitution(
        override val startStation: Station3?,
        override val endStation: Station3?,
        override var ticketOrder: BasicOrder,
        val tickets: GroupTicketInfo
    ) : Journey(startStation, endStation, ticketOrder)

    /**
     * MultiRide and MultiRideCrossborder both carry TicketExtrasInfo and differ only by type.
     */
    data class MultiRide(
        override val startStation: Station3?,
        override val endStation: Station3?,
        override var ticketOrder: BasicOrder,
        val tickets: TicketExtrasInfo
    ) : Journey(startStation, endStation, ticketOrder)

    data class MultiRideCrossborder(
        override val startStation: Station3?,
        override val endStation: Station3?,
        override var ticketOrder: BasicOrder,
        val tickets: TicketExtrasInfo
    ) : Journey(startStation, endStation, ticketOrder)

    data class Connecting(
        override val startStation: Station3?,
        override val endStation: Station3?,
        override var ticketOrder: BasicOrder,
        val tickets: ConnectingTicketInfo
    ) : Journey(startStation, endStation, ticketOrder)

    /**
     * Has no tickets field, so its equals, hashCode and copy cover only the two stations and the
     * order.
     */
    data class OrderConnectingTicket(
        override val startStation: Station3?,
        override val endStation: Station3?,
        override var ticketOrder: BasicOrder
    ) : Journey(startStation, endStation, ticketOrder)

    data class Tnw(
        override val startStation: Station3?,
        override val endStation: Station3?,
        override var ticketOrder: BasicOrder,
        val tickets: TnwTicketInfo
    ) : Journey(startStation, endStation, ticketOrder)

    /**
     * Adding a variant after this one means updating every exhaustive when over Journey.
     */
    data class Rvl(
        override val startStation: Station3?,
        override val endStation: Station3?,
        override var ticketOrder: BasicOrder,
        val tickets: RvlTicketInfo
    ) : Journey(startStation, endStation, ticketOrder)
}
