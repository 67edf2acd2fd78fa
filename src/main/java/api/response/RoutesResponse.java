package api.response;

import java.util.List;

/** Response Object for mapping API response to Java Object */
public class RoutesResponse extends ApiResponse {
  public final List routes;

  public RoutesResponse(String status, String message, List routes) {
    super(status, message);
    this.routes = routes;
  }

  public List getRoutes() {
    return routes;
  }

  /**
   * Prints the routes only; status and message are left out.
   */
  @Override public String toString() {
    return "ListRoutesResponse{" + "routes=" + routes + '}';
  }

}
