/*
 * Extends the three-ticket order with young-adult and dog copies at index 3 and 4, plus a bike
 * flag, a dog flag and product info. The dog flag is stored apart from the dog ticket count, and
 * nothing here keeps the two in step.
 */
package app.order.model;

import app.ticket.model.PriceType;

public class ExtendedOrder extends BasicOrder
{

    public boolean withBike;
    public boolean withDog;
    public ProductInfo productInfo;

    public ExtendedOrder(Ticket2 ticket, ProductInfo productInfo)
    {
        super(new Ticket2[] {
            ticket.copyForType(PriceType.FULL), ticket.copyForType(PriceType.HALF_PRICE), ticket.copyForType(PriceType.CHILD), ticket.copyForType(PriceType.YOUNG_ADULT), ticket.copyForType(PriceType.DOG)
        });
        // Set after super(), which Java requires to run first.
        this.productInfo = productInfo;
    }

    /**
     * Zeroes all five counts; the inherited select methods leave the young-adult and dog counts as
     * they were.
     */
    public void resetCounts()
    {
        setFullCount(0);
        setHalfPriceCount(0);
        setChildCount(0);
        setYoungAdultCount(0);
        setDogCount(0);
    }

    public void setDogCount(int dogCount)
    {
        getDogTicket().setCount(dogCount);
    }

    public void setWithBike(boolean withBike) {
        this.withBike = withBike;
    }

    public void setWithDog(boolean withDog) {
        this.withDog = withDog;
    }

    public void setYoungAdultCount(int youngAdultCount)
    {
        getYoungAdultTicket().setCount(youngAdultCount);
    }

    public int getTotalCount()
    {
        // For example 2 full, 0 half price, 1 child, 1 young adult and 1 dog give 3 + 1 + 1 = 5.
        return super.getTotalCount() + getYoungAdultCount() + getDogCount();
    }

    public Ticket2 getDogTicket()
    {
        return (Ticket2)getTickets().get(4);
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public int getDogCount() {
        return getDogTicket().getCount();
    }

    public int getYoungAdultCount()
    {
        return getYoungAdultTicket().getCount();
    }

    public Ticket2 getYoungAdultTicket()
    {
        return (Ticket2)getTickets().get(3);
    }

    public boolean getWithBike()
    {
        return withBike;
    }

    public boolean getWithDog()
    {
        return withDog;
    }
}
