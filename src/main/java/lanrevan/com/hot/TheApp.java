package lanrevan.com.hot;

import com.onesignal.OneSignal;

import f.c.a.f.c;

import g.a.f0.a;

import lanrevan.com.hot.util.AppContextHolder;
import lanrevan.com.hot.util.AppPreferences;
import lanrevan.com.hot.util.ToastHelper;

public class TheApp extends c {
    @Override public void onCreate() {
        super.onCreate();
        ToastHelper.setContext(this);
        AppContextHolder.setApplication(this);
        AppPreferences.init(this);
        // Errors passed to this global handler are ignored
        a.y(e -> {
        });


        // Full logcat output from OneSignal, with no visual alerts.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        OneSignal.initWithContext(this);

    }
}
