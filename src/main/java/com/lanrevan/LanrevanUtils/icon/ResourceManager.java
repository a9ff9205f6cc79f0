/*
 * Keeps a local resource index in step with a remote JSON index and downloads the resources that a
 * sync marks as dirty or added. A fetch runs fetchWithPriority, then syncIndex and processIndex,
 * then selectResources by priority, then fetchList and downloadAll, which streams the requests
 * into DownloadSubscriber and FileWriteCallback and reports ModuleProgress. Single lookups go
 * through fetchSingle, which re-syncs once when a resource is missing. After the essential
 * resources are ready, a timer runs PREFERRED fetches, and fetchSubscription marks a fetch in
 * progress so that runs do not overlap. Events are logged through a BehaviorSubject.
 */
package com.lanrevan.LanrevanUtils.icon;

import android.util.Log;

import com.lanrevan.LanrevanUtils.ModuleProgress;
import com.lanrevan.LanrevanUtils.LanrevanUtilsSignals;
import com.lanrevan.LanrevanUtils.config.RemoteConfig;
import com.lanrevan.LanrevanUtils.icon.download.ResourceDownloader;
import com.lanrevan.LanrevanUtils.resources.DownloadState;
import com.lanrevan.LanrevanUtils.resources.IndexDiff;
import com.lanrevan.LanrevanUtils.resources.Resource;
import com.lanrevan.LanrevanUtils.resources.Resource.ResourcePriority;
import com.lanrevan.LanrevanUtils.resources.Resource.ResourceType;
import com.lanrevan.LanrevanUtils.resources.ResourceEvent;
import com.lanrevan.LanrevanUtils.resources.ResourceException;
import com.lanrevan.LanrevanUtils.resources.ResourceIndex;
import com.lanrevan.LanrevanUtils.resources.ResourceModelUpdate;
import com.lanrevan.LanrevanUtils.resources.ResourceRemoval;

