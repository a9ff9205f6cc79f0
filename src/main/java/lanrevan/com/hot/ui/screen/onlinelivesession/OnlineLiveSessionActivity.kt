/*
 * Runs the online live-session screen: it reads the session and join info from the intent, builds
 * its view tree in code and drives one or two OpenTok sessions from the view model. The view
 * model's LiveData events tell the activity when to connect the main and side channels, publish,
 * mute, toggle the camera and ask for permissions. OpenTok callbacks flow back through this
 * activity into the view model. Remote streams come only from the main session, one subscribed at
 * a time, and the local publisher goes to the side session when there is one. A polling loop
 * fetches viewer counts and ends the screen when the session is over.
 */
package lanrevan.com.hot.ui.screen.onlinelivesession

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.camera.view.PreviewView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.opentok.android.Connection
import com.opentok.android.OpentokError
import com.opentok.android.Publisher
import com.opentok.android.PublisherKit
import com.opentok.android.Session
import com.opentok.android.Stream
import com.opentok.android.Subscriber
import com.opentok.android.SubscriberKit

import java.io.File

import lanrevan.com.hot.BaseActivity
import lanrevan.com.hot.p3.event.EventObserver
import lanrevan.com.hot.model.Join
import lanrevan.com.hot.model.Model
import lanrevan.com.hot.model.PeopleWatchingLive
import lanrevan.com.hot.model.TopPickItem
import lanrevan.com.hot.provider.BooleanProvider
import lanrevan.com.hot.provider.ColorProvider
import lanrevan.com.hot.provider.ExtraProvider
import lanrevan.com.hot.provider.ParamsProvider.Frame
import lanrevan.com.hot.provider.ParamsProvider.Linear
import lanrevan.com.hot.provider.SizeProvider
import lanrevan.com.hot.provider.StringProvider
import lanrevan.com.hot.ui.screen.onlinelivesession.controls.CloseButton
import lanrevan.com.hot.ui.screen.onlinelivesession.controls.ControlBar
import lanrevan.com.hot.ui.screen.onlinelivesession.controls.ImageTitleView
import lanrevan.com.hot.ui.screen.onlinelivesession.controls.ParticipantsCounter
import lanrevan.com.hot.ui.screen.onlinelivesession.controls.ToggleListener
import lanrevan.com.hot.ui.screen.onlinelivesession.controls.WaitingDotsView
import lanrevan.com.hot.util.AnalyticsTracker
import lanrevan.com.hot.util.AuthManager
import lanrevan.com.hot.util.FileTextReader
import lanrevan.com.hot.util.JsonHelper
import lanrevan.com.hot.util.LocalizationHelper
import lanrevan.com.hot.util.Navigator
import lanrevan.com.hot.util.ScreenInfo
import lanrevan.com.hot.util.ToastHelper
import lanrevan.com.hot.api.ApiClient
import lanrevan.com.hot.api.RequestOptions
import lanrevan.com.hot.layout.AspectRatioFrameLayout

import org.json.JSONObject

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Every OpenTok callback for both sessions lands on this one object, so handlers map the session
 * id through resolveChannel to tell main from side.
 */
