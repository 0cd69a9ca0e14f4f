/*
 * Talks to the places service through HttpURLConnection, sending one query parameter per call plus
 * the language and the key. get() builds the request and rejects error statuses, and address()
 * turns an answer's address components into an Android Address. The public calls wrap both:
 * autocomplete runs on the caller's thread, and the two lookups run on a shared pool of daemon
 * threads with callbacks.
 */
package com.app.utils.ui.placepicker

import android.content.Context
import android.location.Address
import android.net.Uri
import androidx.core.os.ConfigurationCompat
import com.google.android.gms.maps.model.LatLng
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.concurrent.Executors

/**
 * A client of the Google Places web service (and its geocoding): suggestions for typed text, a
 * place's details and the address at some coordinates. The service's address is
 * https://maps.googleapis.com unless the system property places.api.host or the environment
 * variable PLACES_API_HOST names another.
 */
class PlaceAPI private constructor(private val apiKey: String, private val language: String) {

    /**
     * Read once per instance; trimEnd drops a trailing slash, so a configured host ending in one
     * does not produce a double slash before the path.
     */
    private val host = (System.getProperty("places.api.host") ?: System.getenv("PLACES_API_HOST")
        ?: "https://maps.googleapis.com").trimEnd('/')

    /**
     * The suggestions for the text, in the order the service gives them; none on any failure.
     * Blocks: the suggestions adapter calls it from its filter's thread.
     */
    fun autocomplete(input: String): List<Place> = try {
        // A missing predictions array gives an empty list rather than an exception.
        val predictions = get("/maps/api/place/autocomplete/json", "input" to input).optJSONArray("predictions") ?: JSONArray()
        (0 until predictions.length()).map { predictions.getJSONObject(it) }.map { prediction ->
            Place().apply {
                // optString gives an empty string for a missing key, so a place built here never
                // has a null id or address.
                placeId = prediction.optString("place_id")
                setAddress(prediction.optString("description"))
            }
        }
    } catch (e: Exception) {
        emptyList()
    }

    /**
     * Fills the place's coordinates and address parts from the service; the listener is called on
     * a background thread.
     */
    fun fetchPlaceDetails(place: Place, listener: OnPlacesDetailsListener) = executor.execute {
        try {
            // getJSONObject throws when result is missing, so a ZERO_RESULTS answer passes get()
            // but still reaches onError.
            val result = get("/maps/api/place/details/json", "placeid" to place.placeId.orEmpty()).getJSONObject("result")
            // Coordinates are set only if the answer carries a location; otherwise the place keeps
            // what it had.
            result.optJSONObject("geometry")?.optJSONObject("location")?.let {
                place.setCoordinate(LatLng(it.getDouble("lat"), it.getDouble("lng")))
            }
            result.optString("formatted_address").takeIf { it.isNotEmpty() }?.let { place.setAddress(it) }
            address(result.optJSONArray("address_components")).let {
                place.setCity(it.subLocality ?: it.locality)
                place.setState(it.adminArea)
                place.setCountry(it.countryName)
                place.setZipcode(it.postalCode)
            }
            // The caller's own Place object is changed and handed back, on the pool's thread.
            listener.onPlaceFetched(place)
        } catch (e: Exception) {
            listener.onError(e.message ?: e.toString())
        }
    }

    /**
     * The address of the first result for the coordinates; the listener is called on a background
     * thread.
     */
    fun getFromLocation(latitude: Double, longitude: Double, listener: OnAddressListener) = executor.execute {
        try {
            // The coordinates go as a single latlng value, for example 10.5,20.25.
            val results = get("/maps/api/geocode/json", "latlng" to "$latitude,$longitude").getJSONArray("results")
            // ZERO_RESULTS passes get() with an empty results array, so it is turned into an error
            // here.
            if (results.length() == 0) throw IllegalStateException("No address at $latitude,$longitude")
            listener.onAddressFetched(address(results.getJSONObject(0).optJSONArray("address_components")).apply {
                this.latitude = latitude
                this.longitude = longitude
            })
        } catch (e: Exception) {
            listener.onError(e.message ?: e.toString())
        }
    }

    private fun address(components: JSONArray?) = Address(Locale.getDefault()).apply {
        for (component in (0 until (components?.length() ?: 0)).map { components!!.getJSONObject(it) }) {
            val name = component.optString("long_name")
            val types = component.optJSONArray("types")?.let { types -> (0 until types.length()).map { types.getString(it) } }.orEmpty()
            // Each component fills only its first matching field, so one typed both sublocality
            // and locality fills subLocality; a later component of the same type overwrites an
            // earlier one.
            when {
                "street_number" in types -> featureName = name
                "route" in types -> thoroughfare = name
                "sublocality" in types || "neighborhood" in types -> subLocality = name
                "locality" in types -> locality = name
                "administrative_area_level_1" in types -> adminArea = name
                "country" in types -> countryName = name
                "postal_code" in types -> postalCode = name
            }
        }
    }

    /**
     * The service's answer; an answer whose status is neither OK nor ZERO_RESULTS is an error.
     */
    private fun get(path: String, parameter: Pair<String, String>): JSONObject {
        // Uri.Builder percent-encodes each value, so input containing spaces or & is sent intact.
        val url = Uri.parse(host + path).buildUpon()
            .appendQueryParameter(parameter.first, parameter.second)
            .appendQueryParameter("language", language)
            .appendQueryParameter("key", apiKey)
            .build().toString()
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            // inputStream throws for an HTTP error code, so such answers fail here without their
            // body being read.
            val answer = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
            val status = answer.optString("status")
            // Any other status, or none at all, throws with the status and the service's
            // error_message text.
            if (status != "OK" && status != "ZERO_RESULTS") throw IllegalStateException("$status ${answer.optString("error_message")}")
            return answer
        } finally {
            connection.disconnect()
        }
    }

    class Builder {
        private var apiKey = ""

        fun apiKey(apiKey: String) = apply { this.apiKey = apiKey }

        /**
         * The language is that of the first locale in the device configuration, read once when the
         * instance is built.
         */
        fun build(context: Context) = PlaceAPI(apiKey, ConfigurationCompat.getLocales(context.resources.configuration)[0]!!.language)
    }

    private companion object {
        /**
         * Shared by every PlaceAPI; the cached pool reuses idle threads and starts new ones as
         * needed, and as daemon threads they do not keep the process alive.
         */
        val executor = Executors.newCachedThreadPool { Thread(it, "places").apply { isDaemon = true } }
    }
}
