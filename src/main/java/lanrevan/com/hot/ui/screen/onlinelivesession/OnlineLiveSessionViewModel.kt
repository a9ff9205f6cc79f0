/*
 * Holds the live-session state and turns user taps, permission answers and server signals into
 * LiveData for the activity. Connection, permission-request and attention messages are one-shot
 * Event values; mic, camera, mute and publish state are plain values. Sessions start only after
 * both camera and mic permissions have an answer, granted or not; then startSession posts the
 * channel credentials that the activity connects with. Most updates use postValue, so the activity
 * sees them on the main thread after the current call returns.
 */
package lanrevan.com.hot.ui.screen.onlinelivesession

import android.Manifest
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import lanrevan.com.hot.model.Join
import lanrevan.com.hot.model.PeopleWatchingLive
import lanrevan.com.hot.model.TopPickItem
import lanrevan.com.hot.model.VonageStreamData
import lanrevan.com.hot.p3.event.Event
import lanrevan.com.hot.util.JsonHelper

class OnlineLiveSessionViewModel (
    private val liveSession: TopPickItem.LiveSession,
    private val info: Join.Info,
) : ViewModel() {

    /**
     * Null means no answer yet: allPermissionsChecked needs both to be non-null, and the has
     * helpers below treat null as denied.
     */
    private var cameraPermissionGranted: Boolean? = null
    private var audioPermissionGranted: Boolean? = null
    /**
     * Last signal type and data seen by the activity, used to skip a repeated pay-attention.
     */
    private var attentionPair: Pair<String?, String?>? = null

    private val tag = OnlineLiveSessionViewModel::class.java.simpleName

    private val liveSessionData = MutableLiveData(liveSession)
    fun observeLiveSession(): LiveData<TopPickItem.LiveSession> = liveSessionData

    private val permissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    )

    private val mainChannelData = MutableLiveData<Event<Join.Vonage?>>()
    fun observeMainChannel(): LiveData<Event<Join.Vonage?>> = mainChannelData

    private val sideChannelData = MutableLiveData<Event<Join.Vonage?>>()
    fun observeSideChannel(): LiveData<Event<Join.Vonage?>> = sideChannelData

    private val peopleWatchingData = MutableLiveData<PeopleWatchingLive?>(null)
    fun observePeopleWatching(): LiveData<PeopleWatchingLive?> = peopleWatchingData

    private val videoEnabledInput = MutableLiveData<Boolean>()
    fun observeVideoEnabled(): LiveData<Boolean> = videoEnabledInput

    private var publishMode =
        PublishMode.PUBLISH_IN_SMALL_VIEW

    private val publishModeData = MutableLiveData<PublishMode>()
    fun observePublishMode(): LiveData<PublishMode> = publishModeData

    private val cameraEnabledData = MutableLiveData<Boolean>()
    fun observeCameraEnabled(): LiveData<Boolean> = cameraEnabledData

    private val cameraRequestData = MutableLiveData<Event<Any>>()
    fun observeCameraRequest(): LiveData<Event<Any>> = cameraRequestData

    /**
     * The user's own camera choice, separate from whether video is being sent; it gates server
     * requests to send video and the local preview.
     */
    private var cameraEnabledByUser = true

    private val audioRequestData = MutableLiveData<Event<Any>>()
    fun observeAudioRequest(): LiveData<Event<Any>> = audioRequestData

    /**
     * Last wanted mic state; it starts off when the join info says force-mute.
     */
    private var microphoneEnabled = !info.forceMute

    private val audioEnabledData = MutableLiveData<Boolean>()
    fun observeAudioEnabled(): LiveData<Boolean> = audioEnabledData

    private val micMutedData = MutableLiveData<Boolean>()
    fun observeMicMuted(): LiveData<Boolean> = micMutedData

    private val unableTransmitVideoData = MutableLiveData<Event<String>>()
    fun observeUnableTransmitVideo(): LiveData<Event<String>> = unableTransmitVideoData

    private val attentionData = MutableLiveData<Event<Pair<String, String>>>()
    fun observeAttention(): LiveData<Event<Pair<String, String>>> = attentionData

    /**
     * Attention requests pass through a 10 second throttle, so at most one request-attention
     * signal is posted per 10 s however often the button is tapped.
     */
    private val throttler = throttleFirst<Unit>(
        10_000, viewModelScope
    ) {
        attentionData.postValue(Event("request-attention" to ""))
    }

    private fun allPermissionsChecked() = cameraPermissionGranted != null
            && audioPermissionGranted != null

    private fun hasCameraPermission(): Boolean {
        cameraPermissionGranted?.let {
            return it
        }
        return false
    }

    private fun hasAudioPermission(): Boolean {
        audioPermissionGranted?.let {
            return it
        }
        return false
    }

    fun isCameraEnabledByUser() = cameraEnabledByUser

    fun isMicrophoneEnabled() = microphoneEnabled

    /**
     * Latest force-mute signal, or the join info's flag before any signal has been posted.
     */
    fun isMicMuted(): Boolean {
        return micMutedData.value ?: info.forceMute
    }

    fun getPublishMode() = publishMode

    fun getPermissions() = permissions

    val calorie get() = liveSession.calorie

    fun isForceVideoOff() = info.forceVideoOff

    private fun setMicrophoneEnabledStatus(status: Boolean) {
        microphoneEnabled = status
        Log.d(tag, "lastUserMicrophoneEnabledStatus -> $microphoneEnabled")
    }

    private fun setCameraEnabledByUser(enabled: Boolean) {
        cameraEnabledByUser = enabled
        Log.d(tag, "setLocalCameraEnable() -> isCameraEnabledByUser: $cameraEnabledByUser")
    }

    private fun postCameraEnabled(enabled: Boolean) {
        cameraEnabledData.postValue(enabled)
    }

    private fun notifyUnableTransmitVideo() {
        unableTransmitVideoData.postValue(Event("unable-transmit-video-on"))
    }

    // Runs destinationFunction at most once per skipMs; calls made while the previous run is pending are dropped.
    fun <T> throttleFirst(
        skipMs: Long,
        coroutineScope: CoroutineScope,
        destinationFunction: (T) -> Unit
    ): (T) -> Unit {
        var throttleJob: Job? = null

        // A null or finished job lets the call run. For example, with skipMs 10000, calls at 0 s
        // and 4 s run once and a call at 11 s runs again, because the job lasts through its delay.
        return { param: T ->
            if (throttleJob?.isCompleted != false) {
                throttleJob = coroutineScope.launch {
                    destinationFunction(param)
                    delay(skipMs)
                }
            }
        }
    }

    /**
     * Any id that is not the side channel's, unknown ids included, counts as main.
     */
    fun resolveChannel(sessionId: String): SessionChannel =
        if (info.channels.side != null && sessionId == info.channels.side.sessionId) {
            SessionChannel.SideChannel
        } else SessionChannel.MainChannel

    fun hasSideChannel() =
        info.channels?.side != null

    /**
     * Requires both permission answers and throws otherwise. It posts the main credentials, or an
     * Event holding null when the join info has no main channel so the activity shows an error;
     * the side channel is posted only if present.
     */
    fun startSession() {
        Log.d(tag, "Staring session...")

        if (!allPermissionsChecked()) {
            throw IllegalStateException("Permissions not checked!")
        }

        Log.d(tag, "Staring session... allPermissionsChecked")

        Log.d(tag, "info.channels: ${info.channels} ")
        Log.d(tag, "info.channels.main: ${info.channels.main}")
        Log.d(tag, "info.channels.side == ${info.channels.side}")
        if (info.channels?.main != null) {
            mainChannelData.postValue(Event(info.channels.main))
        } else {
            mainChannelData.postValue(Event(null))
        }

        if (info.channels?.side != null) {
            sideChannelData.postValue(Event(info.channels.side))
        }

    }

    /**
     * Posts the same stored credentials again; the activity's channel observer then tears down and
     * reconnects that session.
     */
    fun restartSession(sessionId: String) {
        val sessionChannel = resolveChannel(sessionId)
        if (sessionChannel == SessionChannel.MainChannel) {
            Log.e(tag, "Restarting Main Session...")
            mainChannelData.postValue(Event(info.channels.main))
        }
        else if (sessionChannel == SessionChannel.SideChannel) {
            Log.e(tag, "Restarting Side Session...")
            sideChannelData.postValue(Event(info.channels.side))
        }
    }

    fun setPeopleWatching(peopleWatchingLive: PeopleWatchingLive?) {
        peopleWatchingData.postValue(peopleWatchingLive)
    }

    fun setVideoEnabledInput(enabled: Boolean) {
        videoEnabledInput.postValue(enabled)
    }

    /**
     * Connecting is what enables publishing: the activity publishes when this posts true.
     */
    fun setSessionConnected(connected: Boolean) {
        setVideoEnabledInput(connected)
    }

    /**
     * Turning the camera on without permission only posts a permission request and leaves the user
     * choice unchanged, while turning it off posts camera-disabled at once. Turning it on with
     * permission only records the choice, and the activity's relayout starts the preview.
     */
    fun onCameraClicked(cameraEnabled: Boolean) {
        Log.d(tag, "userClickedOnCamera() -> camera: $cameraEnabled")
        if (cameraEnabled && !hasCameraPermission()) { // enable camera
            Log.d(tag, "userClickedOnCamera() -> requesting camera permission")
            cameraRequestData.postValue(Event(Any()))
            return
        }

        if (!cameraEnabled) {
            postCameraEnabled(false)
        }

        setCameraEnabledByUser(cameraEnabled)
    }

    fun onAudioClicked(audioEnabled: Boolean) {
        if (audioEnabled && !hasAudioPermission()) { // enable audio
            Log.d(tag, "userClickedOnAudio() -> requesting audio permission")
            audioRequestData.postValue(Event(Any()))
            return
        }

        Log.d(tag, "userClickedOnAudio() -> audio: $audioEnabled")
        setMicrophoneEnabled(audioEnabled)
    }

    /**
     * Server requests are followed only when the user allows the camera and permission is granted;
     * otherwise video stays off and the activity signals that it cannot send video.
     */
    fun onServerAskedForCamera(asked: Boolean) {
        Log.d(tag, "serverAskedForCamera() -> camera: $asked")
        Log.d(tag, "serverAskedForCamera() -> isCameraEnabledByUser: $cameraEnabledByUser")
        Log.d(tag, "serverAskedForCamera() -> hasCameraPermission: ${hasCameraPermission()}")
        if (cameraEnabledByUser && hasCameraPermission()) {
            postCameraEnabled(asked)
        } else {
            Log.d(tag, "serverAskedForCamera() -> unableTransmitVideo()")
            postCameraEnabled(false)
            notifyUnableTransmitVideo()
        }
    }

    fun setMicMuted(mute: Boolean) {
        micMutedData.postValue(mute)
    }

    /**
     * Stores the mic state and posts it, so the activity applies it to the publisher and the
     * control bar.
     */
    fun setMicrophoneEnabled(enabled: Boolean) {
        setMicrophoneEnabledStatus(enabled)
        audioEnabledData.postValue(enabled)
    }

    fun setAttentionPair(pair: Pair<String?, String?>) {
        attentionPair = pair
    }

    /**
     * Only a pay-attention type can match, and only with the same type and data as the stored
     * pair.
     */
    fun matchesAttention(type: String?, subType: String?): Boolean {
        val p = attentionPair ?: return false
        val a = p.first
        val b = p.second
        return if (type == "pay-attention") {
            a == type && b == subType
        } else false
    }

    fun areNonEmpty(a: String?, b: String?, c: String?): Boolean {
        return !a.isNullOrEmpty() && !b.isNullOrEmpty() && !c.isNullOrEmpty()
    }

    fun onAllPermissionsGranted() {
        Log.d(tag, "All permission granted")
        updatePermissions(
            "allPermissionsGranted()",
            permissions.toList(),
            true
        )
    }

    fun requestAttention() = throttler(Unit)

    /**
     * A permission answer directly switches the mic on or off, and the camera answer below sets
     * the user's camera choice in the same way.
     */
    fun onAudioPermissionResult(granted: Boolean) {
        Log.d(tag, "audioPermissionGranted() -> granted: $granted")
        audioPermissionGranted = granted
        setMicrophoneEnabled(granted)
    }

    fun onCameraPermissionResult(granted: Boolean) {
        Log.d(tag, "cameraPermissionGranted() -> granted: $granted")
        cameraPermissionGranted = granted
        setCameraEnabledByUser(granted)
    }

    /**
     * Parses stream connection data as JSON and reads its alwaysFocus flag; null or empty data
     * gives false.
     */
    fun isAlwaysFocus(userId: String?): Boolean {
        if (!userId.isNullOrEmpty()) {
            val vonageStreamData = JsonHelper.getParser().fromJson(userId, VonageStreamData::class.java)
            return vonageStreamData.alwaysFocus
        }
        return false
    }

    /**
     * Records the answer for camera and mic entries in the list and ignores any others. Once both
     * answers exist the session starts: for example, audio granted in one callback and camera
     * denied in the next starts it on the second.
     */
    fun updatePermissions(callerMethod: String, list: List<String>, permissionValue: Boolean) {
        Log.d(tag, "checkPermissions -> Caller: $callerMethod")
        for (permission in list) {
            when (permission) {
                Manifest.permission.CAMERA -> {
                    cameraPermissionGranted = permissionValue
                    setCameraEnabledByUser(permissionValue)
                    if (permissionValue) Log.d(tag, "Camera permission granted")
                }
                Manifest.permission.RECORD_AUDIO -> {
                    audioPermissionGranted = permissionValue
                    setMicrophoneEnabled(permissionValue)
                    if (permissionValue) Log.d(tag, "Audio permission granted")
                }
            }
        }

        if (allPermissionsChecked()) {
            Log.d(tag, "cameraPermissionAccepted: $cameraPermissionGranted")
            Log.d(tag, "audioPermissionAccepted: $audioPermissionGranted")
            startSession()
        }
    }
}
