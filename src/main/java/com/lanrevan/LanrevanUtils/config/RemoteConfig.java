/*
 * Serves typed configuration values from a locally loaded Configuration2 store, and keeps that
 * store in sync with a server in both directions. Each getter returns the stored value when it
 * parses, and otherwise returns the caller's default and queues it in values as a string. Two
 * RxJava timers run while the app is in the foreground. The fetch timer pulls the server map and
 * saves it when the checksum differs. The dump timer posts queued defaults and drops those that
 * were sent. A successful sync emits on changeSubject, and that emission restarts both timers so
 * new interval values take effect.
 */
package com.lanrevan.LanrevanUtils.config;

import android.graphics.Color;
import android.util.Log;

import com.lanrevan.LanrevanUtils.ConfigCodec;
import com.lanrevan.LanrevanUtils.ModuleProgress;
import com.lanrevan.LanrevanUtils.LanrevanUtilsSignals;
import com.lanrevan.LanrevanUtils.UtilsConfig;
import com.lanrevan.LanrevanUtils.configuration.Configuration2;

import lib.common.core.util.ActivityTracker;
import lib.common.core.util.CommonUtils;
import lib.common.core.util.OptionalValue;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class RemoteConfig {

    /**
     * Lazily created by getInstance; volatile so the double-checked locking there publishes a
     * fully constructed object.
     */
    private static volatile RemoteConfig INSTANCE = null;
    // values read with their defaults, waiting to be dumped to the server
    private HashMap<String, String> values = new HashMap<>();
    /**
     * Getters treat a null store like a missing key: they return and queue the default. Fetch and
     * dump code calls it without a null check.
     */
    private Configuration2 store;

    /**
     * Handle for the periodic fetch ticker; disposed and rebuilt whenever a sync changes the
     * configuration.
     */
    private Disposable fetchTimer;
    /**
     * Non-null only while one fetch request is in flight; shouldFetch uses it so ticks never start
     * a second concurrent fetch.
     */
    private Disposable fetchSubscription;

    private Disposable dumpTimer;
    /**
     * Same role as fetchSubscription for dump uploads, checked by shouldDump.
     */
    private Disposable dumpSubscription;

    /**
     * Guards values, which getters on caller threads write and dump callbacks on Rx threads read
     * and prune.
     */
    private ReentrantReadWriteLock valuesLock = new ReentrantReadWriteLock();
    /**
     * Emits true after each saved sync; BehaviorSubject also hands the latest value to later
     * subscribers.
     */
    private BehaviorSubject<Boolean> changeSubject = BehaviorSubject.create();

    private static final String SOURCE_NAME = "Configurations";
    private static final String TAG = "NZ." + SOURCE_NAME;

    /**
     * Subscribes to changes before loading the store, so the first sync after startup already
     * restarts the timers.
     */
    public RemoteConfig() {
        getChangeObservable()
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object value) {
                        // Both timers are disposed and nulled first, because scheduleFetch and
                        // scheduleDump only build a timer when the old one is null or disposed.
                        if (fetchTimer != null && !fetchTimer.isDisposed()) {
                            fetchTimer.dispose();
                        }
                        if (dumpTimer != null && !dumpTimer.isDisposed()) {
                            dumpTimer.dispose();
                        }
                        fetchTimer = null;
                        dumpTimer = null;

                        scheduleFetch();
                        scheduleDump();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        store = Configuration2.load();
        // The first scheduling runs one second after construction, on whatever thread
        // CommonUtils.runDelayed uses.
        CommonUtils.runDelayed(this::refresh, 1000L);
    }

    private void storeValue(String key, String value) {
        valuesLock.writeLock().lock();
        values.put(key, value);
        valuesLock.writeLock().unlock();
    }

    public static RemoteConfig getInstance() {
        if (INSTANCE == null) {
            synchronized (RemoteConfig.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RemoteConfig();
                }
            }
        }
        return INSTANCE;
    }

    public Observable getChangeObservable() {
        return changeSubject;
    }

    public static String getSourceName() {
        return SOURCE_NAME;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // When forceDump is on and bit 0x10 of attempts is set, the store is bypassed for
        // booleans; other types use bits 0x20, 2, 8 and 4.
        if (store == null || (UtilsConfig.getConfig().isForceDump() && (UtilsConfig.getConfig().getAttempts() & 0x10) == 0x10)) {
            storeValue(key, defaultValue ? "true" : "false");
            return defaultValue;
        }

        String value = store.getValue(key);

        // Only the exact strings "true" and "false" parse; for example "TRUE" is logged and gives
        // the default, which is then not queued for dumping.
        if (CommonUtils.hasText(value)) {
            try {
                switch (value) {
                    case "true":
                        return true;
                    case "false":
                        return false;
                    default:
                        throw new Exception("cannot parse: " + value);
                }
            } catch (Exception e) {
                Log.e("Configuration.bool", "Cannot parse value: " + value);
                return defaultValue;
            }
        }
        storeValue(key, defaultValue ? "true" : "false");
        return defaultValue;
    }

    public int getColor(String key, int defaultValue) {
        // The default is formatted as "#" plus CommonUtils.toHex output, the form queued for
        // dumping.
        String defaultValueHex = String.format(
                "#%s",
                CommonUtils.toHex(defaultValue)
        );
        if (store == null || (UtilsConfig.getConfig().isForceDump() && (UtilsConfig.getConfig().getAttempts() & 0x20) == 0x20)) {
            storeValue(key, defaultValueHex);
            return defaultValue;
        }

        String value = store.getValue(key);
        if (CommonUtils.hasText(value)) {
            try {
                // The length picks the format: 9 characters such as "#80FF0000" go to
                // parseArgbColor, and 7 such as "#FF0000" go to Color.parseColor. Any other length
                // leaves the default unchanged and does not queue it.
                switch (value.length()) {
                    case 9:
                        //ARGB
                        defaultValue = CommonUtils.parseArgbColor(value);
                        break;
                    case 7:
                        //RGB
                        defaultValue = Color.parseColor(value);
                        break;
                    default:
                }
            } catch (Exception e) {
                Log.e("Configuration.color", "Cannot parse value: " + value);
            }
            return defaultValue;
        }
        storeValue(key, defaultValueHex);
        return defaultValue;
    }

    public String getString(String key, String defaultValue) {
        if (store == null || (UtilsConfig.getConfig().isForceDump() && (UtilsConfig.getConfig().getAttempts() & 2) == 2)) {
            storeValue(key, defaultValue);
            return defaultValue;
        }
        String value = store.getValue(key);
        if (CommonUtils.hasText(value)) {
            return value;
        }
        storeValue(key, defaultValue);
        return defaultValue;
    }

    public Integer getInteger(String key, Integer defaultValue) {
        if (store == null || (UtilsConfig.getConfig().isForceDump() && (UtilsConfig.getConfig().getAttempts() & 8) == 8)) {
            // Locale.US keeps the dumped digits ASCII whatever the device locale is.
            storeValue(key, String.format(Locale.US, "%d", defaultValue));
            return defaultValue;
        }

        String value = store.getValue(key);

        if (CommonUtils.hasText(value)) {
            try {
                // A stored value that does not parse, such as "12a", is logged and the default is
                // returned, but that default is not queued.
                defaultValue = Integer.parseInt(value);
            } catch (Exception e) {
                Log.e("Configuration.integer", "Cannot parse value: " + value);
            }
            return defaultValue;
        }
        storeValue(key, String.format(Locale.US, "%d", defaultValue));
        return defaultValue;
    }

    public Float getFloat(String key, Float defaultValue) {
        if (store == null || (UtilsConfig.getConfig().isForceDump() && (UtilsConfig.getConfig().getAttempts() & 4) == 4)) {
            // "%f" gives six decimals, so a default of 1.5 is dumped as "1.500000".
            storeValue(key, String.format(Locale.US, "%f", defaultValue));
            return defaultValue;
        }

        String value = store.getValue(key);

        if (CommonUtils.hasText(value)) {
            try {
                defaultValue = Float.parseFloat(value);
                return defaultValue;
            } catch (Exception e) {
                Log.e("Configuration.getFloat", "Cannot parse value: " + value);
            }
            return defaultValue;
        }
        storeValue(key, String.format(Locale.US, "%f", defaultValue));
        return defaultValue;
    }

    public Observable<ModuleProgress> fetchConfigs() {
        // Emits one "Fetching" progress item first; syncConfigs only completes or fails, so that
        // item is the only onNext subscribers receive.
        return Observable
                .just(new ModuleProgress("Fetching", RemoteConfig.getSourceName()))
                .concatWith(LanrevanUtilsSignals
                        .fetchConfiguration()
                        .toObservable()
                        .flatMap(this::syncConfigs))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * The checksum is kept in the store's language slot; matching checksums skip decoding and
     * saving.
     */
    private ObservableSource syncConfigs(JSONObject x) {
        try {
            String newChecksum = x.getString("checksum");
            if (newChecksum.equals(store.getLanguage())) {
                Log.i(TAG, "no need to sync");
                return Observable.empty();
            }
            HashMap<String, String> updates = ConfigCodec.decodeValues(x.getJSONObject("values"));

            String oldChecksum = store.getLanguage();
            store.setValues(updates);
            store.setLanguage(newChecksum);

            if (store.save()) {
                changeSubject.onNext(true);
                return Observable.empty();
            } else {
                // Values set above are not rolled back, but restoring the old checksum makes the
                // next fetch see a mismatch and sync again.
                store.setLanguage(oldChecksum);
                return Observable.error(new Exception("sync failed!"));
            }

        } catch (Exception e) {
            return Observable.error(e);
        }
    }

    /**
     * The tick value is ignored; a tick passes only when no fetch is running and an activity is in
     * the foreground.
     */
    private boolean shouldFetch(Long x) {
        return (fetchSubscription == null || fetchSubscription.isDisposed()) && ActivityTracker.getInstance().isInForeground();
    }

    /**
     * True until the store reports loaded, which is also what scheduleFetch waits for.
     */
    public boolean isFetchNeeded() {
        return !store.isLoaded();
    }

    private void scheduleFetch() {
        // Without a loaded store no fetch timer is built; refresh and change emissions are the
        // only places that call this again.
        if (!store.isLoaded()) {
            return;
        }

        if (fetchTimer == null || fetchTimer.isDisposed()) {
            int initialInterval = UtilsConfig.getIntegerOrDefault("LanrevanUtils.Configurations.Fetch.InitialInterval", 10);
            int timerInterval = UtilsConfig.getIntegerOrDefault("LanrevanUtils.Configurations.Fetch.Interval", 30);

            Log.i(TAG, "Fetch initial interval is: " + initialInterval + ", timer interval set to --> " + timerInterval);

            // The first tick comes after initialInterval and skips the shouldFetch filter. With
            // the defaults 10 and 30, fetches run at 10s, then checked ticks follow at 40s, 70s
            // and so on.
            fetchTimer = Observable.just(0L)
                    .delay(initialInterval, TimeUnit.SECONDS)
                    .concatWith(Observable
                            .interval(timerInterval, TimeUnit.SECONDS)
                            .filter(this::shouldFetch)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.computation()))
                    .subscribeWith(new DisposableObserver<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            fetchSubscription = fetchConfigs()
                                    .subscribeWith(new DisposableObserver<ModuleProgress>() {
                                        @Override
                                        public void onNext(ModuleProgress moduleProgress) {
                                            Log.i(TAG, moduleProgress.toString());
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Log.e(TAG, e.toString());
                                            // Disposing and clearing fetchSubscription on both end
                                            // paths lets shouldFetch pass the next tick.
                                            dispose();
                                            fetchSubscription = null;
                                        }

                                        @Override
                                        public void onComplete() {
                                            Log.i(TAG, "completed:D");
                                            dispose();
                                            fetchSubscription = null;
                                        }
                                    });
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

    }

    private void scheduleDump() {
        // Reading these settings through the getters can itself queue their defaults for dumping.
        if (!getBoolean("LanrevanUtils.Configurations.Dump.Enabled", true)) {
            return;
        }
        if (dumpTimer == null || dumpTimer.isDisposed()) {
            int timerInterval = getInteger("LanrevanUtils.Configurations.Dump.Interval", 30);

            Log.i(TAG, "Dump timer interval set to --> " + timerInterval);

            // subscribe(Observer) returns nothing, so the timer handle is captured in onSubscribe
            // instead.
            Observable
                    .interval(timerInterval, TimeUnit.SECONDS)
                    .filter(this::shouldDump)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .subscribe(new Observer<Long>() {

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            dumpTimer = disposable;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            // Works on a snapshot copied under the read lock, so the network call
                            // runs without holding the lock.
                            HashMap<String, String> newValues = new HashMap<>();
                            valuesLock.readLock().lock();
                            if (values.size() > 0) {
                                newValues.putAll(values);
                            }
                            valuesLock.readLock().unlock();
                            if (newValues.size() > 0) {
                                Single<OptionalValue<JSONObject>> syncRequest = buildSyncRequest(newValues);
                                DisposableSingleObserver<OptionalValue<JSONObject>> dumpObserver = new DisposableSingleObserver<OptionalValue<JSONObject>>() {
                                    @Override
                                    public void onSuccess(OptionalValue<JSONObject> x) {
                                        valuesLock.writeLock().lock();
                                        // Only keys in the sent snapshot are removed; keys queued
                                        // during the request stay for the next tick.
                                        for (Map.Entry<String, String> item : newValues.entrySet()) {
                                            Log.i(TAG, String.format(">>>>>>> DUMPED: %s=%s", item.getKey(), item.getValue()));
                                            values.remove(item.getKey());
                                        }
                                        valuesLock.writeLock().unlock();
                                        dumpSubscription = null;
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // On failure nothing is removed, so the same values are
                                        // sent again on a later tick.
                                        e.printStackTrace();
                                        dispose();
                                        dumpSubscription = null;
                                    }
                                };
                                syncRequest.subscribe(dumpObserver);
                                dumpSubscription = dumpObserver;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    private boolean shouldDump(Long x) {
        return (dumpSubscription == null || dumpSubscription.isDisposed()) && ActivityTracker.getInstance().isInForeground();
    }

    /**
     * The body is {"values": encoded map}. Encoding errors come back through Single.error instead of being
     * thrown.
     */
    private Single<OptionalValue<JSONObject>> buildSyncRequest(HashMap<String, String> newValues) {
        JSONObject x;
        try {
            x = new JSONObject();
            x.put("values", ConfigCodec.encodeValues(newValues));
            return LanrevanUtilsSignals
                    .dumpConfiguration(x);
        } catch (Exception e) {
            return Single.error(e);
        }
    }

    /**
     * Fetch is scheduled only once the store is loaded, while dump scheduling depends only on its
     * own enabled flag.
     */
    private void refresh() {
        if (store.isLoaded()) {
            scheduleFetch();
        }
        scheduleDump();
    }

}
