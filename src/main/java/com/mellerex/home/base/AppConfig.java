/*
 * Gives one shared access point to a private SharedPreferences file named APPCONFIG: the first
 * getAppConfig call builds the instance, and later calls return it. Each getter returns the stored
 * value, or the passed default when the key is absent. Each save puts one value through a single
 * long-lived editor, commits it at once and returns whether the write succeeded.
 */
package com.mellerex.home.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.mellerex.home.util.LogUtil;

public class AppConfig {
	private Context mContext = null;
	private SharedPreferences mSharedPreferences = null;
	private SharedPreferences.Editor mSharedPreferencesEditor = null;
	private static final String APPCONFIG = "APPCONFIG";
	private static AppConfig mConfig;

	private AppConfig(Context context) {
		// Keeps the application context rather than the caller's, because the static instance
		// outlives whichever Activity first asked for it.
		mContext = context.getApplicationContext();
		mSharedPreferences = mContext.getSharedPreferences(APPCONFIG,
				Context.MODE_PRIVATE);
		// One editor serves every save. Because each save commits immediately, no change is left
		// waiting in it between calls.
		mSharedPreferencesEditor = mSharedPreferences.edit();
	}

	public static AppConfig getAppConfig(Context context) {
		// Only the first call's context is used; later calls ignore their argument.
		if (mConfig == null) {
			mConfig = new AppConfig(context);
		}
		return mConfig;
	}

	/**
	 * 设置静态log开关
	 * 
	 * @param print_switch
	 *            输出到控制台开关
	 * @param storage_switch
	 *            存储开关
	 */
	public static void setLogger(int print_switch, int storage_switch) {
		// Static and instance-free, so it changes LogUtil's switches for the whole process.
		LogUtil.print_switch = print_switch;
		LogUtil.storage_switch = storage_switch;
	}

	public boolean containConfig(String key) {
		return mSharedPreferences.contains(key);
	}

	/**
	 * Returns value when key is missing. If the key was stored as another type, SharedPreferences
	 * throws ClassCastException instead.
	 */
	public String getString(String key, String value) {
		return mSharedPreferences.getString(key, value);
	}

	public boolean getBoolean(String key, boolean value) {
		return mSharedPreferences.getBoolean(key, value);
	}

	public float getFloat(String key, float value) {
		return mSharedPreferences.getFloat(key, value);
	}

	public int getInt(String key, int value) {
		return mSharedPreferences.getInt(key, value);
	}

	public long getLong(String key, long value) {
		return mSharedPreferences.getLong(key, value);
	}

	public boolean saveString(String key, String value) {
		mSharedPreferencesEditor.putString(key, value);
		// commit writes synchronously on the calling thread and returns false if the write fails.
		return mSharedPreferencesEditor.commit();
	}

	public boolean saveBoolean(String key, boolean value) {
		mSharedPreferencesEditor.putBoolean(key, value);
		return mSharedPreferencesEditor.commit();
	}

	public boolean saveFloat(String key, float value) {
		mSharedPreferencesEditor.putFloat(key, value);
		return mSharedPreferencesEditor.commit();
	}

	public boolean saveInt(String key, int value) {
		mSharedPreferencesEditor.putInt(key, value);
		return mSharedPreferencesEditor.commit();
	}

	public boolean saveLong(String key, long value) {
		mSharedPreferencesEditor.putLong(key, value);
		return mSharedPreferencesEditor.commit();
	}
}
