package com.app.utils.ui.placepicker

/**
 * This is used for getting the details of a place
 */

interface OnPlacesDetailsListener {
    /**
     * getPlaceDetails ignores onError and clears the selection when a place has no coordinates.
     */
    fun onPlaceFetched(place: Place)
    fun onError(errorMessage: String)
}
