/*
 * Tests the audio service end to end: it streams a WAV from a local HTTP server and controls it
 * through a MediaControllerCompat, through media button intents and through stop. The fields are
 * initialised in declaration order, so the server is running before the service is registered and
 * its session token is read. play waits on real time until the ExoPlayer reports ready. The test
 * then checks the playback state, the foreground notification and its action label after each
 * step, and finally that playback can start again after a full stop.
 */
package ar.gob.brarerix.bamedios.service

import android.app.Notification
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import ar.gob.brarerix.bamedios.AudioServiceHost
import ar.gob.brarerix.bamedios.Schedules.idle
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AudioServiceTest {

    /**
     * A radio on loopback: a minute of 8 kHz mono 16-bit silence as WAV.
     */
    private val radio = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // At 16000 bytes per second, as written in the header below, 960000 data bytes make 60
        // seconds; the buffer is zero-filled, hence silence.
        val samples = 960_000
        val wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN).apply {
            // 36 plus the data size is the RIFF chunk size, which is the whole file length minus
            // the first 8 bytes.
            put("RIFF".toByteArray()); putInt(36 + samples); put("WAVEfmt ".toByteArray())
            putInt(16); putShort(1); putShort(1); putInt(8000); putInt(16000); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(samples)
        }.array()
        // Every path returns the same WAV with its length declared up front, so the file name in
        // the play address does not matter.
        createContext("/") { exchange ->
            exchange.sendResponseHeaders(200, wav.size.toLong())
            exchange.responseBody.write(wav)
            exchange.close()
        }
        // Port 0 was requested, so the server's real port is read from radio.address when playback
        // starts.
        start()
    }

    @After
    fun stop() = radio.stop(0)

    /**
     * The service is registered before the controller is made, because the controller needs the
     * service's session token.
     */
    private val host = AudioServiceHost.register()
    private val service = host.get()
    private val controller = MediaControllerCompat(RuntimeEnvironment.getApplication(), service.sessionToken!!)

    /**
     * Reads the service's private player field through reflection; it is null once the service has
     * released the player.
     */
    private fun player() = AudioService::class.java.getDeclaredField("mExoPlayer").apply { isAccessible = true }.get(service) as SimpleExoPlayer?

    /**
     * The player's clock is the host's: it moves while the main looper runs for a while.
     */
    private fun untilReady() {
        val end = System.currentTimeMillis() + 10_000
        // ExoPlayer loads on its own threads, so the loop alternates advancing the main looper by
        // 20 ms with a real 10 ms sleep, and gives up after 10 seconds of wall-clock time.
        while (player()?.playbackState != Player.STATE_READY) {
            check(System.currentTimeMillis() < end) { "not ready" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    private fun state() = controller.playbackState.state

    private fun notification() = shadowOf(service).lastForegroundNotification

    private fun action() = notification()!!.actions[0].title.toString()

    private fun press(keyCode: Int) {
        // Sends a key-down media button intent to the service the way the system would, with flags
        // 0 and start id 2.
        service.onStartCommand(
            Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, keyCode)), 0, 2
        )
        idle()
    }

    private fun play() {
        controller.transportControls.playFromUri(
            Uri.parse("http://127.0.0.1:${radio.address.port}/radio.wav"),
            Bundle().apply { putString("title", "2x4"); putString("subtitle", "FM 92.7") }
        )
        untilReady()
    }

    @Test
    fun playsPausesAndStopsWithTheMediaNotification() {
        play()
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state())
        assertEquals("2x4", notification()!!.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("FM 92.7", notification()!!.extras.getString(Notification.EXTRA_TEXT))
        // The notification's first action is the toggle, labelled "Pausa" while playing and
        // "Reproducir" while paused.
        assertEquals("Pausa", action())

        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state())
        assertEquals("Reproducir", action())
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state())
        assertEquals(true, player()!!.playWhenReady)

        // The stop key stops playback and removes the foreground notification, but keeps the
        // player object.
        press(KeyEvent.KEYCODE_MEDIA_STOP)
        assertFalse(player()!!.playWhenReady)
        assertNull(notification())

        // A stop through the transport controls releases the player as well, which is why player()
        // becomes null.
        controller.transportControls.stop()
        idle()
        assertNull(player())
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state())

        // Playing again after a full release must build a new player and reach the playing state.
        play()
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state())
    }
}
