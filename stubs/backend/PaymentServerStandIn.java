/*
 * Emulates the provider's server over local HTTP so the app's payment flow can run end to end,
 * with handle choosing a reply by path and, for XML_authorize.jsp, by whether the pmethod tag
 * names a wallet. The outcome of authorizations, wallet pages and 3-D Secure pages never depends
 * on the card: it comes only from the static flags pay, enrol3d and walletMethods, which all
 * instances and threads share. start resets pay and enrol3d but leaves walletMethods as the last
 * offerWallets call set it. init fixes each transaction's refno: the order's own ref, or "reg-"
 * plus the token's first 8 characters for a registration, so a token "abcdefgh12" gives
 * "reg-abcdefgh". A token shorter than 8 characters throws there and is answered with 500. Later
 * calls confirm an order to the backend only when the refno does not start with "reg-". An order
 * total of 12.5 is sent as amount 1250.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * PaymentServerStandIn: a stand-in for the payment provider's server, which can't be had here. A JDK
 * HttpServer on 127.0.0.1 (port 8090, where the app's manifest points the payment SDK) answering the
 * calls the payment sheet's card path makes:
 *   GET  /v1/transactions/mobile/ (Authorization: Bearer mobileToken) - the transaction: merchant,
 *        currency, reference and amount of the backend order with that token, or amount 0 (a
 *        registration) for another token the backend handed out; unknown tokens: TRANSACTION_NOT_FOUND.
 *   POST /XML_AliasGateway.jsp - an alias (and masked number) for the card sent.
 *   POST /XML_authorize.jsp    - declines (errorCode 1403) unless a test called setPay(true); when
 *        paying, it confirms an order to the backend stand-in (so its tickets are issued) and answers
 *        with the alias.
 *   POST /XML_3Ddirectory*    - 3-D Secure: whether the card is enrolled (only after enrol3dSecure(true)).
 *   GET  /upp/acs              - the card issuer's 3-D Secure page: goes on to the success page when
 *        paying, else to the error page.
 * Every request's method and path is recorded (requests()). Tests: start(backend) / stop().
 */
public final class PaymentServerStandIn {

    private static volatile boolean pay;

    private final HttpServer server;
    private final BackendStandIn backend;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> tokenByRef = new ConcurrentHashMap<>();
    private int aliasSeq;

    /** Whether the stand-in pays (true) or declines (false, the default) every authorization. */
    public static void setPay(boolean paying) {
        pay = paying;
    }

    private PaymentServerStandIn(HttpServer server, BackendStandIn backend) {
        this.server = server;
        this.backend = backend;
    }

