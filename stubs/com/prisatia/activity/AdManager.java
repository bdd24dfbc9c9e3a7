package com.prisatia.activity;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the ad service's client, which can't be had here: it shows no ad and reports the
 * ad as done at once.
 */
public class AdManager {

	public interface AdShowListener {
		void showFinish(int statusCode);
	}

	public static void init(Context context, String adUnitId, int percent) {
	}

	public static void showAd(Activity activity, AdShowListener listener) {
		listener.showFinish(0);
	}
}
