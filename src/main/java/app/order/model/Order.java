package app.order.model;

import app.ticket.model.PriceType;
import app.ticket.model.TicketGroup;
import java.io.Serializable;
import java.util.Iterator;

/**
 * Base for orders: a TicketGroup built from Ticket2 entries, with counts read per price type.
 */
public abstract class Order extends TicketGroup implements Serializable {

    public Order(Ticket2... tickets)
    {
        super(tickets);
    }

    /**
     * Returns the count of the first ticket whose price type equals the given one, or 0 when none
     * matches. An order with two entries of one price type therefore reports only the first.
     */
    private int countTickets(PriceType priceType)
    {
        Iterator iterator = getTickets().iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            Ticket2 ticket = (Ticket2)iterator.next();
            if(ticket.getPriceType().equals(priceType))
                return ticket.getCount();
        } while(true);
        return 0;
    }

    public abstract int getChildCount();

    public int getHalfPriceCount()
    {
        return countTickets(PriceType.HALF_PRICE);
    }

    public int getFullCount()
    {
        return countTickets(PriceType.FULL);
    }

    public String toString()
    {
        return (new StringBuilder("Order{")).append(super.toString()).append("}").toString();
    }
}
