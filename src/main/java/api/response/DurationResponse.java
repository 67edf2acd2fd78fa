/*
 * API response carrying a name and a duration, set only after the superclass constructor has
 * accepted the status as a non-failure value.
 */
package api.response;

public class DurationResponse extends ApiResponse {
  public final String name;
  public final long duration;

  public DurationResponse(String status, String message, String name, long duration) {
    super(status, message);
    this.name = name;
    this.duration = duration;
  }

  public long getDuration() {
    return duration;
  }

  public String getName() {
    return name;
  }
}
