/*
 * Reports whether the active network uses Wi-Fi, cellular or Ethernet, reading network
 * capabilities on API 23 and later and the older NetworkInfo type below that.
 */
package ar.gob.brarerix.bamedios.utils.network

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

fun ConnectivityManager.isConnected(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // A missing active network or missing capabilities counts as not connected.
        val network = activeNetwork ?: return false
        val capabilities = getNetworkCapabilities(network) ?: return false
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    } else {
        // No active network info gives false, and so does any type other than the three listed.
        activeNetworkInfo?.let {
            when (it.type) {
                ConnectivityManager.TYPE_WIFI,
                ConnectivityManager.TYPE_MOBILE,
                ConnectivityManager.TYPE_ETHERNET -> true
                else -> false
            }
        } ?: false
    }
}
