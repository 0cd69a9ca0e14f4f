/*
 * Test helper that plays the system side of an AudioService session under Robolectric. register()
 * builds and creates the service, binds its browser binder, reads its private media session by
 * reflection and swaps the session's binders for dynamic proxies. follow() adds activities whose
 * controllers receive every later playback state. register() resets followers and seeds state, so
 * it must run before any follow(); each later call replaces what the previous one set.
 */
package ar.gob.brarerix.bamedios

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Process
import android.support.v4.media.session.MediaSessionCompat
import androidx.media.MediaBrowserServiceCompat
import ar.gob.brarerix.bamedios.service.AudioService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.lang.reflect.Proxy

/**
 * The host's part of AudioService that Robolectric lacks. Its bindService hands over only a binder
 * registered beforehand, so register() creates the service and registers the binder it returns;
 * and it has no media session service, so register() routes the session's controllers' transport
 * commands to the session's callback, and follow() reports the session's playback state to an
 * activity's controller, as the system does.
 */
object AudioServiceHost {
    /**
     * Held as the system holds a bound service: the binder keeps the service only weakly.
     */
    private var service: ServiceController<AudioService>? = null
    /**
     * These activities' controllers are sent each playback state the session sets; register()
     * clears the list.
     */
    private var followers = listOf<Activity>()
    /**
     * Holds the last playback state the session set, handed to each activity as it starts
     * following.
     */
    private var state: PlaybackState? = null

    fun register(): ServiceController<AudioService> {
        val application = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildService(AudioService::class.java).create()
        // The binder that answers the browser service interface is what a MediaBrowser connecting
        // to this component receives.
        val binder = controller.get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        shadowOf(application).setComponentNameAndServiceForBindService(
            ComponentName(application, AudioService::class.java), binder
        )
        val session = session(controller.get())
        route(session.mediaSession as MediaSession)
        // The state is seeded from the session's current playback state. When that is null,
        // follow() sets nothing until the session sets a state.
        state = session.controller.playbackState?.playbackState as PlaybackState?
        followers = emptyList()
        service = controller
        return controller
    }

    /**
     * Waits for the activity's media browser to connect, then keeps its controller's state.
     */
    fun follow(activity: Activity) {
        // mediaController stays null until the activity's browser has connected and set it, so the
        // main looper is run until then; idleUntil fails after ten seconds.
        Schedules.idleUntil { activity.mediaController != null }
        followers = followers + activity
        state?.let { shadowOf(activity.mediaController).setPlaybackState(it) }
    }

    fun session(service: AudioService) =
        AudioService::class.java.getDeclaredField("mMediaSession").apply { isAccessible = true }.get(service) as MediaSessionCompat

    private fun route(session: MediaSession) {
        val callbacks = field(session, "mCbStub")
        val pid = Process.myPid()
        val uid = Process.myUid()
        // Calls the session's callback stub by method name, taking the first public method with
        // that name. It passes the proxy call's first argument, then this process's pid and uid,
        // then any further arguments.
        fun call(name: String, vararg args: Any?) =
            callbacks.javaClass.methods.first { it.name == name }.invoke(callbacks, *args)
        // On the controller side, play, pause, stop and playFromUri go to the callback stub. Every
        // other call gets the proxy's default answer, because there is no original behind it.
        val controller = proxy("android.media.session.ISessionController", null) { name, args ->
            when (name) {
                "play" -> call("onPlay", args[0], pid, uid)
                "pause" -> call("onPause", args[0], pid, uid)
                "stop" -> call("onStop", args[0], pid, uid)
                "playFromUri" -> call("onPlayFromUri", args[0], pid, uid, args[1], args[2])
                else -> null
            }
        }
        // Controllers made from this token now reach the proxy instead of the session's own
        // controller binder.
        setField(session.sessionToken, "mBinder", controller)
        val original = field(session, "mBinder")
        // On the session side, setPlaybackState is recorded and pushed to every follower's
        // controller. Because handle returns null, the call still goes on to the original binder,
        // as all other calls do.
        setField(session, "mBinder", proxy("android.media.session.ISession", original) { name, args ->
            if (name == "setPlaybackState") {
                state = args[0] as PlaybackState?
                followers.forEach { shadowOf(it.mediaController).setPlaybackState(state) }
            }
            null
        })
    }

    /**
     * An implementation of a hidden binder interface: handle answers what it knows, the rest goes
     * to the original, or gets a null, zero or false.
     */
    private fun proxy(name: String, original: Any?, handle: (String, Array<Any?>) -> Any?): Any {
        val type = Class.forName(name)
        return Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            val arguments = args ?: emptyArray()
            // A non-null answer from handle wins and a null falls through, so handle cannot make a
            // method return null while there is an original.
            val answer = handle(method.name, arguments)
            when {
                answer != null -> answer
                original != null -> method.invoke(original, *arguments)
                // Without an original, primitive return types need a non-null default, because a
                // proxy returning null for a primitive return type throws NullPointerException.
                method.returnType == Boolean::class.javaPrimitiveType -> false
                method.returnType == Int::class.javaPrimitiveType -> 0
                method.returnType == Long::class.javaPrimitiveType -> 0L
                else -> null
            }
        }
    }

    /**
     * Reads a field declared on the target's own runtime class only, not on its superclasses.
     */
    private fun field(target: Any, name: String): Any =
        target.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(target)

    private fun setField(target: Any, name: String, value: Any) =
        target.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(target, value)
}
