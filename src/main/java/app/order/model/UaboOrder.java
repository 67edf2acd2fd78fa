/*
 * Extends the three-ticket order with full and child Uabo copies at index 3 and 4, all made from
 * one template ticket. The select methods first apply the parent's single-ticket choice and then
 * zero both Uabo counts, so exactly one ticket stays counted.
 */
package app.order.model;

import app.ticket.model.PriceType;

public class UaboOrder extends BasicOrder
{

    public UaboOrder(Ticket2 shortTripTicket)
    {
        super(new Ticket2[] {
            shortTripTicket.copyForType(PriceType.FULL), shortTripTicket.copyForType(PriceType.HALF_PRICE), shortTripTicket.copyForType(PriceType.CHILD), shortTripTicket.copyForType(PriceType.FULL_UABO), shortTripTicket.copyForType(PriceType.CHILD_UABO)
        });
    }

    public int getChildUaboCount()
    {
        return getChildUaboTicket().getCount();
    }

    public Ticket2 getChildUaboTicket()
    {
        // Index 4 is the CHILD_UABO copy, the fifth element the constructor passes.
        return (Ticket2)getTickets().get(4);
    }

    public int getFullUaboCount()
    {
        return getFullUaboTicket().getCount();
    }

    public Ticket2 getFullUaboTicket()
    {
        return (Ticket2)getTickets().get(3);
    }

    public int getTotalCount()
    {
        // For example 1 full, 1 child, 2 full Uabo and 0 child Uabo give 2 + 2 + 0 = 4.
        return super.getTotalCount() + getFullUaboCount() + getChildUaboCount();
    }

    public void selectChildOnly()
    {
        super.selectChildOnly();
        setFullUaboCount(0);
        setChildUaboCount(0);
    }

    public void selectFullOnly()
    {
        super.selectFullOnly();
        setFullUaboCount(0);
        setChildUaboCount(0);
    }

    public void selectHalfPriceOnly()
    {
        super.selectHalfPriceOnly();
        setFullUaboCount(0);
        setChildUaboCount(0);
    }

    public void setChildUaboCount(int childUaboCount)
    {
        getChildUaboTicket().setCount(childUaboCount);
    }

    public void setFullUaboCount(int fullUaboCount)
    {
        getFullUaboTicket().setCount(fullUaboCount);
    }

}
