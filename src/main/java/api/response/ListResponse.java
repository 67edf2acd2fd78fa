/*
 * API response holding an untyped list of entries, stored once the superclass accepts the status.
 */
package api.response;

import java.util.List;

public class ListResponse extends ApiResponse {
  public final List entries;

  public ListResponse(String status, String message, List entries) {
    super(status, message);
    this.entries = entries;
  }

  public List getEntries() {
    return entries;
  }
}
