/*
 * Reports whether the device has a connected active network, asking the system through the
 * application context in ContextHolder, which must be set before the first call.
 */
package lib.shared.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import lib.shared.core.app.ContextHolder;

/**
 * Network check through the system's ConnectivityManager.
 */
public class Reachability {

    private static final Reachability INSTANCE = new Reachability();

    public static Reachability getInstance() {
        return INSTANCE;
    }

    public boolean isReachable() {
        ConnectivityManager manager = (ConnectivityManager) ContextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as not reachable.
        return info != null && info.isConnected();
    }
}
