package com.lanrevan.LanrevanUtils.localization;

import android.util.Log;

import com.lanrevan.LanrevanUtils.ModuleProgress;
import com.lanrevan.LanrevanUtils.LanrevanUtilsSignals;
import com.lanrevan.LanrevanUtils.UtilsConfig;
import com.lanrevan.LanrevanUtils.configuration.RemoteConfig;
import com.lanrevan.LanrevanUtils.localization.model.Localization;
import com.lanrevan.LanrevanUtils.localization.model.LocalizationIndex;
import com.lanrevan.LanrevanUtils.localization.model.LocalizationSummary;

import lib.shared.core.app.EmitterHelper;
import lib.shared.core.util.ApiResponse;
import lib.shared.core.util.Reachability;
import lib.shared.core.util.StringUtils;

import g.a.a0.b;
import g.a.e0.c;
import g.a.i0.a;
import g.a.o;
import g.a.p;
import g.a.r;
import g.a.s;
import g.a.u;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalizationManager {
    /**
     * Holds a single shared instance. Missing keys collected from lookups are posted on the dump
     * timer, and changed localizations are re-fetched on the fetch timer.
     */
    private static final String TAG = "com.lanrevan.LanrevanUtils.l.e";
    private static LocalizationManager instance = null;
    private b dumpSubscription;
    private b dumpTimer;
    private b fetchTimer;
    private LocalizationFormatter formatter;
    private a<Localization> languagesSubject = a.U();
    private LocalizationIndex index;
    private HashMap<String, Boolean> missingKeys = new HashMap<>();
    private ReentrantReadWriteLock missingKeysLock = new ReentrantReadWriteLock();
    private b syncSubscription;

    class SyncProgressObserver extends c<ModuleProgress> {
        SyncProgressObserver() {
        }

        @Override
        public void b() {
            Log.i(LocalizationManager.TAG, "completed:D");
        }

        @Override
        public void f(ModuleProgress moduleProgress) {
            Log.i(LocalizationManager.TAG, moduleProgress.toString());
        }

        @Override
        public void a(Throwable throwable) {
            Log.e(LocalizationManager.TAG, throwable.toString());
        }
    }

    class FetchTickObserver extends c<Long> {
        FetchTickObserver() {
        }

        @Override
        public void b() {
        }

        @Override
        public void f(Long aLong) {
            // Each fetch tick starts a full sync. canFetch keeps a new tick from starting one
            // while syncSubscription is still active.
            LocalizationManager.this.syncSubscription = LocalizationManager.this.fetchLocalizations().Q(new SyncProgressObserver());
        }

        @Override
        public void a(Throwable throwable) {
        }
    }

    class DumpTickObserver implements s<Long> {
        DumpTickObserver() {
        }

        @Override
        public void b() {
        }

        @Override
        public void f(Long aLong) {
            // Keys are copied under the read lock and posted outside it, so lookups adding new
            // keys are not blocked during the request.
            ArrayList<String> keys = new ArrayList<>();
            LocalizationManager.this.missingKeysLock.readLock().lock();
            if (LocalizationManager.this.missingKeys.size() > 0) {
                for (Map.Entry<String, Boolean> e : LocalizationManager.this.missingKeys.entrySet()) {
                    keys.add(e.getKey());
                }
            }
            LocalizationManager.this.missingKeysLock.readLock().unlock();
            if (keys.size() > 0) {
                u<ApiResponse<JSONObject>> dumpRequest = LocalizationManager.this.postMissingKeys(keys);
                g.a.e0.d_2<ApiResponse<JSONObject>> call = new g.a.e0.d_2<ApiResponse<JSONObject>>() {
                    @Override
                    public void c(ApiResponse<JSONObject> jsonObjectResponse) {
                        // Only the keys that were sent are removed. Keys added while the request
                        // ran stay for the next tick. On failure, all keys remain and are sent
                        // again.
                        LocalizationManager.this.missingKeysLock.writeLock().lock();
                        for (int i = 0; i < keys.size(); i++) {
                            LocalizationManager.this.missingKeys.remove(keys.get(i));
                        }
                        LocalizationManager.this.missingKeysLock.writeLock().unlock();
                        LocalizationManager.this.dumpSubscription = null;
                    }

                    @Override
                    public void a(Throwable throwable) {
                        throwable.printStackTrace();
                        LocalizationManager.this.dumpSubscription = null;
                    }
                };
                dumpRequest.q(call);
                LocalizationManager.this.dumpSubscription = (b) call;
            }
        }

        @Override
        public void d(b disposable) {
            // dumpTimer is assigned only here. startDumpTimer does not keep the handle itself.
            LocalizationManager.this.dumpTimer = disposable;
        }

        @Override
        public void a(Throwable throwable) {
        }
    }

    public LocalizationManager() {
        RemoteConfig.getInstance().getChangeObservable().Q(new c<Object>() {
            @Override
            public void b() {
            }

            @Override
            public void f(Object object) {
                // A remote config change restarts both timers so that new intervals or enable
                // flags take effect. The fields are nulled so the start methods' checks pass.
                if (LocalizationManager.this.fetchTimer != null && !LocalizationManager.this.fetchTimer.e()) {
                    LocalizationManager.this.fetchTimer.dispose();
                }
                if (LocalizationManager.this.dumpTimer != null && !LocalizationManager.this.dumpTimer.e()) {
                    LocalizationManager.this.dumpTimer.dispose();
                }
                LocalizationManager.this.fetchTimer = null;
                LocalizationManager.this.dumpTimer = null;
                LocalizationManager.this.startFetchTimer();
                LocalizationManager.this.startDumpTimer();
            }

            @Override
            public void a(Throwable throwable) {
            }
        });
        this.index = LocalizationIndex.load();
        // The fetch timer starts only if an index was read from disk. Otherwise it starts after
        // the first successful sync saves the index.
        if (this.index.isLoaded()) {
            startFetchTimer();
        }
        startDumpTimer();
    }

    private boolean canFetch(Long aLong) {
        b subscription = this.syncSubscription;
        // Returns true only when no previous sync is running (null, or e() reports true) and the
        // network is reachable.
        return (subscription == null || subscription.e()) && Reachability.getInstance().isReachable();
    }

    private boolean canDump(Long aLong) {
        b subscription = this.dumpSubscription;
        return (subscription == null || subscription.e()) && Reachability.getInstance().isReachable();
    }

    private void syncIndex(final p subscriber) {
        try {
            subscriber.d(fetchLocalizationsList().Q(new c<Localization>() {
                @Override
                public void b() {
                    // Completion is reported only if the index was saved. Saving also marks the
                    // index loaded, which is what lets startFetchTimer run.
                    boolean saved = LocalizationManager.this.index.save();
                    if (saved) {
                        LocalizationManager.this.startFetchTimer();
                        EmitterHelper.emitComplete(subscriber);
                        return;
                    }
                    EmitterHelper.emitError(subscriber, new Exception("NZLocalizations: could not sync index file (sync failure)"));
                }

                @Override
                public void f(Localization localization) {
                    // Each fetched localization replaces the index entry with the same identifier
                    // and is published to languagesSubject.
                    LocalizationManager.this.index.addLocalization(localization);
                    LocalizationManager.this.languagesSubject.f(localization);
                    EmitterHelper.emitNext(subscriber, new ModuleProgress(getDomain(), localization.getName()));
                }

                @Override
                public void a(Throwable throwable) {
                    EmitterHelper.emitError(subscriber, throwable);
                }
            }));
        } catch (Exception ex) {
            EmitterHelper.emitError(subscriber, ex);
        }
    }

    private u<ApiResponse<JSONObject>> postMissingKeys(ArrayList<String> keys) {
        try {
            // Body shape: keys ["a", "b"] become {"values": ["a", "b"]}. Errors while building it
            // are returned through u.g instead of being thrown.
            JSONObject body = new JSONObject();
            JSONArray values = new JSONArray();
            for (int i = 0; i < keys.size(); i++) {
                values.put(keys.get(i));
            }
            body.put("values", values);
            return LanrevanUtilsSignals.dumpLocalization(body);
        } catch (Exception ex) {
            return u.g(ex);
        }
    }

    private o<Localization> fetchLocalizationsList() {
        return LanrevanUtilsSignals.fetchLocalizations().u().A(jsonObject -> parseLocalizationsList(jsonObject));
    }

    private void startDumpTimer() {
        // Dumping is on unless the remote flag disables it. The interval defaults to 30 seconds.
        if (RemoteConfig.getInstance().getBoolean("LanrevanUtils.Localizations.Dump.Enabled", true)) {
            if (this.dumpTimer == null || this.dumpTimer.e()) {
                int secondsInterval = RemoteConfig.getInstance().getInteger("LanrevanUtils.Localizations.Dump.Interval", 30);
                Log.i(TAG, "Dump timer interval set to --> " + secondsInterval);
                o.H(secondsInterval, TimeUnit.SECONDS).y(aLong -> canDump(aLong)).P(g.a.h0.a.a()).c(new DumpTickObserver());
            }
        }
    }

    private void startFetchTimer() {
        if (this.index.isLoaded()) {
            if (this.fetchTimer == null || this.fetchTimer.e()) {
                // Defaults are a 10 second initial delay, then a 30 second interval. Both can be
                // overridden by remote config.
                int intialDelay = RemoteConfig.getInstance().getInteger("LanrevanUtils.Localizations.Fetch.InitialInterval", 10);
                int secondsInterval = RemoteConfig.getInstance().getInteger("LanrevanUtils.Localizations.Fetch.Interval", 30);
                Log.i(TAG, "Fetch initial interval is: " + intialDelay + ", timer interval set to --> " + secondsInterval);
                this.fetchTimer = (b) o.I(0L).o(intialDelay, TimeUnit.SECONDS).k(o.H(secondsInterval, TimeUnit.SECONDS).y(aLong -> canFetch(aLong)).P(g.a.h0.a.a())).Q(new FetchTickObserver());
            }
        }
    }

    public static LocalizationManager getInstance() {
        if (instance == null) {
            synchronized (LocalizationManager.class) {
                if (instance == null) {
                    instance = new LocalizationManager();
                }
            }
        }
        return instance;
    }

    private r parseLocalizationsList(JSONObject jsonObject) {
        try {
            // A missing, null or empty "items" list is treated as nothing to fetch.
            if (jsonObject.isNull("items") || jsonObject.getJSONArray("items") == null || jsonObject.getJSONArray("items").length() <= 0) {
                Log.i(TAG, "no items returned from fetchLocalizationsList. considering complete!");
                return o.v();
            }
            JSONArray localizations = jsonObject.getJSONArray("items");
            List fetchCapableLocalizations = new ArrayList<>();
            for (int i = 0; i < localizations.length(); i++) {
                JSONObject localizationJSON = (JSONObject) localizations.get(i);
                String identifier = localizationJSON.getString("identifier");
                Localization localization = this.index.getLocalization(identifier);
                // Unknown identifiers are always fetched. Known ones are fetched only when the
                // server checksum differs, so unchanged languages cost no request.
                if (localization == null) {
                    // rtl is true only for the exact string "rtl". Any other direction counts as
                    // left to right.
                    Boolean rtl = localizationJSON.getString("direction").equals("rtl");
                    fetchCapableLocalizations.add(new Localization(localizationJSON.getInt("id"), localizationJSON.getString("identifier"), localizationJSON.getString("name"), rtl, localizationJSON.getString("checksum")).fetch().u());
                } else {
                    String checksum = localizationJSON.getString("checksum");
                    if (!localization.getChecksum().equals(checksum)) {
                        fetchCapableLocalizations.add(localization.fetch().u());
                    }
                }
            }
            return o.h(fetchCapableLocalizations);
        } catch (Throwable th) {
            // Missing fields throw JSONException, which is rethrown unchecked from inside the
            // lambda.
            throw rethrow(th);
        }
    }

    public void setLanguage(String language) {
        // Throws when the index refuses the language: empty or unknown identifier, or a failed
        // index save.
        if (this.index.setLanguage(language)) {
            if (!UtilsConfig.getConfig().isLanguagePublishingDisabled()) {
                this.languagesSubject.f(this.index.getCurrentLocalization());
            }
            return;
        }
        throw new RuntimeException("Could not setLanguage=" + language);
    }

    public String getString(String key) {
        // The key itself is the fallback, so an untranslated key is shown as its own name.
        return getStringOrDefault(key, key);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        // A null or empty key is logged and returns null, with no placeholder conversion or
        // formatting.
        if (StringUtils.isPresent(key)) {
            String value = defaultValue;
            Localization localization = this.index.getCurrentLocalization();
            if (localization != null) {
                String localizedValue = localization.getString(key);
                if (StringUtils.hasValue(localizedValue)) {
                    value = localizedValue;
                } else {
                    // A key is recorded as missing only when a current localization exists but has
                    // no non-empty value for it.
                    this.missingKeysLock.writeLock().lock();
                    this.missingKeys.put(key, Boolean.valueOf(true));
                    this.missingKeysLock.writeLock().unlock();
                }
            }
            // "%@" placeholders are turned into Java format specifiers
            if (!UtilsConfig.getConfig().keepsFormatPlaceholders()) {
                value = value.replaceAll("%@", "%s");
            }
            if (this.formatter != null) {
                return this.formatter.format(value, this.index.getCurrentLocalization());
            }
            return value;
        }
        Log.e("NZLocalization", "key is null! ignored...");
        return null;
    }

    public boolean isNotLoaded() {
        return !this.index.isLoaded();
    }

    public o<ModuleProgress> fetchLocalizations() {
        return o.I(new ModuleProgress("Fetching", getDomain()))
                .k(o.l(subscriber -> syncIndex(subscriber)))
                .P(g.a.h0.a.b());
    }

    public LocalizationSummary getCurrentLanguage() {
        return this.index.getCurrentSummary();
    }

    public ArrayList<LocalizationSummary> getAvailableLanguages() {
        return this.index.getSummaries();
    }

    public static String getDomain() {
        return "Localizations";
    }

    // Rethrows any throwable unchecked so the parser can be used as a lambda body.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
