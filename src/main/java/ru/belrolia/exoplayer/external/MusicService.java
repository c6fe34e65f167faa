/*
 * A Media3 session service that builds its MediaSession on demand around a player wrapper and
 * tears it down on destroy. Dependencies come from Koin's global root scope at construction.
 * onGetSession creates the session lazily through createMediaSession, which wraps the player so
 * skip commands are hidden for single-item lists, attaches a launch PendingIntent and registers
 * this service as the callback. releaseSession releases both and clears the field, so the next
 * request builds them again.
 */
package ru.belrolia.exoplayer.external;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import androidx.media3.session.DefaultMediaNotificationProvider;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionService;

import kotlin.jvm.internal.Reflection;
import org.koin.core.context.GlobalContext;
import androidx.media3.common.ForwardingPlayer;
import com.IntentProvider;
import com.MediaWrapperStorage;
import kotlin.jvm.internal.Intrinsics;
import androidx.media3.common.Player;
import com.PlayerWrapper;
import androidx.media3.session.SessionCommand;

import com.google.common.util.concurrent.ListenableFuture;

import ru.belrolia.shared.log.klog.KLog;

public final class MusicService extends MediaSessionService implements MediaSession.Callback {

    public final IntentProvider intentProvider;
    public final PlayerWrapper playerWrapper;
    public final MediaWrapperStorage playerState;

    public MediaSession mediaSession;

    /**
     * Fields are resolved when the system instantiates the service, so Koin must already be
     * started, because GlobalContext.get() throws otherwise.
     */
    public MusicService() {
        intentProvider = (IntentProvider) GlobalContext.INSTANCE.get().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(IntentProvider.class), null, null);
        playerWrapper = (PlayerWrapper) GlobalContext.INSTANCE.get().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(PlayerWrapper.class), null, null);
        playerState = (MediaWrapperStorage) GlobalContext.INSTANCE.get().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(MediaWrapperStorage.class), null, null);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        KLog.debugLog("onCreate");

        // Uses the default Media3 notification, built with the application context.
        setMediaNotificationProvider(new DefaultMediaNotificationProvider.Builder(getApplicationContext()).build());
    }

    @Override
    public void onDestroy() {
        KLog.debugLog("onDestroy");

        releaseSession();
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        KLog.debugLog("onTaskRemoved");

        // Only a paused player also loses its session here. A playing one is stopped but keeps it,
        // and PREPARE or NOT_INIT leave the player untouched.
        switch (playerState.getState().getValue()) {
            case PREPARE:
            case NOT_INIT:
                break;
            case PLAY:
                playerWrapper.stop();
                break;
            case PAUSE:
                playerWrapper.stop();
                releaseSession();
                break;
        }

        // In every state, the stored state is stopped, the foreground notification is removed
        // (true) and the service stops itself.
        playerState.stop();
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void startIntentSender(IntentSender intent, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        super.startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags);
        KLog.debugLog("startIntentSender");
    }

    @Override
    public MediaSession onGetSession(MediaSession.ControllerInfo controllerInfo) {
        Intrinsics.checkNotNullParameter(controllerInfo, "controllerInfo");
        KLog.debugLog("onGetSession");

        // Creates the session once; later controllers get the same instance until releaseSession
        // clears it.
        if (mediaSession == null) {
            mediaSession = createMediaSession();
        }

        return mediaSession;
    }

    @Override
    public void onUpdateNotification(MediaSession session, boolean startInForegroundRequired) {
        Intrinsics.checkNotNullParameter(session, "session");
        KLog.debugLog("onUpdateNotification");
        super.onUpdateNotification(session, startInForegroundRequired);
    }

    @Override
    public void onPlayerInteractionFinished(MediaSession session, MediaSession.ControllerInfo controllerInfo, Player.Commands playerCommands) {
        Intrinsics.checkNotNullParameter(session, "session");
        Intrinsics.checkNotNullParameter(controllerInfo, "controllerInfo");
        Intrinsics.checkNotNullParameter(playerCommands, "playerCommands");

        KLog.debugLog("onPlayerInteractionFinished");
        MediaSession.Callback.super.onPlayerInteractionFinished(session, controllerInfo, playerCommands);
    }

    @Override
    public ListenableFuture onCustomCommand(MediaSession session, MediaSession.ControllerInfo controller, SessionCommand customCommand, Bundle args) {
        Intrinsics.checkNotNullParameter(session, "session");
        Intrinsics.checkNotNullParameter(controller, "controller");
        Intrinsics.checkNotNullParameter(customCommand, "customCommand");
        Intrinsics.checkNotNullParameter(args, "args");
        KLog.debugLog("onCustomCommand");

        ListenableFuture onCustomCommand = MediaSession.Callback.super.onCustomCommand(session, controller, customCommand, args);
        Intrinsics.checkNotNullExpressionValue(onCustomCommand, "onCustomCommand(...)");
        return onCustomCommand;
    }

    public final ForwardingPlayer createForwardingPlayer(Player player) {
        return new ForwardingPlayer(player) {
            @Override
            public Player.Commands getAvailableCommands() {
                // buildUpon copies the wrapped player's commands, so removals change only what
                // controllers see. With 1 item, seek-to-previous and seek-to-next are removed;
                // with 0 items they are removed as well; with 3, the set passes through unchanged.
                Player.Commands.Builder commandBuilder = super.getAvailableCommands().buildUpon();
                Intrinsics.checkNotNullExpressionValue(commandBuilder, "buildUpon(...)");
                // With a single media item, the builder is adjusted for seek-to-previous and seek-to-next
                return (player.getMediaItemCount() > 1) ? commandBuilder.build() : commandBuilder
                        .remove(Player.COMMAND_SEEK_TO_PREVIOUS)
                        .remove(Player.COMMAND_SEEK_TO_NEXT)
                        .build();
            }
        };
    }

    /**
     * Releases the wrapper even when no session was built, then the session if one exists.
     */
    public final void releaseSession() {
        playerWrapper.release();

        if (mediaSession != null) {
            mediaSession.release();
        }

        // Clearing the field makes the next onGetSession build a new session and player.
        mediaSession = null;
    }

    public final MediaSession createMediaSession() {
        // playerWrapper.onCreate() supplies the player that each new session wraps.
        ForwardingPlayer forwardingPlayer = createForwardingPlayer(playerWrapper.onCreate());

        MediaSession.Builder builder = new MediaSession.Builder(this, forwardingPlayer);
        // Every session built here gets the same id, the package name plus ".music_session", and
        // Media3 rejects a duplicate id while another such session is still live.
        builder.setId(getPackageName() + ".music_session");

        // CLEAR_TOP with SINGLE_TOP reuses an existing activity instance instead of stacking a new
        // one, and NEW_TASK allows the start from this non-activity context.
        Intent currentIntent = intentProvider.getIntent();
        if (currentIntent != null) {
            currentIntent.setAction(Intent.ACTION_VIEW);
            currentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            currentIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            currentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // With no intent, no session activity is set. FLAG_IMMUTABLE is required for
        // PendingIntents on newer Android, and FLAG_UPDATE_CURRENT refreshes the extras of an
        // existing one with request code 0.
        if (currentIntent != null) builder.setSessionActivity(PendingIntent.getActivity(
                this,
                0,
                currentIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        ));
        // Registers this service so its Callback overrides receive session events; they log and
        // then defer to the defaults.
        builder.setCallback(this);

        MediaSession session = builder.build();
        Intrinsics.checkNotNullExpressionValue(session, "build(...)");

        KLog.debugLog("initMediaSession");
        return session;
    }
}
