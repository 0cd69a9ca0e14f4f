/*
 * Keeps a play/pause control in step with the audio playback service for the fragment's radio.
 * onViewCreated builds a MediaBrowserCompat aimed at AudioService, and onStart or showTab connects
 * it. Once connected, the callback wraps the session token in a MediaControllerCompat, installs it
 * on the activity and registers mControllerCallback. From then on, each playback state change goes
 * through updateButtonIcon to updateIcon, which subclasses override. hideTab and onDetach undo
 * this by unregistering the callback and disconnecting, so showTab must reconnect before play or
 * pause can reach the service.
 */
package ar.gob.brarerix.bamedios.presentation.ui.base

import android.content.ComponentName
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.view.View
import android.view.WindowManager
import ar.gob.brarerix.bamedios.R
import ar.gob.brarerix.bamedios.data.local.Radio
import ar.gob.brarerix.bamedios.presentation.ui.home.tabs.TabListener
import ar.gob.brarerix.bamedios.service.AudioService

open class RadioFragment : BaseFragment(), TabListener {

    /**
     * The station to play; play does nothing while it is null.
     */
    var radio: Radio? = null
    private lateinit var mMediaBrowserCompat: MediaBrowserCompat

    private val connectionCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            super.onConnected()
            activity?.let {

                // The session token may only be read while connected, so the controller is built
                // here rather than in onViewCreated.
                val sessionToken = mMediaBrowserCompat.sessionToken
                val mediaControllerCompat = MediaControllerCompat(it, sessionToken)

                // Installing the controller on the activity lets getMediaController(activity) find
                // it in play, pause, hideTab and onDetach.
                MediaControllerCompat.setMediaController(it, mediaControllerCompat)
                mediaControllerCompat.registerCallback(mControllerCallback)
            }
        }

        override fun onConnectionFailed() {
            super.onConnectionFailed()
            Log.d("onConnectionFailed", "Connection Failed")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The translucent status bar is set here and again in showTab, and hideTab clears it.
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )

        activity?.let {
            mMediaBrowserCompat = MediaBrowserCompat(
                it,
                ComponentName(it, AudioService::class.java),
                connectionCallback,
                null
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // The guard avoids calling connect again when the browser is already connected, for
        // example after showTab has connected it.
        if (!mMediaBrowserCompat.isConnected) {
            mMediaBrowserCompat.connect()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDetach() {
        super.onDetach()
        activity?.let {
            MediaControllerCompat.getMediaController(it)?.unregisterCallback(mControllerCallback)
            mMediaBrowserCompat.disconnect()
        }
    }


    override fun showTab() {
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )

        if (!mMediaBrowserCompat.isConnected) {
            mMediaBrowserCompat.connect()
        }
    }

    override fun hideTab() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Pauses first, while the controller is still installed, so leaving the tab stops the
        // audio before the browser disconnects.
        pause()
        activity?.let {
            MediaControllerCompat.getMediaController(it)?.unregisterCallback(mControllerCallback)
            mMediaBrowserCompat.disconnect()
        }
    }

    private val mControllerCallback: MediaControllerCompat.Callback =
        object : MediaControllerCompat.Callback() {
            override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
                updateButtonIcon()
            }
        }

    private fun updateButtonIcon() {
        activity?.let {
            // A null state, or any state other than the six listed, leaves the icon unchanged.
            when (it.mediaController.playbackState?.state) {
                PlaybackStateCompat.STATE_PAUSED,
                PlaybackStateCompat.STATE_STOPPED,
                PlaybackStateCompat.STATE_NONE -> updateIcon(it.getDrawable(R.drawable.ic_play_circle))

                PlaybackStateCompat.STATE_PLAYING,
                PlaybackStateCompat.STATE_BUFFERING,
                PlaybackStateCompat.STATE_CONNECTING -> updateIcon(it.getDrawable(R.drawable.ic_pause_circle))
            }
        }
    }

    fun play() {
        activity?.let { act ->
            radio?.let { radio ->
                val extras = Bundle()
                // name() and fm() are passed to getString, so they are string resource ids; the
                // service receives the resolved text under the "title" and "subtitle" keys.
                extras.putString("title", act.getString(radio.name()))
                extras.putString("subtitle", act.getString(radio.fm()))
                MediaControllerCompat.getMediaController(act).transportControls.playFromUri(
                    Uri.parse(radio.url()),
                    extras
                )
                // The pause icon is shown at once, before the service reports a new state;
                // mControllerCallback then sets the icon from the real state through
                // updateButtonIcon.
                updateIcon(act.getDrawable(R.drawable.ic_pause_circle))
            }
        }
    }

    fun pause() {
        activity?.let { act ->
            // The controller is null until the browser connects; there is nothing to pause then.
            val mediaController = MediaControllerCompat.getMediaController(act)
            mediaController?.transportControls?.pause()
            updateIcon(act.getDrawable(R.drawable.ic_play_circle))
        }
    }

    // Overridden by subclasses to show the current play/pause icon.
    open fun updateIcon(icon: Drawable?) {

    }

    /**
     * A null or unlisted state does nothing, as does a toggle before the browser connects.
     */
    fun toggleState() {
        // Maps each state to the opposite action; for example, STATE_BUFFERING counts as playing,
        // so a tap pauses it.
        activity?.let { act ->
            when (act.mediaController?.playbackState?.state) {
                PlaybackStateCompat.STATE_PAUSED,
                PlaybackStateCompat.STATE_STOPPED,
                PlaybackStateCompat.STATE_NONE -> play()

                PlaybackStateCompat.STATE_PLAYING,
                PlaybackStateCompat.STATE_BUFFERING,
                PlaybackStateCompat.STATE_CONNECTING -> pause()
            }
        }
    }
}
