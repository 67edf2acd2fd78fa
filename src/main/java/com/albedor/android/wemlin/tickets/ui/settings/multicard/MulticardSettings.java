/*
 * Settings screen for multi-ride cards, with a switch for scan sounds. The switch reads
 * "soundsManagerPlaySounds", which defaults to true. Each toggle writes that key and enables or
 * disables the shared SoundManager, so the stored value and the live player stay in step. Clicks
 * on the take and give views open the receiving screen and the card chooser.
 */
package com.albedor.android.wemlin.tickets.ui.settings.multicard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.albedor.android.wemlin.tickets.ui.settings.list.SwitchSettingItemView;

import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.main.BaseToolbarActivity;
import app.storage.PreferenceStore;
import app.sound.SoundManager;

public class MulticardSettings extends BaseToolbarActivity implements View.OnClickListener {

    @Override
    public int getLayoutResId() {
        return LayoutIds.activity_multicard_settings;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setTitleResId(StringRes.multi_ride_cards);

        final PreferenceStore prefs = TicketsApplication.instance().getAppPrefs();
        SoundManager soundManager = TicketsApplication.instance().getSoundManager();

        SwitchSettingItemView soundsSwitch = findViewById(ViewIds.profilePlaySoundHolder);
        // The default is true, so sounds are on until the user turns them off.
        soundsSwitch.setChecked(prefs.getBoolean2("soundsManagerPlaySounds", true));
        soundsSwitch.setOnCheckedChangeListener(
                isChecked -> saveSoundsSetting(prefs, soundManager, isChecked));
    }

    @Override
    public void onClick(View v) {
        Intent i = null;
        int id = v.getId();
        // Clicks from any other view leave the intent null, and nothing is started.
        if (id == ViewIds.mfkSettingsTake) {
            i = new Intent(this, MulticardTakeActivity.class);
        } else if (id == ViewIds.mfkSettingsGive) {
            i = new Intent(this, MultiCardChooserActivity.class);
        }
        if (i != null) {
            startActivity(i);
        }
    }

    /**
     * Persists the choice before applying it, so the preference and the SoundManager state match
     * after each toggle.
     */
    private static void saveSoundsSetting(PreferenceStore appPrefs,
            SoundManager soundManager, boolean soundsEnabled) {
        appPrefs.putBoolean("soundsManagerPlaySounds", soundsEnabled);
        soundManager.setEnabled(soundsEnabled);
    }
}
