/*
 * Application entry point: it stores itself in a static field for global context access,
 * initializes Fresco and the preferences store in onCreate, and registers a process-wide lifecycle
 * observer whose flag reports whether the app is in the background.
 */
package ar.gob.brarerix.bamedios.utils

import android.content.Context
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import ar.gob.brarerix.bamedios.data.repository.DataPreferences

import com.facebook.drawee.backends.pipeline.Fresco

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class AppApplication : Hilt_AppApplication() {

    /**
     * Set during construction, before onCreate runs; applicationContext() throws a
     * NullPointerException through !! if it is called while this is still null.
     */
    init {
        instance = this
    }

    private val lifecycleListener by lazy { AppLifecycleListener() }

    fun isAppInBackground(): Boolean = lifecycleListener.isAppInBackground


    override fun onCreate() {
        super.onCreate()
        Fresco.initialize(this)
        DataPreferences.init(this)
        setupLifecycleListener()
    }

    private fun setupLifecycleListener() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleListener)
    }

    class AppLifecycleListener: LifecycleObserver {
        /**
         * Follows process-wide ON_START and ON_STOP events, not those of individual activities,
         * and stays false until the first stop.
         */
        var isAppInBackground: Boolean = false

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onMoveToForeground() {
            isAppInBackground = false
            Log.d("SampleLifecycle", "Returning to foreground…")
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onMoveToBackground() {
            isAppInBackground = true
            Log.d("SampleLifecycle", "Moving to background…")
        }

    }

    companion object {
        var instance: AppApplication? = null

        fun applicationContext(): Context {
            return instance!!.applicationContext
        }
    }

}
