/*
 * Static get and put wrappers around one private SharedPreferences file, "mp3player", which holds
 * the equalizer levels, the bass boost flag, saved presets and the playlist. Each put uses
 * apply(), which updates the in-memory values at once and writes to disk in the background, so a
 * get right after a put sees the new value.
 */
package com.prisatia.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class BaseTools {

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("mp3player", Context.MODE_PRIVATE);
	}

	public static int getInt(Context context, String key, int defValue) {
		return preferences(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		preferences(context).edit().putInt(key, value).apply();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return preferences(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		preferences(context).edit().putBoolean(key, value).apply();
	}

	public static String getString(Context context, String key, String defValue) {
		return preferences(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		preferences(context).edit().putString(key, value).apply();
	}
}
