package tickets.ui;

import static com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.albedor.android.wemlin.tickets.ui.home.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.RuntimeEnvironment;

import app.purchase.model.Purchase2;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import backend.BackendStandIn;

/** Shared steps of the ticket tests: talk to the stand-in, show and read the tickets. */
public final class TicketTestSupport {

    private TicketTestSupport() {
    }

    /** The first added fragment of the type, searched through the child fragment managers too. */
    public static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Posts a form to the stand-in as this device and returns the JSON reply. */
    public static String post(String call, String... keyValues) throws Exception {
        return postAs(TicketsApplication.instance().getDeviceIdProvider().getDeviceId(), call, keyValues);
    }

    /** Posts a form to the stand-in as the given device and returns the JSON reply. */
    public static String postAs(String device, String call, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder("deviceId=").append(URLEncoder.encode(device, "UTF-8"));
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/api/" + call).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Lets the app fetch its tickets from the stand-in and returns the stored purchases. */
    public static List<Purchase2> retrieveTickets() throws Exception {
        TicketsApplication.instance().retrieveTickets();
        waitFor(() -> !stored().isEmpty());
        return stored();
    }

    /** The purchases in the app's storage (none stored: empty). */
    public static List<Purchase2> stored() {
        List<Purchase2> purchases = TicketsApplication.instance().getTicketApi().getPurchases();
        return purchases == null ? List.of() : purchases;
    }

    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

    /** From now on the stand-in's log (printed on System.out) is kept too, for {@link #lastSmsCode()}. */
    public static synchronized void keepLog() {
        if (!(System.out instanceof TeeStream)) {
            System.setOut(new TeeStream(System.out));
        }
    }

    /** The code in the last SMS the stand-in logged. */
    public static synchronized String lastSmsCode() {
        Matcher m = Pattern.compile("your code is (\\d+)").matcher(LOG.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    private static final class TeeStream extends PrintStream {
        TeeStream(PrintStream out) {
            super(new OutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                    LOG.write(b);
                }
            }, true);
        }
    }

    /** From now on the app runs as a device of its own (a new android_id), with no purchases at the stand-in. */
    public static void newDevice() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id",
                UUID.randomUUID().toString());
    }

    /** Orders the tickets of the form at the stand-in and has it mark the order paid. */
    public static void buy(BackendStandIn backend, String... form) throws Exception {
        backend.confirmPayment(field(post("orderTickets", form), "orderRefNumber"));
    }

    /** Moves the validity of every ticket issued so far an hour and more into the past. */
    @SuppressWarnings("unchecked")
    public static void expireAll(BackendStandIn backend) throws Exception {
        Field orders = BackendStandIn.class.getDeclaredField("orders");
        orders.setAccessible(true);
        long past = System.currentTimeMillis() - 3600_000L;
        for (Object order : ((Map<String, Object>) orders.get(backend)).values()) {
            Field tickets = order.getClass().getDeclaredField("tickets");
            tickets.setAccessible(true);
            for (Map<String, Object> t : (List<Map<String, Object>>) tickets.get(order)) {
                t.put("validFrom", past - 1800_000L);
                t.put("validTo", past);
            }
        }
    }

    /** The form of the order the stand-in took last. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> lastOrderForm(BackendStandIn backend) throws Exception {
        Field orders = BackendStandIn.class.getDeclaredField("orders");
        orders.setAccessible(true);
        Object last = null;
        for (Object order : ((Map<String, Object>) orders.get(backend)).values()) {
            last = order;
        }
        Field form = last.getClass().getDeclaredField("form");
        form.setAccessible(true);
        return (Map<String, String>) form.get(last);
    }

    /** Selects the tickets tab and waits until its pager shows the number of tickets. */
    public static ViewPager showTicketsTab(MainActivity home, int count) throws Exception {
        ((BottomNavigationView) home.findViewById(ViewIds.bottom_navigation)).setSelectedItemId(ViewIds.tabTickets);
        assertTrue(count + " ticket(s) shown", waitFor(() -> {
            ViewPager pager = home.findViewById(ViewIds.ticketsHolder);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() == count
                    && pager.getChildCount() == count;
        }));
        return home.findViewById(ViewIds.ticketsHolder);
    }

    /** The text of the code image shown by the view, read back with the ZXing reader. */
    public static String decode(Reader reader, ImageView view) throws Exception {
        Bitmap image = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int w = image.getWidth(), h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        return reader.decode(bits, Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** The first string value of the field in a JSON reply. */
    public static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }
}
