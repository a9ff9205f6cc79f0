/*
 * Shows a local CameraX preview in a PreviewView while the live-session publisher is not sending
 * video. startCamera fetches the process camera provider asynchronously, then on the main thread
 * builds a Preview use case, attaches it to the view and binds it to the lifecycle owner. It uses
 * the front camera, or the back one when there is no front camera. stopCamera unbinds every use
 * case and drops the provider, so a later startCamera starts over.
 */
package lanrevan.com.hot.ui.screen.onlinelivesession

import android.content.Context
import android.util.Log
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.core.content.ContextCompat
import com.google.common.util.concurrent.ListenableFuture

class CameraPreviewController(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val previewView: PreviewView
) {
    private val tag = this::class.java.simpleName
    private var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>? = null
    private var camera: ProcessCameraProvider? = null
    private var bound = false

    /**
     * Tries DEFAULT_FRONT_CAMERA first, then DEFAULT_BACK_CAMERA. Returns null if neither check
     * passes, if camera is still null, or if the check throws CameraInfoUnavailableException;
     * startCamera then binds nothing.
     */
    private fun selectCameraSelector(): CameraSelector? {
        return try {
            when {
                camera?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) == true -> CameraSelector.DEFAULT_FRONT_CAMERA
                camera?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) == true -> CameraSelector.DEFAULT_BACK_CAMERA
                else -> null
            }
        } catch (o: CameraInfoUnavailableException) {
            Log.e(tag,"${o.message}")
            null
        }
    }

    fun startCamera() {
        // Each call asks for the provider again; the listener below runs on the main executor once
        // the future completes.
        cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        cameraProviderFuture?.let { future ->
            future.addListener(Runnable {
                // Reads the field, not the captured future. If stopCamera ran before completion
                // the field is null, so camera stays null and nothing gets bound.
                camera = cameraProviderFuture?.get()
                val preview = Preview.Builder().build()
                previewView.setImplementationMode(PreviewView.ImplementationMode.COMPATIBLE)
                preview.setSurfaceProvider(previewView.surfaceProvider)
                Log.e(tag, "Online: setSurfaceProvider called")
                selectCameraSelector()?.let { cameraSelector ->
                    try {
                        // Unbinding first means a repeated startCamera replaces the earlier
                        // binding instead of adding another use case.
                        camera?.unbindAll()
                        camera?.bindToLifecycle(lifecycleOwner, cameraSelector, preview)
                        bound = true
                        Log.e(tag, "Online: Camera is started")
                    } catch (e: Exception) {
                        Log.e(tag, "Use case binding failed", e)
                    }
                }
            }, ContextCompat.getMainExecutor(context))
        }
    }

    fun stopCamera(){
        camera?.unbindAll()
        camera = null
        cameraProviderFuture = null
    }
}
