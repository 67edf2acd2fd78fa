/*
 * Loads two raw sound resources into a single-stream SoundPool at construction and plays them by
 * effect name, behind a global on/off flag. Ids are kept in a map keyed by enum name. A failed
 * load is logged unless the application reports a legacy id, and playing an unknown name does
 * nothing audible.
 */
package app.sound;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import app.resources2.RawIds;

import app.resources2.TicketsApplication;

public class SoundManager {
    public Map<String, Integer> sounds;
    public boolean enabled = true;
    public SoundPool soundPool;

    public static enum SoundEffect {
        STAMP_SOUND,
        SCAN_SUCCESS
    }

    public SoundManager() {
        this.sounds = new HashMap(2);
        // The arguments are one stream at a time, stream type 3 (the music audio stream) and
        // source quality 0.
        this.soundPool = new SoundPool(1, 3, 0);
        registerSound(SoundEffect.STAMP_SOUND, RawIds.stamp_sound);
        registerSound(SoundEffect.SCAN_SUCCESS, RawIds.scan_success);
    }

    public final void registerSound(SoundEffect sound, int resId) {
        loadSound(sound.name(), resId);
    }

    public final void loadSound(String sound, int resId) {
        this.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int soundId, int status) {
                // Status 0 means the load succeeded, so the id is stored again under the name.
                if (status == 0) {
                    SoundManager.this.sounds.put(sound, soundId);
                } else {
                    SoundManager.this.logLoadError(sound, resId, null);
                }
            }
        });
        try {
            AssetFileDescriptor afd = TicketsApplication.instance().getResources().openRawResourceFd(resId);
            // The id returned by load is stored at once, before loading finishes, so playback can
            // be requested for a sample that is not ready yet.
            this.sounds.put(sound, this.soundPool.load(afd, 1));
        } catch (RuntimeException e) {
            logLoadError(sound, resId, e);
        }
    }

    public void logLoadError(String name, int resId, Exception e) {
        if (!TicketsApplication.instance().hasLegacyId()) {
            Log.e("SoundManager", "Failed to load sound " + name + " with resource id " + resId, e);
        }
    }

    public void playSound(String name) {
        if (this.enabled) {
            Integer soundId = (Integer) this.sounds.get(name);
            // A null id means the name was never registered or its load threw.
            if (soundId != null) {
                this.soundPool.play(soundId.intValue(), 1.0f, 1.0f, 1, 0, 1.0f);
                return;
            }
            if (!TicketsApplication.instance().hasLegacyId()) {
                // The message for a missing sound is built but not used
                new StringBuilder().append("Sound not found: ").append(name);
            }
        }
    }

    public void play(SoundEffect sound) {
        playSound(sound.name());
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
