/*
 * Lets the user choose a place on a map and returns it to the caller as a serialized Place in the
 * result intent. There are three ways to choose: pick from search suggestions, long-press the map
 * to reverse-geocode a point, or centre the map on the device location. Every path ends by
 * assigning selectedPlace, whose setter redraws the address text, the pin and the confirm popup on
 * the UI thread. onCreate must read the API key before setupListeners builds PlaceAPI with it, and
 * it forwards each lifecycle call to the MapView. googleMap stays null until the asynchronous map
 * callback arrives, so camera and pin calls made before then do nothing.
 */
package com.app.utils.ui.placepicker

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.app.utils.R
import com.app.utils.extensions.append
import com.app.utils.extensions.checkPermissionForLocation
import com.app.utils.extensions.hideKeyboard
import com.app.utils.extensions.requestPermissionForLocation
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.io.IOException

class LocationPickerActivity : AppCompatActivity() {

    /**
     * Matched in onRequestPermissionsResult so that only the location request this screen started
     * triggers a retry.
     */
    private val REQUEST_PERMISSIONS_REQUEST_CODE = 1001
    private var autocompleteAdapter: PlacesAutoCompleteAdapter? = null
    private var placesApi: PlaceAPI? = null
    private var googleMap: GoogleMap? = null
    private var selectedMarker: Marker? = null
    private var mFusedLocationProviderClient: FusedLocationProviderClient? = null

    private var mLastKnownLocation: Location? = null
    private val DEFAULT_ZOOM = 15.0f
    /**
     * Cleared after the first map-ready callback, so the automatic jump to the device location
     * happens only once.
     */
    private var firstTime = true
    /**
     * Assigned in onCreate before setupListeners runs, because setupListeners passes it to
     * PlaceAPI.Builder; reading it earlier would throw.
     */
    private lateinit var apiKey: String

    companion object {

        const val API_KEY = "api_key"
        const val SELECTED_PLACE = "place"

        /* initialize location picker and pass google maps api key to it */
        @JvmStatic
        fun newIntent(context: Context, googleApiKey: String): Intent {
            // onCreate reads this extra back under API_KEY and finishes at once if it is absent.
            return Intent(context, LocationPickerActivity::class.java).putExtra(API_KEY, googleApiKey)
        }
    }

    /**
     * May be assigned from worker threads, such as the long-press geocoding thread, so all view
     * work is posted with runOnUiThread. A place counts as selected only if it has coordinates;
     * null, or a place without coordinates, clears the text, hides the popup and removes the
     * marker.
     */
    var selectedPlace: Place? = null
        set(value) {
            field = value
            runOnUiThread {
                if (value != null && value.coordinates != null) {
                    findViewById<TextView>(R.id.subtitleTextView).text = value.addressDetail
                    findViewById<AutoCompleteTextView>(R.id.locationAutoComplete).setText(value.addressDetail)
                    // addPin posts to the UI thread again and does nothing while googleMap is
                    // still null.
                    addPin(value.coordinates!!)
                    findViewById<ConstraintLayout>(R.id.popupView).visibility = View.VISIBLE
                    // setText on an AutoCompleteTextView can start filtering, so the suggestion
                    // list is closed after the text is replaced.
                    findViewById<AutoCompleteTextView>(R.id.locationAutoComplete).dismissDropDown()
                } else {
                    findViewById<TextView>(R.id.subtitleTextView).text = ""
                    findViewById<ConstraintLayout>(R.id.popupView).visibility = View.GONE
                    findViewById<AutoCompleteTextView>(R.id.locationAutoComplete).setText("")
                    if (googleMap != null && selectedMarker != null) {
                        selectedMarker!!.remove()
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_picker)
        setTitle(R.string.place_picker_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing key ends the screen before any view or map setup. An empty key still continues
        // and only shows a toast.
        val key = intent.getStringExtra(API_KEY)
        if (key == null) {
            finish()
            return
        }
        apiKey = key
        if (apiKey.isEmpty()) {
            Toast.makeText(this, "Agregue el APIKEY en el build.gradle", Toast.LENGTH_LONG).show()
        }

        // MapView does not follow the activity lifecycle by itself, so each lifecycle callback
        // here forwards to it by hand.
        findViewById<MapView>(R.id.mapView).onCreate(savedInstanceState)
        findViewById<MapView>(R.id.mapView).onResume()
        MapsInitializer.initialize(this)

        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)

        setupListeners()
        // The no-argument Handler posts to the current thread's looper, which is the main thread
        // here, and hides the hint view after 3000 ms.
        Handler().postDelayed({
            findViewById<TextView>(R.id.toastView).visibility = View.GONE
        }, 3000)

    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.mapView).onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mapView).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mapView).onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // An exception from the MapView teardown is printed and swallowed so that it cannot escape
        // onDestroy.
        try {
            findViewById<MapView>(R.id.mapView).onDestroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        findViewById<MapView>(R.id.mapView).onLowMemory()
    }

