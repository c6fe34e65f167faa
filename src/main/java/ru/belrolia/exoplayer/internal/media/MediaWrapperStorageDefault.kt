/*
 * Keeps the app's playback state and drives a Media3 controller bound to MusicService, turning
 * play, pause, seek, next and stop requests into player calls. Player work goes through
 * withController, which builds the controller on first use and caches it, so requests made before
 * it exists run later, once the build completes. Media chosen for playback is republished as a
 * MediaWrapper on the main scope, along with loading and service state, through state flows that
 * observers collect. A play request either toggles the current item or loads a new one through
 * playBroadcast.
 */
package ru.belrolia.exoplayer.internal.media

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

import androidx.media3.session.MediaController

import com.MediaWrapperStorage
import com.MediaWrapperStorageProvider
import com.RadioUrlProvider
import androidx.media3.common.Player as bq4
import androidx.media3.session.SessionToken
import com.toItem
import com.toPlaybackItem
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import ru.belrolia.exoplayer.external.MusicService
import ru.belrolia.reader4.constant.MusicConstants
import ru.belrolia.riadata.core.di.external.AppContextProvider
import ru.belrolia.riadata.core.di.internal.AppScopes
import ru.belrolia.riadata.core.model.Media
import ru.belrolia.riadata.core.model.MediaWrapper
import ru.belrolia.riadata.core.model.MediaWrapperKt
import ru.belrolia.riadata.core.utils.StarterActivity
import ru.belrolia.riadata.settings.di.internal.RiaCorePrefs
import ru.belrolia.shared.log.klog.KLog

