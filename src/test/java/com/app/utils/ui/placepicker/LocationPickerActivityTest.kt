/*
 * Drives the place picker activity under Robolectric against a local places server, from typing
 * through to the result it returns. JUnit builds a new instance for each test, so each test starts
 * its own server and publishes its address in the places.api.host system property before any test
 * body runs, and stop() undoes both afterwards. open() launches the activity with a given key, and
 * type() sets the search text and waits for the adapter's answer. The tests then fire the search
 * action, wait on the popup, and read the finishing state and result intent through Robolectric's
 * shadows.
 */
package com.app.utils.ui.placepicker

import android.app.Activity
import android.location.Address
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.TextView
import ar.gob.brarerix.bamedios.R
import ar.gob.brarerix.bamedios.Schedules.idleUntil
import com.app.utils.extensions.append
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.places.PlacesServer

@RunWith(RobolectricTestRunner::class)
class LocationPickerActivityTest {

    /**
     * Port 0 lets the system pick a free port, so each test's server address differs and the
     * property carries it to the code under test.
     */
    private val places = PlacesServer.start().also { System.setProperty("places.api.host", it.address) }

    @After
    fun stop() {
        // Clears the property first and then halts the server; stop(0) does not wait for exchanges
        // still in progress.
        System.clearProperty("places.api.host")
        places.stop()
    }

    private val application = RuntimeEnvironment.getApplication()

    /**
     * The key goes into the API_KEY extra exactly as given, null and empty included, which the key
     * test tells apart; setup() takes the activity through create, start and resume before get()
     * returns it.
     */
    private fun open(key: String?) = Robolectric.buildActivity(
        LocationPickerActivity::class.java, LocationPickerActivity.newIntent(application, "").putExtra(LocationPickerActivity.API_KEY, key)
    ).setup().get()

    private fun Activity.search() = findViewById<AutoCompleteTextView>(R.id.locationAutoComplete)

    private fun Activity.popup() = findViewById<View>(R.id.popupView)

    /**
     * Types the text and waits for the suggestions the service gives for it.
     */
    private fun Activity.type(text: String): PlacesAutoCompleteAdapter {
        val adapter = search().adapter as PlacesAutoCompleteAdapter
        search().setText(text)
        // Waits for resultList to be non-null; the no-match test relies on it being an empty list,
        // not null, once the answer is in.
        idleUntil { adapter.resultList != null }
        return adapter
    }

    @Test
    fun aPickedSuggestionShowsItsAddressAndTheTapReturnsThePlace() {
        val activity = open("clave")
        assertEquals(activity.getString(R.string.place_picker_title), activity.title)
        val suggestions = activity.type("teatro")
        // Only Teatro Colón holds "teatro" in its name or address, so there is one suggestion: the
        // name followed by the formatted address.
        assertEquals(listOf("Teatro Colón, Cerrito 628, San Nicolás, Buenos Aires, Argentina"), suggestions.resultList!!.map { it.addressDetail })

        // With one suggestion, the search action shows the popup, whose subtitle is the address
        // without the name.
        activity.search().onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil { activity.popup().visibility == View.VISIBLE }
        assertEquals("Cerrito 628, San Nicolás, Buenos Aires, Argentina", activity.findViewById<TextView>(R.id.subtitleTextView).text)

        // Tapping the popup finishes with RESULT_OK and the chosen Place under SELECTED_PLACE;
        // -34.6010 is the latitude the server gives Teatro Colón, and San Nicolás is its
        // sublocality component.
        activity.popup().performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val place = shadowOf(activity).resultIntent.getSerializableExtra(LocationPickerActivity.SELECTED_PLACE) as Place
        assertEquals(-34.6010, place.coordinates!!.latitude, 1e-9)
        assertEquals("San Nicolás", place.city)
        assertEquals("Argentina", place.country)
    }

    @Test
    fun withoutAKeyTheScreenClosesAndWithAnEmptyOneItWarns() {
        // A null key finishes the screen at once, while an empty key keeps it open and only shows
        // a toast.
        assertTrue(open(null).isFinishing)
        val activity = open("")
        assertFalse(activity.isFinishing)
        assertEquals("Agregue el APIKEY en el build.gradle", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun noSuggestionOrAPlaceWithoutCoordinatesSelectsNothing() {
        val activity = open("clave")
        // "zzz" matches no place, so the list is empty but not null, and the search action then
        // leaves the popup hidden.
        assertTrue(activity.type("zzz").resultList!!.isEmpty())
        activity.search().onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(View.GONE, activity.popup().visibility)

        // "feria" matches only Feria de San Telmo, the one place the server has without a
        // location; choosing it clears the search text, the popup stays hidden, and clicking it
        // leaves the result cancelled.
        activity.type("feria")
        activity.search().onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil { activity.search().text.isEmpty() }
        assertEquals(View.GONE, activity.popup().visibility)
        activity.popup().performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun theGeocoderFallbackFindsTheNearestAddress() {
        var found: Address? = null
        // The server answers with the nearest place that has a location: (-34.6012, -58.3830) is
        // 0.0002 and 0.0001 degrees from Teatro Colón, against 0.0025 and 0.0014 from the
        // Obelisco.
        PlaceAPI.Builder().apiKey("clave").build(application).getFromLocation(-34.6012, -58.3830, object : OnAddressListener {
            override fun onAddressFetched(address: Address) {
                found = address
            }

            // Errors are ignored, so only a fetched address ends the wait below.
            override fun onError(errorMessage: String) = Unit
        })
        idleUntil { found != null }
        // Feature name and thoroughfare are joined with a space and give 628 and Cerrito, the
        // place's street_number and route components.
        assertEquals("628 Cerrito", append(found!!.featureName, found!!.thoroughfare, " "))
        assertEquals("San Nicolás", found!!.subLocality)
    }
}
