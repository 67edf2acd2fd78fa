/*
 * API response describing a placed ticket order, holding order id, currency, total price, validity
 * and issuer once the superclass accepts the status.
 */
package api.response;

public class TicketOrderResponse extends ApiResponse {

  public final String orderId;
  public final String currency;
  public final float totalPrice;
  public final String validity;
  public final String issuer;

  /**
   * The price argument is stored in totalPrice, while currency comes after it here but before it
   * in the field list.
   */
  public TicketOrderResponse(String status, String message, String orderId, float price, String currency, String validity, String issuer) {
    super(status, message);
    this.orderId = orderId;
    this.currency = currency;
    this.totalPrice = price;
    this.validity = validity;
    this.issuer = issuer;
  }

  public String getIssuer() {
    return issuer;
  }

  public String getOrderId() {
    return orderId;
  }

  public String getCurrency() {
    return currency;
  }

  public float getTotalPrice() {
    return totalPrice;
  }

  public String getValidity() {
    return validity;
  }

  @Override
  public String toString() {
    // Currency and issuer are left out of this string form, as are the inherited status and
    // message.
    return "TicketOrderResponse{" + "orderId='" + orderId + '\'' + ", totalPrice=" + totalPrice + ", validity='" + validity + '\'' + '}';
  }

}
