/*
 * Writes the streamed chunks of one resource request into a temp file while feeding the shared
 * digest and the shared progress counters, and emits a progress fraction for each chunk. When
 * open() is called, it closes the file, asks the index to verify and commit it against the digest
 * and offsets, logs the committed resource and saves the index.
 */
package com.lanrevan.LanrevanUtils.icon;

import com.lanrevan.LanrevanUtils.ModuleProgress;
import com.lanrevan.LanrevanUtils.resources.Resource;
import com.lanrevan.LanrevanUtils.resources.ResourceEvent;
import com.lanrevan.LanrevanUtils.resources.ResourceRequest;
import com.lanrevan.LanrevanUtils.resources.ChunkSink;

import shared.core.util.helpers.RxEmitters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class FileWriteCallback extends ChunkSink {

    final DownloadSubscriber subscriber;
    final FileOutputStream stream;
    final File file;
    final ResourceRequest request;

    FileWriteCallback(DownloadSubscriber subscriber, FileOutputStream stream,
                              File file, ResourceRequest request) {
        this.subscriber = subscriber;
        this.stream = stream;
        this.file = file;
        this.request = request;
    }

    @Override
    public void open() {
        try {
            this.stream.close();
        }  catch (IOException e) {
            e.printStackTrace();
            RxEmitters.emitError(subscriber.emitter,e);
        }

        // This runs even if closing the stream failed. The digest now holds every byte written for
        // this request. A null result means nothing was committed, so no event is logged.
        Resource committed = subscriber.resourceManager.index.verifyAndCommit(file, request.getStartOffset(), subscriber.digest, request.getEndOffset());

        if (committed != null) {
            subscriber.resourceManager.emitLog(new ResourceEvent(committed));
        }

        // The index is saved after every request, whether or not anything was committed.
        if (!subscriber.resourceManager.index.save()) {
            RxEmitters.emitError(subscriber.emitter,new Exception("could not sync indexx here! what happened!?"));
        }
    }

    @Override
    public void write(byte[] data, int byteCount) {
        ResourceManager.FetchProgress progress = subscriber.progress;
        // The counters are updated before the write, so bytes are counted even if the write below
        // fails.
        progress.written += byteCount;

        // Only the first byteCount bytes of the buffer are hashed, matching exactly what is
        // written to the file.
        subscriber.digest.update(data, 0, byteCount);
        try {
            stream.write(data, 0, byteCount);
        } catch (IOException e) {
            e.printStackTrace();
            RxEmitters.emitError(subscriber.emitter,e);
        }

        progress.downloaded += byteCount;

        // The fraction is downloaded divided by the payload's total bytes. For example, 3000 of
        // 12000 gives 0.25. The float casts avoid integer division, which would give 0 until the
        // end. The payload is set in downloadAll before streaming starts.
        RxEmitters.emitNext(subscriber.emitter, new ModuleProgress("Downloading Resources",(float)subscriber.progress.downloaded / (float)subscriber.progress.payload.getTotalBytes() ));
    }
}
