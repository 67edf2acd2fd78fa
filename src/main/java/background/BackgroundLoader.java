package background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;

import com.albedor.android.wemlin.tickets.service.rest.model.response.BackgroundDetailsResponse;
import com.albedor.android.wemlin.tickets.service.rest.model.response.BackgroundResource;
import com.albedor.android.wemlin.tickets.ui.tickets.anim.bubbles.Bubble;
import com.albedor.android.wemlin.tickets.ui.tickets.anim.bubbles.BubblesBackgroundView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Applies the server's "background of the day" to the bubbles view: the two gradient colours
 * ("colorTop", "colorBottom"), the bubble images of the resources (Base64 "data", with "count" and
 * "alpha" parameters; without resources "bubbleCount" plain circles) and the animation tracks,
 * whose duration shrinks as "speed" grows.
 */
public final class BackgroundLoader {

    public static final int TRACK_COUNT = 3;
    public static final int BASE_DURATION_MS = 8000;

    private BackgroundLoader() {
    }

    public static void load(Context context, BubblesBackgroundView view, BackgroundDetailsResponse background) {
        if (background == null) {
            return;
        }
        Map<String, String> parameters = background.getParameters();
        view.stopAnimations();
        view.setBgColorTop(parseColor(parameters, "colorTop"));
        view.setBgColorBottom(parseColor(parameters, "colorBottom"));

        float density = context.getResources().getDisplayMetrics().density;
        List<Bubble> bubbles = new ArrayList<>();
        List<BackgroundResource> resources = background.getResources();
        if (resources != null) {
            for (BackgroundResource resource : resources) {
                if (resource.getData() == null) {
                    continue;
                }
                byte[] data = Base64.decode(resource.getData(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    bubbles.add(new Bubble(bubbles.size(), bitmap, parseInt(resource.getParameters(), "count", 1),
                            parseFloat(resource.getParameters(), "alpha", 1f)));
                }
            }
        }
        int bubbleCount = parseInt(parameters, "bubbleCount", 0);
        if (bubbles.isEmpty() && bubbleCount > 0) {
            bubbles.add(new Bubble(0, circle((int) (24 * density)), bubbleCount, 0.5f));
        }
        view.setBubbles(bubbles.toArray(new Bubble[0]));

        float speed = parseFloat(parameters, "speed", 1f);
        int duration = (int) (BASE_DURATION_MS / (speed > 0 ? speed : 1f));
        int distance = (int) (60 * density);
        for (int i = 0; i < TRACK_COUNT; i++) {
            view.addTrack(-distance, distance, duration + i * duration / TRACK_COUNT);
        }
        view.startAnimations();
        view.invalidate();
    }

    private static Bitmap circle(int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return bitmap;
    }

    private static int parseColor(Map<String, String> parameters, String key) {
        String value = parameters != null ? parameters.get(key) : null;
        return value != null ? Color.parseColor(value) : Color.TRANSPARENT;
    }

    private static int parseInt(Map<String, String> parameters, String key, int defaultValue) {
        String value = parameters != null ? parameters.get(key) : null;
        return value != null ? Integer.parseInt(value.trim()) : defaultValue;
    }

    private static float parseFloat(Map<String, String> parameters, String key, float defaultValue) {
        String value = parameters != null ? parameters.get(key) : null;
        return value != null ? Float.parseFloat(value.trim()) : defaultValue;
    }
}
