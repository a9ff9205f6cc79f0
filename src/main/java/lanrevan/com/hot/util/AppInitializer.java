package lanrevan.com.hot.util;

import android.app.Application;

import lib.common.core.util.ActivityTracker;
import lib.shared.core.app.ContextHolder;

/**
 * Set-up of the LanrevanUtils library for the current application: its context holder gets the
 * application, and its activity tracker is registered. Runs from TheApp.onCreate, and again from
 * LocalizationSettings, where it does nothing for an application already set up.
 */
public class AppInitializer {

    private static Application initializedApplication;

    public static void initialize() {
        Application application = AppContextHolder.getApplication();
        if (application == initializedApplication)
            return;

        initializedApplication = application;
        ContextHolder.context = application;
        application.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
    }
}
