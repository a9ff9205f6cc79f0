// Stand-in for CameraX's ProcessCameraProvider: a device with a front and a back camera; binding records the use cases.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ProcessCameraProvider {

    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<UseCase> boundUseCases = new ArrayList<>();
    private CameraSelector boundSelector;

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return new ListenableFuture<ProcessCameraProvider>() {
            @Override
            public void addListener(Runnable listener, Executor executor) {
                executor.execute(listener);
            }

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public ProcessCameraProvider get() {
                return INSTANCE;
            }

            @Override
            public ProcessCameraProvider get(long timeout, TimeUnit unit) {
                return INSTANCE;
            }
        };
    }

    /**
     * Any non-null selector counts as an available camera here, whereas CameraX checks the
     * device's cameras and can throw CameraInfoUnavailableException.
     */
    public boolean hasCamera(CameraSelector cameraSelector) {
        return cameraSelector != null;
    }

    /**
     * Returns nothing and checks nothing in this stub, unlike CameraX, which returns the bound
     * Camera.
     */
    public void bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        boundSelector = cameraSelector;
        boundUseCases.addAll(Arrays.asList(useCases));
    }

    public void unbindAll() {
        boundSelector = null;
        boundUseCases.clear();
    }

    public CameraSelector getBoundSelector() {
        return boundSelector;
    }

    public List<UseCase> getBoundUseCases() {
        return Collections.unmodifiableList(boundUseCases);
    }
}
