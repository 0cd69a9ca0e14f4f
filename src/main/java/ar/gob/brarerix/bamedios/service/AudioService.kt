/*
 * Plays audio streams as a media browser service. Clients connect through an empty browse root and
 * drive playback with play-from-URI, pause and stop commands on the media session, while
 * notification buttons arrive through onStartCommand. Playing builds an ExoPlayer source from the
 * URI, publishes the PLAYING state and moves the service to the foreground with a play/pause
 * notification. Pause and stop update the session state and either keep or drop that notification.
 * Stop releases the player, so the next play-from-URI rebuilds it, and oldUri decides whether a
 * request needs a new source or only a resume.
 */
package ar.gob.brarerix.bamedios.service

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver
import ar.gob.brarerix.bamedios.R
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

class AudioService : MediaBrowserServiceCompat() {

    companion object {
        /**
         * Every client gets this root, and onLoadChildren returns no items for it, so the service
         * offers nothing to browse.
         */
        private const val MY_EMPTY_MEDIA_ROOT_ID = "empty_root_id"
        private const val CHANNEL_NAME = "RADIO"
        private const val CHANNEL_ID = "RADIO"
        /**
         * The same ID is used by startForeground in addNotification and by the cancel in
         * clearNotification, so both act on one notification.
         */
        private const val NOTIFICATION_ID = 42

    }

    // Used for playing
    private var mAttrs: AudioAttributes? = null
    /**
     * This is null until initializePlayer runs and becomes null again after stop releases it, so
     * every use goes through a null check or a rebuild.
     */
    private var mExoPlayer: SimpleExoPlayer? = null
    /**
     * This is set once in onCreate and is the only place onPlayFromUri gets media sources from.
     */
    private lateinit var mExtractorFactory: ProgressiveMediaSource.Factory

    // Used for Session Management
    private var mMediaSession: MediaSessionCompat? = null
    /**
     * This seeds the session's first state with the play and play/pause actions; later states from
     * updatePlaybackState are built fresh and do not reuse it.
     */
    private lateinit var mStateBuilder: PlaybackStateCompat.Builder
    /**
     * These are the extras of the latest play-from-URI request. addNotification reads the "title"
     * and "subtitle" strings from them, so a request without those strings gives null notification
     * text.
     */
    private var mExtras: Bundle? = null
    /**
     * This is the URI of the current stream. stop clears it, so repeating the same URI after a
     * stop gets a new source and does not resume a released player.
     */
    private var oldUri: Uri? = null

    // Used for notifications
    private var notifBuilder: NotificationCompat.Builder? = null

    private val mMediaSessionCallback = object : MediaSessionCompat.Callback() {

        /**
         *  Play from Uri rather than by item ID
         */
        override fun onPlayFromUri(uri: Uri?, extras: Bundle?) {
            super.onPlayFromUri(uri, extras)
            // The extras are stored before playing because play() builds the notification from
            // them.
            mExtras = extras
            uri?.let {
                val source = extractMediaSourceFromUri(it)

//                If the user starts a new audio file while another is playing we need to
//                slightly adjust the order in which we prepare and play
                if (it != oldUri) {
                    // Example: with A loaded, a request for B prepares the player with B's new
                    // source, while a second request for A only sets playWhenReady again.
                    play(source)
                } else {
                    play()
                }
                oldUri = it
            }
        }

        override fun onPause() {
            super.onPause()
            pause()
        }

        override fun onStop() {
            super.onStop()
            stop()
        }
    }

    override fun onCreate() {
        super.onCreate()
        initializePlayer()
        initializeExtractor()
        initializeAttributes()

        // The session becomes reachable by clients only once sessionToken is assigned below, after
        // its callback and initial state are set.
        val mediaSession = MediaSessionCompat(baseContext, "tag for debugging")
        mediaSession.setFlags(
            MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS /* the service will
             receive button events */
                    or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS /*
             we manage the transport controls */
        )

        mStateBuilder = PlaybackStateCompat.Builder().setActions(
            PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PLAY_PAUSE
        )

        mediaSession.setPlaybackState(mStateBuilder.build())
        mediaSession.setCallback(mMediaSessionCallback)
        sessionToken = mediaSession.sessionToken
        mediaSession.isActive = true
        mMediaSession = mediaSession
    }

