package lib.shared.core.app;

import android.content.Context;

/**
 * Application context for the library's stores; set by the application on start.
 */
public class ContextHolder {

    public static Context context;
}
