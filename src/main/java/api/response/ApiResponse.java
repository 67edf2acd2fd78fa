package api.response;

import java.io.Serializable;

import api.exception.MessageException;

/**
 * Basic fields that are common to all API responses. A <code>status</code> indicates the type of the
 * response, <code>success</code> or <code>failure</code>, and includes an additional
 * <code>message</code>.
 */
public class ApiResponse implements Serializable {

  public enum Status {
    SUCCESS, SUCCESS_WITH_WARNING, FAILURE;

    /**
     * Builds a new array on every call, in declaration order.
     */
    public static Status[] allValues() {
      return new Status[] {SUCCESS, SUCCESS_WITH_WARNING, FAILURE};
    }
  }

  private final Status status;
  private final String message;

  /** All responses from the API must contain a known status; an unknown status or
   * <code>failure</code> raises a {@link MessageException} carrying the message (see {@link Status}) */
  public ApiResponse(String statusName, String message) {
    try {
      // Matching is exact and case sensitive, so a lower-case "success" counts as an unknown
      // status.
      this.status = Status.valueOf(statusName);
    } catch (IllegalArgumentException e) {
      throw new MessageException("Request returned invalid status: " + statusName + ": " + message);
    }

    // Thus every constructed instance, including each subclass, holds SUCCESS or
    // SUCCESS_WITH_WARNING.
    if (status == Status.FAILURE) {
      throw new MessageException(message);
    }

    this.message = message;
  }

  public String getMessage() {
    return message;
  }

  public Status getStatus() {
    return status;
  }

  @Override public String toString() {
    return "status=" + status + ", message='" + message + '\'';
  }

}
