/*
 * API response with an offer name and end station; toString shows both fields but not the
 * inherited status or message.
 */
package api.response;

public class TicketOfferResponse extends ApiResponse {
  public final String name;
  public final String endStation;

  public TicketOfferResponse(String status, String message, String name, String endStation) {
    super(status, message);
    this.name = name;
    this.endStation = endStation;
  }

  public String getEndStation() {
    return endStation;
  }

  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return "TicketOfferResponse{" + "name='" + name + '\'' + ", endStation='" + endStation + '\'' + '}';
  }

}
