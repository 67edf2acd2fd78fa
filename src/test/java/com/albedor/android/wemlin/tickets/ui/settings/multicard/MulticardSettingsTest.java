/*
 * Opens the multicard settings screen under Robolectric, taps the sound switch inside its
 * SwitchSettingItemView, and then checks two things: the application's sound manager, and a
 * second, freshly built instance of the same screen. The second screen shows the switch off only
 * if the choice outlived the first activity. The click must therefore be idled before the first
 * screen is finished and the second one built.
 */
package com.albedor.android.wemlin.tickets.ui.settings.multicard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CompoundButton;

import com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport;
import com.albedor.android.wemlin.tickets.ui.settings.list.SwitchSettingItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources2.TicketsApplication;
import app.resources2.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class MulticardSettingsTest {

    /** Sounds switched off stay off on the screen opened next, and the sounds are silenced. */
    @Test
    public void soundsSwitchKeptForNextScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MulticardSettings.class);
        MulticardSettings screen = Robolectric.buildActivity(MulticardSettings.class, intent).setup().get();
        SwitchSettingItemView sounds = screen.findViewById(ViewIds.profilePlaySoundHolder);
        assertTrue("on by default", sounds.isSwitchChecked());
        findSwitch(sounds).performClick();
        // Lets queued main-looper work run, so the click's effect reaches the sound manager before
        // it is read.
        BuyTestSupport.idle(100);
        assertFalse(TicketsApplication.instance().getSoundManager().enabled);
        screen.finish();

        // A new activity instance built from the same intent reads its state afresh, so this
        // checks that the choice was kept rather than the first screen's own view state.
        MulticardSettings again = Robolectric.buildActivity(MulticardSettings.class, intent).setup().get();
        assertFalse("still off", ((SwitchSettingItemView) again.findViewById(ViewIds.profilePlaySoundHolder)).isSwitchChecked());
    }

    /**
     * Depth-first search that returns the first CompoundButton in child order, or null when the
     * subtree holds none; the caller assumes one exists and would throw NullPointerException on
     * performClick otherwise.
     */
    private static CompoundButton findSwitch(android.view.View view) {
        if (view instanceof CompoundButton) {
            return (CompoundButton) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                CompoundButton found = findSwitch(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
