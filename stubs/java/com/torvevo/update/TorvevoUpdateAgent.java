// Stand-in for the maker's own update library com.torvevo.update (not published): written from the app's callers.
package com.torvevo.update;

import android.app.Activity;

import com.torvevo.nmg.apiupdate.AppUpdateManager;

/** Checks the app's update server (through the app's own AppUpdateManager) and offers a newer version. */
public final class TorvevoUpdateAgent {

    private TorvevoUpdateAgent() {
    }

    /** Quiet check at start: says nothing when the app is up to date. */
    public static void update(Activity activity) {
        AppUpdateManager.getInstance().updateApp(activity, false);
    }

    /** Check the user asked for: also says when the app is already the newest version. */
    public static void forceUpdate(Activity activity) {
        AppUpdateManager.getInstance().updateApp(activity, true);
    }
}
