/*
 * Represents an order: a TicketGroup of tickets plus an order id and start and end times. Counting
 * and lookup walk getTickets() in list order and cast each element to BaseTicket, so the list must
 * hold only BaseTicket instances. Equality rests on the order id and, when a stamp ticket is
 * present, its stamp count, while the hash mixes the order id with both times.
 */
package app.purchase.model;

import java.util.List;

import app.serial.Tile;
import app.ticket.model.PriceType;
import app.ticket.model.TicketGroup;

public class Purchase2 extends TicketGroup implements Tile {
	
	public final String orderId;
	
	public final long startTime;
	
	public final long endTime;
	
	public Purchase2(String orderId, List tickets, long startTime, long endTime) {
		super(tickets);
		this.orderId = orderId;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	@Override
	public int getVersion() {
		return 1;
	}

	/**
	 * Returns the first StampTicket in list order, or null when the order holds none.
	 */
	public StampTicket findStampTicket() {
		for (BaseTicket ticket : (List<BaseTicket>) getTickets()) {
			if (ticket instanceof StampTicket) {
				StampTicket stampTicket = (StampTicket) ticket;
				return stampTicket;
			}
		}
		return null;
	}

	public int countChild() {
		return countOfType(PriceType.CHILD);
	}
	
	public int countHalfPrice() {
		return countOfType(PriceType.HALF_PRICE);
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Purchase2)) return false;
		Purchase2 other = (Purchase2) o;
        // Example: two purchases with order id A whose stamp tickets hold 3 and 2 stamps are
        // unequal; if this purchase has no stamp ticket, the order id alone decides.
        boolean b = this.orderId.equals(other.orderId);
        if (b) {//decide if equality based upon other stuff:
            StampTicket ticket = this.findStampTicket();
            if (ticket != null) {
                StampTicket otherTicket = other.findStampTicket();
                if (ticket.getStamps().size() != otherTicket.getStamps().size()) {
                    return false;//even if they have the same orderId, if the stamps are different, they are technically different orders
                }
            }
        }
		return b;
	}

	public int countFull() {
		return countOfType(PriceType.FULL);
	}

	/**
	 * Example: tickets priced FULL, CHILD, FULL give countOfType(FULL) = 2 and countChild() = 1.
	 */
	public int countOfType(PriceType type) {
		int count = 0;
		for(BaseTicket ticket : (List<BaseTicket>) getTickets()) {
			if (ticket.getPriceType().equals(type)) {
				count++;
			}
		}
		return count;
	}

	public String getOrderId() {
		return orderId;
	}

	@Override
	public int hashCode() {
		int hash = this.orderId.hashCode() * 31;
		// Folds each 64-bit time into 32 bits by XORing its high and low halves; startTime 1L<<32
		// contributes 1.
		hash += (int) (startTime ^ (startTime >>> 32));
		hash *= 31;
		hash += (int) (endTime ^ (endTime >>> 32));
		return hash;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	/**
	 * Throws IndexOutOfBoundsException when the order has no tickets.
	 */
	public BaseTicket firstItem() {
		return (BaseTicket) getTickets().get(0);
	}

	@Override
	public String toString() {
		return "Purchase{" +
			"orderId=" + orderId +
			", " + super.toString() +
			"}";
	}

}