import shared.core.util.RetryWithDelay;
import lib.shared.core.app.ContextHolder;
import shared.core.util.helpers.RxEmitters;
import lib.shared.core.util.Reachability;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ResourceManager {

    private Disposable fetchSubscription;
    private Disposable resourceTimer;
    /**
     * Used as the temp file suffix; only changed inside the synchronized createTempFile.
     */
    private Integer tempFileCounter = 0;

    /**
     * A new instance is created per downloadAll call and shared by its subscriber and all of its
     * write callbacks.
     */
    public class FetchProgress {
        DownloadState payload;
        // bytes downloaded over the whole fetch
        Integer downloaded = 0;
        // bytes written for the current resource
        Integer written = 0;
    }

    /**
     * Loaded at construction. The constructor starts the periodic fetch only if this load
     * succeeded.
     */
    ResourceIndex index = ResourceIndex.load();
    /**
     * A BehaviorSubject replays the latest event to each new log subscriber.
     */
    private transient BehaviorSubject<ResourceEvent> logSubject = BehaviorSubject.create();
    private static volatile ResourceManager instance = null;

    private ResourceManager() {
        if (this.index.isLoaded()) {
            startPeriodicFetch();
        }
    }

    /**
     * Any ResourceException from the lookup counts as not ready instead of being propagated.
     * DownloadSubscriber calls this with a request's start offset.
     */
    final boolean isReady(Long id) {

        try {
            return this.index.findById(
                    id,
                    ResourceType.Any,
                    true) != null;
        } catch (ResourceException e) {
            return false;
        }
    }

    private void onFetchCompleted() {
        emitLog(new ResourceEvent("fetch completed!"));
    }

    private void onFetchError(Throwable error) {
        emitLog(new ResourceEvent(error));
    }

    /**
     * An empty selection emits a single "Completed." progress and completes without starting a
     * download.
     */
    private Observable<ModuleProgress> fetchOrComplete(ResourcePriority priority, ArrayList<Resource> arrayList) {
        if (arrayList.size() == 0) {
            return Single.just(new ModuleProgress("Completed.", "")).toObservable();
        }

        return fetchList(arrayList, priority);
    }

    /**
     * Bridges an IMMEDIATE download of the list to a Single. On success the Single emits the given
     * resource object, not a fresh copy from the index.
     */
    private void subscribeFetch(ArrayList<Resource> resources, Resource singleFetch, SingleEmitter<Resource> fetchSingleObserver) {
        fetchSingleObserver.setDisposable(fetchList(resources, ResourcePriority.IMMEDIATE )
                .subscribeOn( io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<ModuleProgress>() {

                    @Override
                    public void onNext(ModuleProgress progress) {
                        Log.i("NZ.Resources",progress.toString());
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();

                        // finish at once if the resource is already ready
                        if (index.isResourceReady(singleFetch)) {
                            // After disposing, later download events no longer reach this Single.
                            RxEmitters.emitSingleSuccess(fetchSingleObserver, singleFetch);
                            dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        RxEmitters.emitSingleError(fetchSingleObserver, e);
                    }

                    @Override
                    public void onComplete() {
                        RxEmitters.emitSingleSuccess(fetchSingleObserver, singleFetch);
                    }

                }));
    }

    /**
     * Collects the ids and creates one progress record and one MD5 digest for the whole batch. It
     * then requests a payload for those ids and streams its requests into a DownloadSubscriber.
     */
    private void downloadAll(ArrayList<Resource> arrayList, ResourcePriority priority, ObservableEmitter<ModuleProgress> emitter) {


        try {
            ArrayList<Integer> ids = new ArrayList<Integer>();

            for (Resource resource : arrayList) {
                ids.add(resource.getId());
            }

            FetchProgress progress = new FetchProgress();

            MessageDigest digest = MessageDigest.getInstance("MD5");

            DownloadSubscriber subscriber = new DownloadSubscriber(this, emitter, digest, progress, priority);

            ResourceDownloader
                    .fetchPayload(ids.toArray(new Integer[ids.size()]), priority)
                    .toObservable()
                    .flatMap((requests) -> {
                        // The payload is stored before streaming so that FileWriteCallback can
                        // divide by its total bytes.
                        progress.payload = requests;
                        return ResourceDownloader.streamResources(requests);
                    })
                    .subscribe(subscriber);

            // When the downstream disposes the emitter, this subscriber and its download stream
            // are disposed too.
            emitter.setDisposable(subscriber);

        } catch (Exception e) {
            // Setup failures, such as MD5 being unavailable, end the stream as an error.
            RxEmitters.emitError(emitter, e);
        }
    }


    /**
     * Applies the remote index and logs each update and removal. Added and dirty resources are not
     * logged here; selectResources picks them up later.
     */
    private IndexDiff processIndex(JSONObject jsonIndex) {

        IndexDiff diff = index.sync(jsonIndex);

        if (diff.hasUpdates()) {
            for (ResourceModelUpdate update : diff.getUpdates()) {
                emitLog(new ResourceEvent(update));
            }
        }

        if (diff.hasRemovals()) {
            for (ResourceRemoval removal : diff.getRemoved()) {
                emitLog(new ResourceEvent(removal));
            }
        }

        return diff;
    }

    /**
     * Runs after a fresh sync and looks the resource up once more by id or name. The diff is not
     * used. If the resource is still missing, it fails without syncing again.
     */
    private Single<Resource> retryFetchSingle(Long id,
                                         String name,
                                         ResourceType requiredType,
                                         IndexDiff indexDiff) {

        Resource fetchedResource;

        if (id != null)
            fetchedResource = index.findByIdQuiet(id, false);
        else
            fetchedResource = index.findByNameQuiet(name, false);

        if (fetchedResource != null)
            return fetchResource(fetchedResource,requiredType);

        return Single.error(new Exception("fetch single: " + (id == null ? name : id) + " even after new fetch was not found! ERROR!"));

    }

    /**
     * The download is wrapped in a Single and retried through RetryWithDelay on error. The type
     * check comes after the download, so a mismatch fails only once the file has been fetched;
     * ResourceType.Any skips the check.
     */
    private Single<Resource> fetchResource(Resource singleFetch, ResourceType requiredType) {
        ArrayList<Resource> resources = new ArrayList<>();
        resources.add(singleFetch);

        return Single.create(
                (SingleEmitter<Resource> fetchSingleObserver) -> subscribeFetch(resources,singleFetch,fetchSingleObserver)
            )
            .retryWhen(new RetryWithDelay(-1, 500))
            .flatMap(fetched -> {
                if (requiredType != ResourceType.Any && fetched.getType() != requiredType) {

                    return Single.error(new ResourceException("_fetch: typechecking error required type: " + requiredType.toString() + " resource: " + fetched.toString()));

                } else
                    return Single.just(fetched);
            });

    }

    private Single<Resource> fetchSingle(Long id,
                                    String name,
                                    ResourceType requiredType) {

        // At least one of id and name must be given. When both are given, the id is used.
        if (id == null && name == null)
            return Single.error(new Exception("called _fetch with both params = null."));

        Resource fetchSingle;

        if (id != null) {
            fetchSingle = index.findByIdQuiet(id, false);
        } else {
            fetchSingle = index.findByNameQuiet(name, false);
        }

        if (fetchSingle != null) {
            if (index.isResourceReady(fetchSingle)) {
                // A resource that is already ready is returned as is, without the type check.
                return Single.just(fetchSingle);
            } else {
                return fetchResource(fetchSingle, requiredType);
            }
        } else {
            // A missing resource triggers one index sync and one more lookup, through
            // retryFetchSingle.
            emitLog(new ResourceEvent("fetch single: " + (id != null ? id : name) + " .. was not found on the index. trying to fetch again...."));


            return syncIndex()
                    .flatMap(diff -> retryFetchSingle(id,name,requiredType,diff) );


        }
    }

    public Single<Resource> fetchByName(String resourceName, ResourceType optionalType) {
        return this.fetchSingle(null, resourceName, optionalType);
    }


    /**
     * The tick value is ignored. A tick passes only when no fetch subscription is live and the
     * network is reachable.
     */
    private boolean shouldFetch(Long count) {
        return (fetchSubscription == null || fetchSubscription.isDisposed())
                && Reachability.getInstance().isReachable();
    }

    private void startPeriodicFetch() {
        // This returns early until the index is loaded and the essential resources are ready.
        // fetchEssential calls it again on completion, so the timer still starts if the
        // constructor's call returned early.
        if (!index.isLoaded())
            return;

        if (!index.areEssentialReady())
            return;

        // At most one timer runs at a time.
        if (resourceTimer == null || resourceTimer.isDisposed()) {

            // Both intervals are in seconds from remote config, defaulting to 10 and 30.
            int InitialInterval = RemoteConfig.getInstance().getInteger("LanrevanUtils.Resources.Fetch.InitialInterval", 10);
            int FetchInterval = RemoteConfig.getInstance().getInteger("LanrevanUtils.Resources.Fetch.Interval", 30);

            Log.i("NZ.Resources","Fetch initial interval is: " + InitialInterval + ", timer interval set to --> " + FetchInterval);

            // one tick after the initial delay, then one per interval while no fetch runs and the device is online
            resourceTimer = Single.just(new Long(0))
                .delay(InitialInterval, TimeUnit.SECONDS)
                .toObservable()
                .concatWith(Observable.interval(FetchInterval, TimeUnit.SECONDS)
                    .filter(this::shouldFetch))
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Long>() {

                    @Override
                    public void onNext(Long tick) {

                        // Errors reach this subscriber only once retryWhen stops retrying. onError
                        // disposes without clearing fetchSubscription, which still lets
                        // shouldFetch pass because it checks isDisposed.
                        io.reactivex.subscribers.DisposableSubscriber<ModuleProgress> subscriber = new io.reactivex.subscribers.DisposableSubscriber<ModuleProgress>() {
                                @Override
                                public void onNext(ModuleProgress moduleProgress) {

                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    throwable.printStackTrace();
                                    Log.e("NZ.Resources",throwable.toString());
                                    dispose();
                                }

                                @Override
                                public void onComplete() {
                                    Log.i("NZ.Resources", "completed:D");
                                    dispose();
                                    // The field is cleared only if it still points to this fetch,
                                    // so a newer fetch's subscription is kept.
                                    if (fetchSubscription == this) {
                                        fetchSubscription = null;
                                    }
                                }
                            };

                        // Stored before subscribing so that shouldFetch sees a fetch as running.
                        fetchSubscription = subscriber;

                        // The fetch runs on the io scheduler as a Flowable with buffered
                        // backpressure and is retried through RetryWithDelay.
                        fetchWithPriority(ResourcePriority.PREFERRED)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .toFlowable(io.reactivex.BackpressureStrategy.BUFFER)
                            .retryWhen(new RetryWithDelay(-1,1000,true, 5000))
                            .subscribe(subscriber);

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        }
    }

    /**
     * Fetches the remote JSON index, applies it through processIndex and fails if no result
     * arrives within 5000 ms.
     */
    public Single<IndexDiff> syncIndex() {
        emitLog(new ResourceEvent("Index syncing started"));

        return LanrevanUtilsSignals.fetchResources()
                .map( jsonIndex -> processIndex(jsonIndex) )
                .timeout(5000, TimeUnit.MILLISECONDS);

    }

    public synchronized File createTempFile() throws IOException {
        // The counter becomes the name suffix; for example, the second call uses suffix "1".
        File file = File.createTempFile("resources", tempFileCounter.toString());
        tempFileCounter = tempFileCounter + 1;
        return file;
    }

    public boolean isIndexUnavailable() {
        return !this.index.isLoaded() || !this.index.areEssentialReady();
    }

    /**
     * A completed essential fetch starts the periodic PREFERRED fetch.
     */
    public Observable<ModuleProgress> fetchEssential() {
        return fetchWithPriority(ResourcePriority.ESSENTIAL)
                .doOnComplete( this::startPeriodicFetch);
    }

    /**
     * Takes dirty resources first, then added ones, whose priority level is at or below the
     * requested level, skipping duplicates by equals. It then sorts them and logs their ids. For
     * example, a level-2 resource is left out of a level-1 fetch.
     */
    public ArrayList<Resource> selectResources(IndexDiff indexDiff, ResourcePriority priority) {


        ArrayList<Resource> selected = new ArrayList<>();

        for (Resource dirty : indexDiff.getDirty()) {
            if (dirty.getPriority().getLevel() <= priority.getLevel() && !selected.contains(dirty)) {
                selected.add(dirty);
            }
        }

        for (Resource added : indexDiff.getAdded()) {
            if (added.getPriority().getLevel() <= priority.getLevel() && !selected.contains(added)) {
                selected.add(added);
            }
        }

        // Sorts ascending by priority level, then by order. Collections.sort is stable, so ties
        // keep the dirty-before-added order.
        Collections.sort(selected, new Comparator<Resource>() {

            @Override
            public int compare(Resource lhs, Resource rhs) {

                if (lhs.getPriority().getLevel() > rhs.getPriority().getLevel())
                    return 1;
                else if (lhs.getPriority().getLevel() < rhs.getPriority().getLevel())
                    return -1;
                else if (lhs.getOrder() > rhs.getOrder())
                    return 1;
                else if (lhs.getOrder() < rhs.getOrder())
                    return -1;

                return 0;
            }
        });

        String ids = "";
        for (Resource r : selected) {
            ids += r.getId() + ",";
        }

        // The id list keeps a trailing comma, for example "5,9,", or reads "none" when nothing was
        // selected.
        emitLog(new ResourceEvent("Determined Resources [" + priority.toString() + "] " + (ids.length() > 0 ? ids : "none")));

        return selected;
    }

    private io.reactivex.SingleSource<ArrayList<Resource>> resourcesToFetch(ResourcePriority priority, IndexDiff indexDiff) {
        return Single.just(selectResources(indexDiff, priority));
    }

    public Observable<ResourceEvent> getLogStream() {
        return logSubject.subscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }

    /**
     * Synchronized so that events from different threads reach the subject one at a time.
     */
    final synchronized void emitLog(ResourceEvent event) {
        logSubject.onNext(event);
    }

    public Observable<ModuleProgress> fetchWithPriority(ResourcePriority priority) {
        emitLog(new ResourceEvent("Fetch started with prio = " + priority.toString()));

        // The first progress item is emitted before the index sync starts. Completion and errors
        // of the whole chain are also logged.
        return Observable.just(new ModuleProgress("Fetching index for", getDisplayName()))
                .concatWith(
                    syncIndex()
                        .flatMap(diff -> resourcesToFetch(priority,diff))
                        .toObservable()
                        .flatMap(arrayList -> fetchOrComplete(priority,arrayList))
                )
                .doOnComplete(this::onFetchCompleted)
                .doOnError(this::onFetchError);
    }

    public Observable<ModuleProgress> fetchList(ArrayList<Resource> arrayList, ResourcePriority prio) {
        // The download starts only on subscription, and each subscriber starts its own download.
        return Observable.create( emitter -> downloadAll(arrayList,prio,emitter) );
    }

    public static String getDisplayName() {
        return "Resources";
    }

    public Resource getResource(String name, ResourceType required) throws ResourceException {
        return this.index.findByName(name, required, true);
    }

    /**
     * Needs ContextHolder.context to be set. Creates LanrevanUtils/Resources under the app files dir
     * when it is absent.
     */
    public static File getResourcesDir() {
        File publicPath = ContextHolder.context.getFilesDir();
        File resourceDir = new File(publicPath, "LanrevanUtils/Resources");

        if (!resourceDir.exists()) {
            resourceDir.mkdirs();
        }

        return resourceDir;
    }

    /**
     * Double-checked locking on a volatile field creates one instance. Creating it can start the
     * periodic fetch.
     */
    public static ResourceManager getInstance() {
        if (ResourceManager.instance == null) {
            synchronized (ResourceManager.class) {
                if (ResourceManager.instance == null) {
                    ResourceManager.instance = new ResourceManager();
                }
            }
        }

        return ResourceManager.instance;
    }

}
