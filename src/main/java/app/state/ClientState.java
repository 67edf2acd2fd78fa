/*
 * Keeps one shared set of request, response, card input mode, language, amount and current call in
 * static fields that any code may read or replace, and reset restores their initial values.
 */
package app.state;

import app.cardinput.CardInputMode;

import app.model.Amount;
import app.model.Call;
import app.model.Response;

import app.request.Request;
import app.request.RequestConfig;

public abstract class ClientState {

    public static RequestConfig config = new RequestConfig();
    public static Request request = new Request();

    public static Response response = new Response();

    public static CardInputMode mode = CardInputMode.DEFAULT;

    public static String language = "";

    public static Amount amount = new Amount(-1L, "");

    public static Call currentCall = null;

    /**
     * Builds fresh objects instead of clearing the old ones, so references taken before reset
     * still see the previous state.
     */
    public static void reset() {
        config = new RequestConfig();
        request = new Request();
        response = new Response();
        mode = CardInputMode.DEFAULT;
        language = "";
        amount = new Amount(-1L, "");
        currentCall = null;

    }
}
