/*
 * A mutable holder that PlaceAPI fills step by step: autocomplete sets the id and address, and
 * fetchPlaceDetails adds the coordinates, a formatted address, and the city, state, country and
 * zip code.
 */
package com.app.utils.ui.placepicker;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * A place picked on the map or from the suggestions: its id in the places service, the address
 * shown to the user, its parts and its coordinates (kept as numbers, so that the place stays
 * Serializable).
 */
public class Place implements Serializable {
    private String placeId;
    private String addressDetail;
    private String city;
    private String state;
    private String country;
    private String zipcode;
    /**
     * Boxed, so a place without coordinates keeps null rather than 0.
     */
    private Double latitude;
    private Double longitude;

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    /**
     * PlaceAPI calls this both for a suggestion's description and for the formatted address in the
     * details.
     */
    public void setAddress(String address) {
        this.addressDetail = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        // fetchPlaceDetails stores the sublocality here when there is one, and the locality
        // otherwise.
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    /**
     * Null until the place has coordinates.
     */
    public LatLng getCoordinates() {
        return latitude == null || longitude == null ? null : new LatLng(latitude, longitude);
    }

    /**
     * A null argument throws before either field changes.
     */
    public void setCoordinate(LatLng coordinates) {
        this.latitude = coordinates.latitude;
        this.longitude = coordinates.longitude;
    }

    /**
     * The suggestions list shows a place by its address.
     */
    @Override
    public String toString() {
        return addressDetail;
    }
}
