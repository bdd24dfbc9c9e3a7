package com.mobcells;

import android.content.Context;

/**
 * Stand-in for the remote-config service's settings: with no server, every key has its default.
 */
public class CellsMsg {

	public static String getConfig(Context context, String key, String defValue) {
		return defValue;
	}
}
