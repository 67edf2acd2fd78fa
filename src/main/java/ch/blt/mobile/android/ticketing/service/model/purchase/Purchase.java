package ch.blt.mobile.android.ticketing.service.model.purchase;

import ch.blt.mobile.android.ticketing.service.model.TicketPriceType;
import ch.blt.mobile.android.ticketing.service.model.TicketsContainer;

import java.util.List;

/**
 * A single order with its tickets. Equality and the hash rest on the order id alone.
 */
public class Purchase extends TicketsContainer<PurchasedTicket> {
    private final String orderId;
    private final long serverTime;
    private final long systemTimeWhenStored;

    public Purchase(final String orderId, final List<PurchasedTicket> tickets, final long serverTime, final long systemTimeWhenStored) {
        super(tickets);
        this.orderId = orderId;
        this.serverTime = serverTime;
        this.systemTimeWhenStored = systemTimeWhenStored;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Purchase)) {
            return false;
        }
        final Purchase purchase = (Purchase) o;
        // orderId must not be null, or both this and hashCode throw.
        return orderId.equals(purchase.orderId);
    }

    /**
     * Returns the number of tickets in this purchase that has prise type {@link TicketPriceType#HALF_PRICE}
     */
    public int getNumberOfHalfPriceTickets() {
        return getNumberOfTicketsForPriceType(TicketPriceType.HALF_PRICE);
    }

    /**
     * Returns the number of tickets in this purchase that has prise type {@link TicketPriceType#FULL}
     */
    public int getNumberOfRegularTickets() {
        return getNumberOfTicketsForPriceType(TicketPriceType.FULL);
    }

    /**
     * Returns the number of tickets in this purchase with {@link TicketPriceType} equals to the given price type.
     */
    public int getNumberOfTicketsForPriceType(final TicketPriceType priceType) {
        int numberOfTickets = 0;
        for (final PurchasedTicket ticket : getTickets()) {
            // Calls equals on the ticket's own type, so a ticket with a null price type throws. A
            // null argument simply counts zero.
            if (ticket.getPriceType().equals(priceType)) {
                numberOfTickets++;
            }
        }
        return numberOfTickets;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getServerTime() {
        return serverTime;
    }

    public long getSystemTimeWhenStored() {
        return systemTimeWhenStored;
    }

    /**
     * Returns the first ticket, so it throws for a purchase that holds no tickets.
     */
    public PurchasedTicket getTicket() {
        return getTickets().get(0);
    }

    @Override
    public int hashCode() {
        return orderId.hashCode();
    }

    @Override
    public String toString() {
        return "Purchase{" +
            "orderId=" + orderId +
            ", " + super.toString() +
            '}';
    }
}
