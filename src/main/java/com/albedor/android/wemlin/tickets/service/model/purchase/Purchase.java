package com.albedor.android.wemlin.tickets.service.model.purchase;

import com.albedor.android.wemlin.tickets.service.model.TicketPriceType;
import com.albedor.android.wemlin.tickets.service.model.TicketsContainer;

import java.util.List;

/**
 * Groups different tickets bought at the same time.
 */
public class Purchase extends TicketsContainer<PurchasedTicket> {
    /**
     * Fixed so that purchases serialized earlier can still be read; changing it breaks reading
     * them back.
     */
    private static final long serialVersionUID = 7550327847386872876L;

    private final String orderId;
    private final long serverTime;
    private final long systemTimeWhenStored;

    public Purchase(String orderId, List<PurchasedTicket> tickets, long serverTime, long systemTimeWhenStored) {
        super(tickets);
        this.orderId = orderId;
        this.serverTime = serverTime;
        this.systemTimeWhenStored = systemTimeWhenStored;
    }

    /**
     * Two purchases are equal when their order IDs are equal; the tickets and both times are not
     * compared. A null orderId makes this throw NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Purchase)) return false;

        Purchase purchase = (Purchase) o;

        if (!orderId.equals(purchase.orderId)) return false;

        return true;
    }

    public int getNumberOfHalfPriceTickets() {
        return getNumberOfTicketsForPriceType(TicketPriceType.HALF_PRICE);
    }

    public int getNumberOfRegularTickets() {
        return getNumberOfTicketsForPriceType(TicketPriceType.FULL);
    }

    /**
     * Gets the number of tickets for the specified {@code TicketPriceType}.
     */
    public int getNumberOfTicketsForPriceType(TicketPriceType priceType) {
        // Counts by equals on each ticket's price type, e.g. FULL, HALF_PRICE, FULL gives 2 for
        // FULL; a ticket with a null price type throws here.
        int count = 0;
        for (PurchasedTicket ticket : getTickets()) {
            if (ticket.getPriceType().equals(priceType)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the order ID of this purchase.
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * Get the server time when data was received.
     */
    public long getServerTime() {
        return serverTime;
    }

    /**
     * Get the system time when data was saved.
     */
    public long getSystemTimeWhenStored() {
        return systemTimeWhenStored;
    }

    /**
     * Convenience method for single ticket purchases to retrieve contained
     * ticket.
     */
    public PurchasedTicket getTicket() {
        // Returns only the first ticket, so a purchase with several tickets hides the rest, and
        // one with none fails here.
        return getTickets().get(0);
    }

    @Override
    public int hashCode() {
        int result = orderId.hashCode();

        // Folds the 64-bit time into 32 bits by XOR of its two halves, as Long.hashCode does.
        result = 31 * result + (int) (serverTime ^ (serverTime >>> 32));
        result = 31 * result + (int) (systemTimeWhenStored ^ (systemTimeWhenStored >>> 32));

        return result;
    }

    @Override
    public String toString() {
        return "Purchase{" +
                "orderId=" + orderId +
                ", " + super.toString() +
                '}';
    }
}
