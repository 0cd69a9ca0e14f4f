package ar.gob.brarerix.bamedios

import android.content.ComponentName
import android.content.Intent
import androidx.media.MediaBrowserServiceCompat
import ar.gob.brarerix.bamedios.service.AudioService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * The host's part of binding to AudioService: Robolectric's bindService hands over only a binder
 * registered beforehand, so this creates the service and registers the binder it returns.
 */
object AudioServiceHost {
    fun register(): ServiceController<AudioService> {
        val application = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildService(AudioService::class.java).create()
        val binder = controller.get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        shadowOf(application).setComponentNameAndServiceForBindService(
            ComponentName(application, AudioService::class.java), binder
        )
        return controller
    }
}
