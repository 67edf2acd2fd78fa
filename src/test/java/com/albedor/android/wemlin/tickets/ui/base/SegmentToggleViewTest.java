/*
 * Checks the two-button toggle: labels passed as attributes to the constructor appear on its two
 * buttons, the first side starts checked, and the listener hears each change of side exactly once.
 */
package com.albedor.android.wemlin.tickets.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import androidx.appcompat.app.AppCompatActivity;
import app.resources2.AttrIds;
import app.resources2.ViewIds;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The two-way toggle inflates its layout by the code's fixed id and reports each new choice once. */
@RunWith(RobolectricTestRunner.class)
public class SegmentToggleViewTest {

    @Test
    public void showsItsLabelsAndReportsTheCheckedSide() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The attribute set is built in code, not inflated from XML, so the view takes its button
        // labels straight from these two attributes.
        SegmentToggleView view = new SegmentToggleView(activity, Robolectric.buildAttributeSet()
                .addAttribute(AttrIds.firstButtonText, "Single")
                .addAttribute(AttrIds.secondButtonText, "Return")
                .build());
        assertEquals("Single", ((Button) view.findViewById(ViewIds.btnFirst)).getText().toString());
        assertEquals("Return", ((Button) view.findViewById(ViewIds.btnSecond)).getText().toString());
        assertTrue(view.isFirstChecked());

        List<Boolean> reported = new ArrayList<>();
        view.setToggleListener(reported::add);
        // The second call with the same side must not notify again, so the list ends as a single
        // false, not two.
        view.setCheckedButton(false);
        view.setCheckedButton(false);
        assertFalse(view.isFirstChecked());
        assertEquals(List.of(false), reported);
    }
}
