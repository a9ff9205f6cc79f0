/*
 * Sets up app-wide helpers with the Application context when the process starts, installs an
 * RxJava global error handler, and starts OneSignal push messaging.
 */
package lanrevan.com.hot;

import com.onesignal.OneSignal;

import android.app.Application;

import io.reactivex.plugins.RxJavaPlugins;

import lanrevan.com.hot.util.AppContextHolder;
import lanrevan.com.hot.util.AppInitializer;
import lanrevan.com.hot.util.AppPreferences;
import lanrevan.com.hot.util.ToastHelper;

public class TheApp extends Application {
    @Override public void onCreate() {
        super.onCreate();
        ToastHelper.setContext(this);
        AppContextHolder.setApplication(this);
        AppInitializer.initialize();
        AppPreferences.init(this);
        // Errors passed to this global handler are ignored
        RxJavaPlugins.setErrorHandler(e -> {
        });


        // Verbose logcat output, with no visual alerts from the SDK.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        OneSignal.initWithContext(this);

    }
}
