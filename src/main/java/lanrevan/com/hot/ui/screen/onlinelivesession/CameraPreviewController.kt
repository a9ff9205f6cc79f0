package lanrevan.com.hot.ui.screen.onlinelivesession

import android.content.Context
import android.util.Log
import androidx.camera.lifecycle.c
import androidx.camera.view.t
import androidx.lifecycle.j_2
import e.d.a.d1
import e.d.a.o0
import e.d.a.p0

class CameraPreviewController(
    private val context: Context,
    private val lifecycleOwner: j_2,
    private val previewView: t
) {
    private val tag = this::class.java.simpleName
    private var cameraProviderFuture: f.a.b.a.a.a<c>? = null
    private var camera: c? = null
    private var bound = false

    /**
     * Tries p0.b first, then p0.c. Returns null if neither check passes, if camera is still null,
     * or if the check throws o0; startCamera then binds nothing.
     */
    private fun selectCameraSelector(): p0? {
        return try {
            when {
                camera?.d(p0.b) == true -> p0.b
                camera?.d(p0.c) == true -> p0.c
                else -> null
            }
        } catch (o: o0) {
            Log.e(tag,"${o.message}")
            null
        }
    }

    fun startCamera() {
        cameraProviderFuture = c.c(context)
        cameraProviderFuture?.let { future ->
            future.e(Runnable {
                // If stopCamera ran before this listener, the future is null here. camera becomes
                // null, no selector is found and nothing is bound.
                camera = cameraProviderFuture?.get()
                val preview = d1.b().c()
                previewView.setImplementationMode(t.c.COMPATIBLE)
                preview.P(previewView.surfaceProvider)
                Log.e(tag, "Online: setSurfaceProvider called")
                selectCameraSelector()?.let { cameraSelector ->
                    try {
                        // g() runs before b(...) on every start. Any failure from b is logged and
                        // leaves bound unchanged.
                        camera?.g()
                        camera?.b(lifecycleOwner, cameraSelector, preview)
                        bound = true
                        Log.e(tag, "Online: Camera is started")
                    } catch (e: Exception) {
                        Log.e(tag, "Use case binding failed", e)
                    }
                }
            }, androidx.core.content.a.i(context))
        }
    }

    fun stopCamera(){
        // Dropping both references makes the next startCamera fetch a new provider future.
        camera?.g()
        camera = null
        cameraProviderFuture = null
    }
}
