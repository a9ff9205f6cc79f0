/*
 * Serves localized strings from the current language of a LocalizationIndex and keeps that index
 * in sync with the server. A fetch timer periodically lists localizations and downloads only new
 * ones or those whose checksum changed, then saves the index. Keys with no translation are
 * collected in missingKeys, and a dump timer posts them to the server and removes them once the
 * post succeeds. Both timers read their intervals and switches from RemoteConfig and are rebuilt
 * on every RemoteConfig change. The singleton comes from getInstance().
 */
package com.lanrevan.LanrevanUtils.localization;

import android.util.Log;

import com.lanrevan.LanrevanUtils.ModuleProgress;
import com.lanrevan.LanrevanUtils.LanrevanUtilsSignals;
import com.lanrevan.LanrevanUtils.UtilsConfig;
import com.lanrevan.LanrevanUtils.config.RemoteConfig;
import com.lanrevan.LanrevanUtils.localization.model.Localization;
import com.lanrevan.LanrevanUtils.localization.model.LocalizationIndex;
import com.lanrevan.LanrevanUtils.localization.model.LocalizationSummary;

import shared.core.util.helpers.RxEmitters;
import lib.common.core.util.OptionalValue;
import lib.shared.core.util.Reachability;
import lib.shared.core.util.StringUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalizationManager {
    private static final String TAG = "NZ.LocalizationManager";
    private static volatile LocalizationManager instance = null;
    private Disposable dumpSubscription;
    private Disposable dumpTimer;
    private Disposable fetchTimer;
    private LocalizationFormatter formatter;
    /**
     * Receives each localization as it is fetched and, unless publishing is disabled, the new
     * current localization after setLanguage.
     */
    private BehaviorSubject<Localization> languagesSubject = BehaviorSubject.create();
    private LocalizationIndex index;
    /**
     * Used as a set: the value is always true, so a key requested many times is posted once.
     */
    private HashMap<String, Boolean> missingKeys = new HashMap<>();
    private ReentrantReadWriteLock missingKeysLock = new ReentrantReadWriteLock();
    /**
     * Holds the running sync. canFetch skips ticks while it is non-null and not disposed, so syncs
     * never overlap.
     */
    private Disposable syncSubscription;

    class SyncProgressObserver extends DisposableObserver<ModuleProgress> {
        SyncProgressObserver() {
        }

        @Override
        public void onComplete() {
            Log.i(LocalizationManager.TAG, "completed:D");
            // Disposing on completion or error is what lets canFetch allow the next sync.
            dispose();
        }

        @Override
        public void onNext(ModuleProgress moduleProgress) {
            Log.i(LocalizationManager.TAG, moduleProgress.toString());
        }

        @Override
        public void onError(Throwable throwable) {
            Log.e(LocalizationManager.TAG, throwable.toString());
            dispose();
        }
    }

    class FetchTickObserver extends DisposableObserver<Long> {
        FetchTickObserver() {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onNext(Long aLong) {
            // Each tick starts a full sync and replaces the previous subscription reference.
            LocalizationManager.this.syncSubscription = LocalizationManager.this.fetchLocalizations().subscribeWith(new SyncProgressObserver());
        }

        @Override
        public void onError(Throwable throwable) {
        }
    }

    class DumpTickObserver implements Observer<Long> {
        DumpTickObserver() {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onNext(Long aLong) {
            // Snapshot the keys under the read lock, so the network call runs without holding it.
            ArrayList<String> keys = new ArrayList<>();
            LocalizationManager.this.missingKeysLock.readLock().lock();
            if (LocalizationManager.this.missingKeys.size() > 0) {
                for (Map.Entry<String, Boolean> e : LocalizationManager.this.missingKeys.entrySet()) {
                    keys.add(e.getKey());
                }
            }
            LocalizationManager.this.missingKeysLock.readLock().unlock();
            if (keys.size() > 0) {
                Single<OptionalValue<JSONObject>> dumpRequest = LocalizationManager.this.postMissingKeys(keys);
                io.reactivex.observers.DisposableSingleObserver<OptionalValue<JSONObject>> call = new io.reactivex.observers.DisposableSingleObserver<OptionalValue<JSONObject>>() {
                    @Override
                    public void onSuccess(OptionalValue<JSONObject> jsonObjectResponse) {
                        LocalizationManager.this.missingKeysLock.writeLock().lock();
                        // Only the keys that were sent are removed. Keys recorded while the post
                        // was pending stay for the next tick.
                        for (int i = 0; i < keys.size(); i++) {
                            LocalizationManager.this.missingKeys.remove(keys.get(i));
                        }
                        LocalizationManager.this.missingKeysLock.writeLock().unlock();
                        LocalizationManager.this.dumpSubscription = null;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        LocalizationManager.this.dumpSubscription = null;
                    }
                };
                dumpRequest.subscribe(call);
                // Holding the call here makes canDump filter out later ticks until onSuccess or
                // onError clears it.
                LocalizationManager.this.dumpSubscription = call;
            }
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // startDumpTimer does not keep the subscription, so dumpTimer is captured here. That
            // is what lets the constructor's change handler dispose it.
            LocalizationManager.this.dumpTimer = disposable;
        }

        @Override
        public void onError(Throwable throwable) {
        }
    }

    public LocalizationManager() {
        // On every RemoteConfig change both timers are disposed and restarted, so new intervals
        // and enable flags take effect. The fetch timer still restarts only if the index is
        // loaded.
        RemoteConfig.getInstance().getChangeObservable().subscribeWith(new DisposableObserver<Object>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(Object object) {
                if (LocalizationManager.this.fetchTimer != null && !LocalizationManager.this.fetchTimer.isDisposed()) {
                    LocalizationManager.this.fetchTimer.dispose();
                }
                if (LocalizationManager.this.dumpTimer != null && !LocalizationManager.this.dumpTimer.isDisposed()) {
                    LocalizationManager.this.dumpTimer.dispose();
                }
                LocalizationManager.this.fetchTimer = null;
                LocalizationManager.this.dumpTimer = null;
                LocalizationManager.this.startFetchTimer();
                LocalizationManager.this.startDumpTimer();
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
        // A first run has no index file, so no fetch timer starts here. It starts after a
        // successful fetchLocalizations() saves the index.
        this.index = LocalizationIndex.load();
        if (this.index.isLoaded()) {
            startFetchTimer();
        }
        startDumpTimer();
    }

    /**
     * The tick value is not used. A tick passes only when no sync is running and the network is
     * reachable.
     */
    private boolean canFetch(Long aLong) {
        Disposable subscription = this.syncSubscription;
        return (subscription == null || subscription.isDisposed()) && Reachability.getInstance().isReachable();
    }

    /**
     * Same rule as canFetch, but for the pending missing-keys post.
     */
    private boolean canDump(Long aLong) {
        Disposable subscription = this.dumpSubscription;
        return (subscription == null || subscription.isDisposed()) && Reachability.getInstance().isReachable();
    }

    /**
     * Bridges fetchLocalizationsList to the emitter. Each fetched localization is added to the
     * index, published and reported as a ModuleProgress. Completion saves the index. Disposing the
     * emitter disposes the inner subscription.
     */
    private void syncIndex(final ObservableEmitter subscriber) {
        try {
            subscriber.setDisposable(fetchLocalizationsList().subscribeWith(new DisposableObserver<Localization>() {
                @Override
                public void onComplete() {
                    // Saving sets index.loaded to true, so the following startFetchTimer call
                    // actually starts the periodic fetch after a first sync. If the timer is
                    // already running, that call does nothing.
                    boolean saved = LocalizationManager.this.index.save();
                    if (saved) {
                        LocalizationManager.this.startFetchTimer();
                        RxEmitters.emitComplete(subscriber);
                        return;
                    }
                    // The localizations fetched in this sync are already in the in-memory index
                    // even when saving fails.
                    RxEmitters.emitError(subscriber, new Exception("NZLocalizations: could not sync index file (sync failure)"));
                }

                @Override
                public void onNext(Localization localization) {
                    LocalizationManager.this.index.addLocalization(localization);
                    LocalizationManager.this.languagesSubject.onNext(localization);
                    RxEmitters.emitNext(subscriber, new ModuleProgress(getDomain(), localization.getName()));
                }

                @Override
                public void onError(Throwable throwable) {
                    RxEmitters.emitError(subscriber, throwable);
                }
            }));
        } catch (Exception ex) {
            RxEmitters.emitError(subscriber, ex);
        }
    }

    private Single<OptionalValue<JSONObject>> postMissingKeys(ArrayList<String> keys) {
        try {
            // Body shape: keys ["a", "b"] become {"values": ["a", "b"]}. Errors while building it
            // are returned through Single.error instead of being thrown.
            JSONObject body = new JSONObject();
            JSONArray values = new JSONArray();
            for (int i = 0; i < keys.size(); i++) {
                values.put(keys.get(i));
            }
            body.put("values", values);
            return LanrevanUtilsSignals.dumpLocalization(body);
        } catch (Exception ex) {
            return Single.error(ex);
        }
    }

    private Observable<Localization> fetchLocalizationsList() {
        // Per-localization fetches are produced by parseLocalizationsList. An exception thrown
        // inside the mapper reaches subscribers as onError.
        return LanrevanUtilsSignals.fetchLocalizations().toObservable().flatMap(jsonObject -> parseLocalizationsList(jsonObject));
    }

    private void startDumpTimer() {
        // Switch and interval (seconds) come from RemoteConfig, defaulting to enabled and 30.
        if (RemoteConfig.getInstance().getBoolean("LanrevanUtils.Localizations.Dump.Enabled", true)) {
            // Skips the restart while a live timer exists, so repeated calls don't stack timers.
            if (this.dumpTimer == null || this.dumpTimer.isDisposed()) {
                int secondsInterval = RemoteConfig.getInstance().getInteger("LanrevanUtils.Localizations.Dump.Interval", 30);
                Log.i(TAG, "Dump timer interval set to --> " + secondsInterval);
                Observable.interval(secondsInterval, TimeUnit.SECONDS).filter(aLong -> canDump(aLong)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe(new DumpTickObserver());
            }
        }
    }

    private void startFetchTimer() {
        if (this.index.isLoaded()) {
            if (this.fetchTimer == null || this.fetchTimer.isDisposed()) {
                // Defaults: first tick after 10 seconds, then every 30. The delayed first tick is
                // not passed through canFetch, only the interval ticks are.
                int intialDelay = RemoteConfig.getInstance().getInteger("LanrevanUtils.Localizations.Fetch.InitialInterval", 10);
                int secondsInterval = RemoteConfig.getInstance().getInteger("LanrevanUtils.Localizations.Fetch.Interval", 30);
                Log.i(TAG, "Fetch initial interval is: " + intialDelay + ", timer interval set to --> " + secondsInterval);
                this.fetchTimer = Observable.just(0L).delay(intialDelay, TimeUnit.SECONDS).concatWith(Observable.interval(secondsInterval, TimeUnit.SECONDS).filter(aLong -> canFetch(aLong)).subscribeOn(io.reactivex.schedulers.Schedulers.computation())).subscribeWith(new FetchTickObserver());
            }
        }
    }

    public static LocalizationManager getInstance() {
        // Double-checked locking: instance is volatile, so a thread that sees it non-null also
        // sees the constructed object.
        if (instance == null) {
            synchronized (LocalizationManager.class) {
                if (instance == null) {
                    instance = new LocalizationManager();
                }
            }
        }
        return instance;
    }

    private ObservableSource parseLocalizationsList(JSONObject jsonObject) {
        try {
            // A missing, null or empty "items" array completes at once. The sync still saves the
            // index and starts the fetch timer.
            if (jsonObject.isNull("items") || jsonObject.getJSONArray("items") == null || jsonObject.getJSONArray("items").length() <= 0) {
                Log.i(TAG, "no items returned from fetchLocalizationsList. considering complete!");
                return Observable.empty();
            }
            JSONArray localizations = jsonObject.getJSONArray("items");
            List fetchCapableLocalizations = new ArrayList<>();
            for (int i = 0; i < localizations.length(); i++) {
                JSONObject localizationJSON = (JSONObject) localizations.get(i);
                String identifier = localizationJSON.getString("identifier");
                Localization localization = this.index.getLocalization(identifier);
                // An identifier not yet in the index is fetched as a new Localization built from
                // the list entry. direction "rtl" sets the rtl flag.
                if (localization == null) {
                    Boolean rtl = localizationJSON.getString("direction").equals("rtl");
                    fetchCapableLocalizations.add(new Localization(localizationJSON.getInt("id"), localizationJSON.getString("identifier"), localizationJSON.getString("name"), rtl, localizationJSON.getString("checksum")).fetch().toObservable());
                } else {
                    String checksum = localizationJSON.getString("checksum");
                    // A known localization is re-fetched only when its checksum differs. For
                    // example, stored "a1" against listed "b2" fetches it again, while equal
                    // checksums skip it.
                    if (!localization.getChecksum().equals(checksum)) {
                        fetchCapableLocalizations.add(localization.fetch().toObservable());
                    }
                }
            }
            // concat runs the fetches one after another in list order. An error in one stops the
            // rest.
            return Observable.concat(fetchCapableLocalizations);
        } catch (Throwable th) {
            // A missing field or non-object item throws JSONException, which is rethrown unchecked
            // and becomes the sync's onError.
            throw rethrow(th);
        }
    }

    public void setLanguage(String language) {
        // index.setLanguage both switches and persists. A language absent from the index, or a
        // failed save, ends in the RuntimeException below.
        if (this.index.setLanguage(language)) {
            if (!UtilsConfig.getConfig().isLanguagePublishingDisabled()) {
                this.languagesSubject.onNext(this.index.getCurrentLocalization());
            }
            return;
        }
        throw new RuntimeException("Could not setLanguage=" + language);
    }

    public String getString(String key) {
        return getStringOrDefault(key, key);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        // A key failing StringUtils.isPresent is logged and yields null.
        if (StringUtils.isPresent(key)) {
            String value = defaultValue;
            Localization localization = this.index.getCurrentLocalization();
            // With no current localization the default is used and nothing is recorded as missing.
            if (localization != null) {
                String localizedValue = localization.getString(key);
                // A missing or empty translation falls back to the default and queues the key for
                // the dump timer. Through getString the default is the key, so an untranslated
                // "title" returns "title".
                if (StringUtils.hasValue(localizedValue)) {
                    value = localizedValue;
                } else {
                    this.missingKeysLock.writeLock().lock();
                    this.missingKeys.put(key, Boolean.valueOf(true));
                    this.missingKeysLock.writeLock().unlock();
                }
            }
            // "%@" placeholders are turned into Java format specifiers
            if (value != null && !UtilsConfig.getConfig().keepsFormatPlaceholders()) {
                // For example, "Hello %@" becomes "Hello %s", ready for String.format.
                value = value.replaceAll("%@", "%s");
            }
            if (this.formatter != null && value != null) {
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

    public Observable<ModuleProgress> fetchLocalizations() {
        // The stream first emits a "Fetching" progress, then one progress per fetched localization
        // from syncIndex. It runs on the io scheduler.
        return Observable.just(new ModuleProgress("Fetching", getDomain()))
                .concatWith(Observable.create(subscriber -> syncIndex(subscriber)))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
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
