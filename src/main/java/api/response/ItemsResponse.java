/*
 * API response holding an untyped list of items, stored once the superclass accepts the status.
 */
package api.response;

import java.util.List;

public class ItemsResponse extends ApiResponse {
  public final List items;

  public ItemsResponse(String status, String message, List items) {
    super(status, message);
    this.items = items;
  }

  public List getItems() {
    return items;
  }
}
