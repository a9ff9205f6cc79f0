package com.lanrevan.LanrevanUtils.icon;

import android.util.Log;

import com.lanrevan.LanrevanUtils.ModuleProgress;
import com.lanrevan.LanrevanUtils.LanrevanUtilsSignals;
import com.lanrevan.LanrevanUtils.config.RemoteConfig;
import com.lanrevan.LanrevanUtils.icon.download.ResourceDownloader;
import com.lanrevan.LanrevanUtils.icon.resources.DownloadState;
import com.lanrevan.LanrevanUtils.icon.resources.IndexDiff;
import com.lanrevan.LanrevanUtils.icon.resources.Resource;
import com.lanrevan.LanrevanUtils.icon.resources.Resource.ResourcePriority;
import com.lanrevan.LanrevanUtils.icon.resources.Resource.ResourceType;
import com.lanrevan.LanrevanUtils.icon.resources.ResourceEvent;
import com.lanrevan.LanrevanUtils.icon.resources.ResourceException;
import com.lanrevan.LanrevanUtils.icon.resources.ResourceIndex;
import com.lanrevan.LanrevanUtils.icon.resources.ResourceModelUpdate;
import com.lanrevan.LanrevanUtils.icon.resources.ResourceRemoval;

import shared.core.util.RetryWithDelay;
import shared.core.util.helpers.ContextHolder;
import shared.core.util.helpers.RxEmitters;
import shared.core.util.network.ConnectivityMonitor;

import g.a.a0.b;
import g.a.i0.a;
import g.a.o;
import g.a.p;
import g.a.u;
import g.a.v;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Singleton that holds the resource index, downloads resources by priority and publishes progress
 * and log events. The periodic fetch timer runs only once the index is loaded and the essential
 * resources are ready.
 */
public class ResourceManager {

    private b fetchSubscription;
    private b resourceTimer;
    /**
     * Suffix for temp file names. It only changes inside the synchronized createTempFile.
     */
    private Integer tempFileCounter = 0;

    /**
     * Counters shared by all resources of one downloadAll call. A new instance per call makes
     * every fetch start at zero. payload stays null until the payload arrives, and
     * FileWriteCallback divides by its total bytes.
     */
    public class FetchProgress {
        DownloadState payload;
        // bytes downloaded over the whole fetch
        Integer downloaded = 0;
        // bytes written for the current resource
        Integer written = 0;
    }

    /**
     * Field initializers run before the constructor body, so the index is already loaded when the
     * constructor checks it.
     */
    ResourceIndex index = ResourceIndex.load();
    private transient a<ResourceEvent> logSubject = a.U();
    private static ResourceManager instance = null;

    /**
     * Only getInstance creates this. If the index is not loaded yet, the timer is started later
     * from fetchEssential.
     */
    private ResourceManager() {
        if (this.index.isLoaded()) {
            startPeriodicFetch();
        }
    }

    /**
     * A lookup that throws ResourceException counts as not ready, so callers get false instead of
     * an exception.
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
     * An empty selection yields a single "Completed." progress value and never calls fetchList, so
     * no payload is requested for zero ids.
     */
    private o fetchOrComplete(ResourcePriority priority, ArrayList<Resource> arrayList) {
        if (arrayList.size() == 0) {
            return g.a.u.k(new ModuleProgress("Completed.", "")).u();
        }

        return fetchList(arrayList, priority);
    }

    /**
     * Adapts a list download to a single-resource observer. Success always carries the requested
     * resource, not anything from the download.
     */
    private void subscribeFetch(ArrayList<Resource> resources, Resource singleFetch, v<Resource> fetchSingleObserver) {
        fetchSingleObserver.d(fetchList(resources, ResourcePriority.IMMEDIATE )
                .P( g.a.h0.a.b())
                .Q(new g.a.e0.c<ModuleProgress>() {

                    @Override
                    public void f(ModuleProgress progress) {
                        Log.i("NZ.Resources",progress.toString());
                    }

                    @Override
                    protected void c() {
                        super.c();

                        // finish at once if the resource is already ready
                        if (index.isResourceReady(singleFetch)) {
                            RxEmitters.emitSingleSuccess(fetchSingleObserver, singleFetch);
                            dispose();
                        }
                    }

                    @Override
                    public void a(Throwable e) {
                        RxEmitters.emitSingleError(fetchSingleObserver, e);
                    }

                    // The download stream finishing counts as success. Readiness is not checked
                    // again here.
                    @Override
                    public void b() {
                        RxEmitters.emitSingleSuccess(fetchSingleObserver, singleFetch);
                    }

                }));
    }