    private fun setupListeners() {

        // googleMap is only set in this callback; the location and long-press handling start from
        // here for that reason.
        findViewById<MapView>(R.id.mapView).getMapAsync {
            googleMap = it

            showCurrentLocation()
            if (firstTime) {
                gotoMyLocation()
                firstTime = false
            }

            /* add marker */
            it.setOnMapLongClickListener { latLng ->
                // Geocoder blocks on the network, so the lookup runs off the UI thread;
                // selectedPlace updates the screen on the UI thread.
                Thread { getPlace(latLng) }.start()
            }
        }

        findViewById<FloatingActionButton>(R.id.floatingActionButton).setOnClickListener {
            gotoMyLocation()
        }

        // Tapping the field reopens the suggestion list only when it already holds text.
        findViewById<AutoCompleteTextView>(R.id.locationAutoComplete).setOnClickListener {
            val text = findViewById<AutoCompleteTextView>(R.id.locationAutoComplete).text
            if (text.isNotEmpty()) {
                findViewById<AutoCompleteTextView>(R.id.locationAutoComplete).showDropDown()
            }
        }

        // The search key takes the first entry of the adapter's current results, and does nothing
        // if there are none. Returning false leaves the default editor-action handling in place.
        findViewById<AutoCompleteTextView>(R.id.locationAutoComplete).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                autocompleteAdapter?.resultList?.let {
                    if (it.isNotEmpty()) {
                        val place = it.first()
                        findViewById<AutoCompleteTextView>(R.id.locationAutoComplete).setText(place.addressDetail)
                        getPlaceDetails(place)
                        findViewById<AutoCompleteTextView>(R.id.locationAutoComplete).dismissDropDown()
                        //Hide keyboard
                        hideKeyboard()
                    }
                }
            }
            false
        }

        // A single PlaceAPI instance serves the suggestion adapter, the place-details lookup and
        // the reverse-geocoding fallback in getPlace.
        placesApi = PlaceAPI.Builder().apiKey(apiKey).build(this)
        autocompleteAdapter = PlacesAutoCompleteAdapter(this, placesApi!!)

        findViewById<AutoCompleteTextView>(R.id.locationAutoComplete).setAdapter(autocompleteAdapter)
        // The suggestion is only shown as text at first; selectedPlace is set later by
        // getPlaceDetails once the details come back.
        findViewById<AutoCompleteTextView>(R.id.locationAutoComplete).setOnItemClickListener { parent, _, position, _ ->
            val place = parent.getItemAtPosition(position) as Place
            findViewById<AutoCompleteTextView>(R.id.locationAutoComplete).setText(place.addressDetail)
            getPlaceDetails(place)
            hideKeyboard()
        }
        // RESULT_OK and the place are set only when something is selected. Otherwise the activity
        // finishes with the default cancelled result.
        findViewById<ConstraintLayout>(R.id.popupView).setOnClickListener {
            val intent = Intent()
            if (selectedPlace != null) {
                val bundle = Bundle()
                bundle.putSerializable(SELECTED_PLACE, selectedPlace)
                intent.putExtras(bundle)
                setResult(RESULT_OK, intent)
            }
            finish()
        }
    }

    /**
     * Without permission this only starts the request; onRequestPermissionsResult calls back here
     * once it is granted. With permission and a ready map, it turns on the my-location layer and
     * moves the camera.
     */
    private fun showCurrentLocation() {
        if (!checkPermissionForLocation(this)) {
            requestPermissionForLocation(this, REQUEST_PERMISSIONS_REQUEST_CODE)
        } else {
            googleMap?.run {
                isMyLocationEnabled = true
                getDeviceLocation()
            }
        }
    }

    /**
     * Used by the floating button and on the first map callback; it simply runs
     * showCurrentLocation again.
     */
    private fun gotoMyLocation() {
        showCurrentLocation()
    }

    private fun getDeviceLocation() {
        try {
            // The last known location can complete with a null result when no fix is cached; the
            // camera then stays where it is. A SecurityException is ignored.
            val locationResult = mFusedLocationProviderClient?.lastLocation
            locationResult?.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // Set the map's camera position to the current location of the device.
                    mLastKnownLocation = task.result
                    if (mLastKnownLocation != null) {
                        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(mLastKnownLocation!!.latitude,
                                mLastKnownLocation!!.longitude), DEFAULT_ZOOM))
                    }
                }
            }
        } catch (e: SecurityException) {
        }
    }

    /**
     * Runs on the thread started by the long-press listener, because Geocoder blocks. It asks for
     * at most one address. If the platform Geocoder throws an IOException, the same fields are
     * instead built from PlaceAPI's reverse lookup, and an error from that lookup clears the
     * selection.
     */
    private fun getPlace(latLng: LatLng) {
        try {
            val addresses = Geocoder(this).getFromLocation(latLng.latitude, latLng.longitude, 1)
            if (addresses != null && addresses.isNotEmpty()) {
                val address = addresses[0]
                selectedPlace = Place().apply {
                    setCoordinate(latLng)
                    // append joins featureName and thoroughfare with a space into the address
                    // line.
                    setAddress(append(address.featureName, address.thoroughfare, " "))
                    setCity(address.subLocality)
                    setState(address.adminArea)
                    setCountry(address.countryName)
                    setZipcode(address.postalCode)
                }
            } else {
                // No result means no selection, so the setter hides the popup and removes any
                // earlier pin.
                selectedPlace = null
            }
        } catch (e: IOException) {
            placesApi?.getFromLocation(latLng.latitude, latLng.longitude, object : OnAddressListener {
                override fun onError(errorMessage: String) {
                    selectedPlace = null
                }

                override fun onAddressFetched(address: Address) {
                    selectedPlace = Place().apply {
                        setCoordinate(latLng)
                        setAddress(append(address.featureName, address.thoroughfare, " "))
                        setCity(address.subLocality)
                        setState(address.adminArea)
                        setCountry(address.countryName)
                        setZipcode(address.postalCode)
                    }
                }
            })
        }
    }

    /**
     * Suggestions are resolved to full details before use. A result with coordinates becomes the
     * selection and the camera zooms to it at DEFAULT_ZOOM. A result without coordinates clears
     * the selection. onError is empty, so a failed lookup keeps whatever was selected before.
     */
    private fun getPlaceDetails(place: Place) {
        placesApi?.fetchPlaceDetails(place, object : OnPlacesDetailsListener {
            override fun onPlaceFetched(place: Place) {
                if (place.coordinates != null) {
                    selectedPlace = place
                    runOnUiThread {
                        // The camera is moved on the UI thread because the callback thread is not
                        // guaranteed.
                        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(place.coordinates!!, DEFAULT_ZOOM))
                    }
                } else {
                    selectedPlace = null
                }

            }

            override fun onError(errorMessage: String) {
            }
        })
    }

    /**
     * Removes the previous marker before adding the new one, so the map shows at most one pin;
     * while googleMap is null no pin is drawn.
     */
    private fun addPin(latLng: LatLng) {
        runOnUiThread {
            if (googleMap != null) {
                if (selectedMarker != null) {
                    selectedMarker!!.remove()
                }
                val bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin)
                selectedMarker = googleMap!!.addMarker(MarkerOptions().position(latLng).icon(bitmapDescriptor))
            }
        }
    }

    /**
     * Retries showCurrentLocation only when both the first and second grant entries are
     * PERMISSION_GRANTED. An empty array, meaning the request was interrupted, is only logged, and
     * a denial does nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.isEmpty()) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                Log.i(javaClass.name, "User interaction was cancelled.")
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // Permission was granted.
                showCurrentLocation()
            }
        }
    }
}
