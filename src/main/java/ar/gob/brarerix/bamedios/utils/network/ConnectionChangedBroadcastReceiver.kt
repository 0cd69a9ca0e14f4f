/*
 * Runs a callback for each connectivity-change broadcast, ignoring the sticky one replayed on
 * registration.
 */
package ar.gob.brarerix.bamedios.utils.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ConnectionChangedBroadcastReceiver(private val onReceive: () -> Unit) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Skipping the sticky replay keeps the callback from firing as soon as the receiver is
        // registered.
        if (isInitialStickyBroadcast) {
            return
        }
        if (intent?.action == CONNECTIVITY_CHANGE_ACTION) {
            onReceive()
        }
    }

    companion object {
        const val CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE"
    }
}
