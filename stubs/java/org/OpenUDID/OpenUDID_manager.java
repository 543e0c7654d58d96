/*
 * Stand-in for the OpenUDID library, which no registry serves: sync creates the device's id once
 * and keeps it in the app's preferences.
 */
package org.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OpenUDID_manager {
	private static final String PREFS_NAME = "openudid_prefs";
	private static final String PREF_KEY = "openudid";

	public static void sync(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (!prefs.contains(PREF_KEY)) {
			prefs.edit().putString(PREF_KEY, UUID.randomUUID().toString().replace("-", "")).apply();
		}
	}
}
