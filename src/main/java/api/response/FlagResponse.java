package api.response;

/**
 * Successful response carrying one flag; failure statuses throw in the super constructor.
 */
public class FlagResponse extends ApiResponse {
  public final boolean enabled;

  /**
   * Initializes new response instance
   * @param status name of the response status
   * @param message message from server
   * @param enabled flag from server
   */
  public FlagResponse(String status, String message, boolean enabled) {
    super(status, message);
    this.enabled = enabled;
  }
}