    /** Starts on 127.0.0.1:8090, reading orders and tokens from the backend stand-in; declining. */
    public static PaymentServerStandIn start(BackendStandIn backend) throws IOException {
        pay = false;
        enrol3d = false;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8090), 0);
        PaymentServerStandIn standIn = new PaymentServerStandIn(server, backend);
        server.createContext("/", standIn::handle);
        server.start();
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests received so far, as "METHOD /path". */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(ex.getRequestMethod() + " " + path);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (path.equals("/v1/transactions/mobile/")) {
                String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
                send(ex, "application/json", init(auth.replaceFirst("^Bearer ", "")));
            } else if (path.equals("/XML_AliasGateway.jsp")) {
                send(ex, "text/xml", alias(body));
            } else if (path.equals("/XML_authorize.jsp") && WALLETS.contains(tag(body, "pmethod"))) {
                send(ex, "text/xml", walletAuthorize(body));
            } else if (path.equals("/upp/page")) {
                walletPage(ex);
            } else if (path.startsWith("/XML_3Ddirectory")) {
                send(ex, "text/xml", enrolment());
            } else if (path.equals("/upp/acs")) {
                acsPage(ex);
            } else if (path.equals("/XML_authorize.jsp")) {
                send(ex, "text/xml", authorize(body));
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        }
        ex.close();
    }

    private String init(String token) {
        BackendStandIn.Order order;
        boolean known;
        synchronized (backend) {
            order = backend.orders.values().stream().filter(o -> token.equals(o.token)).findFirst().orElse(null);
            known = backend.paymentTokens.containsKey(token);
        }
        if (!known) {
            return "{\"error\":{\"code\":\"TRANSACTION_NOT_FOUND\"}}";
        }
        String ref = order != null ? order.ref : "reg-" + token.substring(0, 8);
        long amount = order != null ? Math.round(order.total * 100) : 0;
        tokenByRef.put(ref, token);
        return "{\"detail\":{\"init\":{\"request\":{\"merchantId\":\"1100000000\",\"currency\":\"CHF\",\"refno\":\""
                + ref + "\",\"amount\":" + amount
                + ",\"paymentmethod\":[\"VISA\",\"MASTER_CARD\",\"AMERICAN_EXPRESS\"" + walletMethods + "],\"useAlias\":true}}},\"dcc\":{}}";
    }

    private synchronized String alias(String xml) {
        String number = tag(xml, "cardno");
        String masked = number.substring(0, 6) + "x".repeat(number.length() - 10) + number.substring(number.length() - 4);
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<aliasCCService version=\"1\"><body status=\"accepted\">"
                + "<alias><request><aliasCC>70" + (1000000 + ++aliasSeq) + "</aliasCC><maskedCC>" + masked
                + "</maskedCC></request></alias></body></aliasCCService>";
    }

    private String authorize(String xml) throws IOException {
        Matcher refMatch = Pattern.compile("refno=\"([^\"]*)\"").matcher(xml);
        String ref = refMatch.find() ? refMatch.group(1) : "";
        String alias = tag(xml, "aliasCC");
        // Approval or decline rests only on the static pay flag; the card number, alias and amount
        // play no part, whereas the provider's real server decides each authorization for the card
        // itself.
        if (!pay) {
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<authorizationService version=\"5\"><body><transaction refno=\""
                    + ref + "\"><error><errorCode>1403</errorCode><errorMessage>declined</errorMessage>"
                    + "<errorDetail>Declined by the payment server stand-in</errorDetail></error></transaction></body>"
                    + "</authorizationService>";
        }
        if (!ref.startsWith("reg-")) {
            confirm(ref);
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<authorizationService version=\"5\"><body><transaction refno=\""
                + ref + "\"><response><responseCode>01</responseCode><responseMessage>Authorized</responseMessage>"
                + "<uppTransactionId>" + System.nanoTime() + "</uppTransactionId><aliasCC>" + alias
                + "</aliasCC></response></transaction></body></authorizationService>";
    }

    /** Tells the backend stand-in the order is paid, as its test hook takes it. */
    private void confirm(String ref) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port() + "/test/confirm-payment").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(("orderRefNumber=" + URLEncoder.encode(ref, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        c.getInputStream().readAllBytes();
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    private static void send(HttpExchange ex, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- Wallet methods: the transaction may offer them too; TWINT gets a code for its
    // app, the methods paid on a web page get that page (/upp/page), which goes on to the success
    // page (confirming the order) when paying, else to the error page.

    private static final List<String> WALLETS = List.of("TWINT", "PAY_PAL", "SWISH", "MOBILE_PAY");
    private static volatile String walletMethods = "";

    /** The wallet methods the transactions offer besides the cards (none by default). */
    public static void offerWallets(String... methods) {
        StringBuilder list = new StringBuilder();
        for (String method : methods) {
            list.append(",\"").append(method).append('"');
        }
        walletMethods = list.toString();
    }

    private String walletAuthorize(String xml) throws IOException {
        Matcher refMatch = Pattern.compile("refno=\"([^\"]*)\"").matcher(xml);
        String ref = refMatch.find() ? refMatch.group(1) : "";
        boolean twint = "TWINT".equals(tag(xml, "pmethod"));
        if (!pay) {
            return authorize(xml);
        }
        if (twint && !ref.startsWith("reg-")) {
            confirm(ref);
        }
        String id = String.valueOf(System.nanoTime());
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<authorizationService version=\"5\"><body><transaction refno=\""
                + ref + "\"><response><uppTransactionId>" + id + "</uppTransactionId>"
                + (twint ? "<token>twint-" + id + "</token>" : "<redirectUrl>http://127.0.0.1:8090/upp/page?refno="
                + URLEncoder.encode(ref, "UTF-8") + "</redirectUrl>")
                + "</response></transaction></body></authorizationService>";
    }

    private void walletPage(HttpExchange ex) throws IOException {
        String query = String.valueOf(ex.getRequestURI().getQuery());
        Matcher ref = Pattern.compile("refno=([^&]*)").matcher(query);
        String base = "https://pay.datatrans.com/upp/merchant/";
        String target;
        if (pay) {
            String paid = ref.find() ? java.net.URLDecoder.decode(ref.group(1), "UTF-8") : "reg-";
            if (!paid.startsWith("reg-")) {
                confirm(paid);
            }
            target = base + "successPage.jsp?uppTransactionId=" + System.nanoTime() + "&" + query;
        } else {
            target = base + "errorPage.jsp?errorCode=1403&errorMessage=declined&" + query;
        }
        ex.getResponseHeaders().set("Location", target);
        ex.sendResponseHeaders(302, -1);
    }

    // ---- 3-D Secure: the directory says a card is enrolled only after a test's
    // enrol3dSecure(true); its page (/upp/acs) then goes on like the wallet page, without confirming
    // the order (the authorization that follows does).

    private static volatile boolean enrol3d;

    /** Whether the directory reports cards as enrolled in 3-D Secure (false by default). */
    public static void enrol3dSecure(boolean enrolled) {
        enrol3d = enrolled;
    }

    private static String enrolment() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<directory3dService version=\"1\"><body><transaction><response>"
                + "<uppTransactionId>" + System.nanoTime() + "</uppTransactionId><enrolled>" + (enrol3d ? "Y" : "N")
                + "</enrolled></response></transaction></body></directory3dService>";
    }

    private void acsPage(HttpExchange ex) throws IOException {
        String query = String.valueOf(ex.getRequestURI().getQuery());
        String base = "https://pay.datatrans.com/upp/merchant/";
        ex.getResponseHeaders().set("Location", pay ? base + "successPage.jsp?" + query
                : base + "errorPage.jsp?errorCode=1403&errorMessage=declined&" + query);
        ex.sendResponseHeaders(302, -1);
    }
}
