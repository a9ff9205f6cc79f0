package com.lanrevan.LanrevanUtils.icon.download;

import com.lanrevan.LanrevanUtils.ApiClient;
import com.lanrevan.LanrevanUtils.UtilsManager;
import com.lanrevan.LanrevanUtils.resources.DownloadState;
import com.lanrevan.LanrevanUtils.resources.RequestCallback;
import com.lanrevan.LanrevanUtils.resources.Resource;
import com.lanrevan.LanrevanUtils.resources.ResourceRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * Downloads the resources of one fetch as a single payload: the files concatenated in the order of
 * X-Resource-Items, each as long as its entry in X-Resource-Sizes.
 */
public class ResourceDownloader {

    public static Single<DownloadState> fetchPayload(Integer[] ids, Resource.ResourcePriority priority) {
        StringBuilder idList = new StringBuilder();
        for (Integer id : ids) {
            if (idList.length() > 0) {
                idList.append(',');
            }
            idList.append(id);
        }
        return ApiClient.download(String.format(Locale.US, "resources/%s/payload?ids=%s",
                UtilsManager.getInstance().getConfig().appId, idList), priority);
    }

    /**
     * Emits one request per item, in payload order. Once a sink is set on a request, that item's
     * bytes are read from the stream into it and the sink is opened (committed). The stream and
     * the connection are closed at the end.
     */
    public static Observable<ResourceRequest> streamResources(DownloadState state) {
        return Observable.create(emitter -> {
            try {
                RequestCallback callback = new RequestCallback() {
                    @Override
                    public void onRequestCompleted(ResourceRequest rq) {
                        try {
                            copy(state.getStream(), rq);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                };
                for (int i = 0; i < state.getOffsets().size() && !emitter.isDisposed(); i++) {
                    emitter.onNext(new ResourceRequest(state.getOffsets().get(i), state.getSizes().get(i), callback));
                }
                if (!emitter.isDisposed()) {
                    emitter.onComplete();
                }
            } finally {
                state.getStream().close();
                state.getConnection().disconnect();
            }
        });
    }

    private static void copy(InputStream stream, ResourceRequest request) throws IOException {
        long remaining = request.getEndOffset();
        byte[] buffer = new byte[8192];
        while (remaining > 0) {
            int read = stream.read(buffer, 0, (int) Math.min(buffer.length, remaining));
            if (read < 0) {
                throw new IOException("Resource " + request.getStartOffset() + ": payload ended early");
            }
            request.getSink().write(buffer, read);
            remaining -= read;
        }
        request.getSink().open();
    }
}
