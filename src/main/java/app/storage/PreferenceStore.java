/*
 * Stores and reads single string, int, boolean and long values, and removes keys, in the private
 * SharedPreferences file named by prefsName. Each call looks that file up again, and each write
 * commits synchronously before returning.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import app.core.AppContext;

/**
 * Класс для удобного получения и сохранения пользовательских настроек
 */
public class PreferenceStore {
	/**
	 * This field is public and mutable: assigning a new name points all later calls on this
	 * instance at a different preferences file, and existing values are not copied over.
	 */
	public String prefsName = "public_storage";
	
	public void putString(String key, String value) {
		SharedPreferences prefs = AppContext.getContext().getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// commit writes to disk on the calling thread and returns a success flag, which is ignored
		// here, so a failed write goes unreported.
		editor.commit();  
	}
	
	public String getString2(String key, String defaultValue) {
		SharedPreferences prefs = AppContext.getContext().getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
		// Returns defaultValue when the key is absent; a key stored under another type, for
		// example by putInt, makes this getter throw ClassCastException.
		return prefs.getString(key, defaultValue);
	}

	public void putInt(String key, int value) {
		SharedPreferences prefs = AppContext.getContext().getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();  
	}
	
	public int getInt2(String key, int defaultValue) {
		SharedPreferences prefs = AppContext.getContext().getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
		return prefs.getInt(key, defaultValue);
	}
	
	public void putBoolean(String key, boolean value) {
		SharedPreferences prefs = AppContext.getContext().getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();  
	}
	
	public boolean getBoolean2(String key, boolean defaultValue) {
		SharedPreferences prefs = AppContext.getContext().getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
		return prefs.getBoolean(key, defaultValue);
	}
	
	public void putLong(String key, long value) {
		SharedPreferences prefs = AppContext.getContext().getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.commit();  
	}
	
	public long getLong(String key, long defaultValue) {
		SharedPreferences prefs = AppContext.getContext().getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
		return prefs.getLong(key, defaultValue);
	}
	
	public void removePreference(String key) {
		SharedPreferences prefs = AppContext.getContext().getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(key);
		editor.commit();  
	}

}
