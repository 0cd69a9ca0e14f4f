package com.app.utils.ui.placepicker

import android.location.Address

/**
 * This is used for getting address by coordinates
 */

interface OnAddressListener {
    /**
     * Reverse-geocoding callbacks; getPlace clears the selection on onError.
     */
    fun onAddressFetched(address: Address)
    fun onError(errorMessage: String)
}
