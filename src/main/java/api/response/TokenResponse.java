/*
 * API response carrying one token string, stored once the superclass accepts the status.
 */
package api.response;

public class TokenResponse extends ApiResponse {
  public final String token;

  public TokenResponse(String status, String message, String token) {
    super(status, message);
    this.token = token;
  }

  public String getToken() {
    return token;
  }
}
