/*
 * Builds bubble bitmaps from a background response and restarts the view's animation with them.
 * Settings come from string maps: the response-wide parameters give defaults, and each resource's
 * own parameters override them. Values that cannot be parsed silently fall back to the defaults.
 */
package background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.albedor.android.wemlin.tickets.service.rest.model.response.BackgroundDetailsResponse;
import com.albedor.android.wemlin.tickets.service.rest.model.response.BackgroundResource;
import com.albedor.android.wemlin.tickets.ui.tickets.anim.bubbles.Bubble;
import com.albedor.android.wemlin.tickets.ui.tickets.anim.bubbles.BubblesBackgroundView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Puts the "background of the day" onto the bubbles view: each resource of the response is a
 * Base64 image drawn as a bubble, animated on a few tracks. The background colours stay those the
 * tickets screen sets for the ticket validity.
 */
public final class BackgroundLoader {

    private static final int DEFAULT_COUNT = 20;
    private static final float DEFAULT_SPEED = 1f;
    private static final int TRACKS = 3;

    private BackgroundLoader() {
    }

    public static void load(Context context, BubblesBackgroundView view, BackgroundDetailsResponse response) {
        // Animations stop first on every path, so a null response leaves the view still and empty.
        view.stopAnimations();
        // When there are no resources, no tracks are added and the bubbles are cleared.
        if (response == null || response.getResources() == null) {
            view.setBubbles(null);
            view.invalidate();
            return;
        }
        Map<String, String> parameters = response.getParameters();
        int count = intParameter(parameters, "bubbleCount", DEFAULT_COUNT);
        float speed = floatParameter(parameters, "speed", DEFAULT_SPEED);

        List<Bubble> bubbles = new ArrayList<>();
        for (BackgroundResource resource : response.getResources()) {
            if (resource.getData() == null) {
                continue;
            }
            // Malformed Base64 throws IllegalArgumentException out of load. Data that decodes but
            // is not an image gives a null bitmap, and that resource is skipped.
            byte[] bytes = Base64.decode(resource.getData(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {
                int resourceCount = intParameter(resource.getParameters(), "count", count);
                float alpha = floatParameter(resource.getParameters(), "alpha", 0.5f);
                // The index is the current list size, so indices stay consecutive when a resource
                // is skipped: if the second of three fails, the other two get 0 and 1.
                bubbles.add(new Bubble(bubbles.size(), bitmap, resourceCount, alpha));
            }
        }
        // Tracks first: points pick their track when the new bubbles are first drawn.
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 1; i <= TRACKS; i++) {
            // Each track's second argument grows by 10 dp per track, and the third is 4000·i
            // divided by the speed, with the speed floored at 0.1. At density 2 and speed 2 the
            // tracks get 20/2000, 40/4000 and 60/6000; a speed of 0 gives 40000 per step.
            view.addTrack(0, (int) (10 * i * density), (int) (4000 * i / Math.max(speed, 0.1f)));
        }
        view.setBubbles(bubbles.toArray(new Bubble[0]));
        view.startAnimations();
        view.invalidate();
    }

    private static int intParameter(Map<String, String> parameters, String key, int fallback) {
        // A null map, a missing key or text such as "abc" all give the fallback; "7" gives 7.
        try {
            return parameters != null && parameters.get(key) != null ? Integer.parseInt(parameters.get(key)) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static float floatParameter(Map<String, String> parameters, String key, float fallback) {
        try {
            return parameters != null && parameters.get(key) != null ? Float.parseFloat(parameters.get(key)) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
