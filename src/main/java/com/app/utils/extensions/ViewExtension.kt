/*
 * Binds one-shot events from a LiveData to messages on a view: each setup observes the stream for
 * the owner's lifecycle, and observeOnce takes each Event's content only once, so a rotation or a
 * new observer does not show an old message again.
 */
package com.app.utils.extensions

import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.app.utils.R
import com.app.utils.general.Event
import com.google.android.material.snackbar.Snackbar

/**
 * Shows the message at once, without any event handling; the message is a string resource.
 */
fun View.showSnackbar(@StringRes message: Int, duration: Int = Snackbar.LENGTH_LONG) =
    Snackbar.make(this, message, duration).show()

/**
 * Each event's text is shown once, in a snackbar on this view, while the owner is active.
 */
fun View.setupSnackbar(lifecycleOwner: LifecycleOwner, snackbarEvent: LiveData<Event<String>>, duration: Int) =
    snackbarEvent.observeOnce(lifecycleOwner) { Snackbar.make(this, it, duration).show() }

/**
 * As setupSnackbar, on the error colour.
 */
fun View.setupSnackbarError(lifecycleOwner: LifecycleOwner, snackbarEvent: LiveData<Event<String>>, duration: Int) =
    snackbarEvent.observeOnce(lifecycleOwner) {
        // The tint is read from this view's context when each event arrives, so it follows the
        // configuration in force at that moment.
        Snackbar.make(this, it, duration)
            .setBackgroundTint(ContextCompat.getColor(context, R.color.colorRed))
            .show()
    }

/**
 * Each event's string resource is shown once as a toast.
 */
fun View.setupToast(lifecycleOwner: LifecycleOwner, toastEvent: LiveData<Event<Int>>, duration: Int) =
    toastEvent.observeOnce(lifecycleOwner) { Toast.makeText(context, it, duration).show() }

/**
 * Hands each event's content to show once, while the owner is active.
 */
private fun <T> LiveData<Event<T>>.observeOnce(lifecycleOwner: LifecycleOwner, show: (T) -> Unit) =
    observe(lifecycleOwner) { event -> event.getContentIfNotHandled()?.let(show) }
