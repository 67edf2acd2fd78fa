/*
 * Models an order of one ticket kind split into full, half-price and child copies, each with its
 * own count. The constructor makes the copies from one template through copyForType, and each
 * accessor reaches a copy by its position in getTickets(). Index 0, 1 and 2 stand for full, half
 * price and child only because the array is built in that order.
 */
package app.order.model;

import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;

public class BasicOrder extends Order
{

    public BasicOrder(Ticket2 ticket)
    {
        super(new Ticket2[] {
            ticket.copyForType(PriceType.FULL), ticket.copyForType(PriceType.HALF_PRICE), ticket.copyForType(PriceType.CHILD)
        });
    }

    public Ticket2 getChildTicket()
    {
        // Index 2 holds the child copy only while getTickets() keeps the order the constructor
        // passed.
        return (Ticket2)getTickets().get(2);
    }

    public int getChildCount()
    {
        return getChildTicket().getCount();
    }

    public Ticket2 getFullTicket()
    {
        return (Ticket2)getTickets().get(0);
    }

    public Ticket2 getHalfPriceTicket()
    {
        return (Ticket2)getTickets().get(1);
    }

    public Ticket2 getPrimaryTicket()
    {
        return getFullTicket();
    }

    public int getTotalCount()
    {
        return getFullCount() + getChildCount() + getHalfPriceCount();
    }

    public TicketClass2 getZone()
    {
        return getPrimaryTicket().getTicketClass();
    }

    public void setChildCount(int childCount)
    {
        getChildTicket().setCount(childCount);
    }

    public void setFullCount(int fullCount)
    {
        getFullTicket().setCount(fullCount);
    }

    public void setHalfPriceCount(int halfPriceCount)
    {
        getHalfPriceTicket().setCount(halfPriceCount);
    }

    public void selectChildOnly() {
        // Clearing the other two counts leaves the order with exactly one child ticket.
        setFullCount(0);
        setHalfPriceCount(0);
        setChildCount(1);
    }

    public void selectFullOnly()
    {
        setFullCount(1);
        setHalfPriceCount(0);
        setChildCount(0);
    }

    public void selectHalfPriceOnly()
    {
        setFullCount(0);
        setHalfPriceCount(1);
        setChildCount(0);
    }

    public void setZone(TicketClass2 zone)
    {
        getFullTicket().setTicketClass(zone);
        getHalfPriceTicket().setTicketClass(zone);
        getChildTicket().setTicketClass(zone);
    }

    /**
     * Callers must pass at least three tickets in full, half-price, child order, or the
     * index-based getters fail.
     */
    public BasicOrder(Ticket2... tickets)
    {
        super(tickets);
    }
}
