package org.ExitApp;

import android.content.Context;

public class ExitApp {

    /**
     * The game's activity, kept for the calls that the game's script makes to leave the app.
     */
    static public Context cx = null;

    public static void sync(Context p_cx) {
        cx = p_cx;
    }

}