class OnlineLiveSessionActivity : BaseActivity(), EasyPermissions.PermissionCallbacks, Session.SessionListener,
    Session.SignalListener, Session.ReconnectionListener, PublisherKit.PublisherListener,
    SubscriberKit.SubscriberListener, SubscriberKit.VideoListener {

    private lateinit var viewModel: OnlineLiveSessionViewModel
    private lateinit var containerView: FrameLayout
    private lateinit var fullViewContainer: AspectRatioFrameLayout
    private lateinit var smallViewContainer: CardView
    private lateinit var controllerView: ControlBar
    private lateinit var closeView: CloseButton
    private lateinit var titleView: ImageTitleView
    private lateinit var participantsView: ParticipantsCounter
    private lateinit var topMenuContainerView: LinearLayout
    private lateinit var waitingForCoachView: WaitingDotsView
    private lateinit var previewView: PreviewView

    private var detailHeight: Int = 0
    /**
     * Session for the main channel; it carries the remote streams and the single subscriber.
     */
    private var mainSession: Session? = null
    /**
     * Session for the side channel, built only when the join info has one; while it exists the
     * publisher goes here instead of to the main session.
     */
    private var sideSession: Session? = null
    /**
     * At most one local publisher, published on currentSession and rebuilt each time the
     * video-enabled LiveData fires.
     */
    private var publisher: Publisher? = null
    /**
     * At most one remote subscriber, always subscribed through mainSession; subscribeToStream
     * replaces it and a drop of its stream clears it.
     */
    private var subscriber: Subscriber? = null

    /**
     * Main-channel streams by id, so an attention signal carrying only a stream id can be turned
     * back into a Stream.
     */
    private lateinit var streamsManager: StreamRegistry
    /**
     * Posts the delayed control fades; fadeInView clears every pending post on it, so a new tap
     * restarts the hide timer.
     */
    private var hideHandler: Handler? = null
    /**
     * True while the controls are shown; the container tap reads it to choose between hiding at
     * once and fading in.
     */
    private var controlsShown = false

    fun setControlsShown(shown: Boolean) {
        controlsShown = shown
    }

    /**
     * Drives the viewer-count polling; it is created by the first schedule, so onResume treats
     * null as polling never started.
     */
    private var handler: Handler? = null
    /**
     * Set in onDestroy so the disconnects issued there do not show the disconnected toast or call
     * finish again.
     */
    private var destroyed: Boolean = false

    private lateinit var cameraXHelper: CameraPreviewController

    private val TAG = OnlineLiveSessionActivity::class.java.simpleName

    /**
     * The full view keeps a 16:9 frame in portrait: with the width fixed, a 1080 px wide screen
     * gives a container about 607 px tall.
     */
    private val aspectWidth = 16
    private val aspectHeight = 9

    /**
     * Keeps exactly one viewer-count request pending, because a new schedule drops any earlier
     * queued one. The result goes to the view model, whose observer in observeViewModel schedules
     * the next poll, so the loop runs through LiveData rather than here.
     */
    private fun schedulePeopleWatchingUpdate(delaySeconds: Int) {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        } else {
            handler!!.removeCallbacksAndMessages(null)
        }

        // The delay is in seconds; for example a wait of 5 posts the request 5000 ms later.
        handler!!.postDelayed({
            ApiClient.getInstance()
                .getLiveSessionStats(viewModel.observeLiveSession().value!!.id, RequestOptions.create(context),
                    object : ApiClient.ResponseCallback {
                        override fun onSuccess(response: Any) {
                            val peopleWatching: PeopleWatchingLive = (response as Model<*>).data as PeopleWatchingLive
                            viewModel.setPeopleWatching(peopleWatching)
                            // An ended session with a known calorie figure opens the summary
                            // screen with that figure before closing; without one, the
                            // peopleWatching observer still closes the screen on ended.
                            if (peopleWatching.ended && viewModel.calorie != null) {
                                Navigator.from(this@OnlineLiveSessionActivity)
                                    .openLiveSessionSummary(viewModel.calorie.toString())
                                finish()
                            }
                        }

                        override fun onError(networkError: ApiClient.ApiError) {
                            // A failed poll posts null, which the observer turns into a retry
                            // after 1 second.
                            viewModel.setPeopleWatching(null)
                        }
                    })
        }, delaySeconds * 1000L)
    }


    /**
     * Builds the whole screen in code. A missing extra parses to null and ends the activity before
     * any view or the camera controller exists, and onDestroy checks for that case. Children of
     * containerView are drawn in the order added: full view, small card, control bar, then the top
     * menu on top.
     */
    @SuppressLint("RtlHardcoded")
    override fun setUpScreen() {
        Log.d(TAG, "StartPage")
        val liveSessionData = intent.getStringExtra("data")
        val info = intent.getStringExtra("extra_data")


        val liveSession: TopPickItem.LiveSession? =
            JsonHelper.getGson().fromJson(liveSessionData, TopPickItem.LiveSession::class.java)
        val join: Join.Info? = JsonHelper.getGson().fromJson(info, Join.Info::class.java)

        Log.d(TAG, "liveSession -> $liveSessionData")
        Log.d(TAG, "info -> $info")
        Log.d(TAG, "main channel available -> ${join?.channels?.main != null}")
        Log.d(TAG, "side channel available -> ${join?.channels?.side != null}")

        if (liveSession == null || join == null) {
            finish()
            return
        }

        val factory = OnlineLiveSessionViewModelFactory(liveSession, join)

        viewModel = ViewModelProvider(this, factory).get(OnlineLiveSessionViewModel::class.java)

        observeViewModel()

        detailHeight = SizeProvider.getOnlineLiveSessionDetailHeight()
        val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

        streamsManager = StreamRegistry()

        // Tapping the background toggles the controls: they hide at once when shown, otherwise
        // they fade in, which also schedules the next automatic hide.
        containerView = FrameLayout(context).apply {
            setBackgroundColor(Color.BLACK)
            setOnClickListener {
                if (controlsShown) {
                    setControlsVisibility(true)
                } else {
                    showControls()
                }
            }
        }

        // Width follows the parent and height comes from the 16:9 ratio; onConfigurationChanged
        // changes this in landscape.
        fullViewContainer = AspectRatioFrameLayout(
            context,
            AspectRatioFrameLayout.FixedSide.WIDTH,
            aspectWidth,
            aspectHeight
        ).apply { setBackgroundColor(ColorProvider.getOnlineLiveSessionContainerColor()) }
        containerView.addView(fullViewContainer, Frame.getFullSizeParams().gravity(Gravity.CENTER))


        smallViewContainer = CardView(context).apply {
            preventCornerOverlap = false
            elevation = 0F
            radius = SizeProvider.getGeneralCornerRadius().toFloat()
            setCardBackgroundColor(ColorProvider.getOnlineLiveSessionContainerColor())
        }
        // On this first call the small card is added to containerView, sized from the screen.
        sizeSmallViewContainer(isPortrait)
        smallViewContainer.setOnClickListener { subscriber; publisher }

        previewView = PreviewView(context)

        // The activity is the lifecycle owner, so the CameraX preview binding follows the activity
        // lifecycle.
        cameraXHelper = CameraPreviewController(context, this, previewView)

        waitingForCoachView = WaitingDotsView(context)

        controllerView = ControlBar(context).apply {
            setVoiceChangeListener(object : ToggleListener {
                override fun onStateChanged(isChecked: Boolean, byUser: Boolean, forceDisable: Boolean) {
                    Log.d(
                        TAG,
                        "setVoiceChangeListener-> isChecked: $isChecked, byUser: $byUser, forceDisable: $forceDisable"
                    )
                    // Only user taps act: a tap while forceDisable is set just shows why the mic
                    // is muted, and any other tap goes to the view model. State changes made in
                    // code are ignored.
                    if (byUser && forceDisable) ToastHelper.showErrorToast(StringProvider.getLiveSessionMutedByAmbassador())
                    else if (byUser) viewModel.onAudioClicked(isChecked)
                }
            })
            // Starts the bar in the force-mute state from the join info, before any signal
            // arrives.
            setForceMuteEnabled(viewModel.isMicMuted())
            setVideoChangeListener(object : ToggleListener {
                override fun onStateChanged(isChecked: Boolean, byUser: Boolean, forceDisable: Boolean) {
                    Log.d(
                        TAG,
                        "setVideoChangeListener-> isChecked: $isChecked, byUser: $byUser, forceDisable: $forceDisable"
                    )
                    // After a user toggle the containers are rebuilt at once, so the local preview
                    // starts or stops with the choice.
                    if (byUser) {
                        viewModel.onCameraClicked(isChecked)
                        publishAndSubscribeInProperView(viewModel.getPublishMode())
                    }
                }
            })
            setMaximizeChangeListener(object : ToggleListener {
                override fun onStateChanged(isChecked: Boolean, byUser: Boolean, forceDisable: Boolean) {
                    Log.d(
                        TAG,
                        "MaximaizeChangeListener-> isChecked: $isChecked, byUser: $byUser, forceDisable: $forceDisable"
                    )

                    // Maximize only requests an orientation; the layout itself changes in
                    // onConfigurationChanged.
                    if (byUser) {
                        requestedOrientation =
                            if (isChecked) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    }
                }
            })
            // Repeated taps are throttled in the view model to one request per 10 seconds.
            setAttentionRequestChangeListener(View.OnClickListener { viewModel.requestAttention() })
        }
        containerView.addView(
            controllerView,
            Frame.getWrapContentParams().gravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
                .margin(SizeProvider.getOnlineLiveSessionControllerMargin())
        )

        closeView = CloseButton(context)
        closeView.setOnClickListener { finish() }

        titleView = ImageTitleView(this)

        val topMenuView = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        topMenuView.addView(closeView, Linear.getParams(detailHeight, detailHeight).margins(0, 0, padding, 0))
        topMenuView.addView(titleView, Linear.getParams(ViewGroup.LayoutParams.WRAP_CONTENT, detailHeight))

        topMenuContainerView = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        topMenuContainerView.addView(topMenuView, Linear.getWrapContentParams())

        participantsView = ParticipantsCounter(context)
        placeParticipantsView(isPortrait)

        val topMenuContainerViewGravity = if (LocalizationHelper.getCurrentLanguage().selected) Gravity.RIGHT else Gravity.LEFT
        containerView.addView(topMenuContainerView, Frame.getWrapContentParams().gravity(topMenuContainerViewGravity or Gravity.TOP).margin(padding))

        setContentView(containerView)

        // Controls start visible and fade out after the configured delay.
        setControlsVisibility(false)
        // Keeps the display on for the whole session.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Starts the permission flow; the view model connects the sessions only once both
        // permission answers are known.
        hasAllPermissions()
    }

    /**
     * Empties only the container that holds the local view in the current mode; it runs after
     * unpublishing so the stale publisher view disappears.
     */
    private fun clearViewContainers() {
        when (viewModel.getPublishMode()) {
            PublishMode.PUBLISH_IN_SMALL_VIEW -> {
                smallViewContainer.removeAllViews()
            }
            PublishMode.PUBLISH_IN_FULL_VIEW -> {
                fullViewContainer.removeAllViews()
            }
        }
    }

    private fun observeViewModel() {
        // Fills the title row from the session passed in the intent; this LiveData is set only
        // when the view model is created.
        viewModel.observeLiveSession().observe(this, object : Observer<TopPickItem.LiveSession> {
            override fun onChanged(liveSession: TopPickItem.LiveSession) {
                titleView.setTitle(liveSession.title)
                titleView.setImageUrl(liveSession.image.url)
            }
        })

        // Heart of the polling loop. The initial null value schedules the first request after 1
        // second, a live count schedules the next one after the server's wait, and an ended
        // session closes the screen.
        viewModel.observePeopleWatching().observe(this, object : Observer<PeopleWatchingLive?> {
            override fun onChanged(peopleWatching: PeopleWatchingLive?) {
                if (peopleWatching == null) {
                    schedulePeopleWatchingUpdate(1)
                } else if (peopleWatching.ended) {
                    finish()
                } else {
                    participantsView.setParticipantsCount(peopleWatching.count)
                    schedulePeopleWatchingUpdate(peopleWatching.wait)
                }
            }
        })

        // Each channel event carries the credentials to connect or reconnect; a null payload,
        // posted when the join info has no main channel, only shows an error.
        viewModel.observeMainChannel().observe(this, EventObserver { vonage ->
            Log.d(TAG, "getStartMainSessionLiveData -> $vonage")
            vonage?.let { connectSession(vonage.apiKey, vonage.sessionId, vonage.token) }
                ?: ToastHelper.showErrorToast(StringProvider.getSomethingIsWrong())
        })

        viewModel.observeSideChannel().observe(this, EventObserver { vonage ->
            Log.d(TAG, "getStartSideSessionLiveData -> $vonage")
            vonage?.let { connectSession(vonage.apiKey, vonage.sessionId, vonage.token) }
                ?: ToastHelper.showErrorToast(StringProvider.getSomethingIsWrong())
        })

        // Sends the throttled attention request on the side session when there is one, otherwise
        // on the main one.
        viewModel.observeAttention().observe(this, EventObserver { signalPair: Pair<String?, String?> ->
            val session = currentSession
            session?.sendSignal(signalPair.first, signalPair.second)?.also {
                Log.d(
                    TAG,
                    "Signal Sent in Session (" + viewModel.resolveChannel(session!!.sessionId) + ") with pair: " + signalPair
                )
                ToastHelper.showSuccessToast(StringProvider.getRequestAttentionSent())
            }
        })

        // Fires with true once the relevant session connects. Any existing publisher is
        // unpublished first, so each true builds a fresh publisher and a false only removes it.
        viewModel.observeVideoEnabled().observe(this, object : Observer<Boolean> {
            override fun onChanged(publish: Boolean) {
                Log.d(TAG, "getPublishLiveData -> publish -> $publish")
                currentSession?.run {
                    if (publisher != null) {
                        Log.e(TAG, "getPublishLiveData -> unPublishing")
                        unpublish(publisher)
                        publisher = null
                        clearViewContainers()
                    }
                    if (publish) {
                        // Falls back to a fixed label when no profile name is available.
                        val publisherName = AuthManager.getInstance().profile?.name ?: "Android User"
                        Log.d(TAG, "name: $publisherName")
                        publisher = Publisher.Builder(this@OnlineLiveSessionActivity)
                            .name(publisherName)
                            .build()
                        publisher!!.setPublisherListener(this@OnlineLiveSessionActivity)
                        // Scales the video to fill its container, cropping instead of
                        // letterboxing.
                        publisher!!.getRenderer().setStyle("STYLE_VIDEO_SCALE", "STYLE_VIDEO_FILL")
                        this.publish(publisher)

                        // A fresh publisher does not carry earlier mute or video-off orders, so
                        // those flags are applied again right after publishing.
                        if (viewModel.isMicMuted()) viewModel.setMicrophoneEnabled(false)
                        if (viewModel.isForceVideoOff()) viewModel.onServerAskedForCamera(false)

                        Log.d(
                            TAG,
                            "getPublishLiveData -> has audio -> ${publisher!!.publishAudio} # isForceMute: ${viewModel.isMicMuted()}"
                        )
                        Log.d(TAG, "getPublishLiveData -> has video -> ${publisher!!.publishVideo}")
                    }
                }
            }
        })

        // Shows the mic state on the control bar and applies it to the publisher if one exists;
        // with no publisher only the button changes.
        viewModel.observeAudioEnabled().observe(this, object : Observer<Boolean> {
            override fun onChanged(publish: Boolean) {
                controllerView.setVoiceEnabled(publish)
                currentSession?.run {
                    if (publisher != null) {
                        publisher!!.setPublishAudio(publish)
                        Log.d(
                            TAG,
                            "getMicrophoneLiveData -> has audio -> ${publisher!!.publishAudio} # isForceMute: ${viewModel.isMicMuted()}}"
                        )
                    }
                }
            }
        })

        // Shows the camera state on the bar and toggles the publisher's video. It then rebuilds
        // the containers so that either the publisher view or the CameraX preview is shown.
        viewModel.observeCameraEnabled().observe(this, object : Observer<Boolean> {
            override fun onChanged(publish: Boolean) {
                controllerView.setVideoEnabled(publish)
                currentSession?.run {
                    if (publisher != null) {
                        // The publisher takes over the camera, so the local preview is stopped
                        if (publish) {
                            cameraXHelper.stopCamera()
                        }
                        publisher!!.setPublishVideo(publish)
                        pauseSessions()
                        resumeSessions()
                        Log.d(TAG, "getPublishLiveData -> has video -> ${publisher!!.publishVideo}")
                    }
                }
                publishAndSubscribeInProperView(viewModel.getPublishMode());
            }
        })


        viewModel.observePublishMode().observe(this, object : Observer<PublishMode> {
            override fun onChanged(publishMode: PublishMode) {
                publishAndSubscribeInProperView(publishMode)
            }
        })

        // A force mute from a signal disables the mic and stores that state. On unmute the toast
        // wording follows the stored mic state, and that same state is posted again so the audio
        // observer applies it to the publisher.
        viewModel.observeMicMuted().observe(this, object : Observer<Boolean> {
            override fun onChanged(forceMute: Boolean) {
                Log.d(TAG, "getForceMuteLiveData -> $forceMute")
                controllerView.setForceMuteEnabled(forceMute)
                if (forceMute) {
                    ToastHelper.showErrorToast(StringProvider.getLiveSessionBoradcastEndedMutedByAmbassador())
                    viewModel.setMicrophoneEnabled(false)
                } else {
                    val msg: String = if (viewModel.isMicrophoneEnabled()) StringProvider.getLiveSessionUnMutedByAmbassadorWhenMicrophoneIsEnabled() else StringProvider.getLiveSessionUnMutedByAmbassadorWhenMicrophoneIsDisabled()
                    ToastHelper.showSuccessToast(msg)
                    Log.d(
                        TAG,
                        "lastUserMicrophoneStatus -> " + viewModel.isMicrophoneEnabled()
                    )
                    viewModel.setMicrophoneEnabled(viewModel.isMicrophoneEnabled())
                    controllerView.setVoiceEnabled(viewModel.isMicrophoneEnabled())
                }
            }
        })

        viewModel.observeAudioRequest().observe(this, EventObserver {
            requestRecordAudioPermission()
        })

        viewModel.observeCameraRequest().observe(this, EventObserver{
            requestCameraPermission()
        })

        // Tells the other side, through the signal tag, that video was asked for but this user
        // cannot send it.
        viewModel.observeUnableTransmitVideo().observe(this, EventObserver{ tag: String ->
            val session = currentSession
            session?.sendSignal(tag, null)?.also {
                Log.d(
                    TAG,
                    "Signal Sent in Session (" + viewModel.resolveChannel(session!!.sessionId) + ") with tag: " + tag
                )
            }
        })

    }

    /**
     * Chooses the view for the local slot: the publisher's own view while it sends video,
     * otherwise the CameraX preview. In the preview case the camera is started or stopped here
     * according to the user's camera choice, so every relayout also updates the camera state.
     */
    private fun getLocalPreviewView(): View {
        return if (currentSession != null && publisher != null) {
            if (publisher!!.publishVideo) {
                Log.d(TAG, "getLocalVideoOrVonagePublishView() -> mPublisher!!.view")
                publisher!!.view
            } else {
                Log.d(TAG, "getLocalVideoOrVonagePublishView() -> mPreviewView")
                Log.d(TAG, "getLocalVideoOrVonagePublishView() -> mViewModel.isCameraEnabledByUser: ${viewModel.isCameraEnabledByUser()}")
                if (viewModel.isCameraEnabledByUser()) {
                    cameraXHelper.startCamera()
                } else {
                    cameraXHelper.stopCamera()
                }
                previewView
            }
        } else {
            Log.d(TAG, "getLocalVideoOrVonagePublishView() -> mPreviewView")
            Log.d(TAG, "getLocalVideoOrVonagePublishView() -> mViewModel.isCameraEnabledByUser: ${viewModel.isCameraEnabledByUser()}")
            if (viewModel.isCameraEnabledByUser()) {
                cameraXHelper.startCamera()
            } else {
                cameraXHelper.stopCamera()
            }
            previewView
        }
    }

    // The side session, when present, takes precedence over the main one
    private val currentSession: Session?
        get() = if (sideSession != null) sideSession else mainSession

    /**
     * Turns an OpenTok error into a (shouldClose, message) pair. The error code, as a string, is
     * looked up in a JSON file whose entries hold a shouldClose flag and a string key that
     * StringProvider resolves. A missing file, bad JSON, a missing field or an unknown code all
     * give the default flag and a generic message ending in the numeric code.
     */
    private fun parseVonageError(error: OpentokError): Pair<Boolean, String?> {
        try {
            val file: File = ExtraProvider.getVonageError(this)
            val vonageErrors: String = FileTextReader.readText(file)
            val errors = JSONObject(vonageErrors)
            Log.d(TAG, "getErrorString -> json: $errors")
            val key: String = error.errorCode.errorCode.toString()
            if (errors.has(key)) {
                val json = errors.getJSONObject(key)
                val shouldClose: Boolean = json.getBoolean("shouldClose")
                val msg: String = json.getString("message")
                Log.d(TAG, "getErrorString -> shouldClose: $shouldClose, message: $msg")
                val localizedMsg: String = StringProvider.getString(msg)
                return Pair(shouldClose, localizedMsg)
            }
        } catch (ex: Exception) {
            Log.w(TAG, ex.toString())
        }
        return Pair(
            BooleanProvider.getVonageErrorDefaultShouldClose(),
            StringProvider.getLiveSessionErrorHappened() + " " + error.errorCode.errorCode
        )
    }

    /**
     * True fades the four controls out immediately; false fades them out after the configured
     * delay.
     */
    private fun setControlsVisibility(isHidden: Boolean) {
        hideViewWithDelay(closeView, isHidden)
        hideViewWithDelay(titleView, isHidden)
        hideViewWithDelay(participantsView, isHidden)
        hideViewWithDelay(controllerView, isHidden)
    }

    /**
     * Connects the session matching the id, first tearing down an earlier session of the same
     * channel; this is how restartSession reconnects after an error. Main and side differ only for
     * the publisher: main unpublishes it only when there is no side channel, because otherwise it
     * lives on the side session.
     */
    private fun initializeSession(apiKey: String, sessionId: String, token: String) {
        val sessionType = viewModel.resolveChannel(sessionId)
        Log.d(TAG, "initializeSession -> sessionType: $sessionType")
        if (sessionType == SessionChannel.MainChannel) {
            if (mainSession != null) {
                Log.d(TAG, "Clearing the last mSessionMain")
                if (subscriber != null) {
                    Log.d(TAG, "UnSubscribing mSessionMain")
                    mainSession?.unsubscribe(subscriber)
                    subscriber = null
                }
                if (publisher != null) {
                    if (!viewModel.hasSideChannel()) {
                        Log.d(TAG, "UnPublishing mSessionMain")
                        mainSession?.unpublish(publisher)
                        publisher = null
                    }
                }
                // Listeners are detached before disconnecting, so the old session's onDisconnected
                // does not reach this activity, where it would close the screen.
                mainSession!!.setSessionListener(null)
                mainSession!!.setSignalListener(null)
                mainSession!!.setReconnectionListener(null)
                mainSession!!.disconnect()
                mainSession = null
            }
            Log.d(TAG, "Initializing a new mSessionMain")
            // Renders video into texture views rather than surface views.
            mainSession = Session.Builder(this, apiKey, sessionId).sessionOptions(object : Session.SessionOptions() {
                override fun useTextureViews(): Boolean = true
            }).build()
            mainSession!!.setSessionListener(this)
            mainSession!!.setSignalListener(this)
            mainSession!!.setReconnectionListener(this)
            mainSession!!.connect(token)
        } else if (sessionType == SessionChannel.SideChannel) {
            if (sideSession != null) {
                Log.d(TAG, "Clearing the last mSessionSide")
                if (publisher != null) {
                    Log.d(TAG, "UnPublishing mSessionSide")
                    sideSession?.unpublish(publisher)
                    publisher = null
                }
                sideSession!!.setSessionListener(null)
                sideSession!!.setSignalListener(null)
                sideSession!!.setReconnectionListener(null)
                sideSession!!.disconnect()
                sideSession = null
            }
            Log.d(TAG, "Initializing a new mSessionSide")
            sideSession = Session.Builder(this, apiKey, sessionId).sessionOptions(object : Session.SessionOptions() {
                override fun useTextureViews(): Boolean = true
            }).build()
            sideSession!!.setSessionListener(this)
            sideSession!!.setSignalListener(this)
            sideSession!!.setReconnectionListener(this)
            sideSession!!.connect(token)
        }
    }


    private fun pauseSessions() {
        if (mainSession != null) {
            mainSession!!.onPause()
        }
        if (sideSession != null) {
            sideSession!!.onPause()
        }
    }

    /**
     * Request code 1000 brings the user back through onActivityResult, which reads both
     * permissions again.
     */
    private fun showPermissionSettingsDialog() {
        AppSettingsDialog.Builder(this)
            .setTitle(StringProvider.getPermissionsRequired())
            .setRationale(StringProvider.getRationaleAskAgain())
            .setPositiveButton(StringProvider.getSetting())
            .setNegativeButton(StringProvider.getCancel())
            .setRequestCode(1000)
            .build()
            .show()
    }

    /**
     * Request codes match the three request sites: 1001 for the initial pair, 1002 for the mic and
     * 1003 for the camera.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        Log.d(TAG, "onPermissionsDenied:$requestCode:${perms.size}")

        when(requestCode) {
            1001 -> viewModel.updatePermissions("onPermissionsDenied()", perms, false)
            1002 -> viewModel.onAudioPermissionResult(false)
            1003 -> viewModel.onCameraPermissionResult(false)
            else -> false
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        Log.d(TAG, "onPermissionsGranted:$requestCode:${perms.size}")
        when(requestCode) {
            1001 -> viewModel.updatePermissions("onPermissionsGranted()", perms, true)
            1002 -> viewModel.onAudioPermissionResult(true)
            1003 -> viewModel.onCameraPermissionResult(true)
            else -> false
        }
    }


    /**
     * Lays out video for a mode. Small mode puts the local view in the card and the subscriber in
     * the full view, or the waiting dots when nobody is subscribed. Full mode swaps the two and
     * shows no waiting dots.
     */
    private fun publishAndSubscribeInProperView(publishMode: PublishMode) {
        Log.i(TAG, "publishAndSubscribeInProperView -> state: ${publishMode.name}")
        // Both containers are emptied first because a view can have only one parent, and the same
        // publisher, preview or subscriber view may move between them.
        smallViewContainer.removeAllViews()
        fullViewContainer.removeAllViews()
        when (publishMode) {
            PublishMode.PUBLISH_IN_SMALL_VIEW -> {
                Log.d(TAG, "publish in small")
                smallViewContainer.addView(getLocalPreviewView())

                if (mainSession != null && subscriber != null) {
                    Log.d(TAG, "subscribe in full")
                    fullViewContainer.addView(subscriber!!.view)
                } else {
                    Log.d(TAG, "show waiting in full")
                    showWaitingForCoach()
                }
            }
            PublishMode.PUBLISH_IN_FULL_VIEW -> {
                Log.d(TAG, "publish in full")
                fullViewContainer.addView(getLocalPreviewView())

                if (mainSession != null && subscriber != null) {
                    Log.d(TAG, "subscribe in small")
                    smallViewContainer.addView(subscriber!!.view)
                }
            }
        }

    }

    /**
     * Back from the app settings screen, both permissions are read directly because no permission
     * callback runs in this case.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000) {
            Log.d(TAG, "After user comeback from setting")
            viewModel.onCameraPermissionResult(EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA))
            viewModel.onAudioPermissionResult(EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO))
        }
    }


    /**
     * Portrait puts the participant counter under the title row; landscape pins it to the top
     * right of the whole screen. It is removed from the other parent first, because adding a view
     * that still has a parent throws.
     */
    @SuppressLint("RtlHardcoded")
    private fun placeParticipantsView(isPortrait: Boolean) {
        if (isPortrait) {
            Log.d(TAG, "Put mParticipantView in mTopMenuContainerView")
            if (containerView.indexOfChild(participantsView) > -1) {
                containerView.removeView(participantsView)
            }
            topMenuContainerView.addView(
                participantsView,
                Linear.getParams(ViewGroup.LayoutParams.WRAP_CONTENT, detailHeight).margins(0, halfPadding, 0, 0)
            )
        } else {
            Log.d(TAG, "Put mParticipantView in TopRight of mContainerView")
            if (topMenuContainerView.indexOfChild(participantsView) > -1) {
                topMenuContainerView.removeView(participantsView)
            }
            containerView.addView(
                participantsView,
                Frame.getParams(ViewGroup.LayoutParams.WRAP_CONTENT, detailHeight).gravity(Gravity.TOP or Gravity.RIGHT).margin(padding)
            )
        }
    }

    /**
     * Each side of the card is a quarter of a screen dimension: in portrait a 1080 x 1920 screen
     * gives a 270 x 480 card, and landscape swaps which ScreenInfo value feeds each side.
     */
    @SuppressLint("RtlHardcoded")
    private fun sizeSmallViewContainer(isPortrait: Boolean) {
        val width =
            (if (isPortrait) ScreenInfo.getScreenWidth() else ScreenInfo.getScreenHeight()) / 4
        val height =
            (if (isPortrait) ScreenInfo.getScreenHeight() else ScreenInfo.getScreenWidth()) / 4

        // The first call adds the card; later calls, after rotation, only resize it.
        if (containerView.indexOfChild(smallViewContainer) == -1) {
            containerView.addView(
                smallViewContainer,
                Frame.getParams(width, height).gravity(Gravity.BOTTOM or Gravity.RIGHT).margin(padding)
            )
        } else {
            smallViewContainer.getLayoutParams().width = width
            smallViewContainer.getLayoutParams().height = height
            smallViewContainer.requestLayout()
        }
    }

    /**
     * Checks camera and mic together. When both are held the view model starts the sessions now.
     * Otherwise EasyPermissions asks with code 1001 and, through the annotation, calls this method
     * again once both are granted.
     */
    @AfterPermissionGranted(1001)
    private fun hasAllPermissions() {
        if (EasyPermissions.hasPermissions(this, *viewModel.getPermissions())) {
            viewModel.onAllPermissionsGranted()
        } else {
            EasyPermissions.requestPermissions(
                this,
                StringProvider.getNeedAccessCameraMic(),
                1001,
                *viewModel.getPermissions()
            )
        }
    }

    /**
     * When the mic permission was permanently denied the settings dialog is shown; the 1002
     * request is made either way, and its answer reaches the permission callbacks.
     */
    private fun requestRecordAudioPermission() {
        if (EasyPermissions.permissionPermanentlyDenied(this, Manifest.permission.RECORD_AUDIO)) {
            showPermissionSettingsDialog()
        }
        EasyPermissions.requestPermissions(
            this, StringProvider.getNeedAccessCameraMic(), 1002,
            Manifest.permission.RECORD_AUDIO
        )
    }

    private fun requestCameraPermission() {
        if (EasyPermissions.permissionPermanentlyDenied(this, Manifest.permission.CAMERA)) {
            showPermissionSettingsDialog()
        }
        EasyPermissions.requestPermissions(
            this, StringProvider.getNeedAccessCameraMic(), 1003,
            Manifest.permission.CAMERA
        )
    }


    /**
     * Fades the four controls in; the end of each fade schedules the delayed hide again.
     */
    private fun showControls() {
        fadeInView(closeView)
        fadeInView(titleView)
        fadeInView(participantsView)
        fadeInView(controllerView)
    }

    private fun resumeSessions() {
        if (mainSession != null) {
            mainSession!!.onResume()
        }
        if (sideSession != null) {
            sideSession!!.onResume()
        }
    }

    /**
     * Fades a view to transparent over 500 ms, then removes it from layout with GONE and marks the
     * controls hidden. The delayed branch posts on hideHandler, with the SizeProvider value taken
     * as milliseconds.
     */
    private fun hideViewWithDelay(v: View, immediately: Boolean) {
        val fadeAction: () -> Unit = {
            v.animate().alpha(0.0f).setDuration(500).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    v.visibility = View.GONE
                    controlsShown = false
                }
            })
        }
        if (immediately) {
            fadeAction()
        } else {
            if (hideHandler == null) hideHandler = Handler(Looper.getMainLooper())
            hideHandler!!.postDelayed(
                fadeAction,
                SizeProvider.getDelayedSecendForHideButtonsLiveFullScreen().toLong()
            )
        }
    }

    /**
     * Cancels any pending hide and fades the view in from transparent. When the fade ends, all
     * controls are scheduled to hide after the delay, so with no further taps the controls
     * disappear on their own.
     */
    private fun fadeInView(view: View) {
        controlsShown = true
        if (hideHandler != null) {
            hideHandler!!.removeCallbacksAndMessages(null)
        }
        view.alpha = 0.0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1.0f).setDuration(500).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                setControlsVisibility(false)
            }
        })
    }

    /**
     * Logs the error to analytics, shows its message, and closes the screen if the caller asks for
     * it or the error table says so.
     */
    private fun handleSessionError(error: OpentokError, shouldFinish: Boolean) {
        AnalyticsTracker.getInstance().trackEvent("OpenTokError", "OnlineLiveSession", AnalyticsTracker.errorProperties(error))
        val errorMessage = parseVonageError(error)
        ToastHelper.showErrorToast(errorMessage.second)
        if (shouldFinish || errorMessage.first) finish()
    }

    /**
     * Removes a waiting view left by an earlier call before adding it, because it cannot be added
     * twice.
     */
    private fun showWaitingForCoach() {
        waitingForCoachView.restoreText()
        if (fullViewContainer.indexOfChild(waitingForCoachView) > -1) {
            Log.d(TAG, "remove last waiting")
            fullViewContainer.removeView(waitingForCoachView)
        }
        Log.d(TAG, "showWaitingForCoach")
        fullViewContainer.addView(waitingForCoachView, Frame.getWrapContentParams().gravity(Gravity.CENTER))

        waitingForCoachView.saveAndShowPlaceholder()
    }

    /**
     * All three credentials must be non-empty; otherwise the screen shows an error and closes.
     */
    private fun connectSession(apiKey: String, sessionId: String, token: String) {
        if (viewModel.areNonEmpty(apiKey, sessionId, token)) {
            initializeSession(apiKey, sessionId, token)
        } else {
            ToastHelper.showErrorToast(StringProvider.getSomethingIsWrong())
            finish()
        }
    }

    /**
     * Keeps one subscriber: a stream that is already subscribed is a no-op, and any other stream
     * replaces the current subscriber. The new subscriber reports to this activity, and then the
     * containers are rebuilt to show it.
     */
    private fun subscribeToStream(stream: Stream) {
        if (subscriber?.stream != null && subscriber?.stream?.streamId == stream.streamId) {
            Log.d(TAG, "this stream is subscribed already!")
            return
        }
        if (subscriber != null) {
            mainSession?.unsubscribe(subscriber)
            subscriber = null
        }
        subscriber = Subscriber.Builder(this, stream).build()
        subscriber!!.getRenderer().setStyle("STYLE_VIDEO_SCALE", "STYLE_VIDEO_FILL")
        subscriber!!.setSubscriberListener(this)
        subscriber!!.setVideoListener(this)
        mainSession!!.subscribe(subscriber)

        publishAndSubscribeInProperView(viewModel.getPublishMode())
    }

    /**
     * Moves the counter, resizes the card and sets the maximize button for the new orientation.
     * Landscape resets the full view's ratio, and portrait restores 16:9.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.d(TAG, "onConfigurationChanged()")
        val isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
        val isLandsacpe = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE

        placeParticipantsView(isPortrait)
        sizeSmallViewContainer(isPortrait)
        controllerView.setMaximized(isLandsacpe)

        if (isLandsacpe) fullViewContainer.reset()
        if (isPortrait) fullViewContainer.setRatio(aspectWidth.toFloat(), aspectHeight.toFloat())
    }

    /**
     * The session counts as connected, which triggers publishing, when there is no side channel or
     * when the side session connects; a main-session connect is ignored while a side channel
     * exists.
     */
    override fun onConnected(session: Session) {
        val sessionType = viewModel.resolveChannel(session.sessionId)
        Log.d(TAG, "onConnected: Connected to session ($sessionType): " + session.sessionId)

        when {
            !viewModel.hasSideChannel() || sessionType == SessionChannel.SideChannel -> viewModel.setSessionConnected(true)
            viewModel.hasSideChannel() -> Unit
        }
    }

    /**
     * Tears down the camera preview and both sessions, unpublishing the publisher only from the
     * session it belongs to. The early return covers an activity closed in setUpScreen before its
     * views existed.
     */
    override fun onDestroy() {
        super.onDestroy()
        destroyed = true
        if (!::cameraXHelper.isInitialized) return
        waitingForCoachView.restoreText()
        cameraXHelper.stopCamera()
        if (mainSession != null) {
            if (subscriber != null) mainSession?.unsubscribe(subscriber)
            if (publisher != null && publisher?.session?.sessionId?.let { viewModel.resolveChannel(it) } == SessionChannel.MainChannel) {
                mainSession?.unpublish(publisher)
            }
        }
        mainSession?.disconnect()
        mainSession = null
        if (sideSession != null) {
            if (publisher != null && publisher?.session?.sessionId?.let { viewModel.resolveChannel(it) } == SessionChannel.SideChannel) {
                sideSession?.unpublish(publisher)
            }
        }
        sideSession?.disconnect()
        sideSession = null
    }

    /**
     * An unexpected disconnect closes the screen; disconnects started from onDestroy are skipped
     * through destroyed.
     */
    override fun onDisconnected(session: Session) {
        Log.d(
            TAG,
            "onDisconnected: Disconnected from session (" + viewModel.resolveChannel(session.sessionId) + "): " + session.sessionId
        )

        if (!destroyed) {
            ToastHelper.showErrorToast(StringProvider.getLiveSessionDisconnected())
            finish()
        }
    }

    override fun onConnected(subscriber: SubscriberKit) {
    }

    override fun onDisconnected(subscriber: SubscriberKit) {
        Log.d(
            TAG, "onDisconnected: Subscriber disconnected. Stream: " + subscriber.stream.streamId
        )
    }

    /**
     * Session errors may close the screen, depending on the error table; the view model then posts
     * that channel's credentials again so the session is rebuilt.
     */
    override fun onError(session: Session, error: OpentokError) {
        Log.e(
            TAG,
            "onError: " + error.errorDomain + " : " + error.errorCode + " - " + error.message + " in session ("
                + viewModel.resolveChannel(session.sessionId) + "): " + session.sessionId
        )

        handleSessionError(error, false)
        viewModel.restartSession(session.sessionId)
    }

    /**
     * Publisher and subscriber errors always close the screen.
     */
    override fun onError(publisher: PublisherKit?, error: OpentokError) {
        Log.e(TAG, "onError: " + error.errorDomain + " : " + error.errorCode + " - " + error.message)
        handleSessionError(error, true)
    }

    override fun onError(subscriber: SubscriberKit?, error: OpentokError) {
        Log.e(TAG, "onError: " + error.errorDomain + " : " + error.errorCode + " - " + error.message)
        handleSessionError(error, true)
    }

    override fun onPause() {
        super.onPause()
        pauseSessions()
        waitingForCoachView.restoreText()
    }

    override fun onReconnected(session: Session) {
        Log.d(
            TAG,
            "onReconnected: Reconnected to session (" + viewModel.resolveChannel(session.sessionId) + "): " + session.sessionId
        )
        ToastHelper.showSuccessToast(StringProvider.getLiveSessionReconnected())
    }

    override fun onReconnecting(session: Session) {
        Log.d(
            TAG,
            "onReconnecting: Reconnecting to session (" + viewModel.resolveChannel(session.sessionId) + "): " + session.sessionId
        )
        ToastHelper.showDefaultToast(StringProvider.getLiveSessionReconnecting())
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Polling restarts only if it had started before, with the last server wait, or 1 second, as
     * the delay. The containers are rebuilt so the camera preview restarts when needed.
     */
    override fun onResume() {
        super.onResume()
        resumeSessions()
        if (handler != null) schedulePeopleWatchingUpdate(viewModel.observePeopleWatching().value?.wait ?: 1)
        publishAndSubscribeInProperView(viewModel.getPublishMode())
    }

    /**
     * Handles control signals from the session. A pay-attention signal that repeats the last type
     * and data is ignored; every other signal is processed and becomes the new last pair.
     */
    override fun onSignalReceived(session: Session?, type: String?, data: String?, connection: Connection?) {
        if (session != null) {
            Log.e(
                TAG, "onSignalReceived: in session (" + viewModel.resolveChannel(session.sessionId)
                        + "): " + session.sessionId
            )
        }

        Log.d(TAG, "onSignalReceived: type: $type  data: $data")

        // For example, pay-attention with data s1 twice in a row skips the second one. A
        // force-mute between them replaces the stored pair, so a later s1 is processed again.
        if (viewModel.matchesAttention(type, data)) {
            Log.e(TAG, "Skipping Signal (Signal is equal to the last one)")
            return
        } else viewModel.setAttentionPair(Pair(type, data))

        // Pay-attention data is a stream id. This user's own publisher stream means the request
        // was accepted; any other id switches the subscription to that stream if it is registered.
        // Nothing happens while there is no published stream.
        if (type == "pay-attention") {
            if (publisher != null && publisher!!.stream != null) {
                if (publisher!!.stream!!.streamId == data) {
                    ToastHelper.showSuccessToast(StringProvider.getRequestAttentionAccepted())
                } else {
                    Log.d(TAG, "Subscribing attention stream.")
                    if (data == null) {
                        Log.e(TAG, "onSignalReceived -> data = null")
                        return
                    }
                    val stream = streamsManager.getStream(data)
                    if (stream != null) subscribeToStream(stream)
                }
            }
        } else if (type == "force-mute") {
            viewModel.setMicMuted(true)
        } else if (type == "force-unmute") {
            viewModel.setMicMuted(false)
        } else if (type == "transmit-video-off") {
            viewModel.onServerAskedForCamera(false)
        } else if (type == "transmit-video-on") {
            viewModel.onServerAskedForCamera(true)
        }

    }

    /**
     * Drops the pending poll; onResume schedules it again.
     */
    override fun onStop() {
        super.onStop()
        if (handler != null) handler?.removeCallbacksAndMessages(null)
    }

    override fun onStreamCreated(publisher: PublisherKit?, stream: Stream) {
        Log.d(TAG, "onStreamCreated: Publisher Stream Created. Own stream " + stream.streamId)
        // Keeps the control bar above the video views added to the containers.
        controllerView.bringToFront()
        controllerView.invalidate()
    }

    override fun onStreamDestroyed(publisher: PublisherKit?, stream: Stream) {
        Log.d(TAG, "onStreamDestroyed: Publisher Stream Destroyed. Own stream " + stream.streamId)
    }

    /**
     * Only main-channel drops are handled. A drop releases the subscriber only when the dropped
     * stream is the subscribed one; other drops just leave the registry.
     */
    override fun onStreamDropped(session: Session, stream: Stream) {
        val sessionType = viewModel.resolveChannel(session.sessionId)
        Log.d(
            TAG,
            "onStreamDropped: Stream Dropped: " + stream.streamId + " in session (" + viewModel.resolveChannel(session.sessionId) + "): " + session.sessionId + " (" + sessionType + ") "
        )

        val connection = stream.connection
        Log.d(TAG, "onStreamDropped: stream.connection.data= " + connection.data)

        if (sessionType == SessionChannel.MainChannel) {
            streamsManager.removeStream(stream)
            if (subscriber != null) {
                if (subscriber!!.stream?.streamId == stream.streamId) {
                    mainSession?.unsubscribe(subscriber)
                    subscriber = null
                    publishAndSubscribeInProperView(viewModel.getPublishMode())
                }
            }
        }
    }

    /**
     * Records every main-channel stream. A stream is subscribed at once only when its connection
     * data marks it always-focus; others wait for a pay-attention signal. Side-channel streams are
     * ignored.
     */
    override fun onStreamReceived(session: Session, stream: Stream) {
        val sessionType = viewModel.resolveChannel(session.sessionId)
        Log.d(
            TAG,
            "onStreamReceived: New Stream Received " + stream.streamId + " in session (" + sessionType + "): " + session.sessionId + " ConnectionData: " + stream.connection.data
        )

        with(sessionType) {
            when {
                this == SessionChannel.MainChannel -> {
                    streamsManager.addStream(stream)
                    if (mainSession != null) {
                        if (viewModel.isAlwaysFocus(stream.connection.data)) {
                            waitingForCoachView.restoreText()
                            subscribeToStream(stream)
                        }
                    }
                }
            }
        }
    }

    override fun onVideoDataReceived(subscriber: SubscriberKit) {
        Log.e(TAG, "onVideoDataReceived: ")
    }

    override fun onVideoDisableWarning(subscriber: SubscriberKit) {
        Log.e(TAG, "onVideoDisableWarning: ")
    }

    override fun onVideoDisableWarningLifted(subscriber: SubscriberKit) {
        Log.e(TAG, "onVideoDisableWarningLifted: ")
    }

    /**
     * Only two reasons lead to action: publishVideo shows a notice and codecNotSupported closes
     * the screen; any other reason is only logged.
     */
    override fun onVideoDisabled(subscriber: SubscriberKit, reason: String) {
        Log.e(TAG, "onVideoDisabled: reason: $reason")
        if (reason == "publishVideo") {
            ToastHelper.showDefaultToast(StringProvider.getLiveSessionVideoDisabled())
        } else if (reason == "codecNotSupported") {
            ToastHelper.showErrorToast(StringProvider.getLiveSessionVideoIsNotSupported())
            Log.e(TAG, "onVideoDisabled: finish()")
            finish()
        }
    }

    override fun onVideoEnabled(subscriber: SubscriberKit, reason: String) {
        Log.e(TAG, "onVideoEnabled: reason: $reason")
    }
}

private class SessionOptionsTextures: Session.SessionOptions() {
    override fun useTextureViews() = true
}

private class SessionOptionsTexturesAlt: Session.SessionOptions() {
    override fun useTextureViews() = true
}

private class FadeOutRunnable(private val action: FadeOutAction): Runnable {
    override fun run() {
        action.fadeOut()
    }
}

private class FadeOutAction(private val activity: OnlineLiveSessionActivity,
                            private val view: View): () -> Unit {

    override fun invoke() {
        fadeOut()
    }

    fun fadeOut() {
        view.animate()
                .alpha(0f)
                .setDuration(500)
                .setListener(FadeOutListener())
    }

    private inner class FadeOutListener: AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            activity.setControlsShown(false)
            view.visibility = View.GONE
        }
    }
}