    /**
     * Requests one payload for all ids, then streams each request into DownloadSubscriber. One MD5
     * digest and one FetchProgress are shared by every resource in the list. Any exception while
     * building this, such as MD5 being unavailable, goes to the emitter as an error.
     */
    private void downloadAll(ArrayList<Resource> arrayList, ResourcePriority priority, p<ModuleProgress> emitter) {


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
                    .u()
                    .A((requests) -> {
                        // This must be set before streaming starts, because write() divides by
                        // payload.getTotalBytes().
                        progress.payload = requests;
                        return ResourceDownloader.streamResources(requests);
                    })
                    .c(subscriber);

            emitter.d(subscriber);

        } catch (Exception e) {
            RxEmitters.emitError(emitter, e);
        }
    }


    /**
     * Applies the server JSON to the index and logs every update and removal. The diff is returned
     * for resource selection.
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
     * Runs after a fresh index sync. If the resource is still missing, this fails instead of
     * syncing again, so an unknown name cannot loop.
     */
    private u<Resource> retryFetchSingle(Long id,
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

        return u.g(new Exception("fetch single: " + (id == null ? name : id) + " even after new fetch was not found! ERROR!"));

    }

    /**
     * The type check runs after the download. A resource of the wrong type is therefore downloaded
     * and then reported as a ResourceException. ResourceType.Any skips the check.
     */
    private u<Resource> fetchResource(Resource singleFetch, ResourceType requiredType) {
        ArrayList<Resource> resources = new ArrayList<>();
        resources.add(singleFetch);

        return u.d(
                (fetchSingleObserver) -> subscribeFetch(resources,singleFetch,fetchSingleObserver)
            )
            .n(new RetryWithDelay(-1, 500))
            .i(fetched -> {
                if (requiredType != ResourceType.Any && fetched.getType() != requiredType) {

                    return u.g(new ResourceException("_fetch: typechecking error required type: " + requiredType.toString() + " resource: " + fetched.toString()));

                } else
                    return u.k(fetched);
            });

    }

    /**
     * id wins over name when both are given, and both null fails at once. A resource that is found
     * and ready is returned without a download and without the type check. A resource that is not
     * found triggers one index sync and a second lookup.
     */
    private u<Resource> fetchSingle(Long id,
                                    String name,
                                    ResourceType requiredType) {

        if (id == null && name == null)
            return u.g(new Exception("called _fetch with both params = null."));

        Resource fetchSingle;

        if (id != null) {
            fetchSingle = index.findByIdQuiet(id, false);
        } else {
            fetchSingle = index.findByNameQuiet(name, false);
        }

        if (fetchSingle != null) {
            if (index.isResourceReady(fetchSingle)) {
                return u.k(fetchSingle);
            } else {
                return fetchResource(fetchSingle, requiredType);
            }
        } else {
            emitLog(new ResourceEvent("fetch single: " + (id != null ? id : name) + " .. was not found on the index. trying to fetch again...."));


            return syncIndex()
                    .i(diff -> retryFetchSingle(id,name,requiredType,diff) );


        }
    }

    public u<Resource> fetchByName(String resourceName, ResourceType optionalType) {
        return this.fetchSingle(null, resourceName, optionalType);
    }


    /**
     * count is ignored. A tick passes only when fetchSubscription is null or its e() is true and
     * the device is online, so a periodic fetch does not start while the stored one is active.
     */
    private boolean shouldFetch(Long count) {
        return (fetchSubscription == null || fetchSubscription.e())
                && ConnectivityMonitor.getInstance().isOnline();
    }

    /**
     * Called from the constructor and after fetchEssential. A new timer is built only when none
     * exists or the old one's e() is true, so repeated calls do not stack timers.
     */
    private void startPeriodicFetch() {
        if (!index.isLoaded())
            return;

        if (!index.areEssentialReady())
            return;

        if (resourceTimer == null || resourceTimer.e()) {

            // Both values are in seconds. With the defaults, the first tick comes after 10 s and
            // later ticks every 30 s, unless RemoteConfig overrides them.
            int InitialInterval = RemoteConfig.getInstance().getInteger("LanrevanUtils.Resources.Fetch.InitialInterval", 10);
            int FetchInterval = RemoteConfig.getInstance().getInteger("LanrevanUtils.Resources.Fetch.Interval", 30);

            Log.i("NZ.Resources","Fetch initial interval is: " + InitialInterval + ", timer interval set to --> " + FetchInterval);

            // one tick after the initial delay, then one per interval while no fetch runs and the device is online
            resourceTimer = u.k(new Long(0))
                .e(InitialInterval, TimeUnit.SECONDS)
                .u()
                .k(o.H(FetchInterval, TimeUnit.SECONDS)
                    .y(this::shouldFetch))
                .P(g.a.h0.a.a())
                .Q(new g.a.e0.c<Long>() {

                    @Override
                    public void f(Long tick) {

                        g.a.j0.a<ModuleProgress> subscriber = new g.a.j0.a<ModuleProgress>() {
                                @Override
                                public void f(ModuleProgress moduleProgress) {

                                }

                                @Override
                                public void a(Throwable throwable) {
                                    throwable.printStackTrace();
                                    Log.e("NZ.Resources",throwable.toString());
                                    fetchSubscription.dispose();
                                }

                                @Override
                                public void b() {
                                    Log.i("NZ.Resources", "completed:D");
                                    fetchSubscription.dispose();
                                    fetchSubscription = null;
                                }
                            };

                        fetchWithPriority(ResourcePriority.PREFERRED)
                            .P(g.a.h0.a.b())
                            .R(g.a.a.BUFFER)
                            .o(new RetryWithDelay(-1,1000,true, 5000))
                            .r(subscriber);

                        // Stored after subscribing so that shouldFetch sees a fetch as running.
                        fetchSubscription = (b) subscriber;

                    }

                    @Override
                    public void a(Throwable throwable) {

                    }

                    @Override
                    public void b() {

                    }
                });
        }
    }

    public u<IndexDiff> syncIndex() {
        emitLog(new ResourceEvent("Index syncing started"));

        return LanrevanUtilsSignals.fetchResources()
                .l( jsonIndex -> processIndex(jsonIndex) )
                .r(5000, TimeUnit.MILLISECONDS);

    }

    /**
     * synchronized so that concurrent callers read and bump the counter one at a time. For
     * example, the third call uses suffix "2". File.createTempFile still adds its own unique part
     * to the name.
     */
    public synchronized File createTempFile() throws IOException {
        File file = File.createTempFile("resources", tempFileCounter.toString());
        tempFileCounter = tempFileCounter + 1;
        return file;
    }

    /**
     * True until both conditions that startPeriodicFetch requires hold.
     */
    public boolean isIndexUnavailable() {
        return !this.index.isLoaded() || !this.index.areEssentialReady();
    }

    /**
     * startPeriodicFetch is attached here because it returns early until the essential resources
     * are ready.
     */
    public o<ModuleProgress> fetchEssential() {
        return fetchWithPriority(ResourcePriority.ESSENTIAL)
                .r( this::startPeriodicFetch);
    }

    /**
     * Dirty resources come first, then added ones. Each is kept once, and only if its priority
     * level is at most the requested level, so a higher request level takes in more resources. The
     * result is sorted by level, then by order, both ascending. Collections.sort is stable, so
     * full ties keep the dirty-then-added order. Example: levels 2, 0, 1 with a request of 1 keep
     * 0 and 1, in that order.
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

        emitLog(new ResourceEvent("Determined Resources [" + priority.toString() + "] " + (ids.length() > 0 ? ids : "none")));

        return selected;
    }

    private g.a.y<ArrayList<Resource>> resourcesToFetch(ResourcePriority priority, IndexDiff indexDiff) {
        return g.a.u.k(selectResources(indexDiff, priority));
    }

    public o<ResourceEvent> getLogStream() {
        return logSubject.P(g.a.h0.a.a());
    }

    /**
     * synchronized so that calls from download threads and the timer reach the subject one at a
     * time.
     */
    final synchronized void emitLog(ResourceEvent event) {
        logSubject.f(event);
    }

    /**
     * First emits a "Fetching index for" progress value, then syncs the index, selects resources
     * at or below priority and downloads them. Completion and errors are both logged.
     */
    public o<ModuleProgress> fetchWithPriority(ResourcePriority priority) {
        emitLog(new ResourceEvent("Fetch started with prio = " + priority.toString()));

        return o.I(new ModuleProgress("Fetching index for", getDisplayName()))
                .k(
                    syncIndex()
                        .i(diff -> resourcesToFetch(priority,diff))
                        .u()
                        .A(arrayList -> fetchOrComplete(priority,arrayList))
                )
                .r(this::onFetchCompleted)
                .t(this::onFetchError);
    }

    public o<ModuleProgress> fetchList(ArrayList<Resource> arrayList, ResourcePriority prio) {
        return o.l( emitter -> downloadAll(arrayList,prio,emitter) );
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
     * Lazy creation under the class lock. Creating the instance may also start the periodic timer.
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
