/*
 * Receives each resource request from a download stream and hands its bytes to a new
 * FileWriteCallback that writes them into a fresh temp file. Errors and completion are passed to
 * the progress emitter of the surrounding fetch. The manager, emitter, MD5 digest and progress
 * counters are shared with every callback it creates. The digest is reset for each request, so
 * each hash covers only one request's bytes as long as requests stream one after another.
 */
package com.lanrevan.LanrevanUtils.icon;

import com.lanrevan.LanrevanUtils.ModuleProgress;
import com.lanrevan.LanrevanUtils.resources.Resource.ResourcePriority;
import com.lanrevan.LanrevanUtils.resources.ResourceRequest;

import shared.core.util.helpers.RxEmitters;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;

class DownloadSubscriber extends DisposableObserver<ResourceRequest>  {

    final ResourceManager resourceManager;
    final ObservableEmitter<ModuleProgress> emitter;
    final MessageDigest digest;
    final ResourceManager.FetchProgress progress;
    final ResourcePriority priority;

    DownloadSubscriber(ResourceManager manager, ObservableEmitter<ModuleProgress> emitter, MessageDigest digest, ResourceManager.FetchProgress progress, ResourcePriority priority) {
        this.resourceManager = manager;
        this.emitter = emitter;
        this.digest = digest;
        this.progress = progress;
        this.priority = priority;
    }



    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        RxEmitters.emitError(this.emitter, e);
    }

    @Override
    public void onComplete() {
        // Completion is reported only if the index confirms that every resource up to this
        // priority is ready. Otherwise the stream ends with an error, even though no single
        // request failed.
        if (this.resourceManager.index.areReadyUpTo(priority))
            RxEmitters.emitComplete(emitter);
        else
            RxEmitters.emitError(
                    emitter,
                    new Exception("NZResources: Could not verify deepFetch completion. One or more resources may not fetched correctly")
            );
    }

    @Override
    public void onNext(ResourceRequest request) {
        // A request whose start offset already maps to a ready resource is reported as an error
        // and is not downloaded.
        if (this.resourceManager.isReady(request.getStartOffset())) {
            RxEmitters.emitError(emitter, new Exception("Resource: " + request.getStartOffset() + " is already ready!"));
            return;
        }

        try {
            // The digest is shared across requests, so it is reset here. The hash then covers only
            // this request's bytes, which verifyAndCommit checks later.
            this.digest.reset();
            File file = resourceManager.createTempFile();
            FileOutputStream fos = new FileOutputStream(file);
            // Only the per-resource count is reset; downloaded keeps growing across the whole
            // fetch.
            this.progress.written = 0;

            // From here the callback owns the open stream and temp file, and it closes the stream
            // in its open().
            request.setSink(new FileWriteCallback(
                this,
                fos,
                file,
                request
            ));

        } catch (Exception e) {
            e.printStackTrace();
            RxEmitters.emitError(emitter, e);
        }

    }
}
