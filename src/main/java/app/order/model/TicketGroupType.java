/*
 * Two group ticket kinds; getAll returns a new array holding both in declaration order.
 */
package app.order.model;

public enum TicketGroupType {
  PRIVATE_GROUP_TICKET,
  INSTITUTION_GROUP_TICKET;

  private TicketGroupType() {
  }

  public static TicketGroupType[] getAll() {
    return new TicketGroupType[]{ PRIVATE_GROUP_TICKET, INSTITUTION_GROUP_TICKET };
  }
}
