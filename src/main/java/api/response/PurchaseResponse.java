/*
 * API response carrying active and cancellable flags, stored only after the superclass constructor
 * has accepted a non-failure status.
 */
package api.response;

public class PurchaseResponse extends ApiResponse {
  public final boolean active;
  public final boolean cancellable;

  public PurchaseResponse(String status, String message, boolean active, boolean cancellable) {
    super(status, message);
    this.active = active;
    this.cancellable = cancellable;
  }

  public boolean isActive() {
    return active;
  }

  public boolean isCancellable() {
    return cancellable;
  }
}
