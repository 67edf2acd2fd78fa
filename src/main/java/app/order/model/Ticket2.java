/*
 * Base ticket entry with a passenger count, changed only through setCount. Subclasses implement
 * copyForType to make a new same-kind ticket for another price type. Orders use it to build one
 * entry per price type from a single template.
 */
package app.order.model;

import app.ticket.model.PassengerPrice;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;

public abstract class Ticket2 extends PassengerPrice
{

    public int count;

    public Ticket2(TicketClass2 priceType, PriceType hagglePrice, boolean shortTrip)
    {
        super(priceType, hagglePrice, shortTrip);
    }

    public abstract Ticket2 copyForType(PriceType hagglePrice);

    public int getCount()
    {
        return count;
    }

    abstract public String getDescription();

    public void setCount(int count)
    {
        this.count = count;
    }

    public String toString()
    {
        return (new StringBuilder()).append(super.toString()).append(", numberOfTickets=").append(count).toString();
    }
}
