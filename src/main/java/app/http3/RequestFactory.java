/*
 * GET gives an HttpGetRequest and every other value, POST included, gives an HttpPostRequest; a
 * null method throws NullPointerException at the switch.
 */
package app.http3;

import app.common.WalletRequestBody;

public final class RequestFactory {

    public HttpRequest2 create(WalletRequestBody method) {
        switch(method) {
            case POST:
                return new HttpPostRequest();
            case GET:
                return new HttpGetRequest();
            default:
                return new HttpPostRequest();
        }
    }
}