    /**
     *  This is only used for media button presses on the notification
     */
    override fun onStartCommand(startIntent: Intent?, flags: Int, startId: Int): Int {
        startIntent?.let {
            // Only the play/pause and stop key codes are acted on here; any other key code does
            // nothing in this method.
            when (MediaButtonReceiver.handleIntent(mMediaSession, it).keyCode) {
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                    when (isPlaying()) {
                        // Pausing from the notification passes true so the notification stays and
                        // can resume playback, while the stop key pauses and removes it.
                        true -> pause(true)
                        false -> play()
                    }
                }
                KeyEvent.KEYCODE_MEDIA_STOP -> {
                    pause()
                    clearNotification()
                }
            }
        }
        return super.onStartCommand(startIntent, flags, startId)
    }

    /**
     *  Service is asked to determine if it's okay to connect. Any caller is allowed to connect.
     */
    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot {
        return BrowserRoot(MY_EMPTY_MEDIA_ROOT_ID, null)
    }

    /**
     *  No children are offered; an empty result is sent.
     */
    override fun onLoadChildren(
        parentMediaId: String,
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        // Sending null reports no children for any parentMediaId.
        result.sendResult(null)
    }

    /**
     *  Once we get a media source ready for consumption we can proceed to playing it.
     */
    private fun play(mediaSource: MediaSource) {
        // After stop has released the player, it is rebuilt here before the new source is
        // prepared.
        if (mExoPlayer == null) initializePlayer()
        mExoPlayer?.apply {
            if (mAttrs != null) {
                initializeAttributes()
            }
            // The true argument lets ExoPlayer handle audio focus for these attributes.
            setAudioAttributes(
                mAttrs!!,
                true
            )

            prepare(mediaSource)
            // The qualifier picks the service's no-argument play() over any player member inside
            // apply, so playWhenReady, the PLAYING state and the notification are set together.
            this@AudioService.play()
        }
    }

    private fun initializePlayer() {
        // The player is only built here with a default track selector and load control; nothing is
        // prepared until play(mediaSource).
        mExoPlayer = SimpleExoPlayer.Builder(this, DefaultRenderersFactory(baseContext))
            .setTrackSelector(DefaultTrackSelector())
            .setLoadControl(DefaultLoadControl())
            .build()
    }

    // Check if the current track is playing. This will be true if the
    // player is neither idle nor ended and has been requested to play.
    private fun isPlaying(): Boolean {
        val player = mExoPlayer
        return (player != null
                && player.playbackState != Player.STATE_ENDED
                && player.playbackState != Player.STATE_IDLE
                && player.playWhenReady)
    }

    /**
     *  Takes care of playing which can of course only be done if we have an instance of the player.
     */
    private fun play() {
        // With no player, for example after stop, nothing happens: the state does not change and
        // no notification is posted.
        mExoPlayer?.apply {
            playWhenReady = true
            updatePlaybackState(PlaybackStateCompat.STATE_PLAYING)
            mMediaSession?.isActive = true
            // addNotification calls startForeground, so each play keeps the service in the
            // foreground with the current title.
            addNotification()

        }
    }

    /**
     *  Called on PAUSE action; keeps the notification only when [addNotif] is set
     */
    private fun pause(addNotif: Boolean = false) {
        mExoPlayer?.apply {
            playWhenReady = false
            // The session state and the notification change only in READY; while buffering, idle
            // or ended, only playWhenReady is cleared.
            if (playbackState == Player.STATE_READY) {
                playWhenReady = false
                updatePlaybackState(PlaybackStateCompat.STATE_PAUSED)
                // Example: a notification pause passes true and posts the notification again with
                // the play icon, since isPlaying is now false; a session onPause passes nothing,
                // so the notification is removed.
                if (addNotif) addNotification() else clearNotification()
            }
        }
    }

    /**
     *  Called on STOP action
     */
    private fun stop() {
        // The notification is cleared first and the session deactivated last; the player and the
        // last URI are cleared so a later play rebuilds the player. The session is released on
        // destroy, so a bound client can still play again.
        clearNotification()
        mExoPlayer?.apply {
            playWhenReady = false
        }
        mExoPlayer?.release()
        mExoPlayer = null
        oldUri = null
        // This needs only the session, so STOPPED is published even though the player is already
        // gone.
        updatePlaybackState(PlaybackStateCompat.STATE_STOPPED)
        mMediaSession?.isActive = false
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // This asks the service to stop when its task is swiped away; once it stops, onDestroy
        // runs stop() and releases the session.
        stopSelf()
    }

    override fun onDestroy() {
        super.onDestroy()
        // stop runs before the release so its STOPPED state and deactivation reach a session that
        // still exists.
        stop()
        mMediaSession?.release()
    }

    /**
     * Each call builds a new state with position 0, speed 1 and none of the actions from
     * mStateBuilder.
     */
    private fun updatePlaybackState(state: Int) {
        mMediaSession?.setPlaybackState(
            PlaybackStateCompat.Builder().setState(
                state,
                0L, 1f
            ).build()
        )
    }


    /*
            AUDIO ATTRIBUTES PREPARATION
     */

    private fun initializeAttributes() {
        // These media-usage, music-content attributes are what play(mediaSource) hands to the
        // player.
        mAttrs = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.CONTENT_TYPE_MUSIC)
            .build()
    }

    /*
            DATA EXTRACTORS
     */

    private fun initializeExtractor() {
        val userAgent = Util.getUserAgent(baseContext, "BA Medios")
        // The user agent goes to the HTTP data source that fetches each stream.
        mExtractorFactory = ProgressiveMediaSource.Factory(DefaultDataSourceFactory(this, userAgent))
            .setExtractorsFactory(DefaultExtractorsFactory())
    }

    private fun extractMediaSourceFromUri(uri: Uri): MediaSource {
        // This is a progressive source, so the URI must point at a file or a continuous stream
        // that one of the default extractors can parse, not at an adaptive manifest.
        return mExtractorFactory.createMediaSource(uri)
    }

    /*
            NOTIFICATION BUILDER CONFIGURATION
     */
    private fun addNotification() {
        val controller = mMediaSession?.controller

        NotificationCompat.Builder(this@AudioService).apply {
            val mBuilder: NotificationCompat.Builder = this

            // Notification channels exist only from Android O; on older versions the builder is
            // used without one.
            if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT){
                createNotificationChannel()?.apply {
                    mBuilder.setChannelId(this)
                }
            }

            setContentTitle(mExtras?.getString("title"))
            setContentText(mExtras?.getString("subtitle"))
            setContentIntent(controller?.sessionActivity)
            // Dismissing the notification sends a stop media button key, which onStartCommand
            // handles by pausing and clearing the notification.
            setDeleteIntent(
                MediaButtonReceiver.buildMediaButtonPendingIntent(
                    this@AudioService,
                    PlaybackStateCompat.ACTION_STOP
                )
            )
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            setSmallIcon(R.drawable.ic_radio)
            setColor(ContextCompat.getColor(this@AudioService, R.color.colorPrimaryDark))

            val intent =
                MediaButtonReceiver.buildMediaButtonPendingIntent(this@AudioService, PlaybackStateCompat.ACTION_PLAY_PAUSE)

            // The icon and label reflect isPlaying when the notification is built, so it must be
            // rebuilt after each state change to stay current; play and pause(true) do that.
            addAction(
                NotificationCompat.Action(
                    if (isPlaying()) R.drawable.ic_pause else R.drawable.ic_play_small,
                    getString(if (isPlaying()) R.string.pause else R.string.play),
                      intent
                )
            )
            setStyle(  MediaStyle()
                .setMediaSession(mMediaSession?.sessionToken)
                .setShowActionsInCompactView(0)
                .setShowCancelButton(true)
                .setCancelButtonIntent(
                    MediaButtonReceiver.buildMediaButtonPendingIntent(
                        this@AudioService,
                        PlaybackStateCompat.ACTION_STOP
                    )
                ))

            // The builder is kept in a field so startForeground below can build the notification
            // after the apply block.
            notifBuilder = mBuilder
        }

        startForeground(
            NOTIFICATION_ID,
            notifBuilder?.build()
        )
    }

    fun clearNotification() {
        val notificationManager: NotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Passing true also removes the notification when the service leaves the foreground, and
        // the cancel removes it by ID as well.
        stopForeground(true)
        notificationManager.cancel(NOTIFICATION_ID)
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(): String? {

        val channel =
            NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_NONE)

        // Registering an ID that already exists does not create a second channel, so this can run
        // on every notification.
        channel.setImportance(NotificationManager.IMPORTANCE_HIGH)

        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
            channel
        )

        // This always returns the constant ID, so addNotification always sets a channel on Android
        // O and later.
        return CHANNEL_ID
    }

}
