/*
 * performFiltering runs on the Filter's worker thread and publishResults runs on the main thread,
 * so resultList is only ever replaced on the main thread. getCount and getItem read it, which
 * gives zero rows until a first filtering has produced a list.
 */
package com.app.utils.ui.placepicker

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable

/**
 * The suggestions for the typed text: the filter asks PlaceAPI on its own thread and keeps the
 * answer in resultList, which the rows show by address.
 */
class PlacesAutoCompleteAdapter(context: Context, private val placeApi: PlaceAPI) :
    ArrayAdapter<Place>(context, android.R.layout.simple_dropdown_item_1line), Filterable {

    var resultList: List<Place>? = null
        private set

    override fun getCount() = resultList?.size ?: 0

    override fun getItem(position: Int) = resultList?.get(position)

    override fun getFilter() = object : Filter() {
        override fun performFiltering(constraint: CharSequence?) = FilterResults().apply {
            // A null constraint leaves values null, so publishResults keeps the old list and only
            // invalidates the views.
            if (constraint != null) {
                val places = placeApi.autocomplete(constraint.toString())
                values = places
                count = places.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            if (results?.values != null) {
                resultList = results.values as List<Place>
                notifyDataSetChanged()
            } else {
                notifyDataSetInvalidated()
            }
        }

        // This is the text put in the field when a row is picked; any value that is not a Place
        // gives an empty string.
        override fun convertResultToString(resultValue: Any?) = (resultValue as? Place)?.addressDetail ?: ""
    }
}
