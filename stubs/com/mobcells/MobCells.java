package com.mobcells;

import android.content.Context;

/**
 * Stand-in for the remote-config and ad service's client, which can't be had here: it connects to
 * nothing.
 */
public class MobCells {

	public static void init(Context context, String appId) {
	}
}