internal class MediaWrapperStorageDefault constructor(
    private val appScopes: AppScopes,
    private val radioUrlProvider: RadioUrlProvider,
    private val appContextProvider: AppContextProvider,
    private val prefs: RiaCorePrefs
) : MediaWrapperStorage {
    private val context: Context = appContextProvider.appContext
    /**
     * Null until the first asynchronous build in withController finishes; isPlaying and
     * currentMediaId read it without building one.
     */
    private var controller: bq4? = null
    private val positionState: MutableStateFlow<Long> = MutableStateFlow(0L)
    private var isNeedToLoadState = true
    private val positionFlow = positionState.asStateFlow()
    private val indexState: MutableStateFlow<Int> = MutableStateFlow(0)
    private val indexFlow = indexState.asStateFlow()
    private val loadingState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val mediaWrapperState: MutableStateFlow<MediaWrapper?> = MutableStateFlow<MediaWrapper?>(null)
    private val playerState: MutableStateFlow<MusicConstants.STATE_SERVICE> = MutableStateFlow(MusicConstants.STATE_SERVICE.NOT_INIT)
    private val timeState: MutableStateFlow<Long> = MutableStateFlow(0L)
    override val mediaWrapperFlow: MutableStateFlow<MediaWrapper?>
        get() = mediaWrapperState

    override val playerStateFlow: MutableStateFlow<MusicConstants.STATE_SERVICE>
        get() = playerState

    override val loadingFlow: MutableStateFlow<Boolean>
        get() = loadingState
    /**
     * Playlist that selectMediaById and playBroadcast search by playback mediaId; when a match is
     * found, its position becomes the player's item index.
     */
    private val mediaWrappers = mutableListOf<MediaWrapper>()

    override fun next() {
        // If the queue is empty nothing happens, and the position and index flows keep their
        // values.
        withController { player: bq4 ->
            if (player.mediaItemCount == 0) return@withController
            player.seekToNextMediaItem()
            player.prepare()
            positionState.value = 0L
            indexState.value = 0
        }
    }

    override fun seekTo(position: Long) {
        // Requests made in any other state are dropped, though the debug log is still written.
        withController { player ->
            // seeking is only applied while the player is ready
            if (player.playbackState == 3) {
                player.seekTo(position)
            }
            KLog.debugLog("seekToPosition ")
        }
    }

    override fun stop() {
        // Also resets the published service state to NOT_INIT, clears the current wrapper and
        // marks the state as needing a load.
        withController { player: bq4 ->
            player.stop()
            player.clearMediaItems()
            setPlayerState(MusicConstants.STATE_SERVICE.NOT_INIT)
            setMediaWrapper(null)
            isNeedToLoadState = true
        }
    }

    fun togglePlayback() {
        withController { player ->
            if (player.mediaItemCount == 0) return@withController
            // In the idle case the player is only prepared; play is not called here.
            when (player.playbackState) {
                // idle
                1 -> player.prepare()
                // buffering
                2 -> stop()
                // ready or ended
                3, 4 -> {
                    if (player.isPlaying) {
                        player.pause()
                    } else {
                        player.play()
                    }
                }
            }
        }
    }

    override fun getCurrentTime(isTestMode: Boolean): Long {
        // Test mode returns wall-clock milliseconds; otherwise the last value stored in timeFlow,
        // which starts at 0.
        if (isTestMode) {
            return System.currentTimeMillis()
        }
        return timeFlow.value
    }

    /**
     * With a cached controller the action runs at once, on the caller's thread. Otherwise it runs
     * after the session connects, on the thread that completes the future, because of
     * directExecutor. Two early calls can each start a build; the later one releases its own
     * controller and reuses the first, so only one is kept.
     */
    fun withController(action: (bq4) -> Unit) {
        val controller = controller
        if (controller != null) {
            action(controller)
        } else {
            val token = SessionToken(context, ComponentName(context, MusicService::class.java))
            val controllerFuture: ListenableFuture<MediaController> = MediaController.Builder(context, token).buildAsync()
            controllerFuture.addListener({
                val createdController = controllerFuture.get()
                val existingController = this.controller
                if (existingController != null) {
                    createdController.release()
                    action(existingController)
                } else {
                    this.controller = createdController
                    action(createdController!!)
                }
            }, MoreExecutors.directExecutor())
        }
    }

    override fun onMediaButtonClick(playWhenReady: Boolean, media: Media, vastUrl: String?, context: Context?, starterActivityClass: Class<*>?) {
        KLog.debugLog("onMediaBtnClick")
        // The activity is posted to the main looper only when a class is given, and context must
        // then be non-null. Playback then starts as a play click with no seek position.
        starterActivityClass?.let {
            Handler(Looper.getMainLooper()).post(
                    StarterActivity.StarterActivityBuilder(starterActivityClass)
                            .addContext(context!!)
                            .addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .build())
        }
        onPlayButtonClick(playWhenReady, media, null, vastUrl, context)
    }

    override fun setLoadingState(state: Boolean) {
        KLog.debugLog("setLoadingState $state")
        // The emit is launched on the main scope, so the flow changes after this method returns.
        appScopes.main.launch { loadingFlow.emit(state) }
    }

    override fun setPlayerState(state: MusicConstants.STATE_SERVICE) {
        KLog.debugLog("setPlayerState $state")
        appScopes.main.launch { playerStateFlow.emit(state) }
    }

    fun setNeedToLoadState(needToLoadState: Boolean) {
        isNeedToLoadState = needToLoadState
    }

    override fun onPlayButtonClick(playWhenReady: Boolean, media: Media, seekToPosition: Long?, vastUrl: String?, context: Context?) {
        KLog.debugLog("onPlayBtnClick $media $vastUrl")
        // A match on either id or source URL toggles the running item instead of reloading it. The
        // wrapper is still republished with the new seek position and ad URL.
        if (isCurrentMedia(media)) {
            togglePlayback()
            setMediaAsWrapper(media, seekToPosition, vastUrl)
            return
        }
        val broadcastId = media.id!!
        playBroadcast(broadcastId, media, seekToPosition, vastUrl)
    }

    override fun selectMediaById(mediaId: String?) {
        // When no wrapper matches, nothing is emitted and the current wrapper stays.
        val mediaWrapper = mediaWrappers
                .firstOrNull { it.toPlaybackItem().mediaId == mediaId }
        mediaWrapper?.let {
            setMediaWrapper(it)
        }
    }

    override fun isPlaying(): Boolean {
        val controller = controller
        return controller?.isPlaying == true
    }

    fun setMediaWrapper(mediaWrapper: MediaWrapper?) {
        KLog.debugLog("setMediaWrapper $mediaWrapper")
        // Both the emit and the speed change run later on the main scope. A null wrapper counts as
        // not on air and gets the preference speed.
        appScopes.main.launch {
            mediaWrapperFlow.emit(mediaWrapper)
            controller?.let { player ->
                // live streams always play at normal speed
                val speed = if (mediaWrapper?.media?.let { MediaWrapperKt.isOnAir(it) } == true) 1f else prefs.audioPlaybackSpeed
                player.setPlaybackSpeed(speed)
            }
        }
    }

    fun playBroadcast(broadcastId: String, media: Media, seekToPosition: Long?, vastUrl: String?) {
        withController { player ->
            if (player.isPlaying) {
                stop()
            }
            var index = mediaWrappers.indexOfFirst { wrapper: MediaWrapper -> wrapper.toPlaybackItem().mediaId == broadcastId }
            if (index >= 0) {
                val mediaItems = mediaWrappers.map { mediaWrapper -> mediaWrapper.toPlaybackItem() }
                player.setMediaItems(mediaItems)
            } else {
                player.setMediaItems(listOf(media.toItem()))
                index = 0
            }
            // The item is set, the start is chosen and prepare is called with playWhenReady
            // already true, so playback begins once the player is ready.
            player.playWhenReady = true
            player.seekTo(index, 0L)
            player.prepare()
            positionState.value = 0L
            indexState.value = 0
            setMediaAsWrapper(media, seekToPosition, vastUrl)
        }
    }

    /**
     * Null when no controller exists yet or the player has no current item.
     */
    val currentMediaId: String?
        get() {
            val controller = controller
            controller?.let {
                val currentMediaItem = controller.currentMediaItem
                currentMediaItem?.let {
                    return currentMediaItem.mediaId
                }
            }
            return null
        }

    fun setMediaAsWrapper(media: Media, seekToPosition: Long?, vastUrl: String?) {
        // Missing title and description become empty strings, and a missing ad URL falls back to
        // the source URL.
        setMediaWrapper(MediaWrapper(media, media.sourceUrl, media.title ?: "", media.description ?: "", seekToPosition, vastUrl ?: media.sourceUrl))
    }

    override val timeFlow: MutableStateFlow<Long>
        get() = timeState

    /**
     * With no controller the current id is null, so media whose id is also null counts as current.
     */
    fun isCurrentMedia(media: Media): Boolean = currentMediaId == media.id || currentMediaId == media.sourceUrl

    /**
     * The cast throws ClassCastException if the provider returns another MediaWrapperStorage
     * implementation.
     */
    companion object {
        /** The app's one storage, which MusicService and the player screen share (from the DI container). */
        val instance: MediaWrapperStorageDefault
            get() = MediaWrapperStorageProvider.getStorage() as MediaWrapperStorageDefault
    }
}
