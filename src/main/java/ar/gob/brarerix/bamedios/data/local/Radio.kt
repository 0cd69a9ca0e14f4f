/*
 * Lists the radio stations, each tied to a name resource, an FM label resource and a streaming
 * URL. value is the key that from matches against.
 */
package ar.gob.brarerix.bamedios.data.local

import ar.gob.brarerix.bamedios.R

enum class Radio(val value: String) {
    DosPorCuatro("DosPorCuatro"),
    LaOnceDiez("LaOnceDiez");

    fun name(): Int {
        return when (this) {
            DosPorCuatro -> R.string.dosporcuatro
            LaOnceDiez -> R.string.oncediez
        }
    }

    fun fm(): Int {
        return when (this) {
            DosPorCuatro -> R.string.dosporcuatro_fm
            LaOnceDiez -> R.string.oncediez_fm
        }
    }

    fun url(): String {
        return when (this) {
            DosPorCuatro -> "https://media.radios.ar:9270"
            LaOnceDiez -> "https://media.radios.ar:1110"
        }
    }

    companion object {
        fun options(): List<Radio> {
            return listOf(DosPorCuatro, LaOnceDiez)
        }

        /**
         * Matches value exactly and throws NoSuchElementException when no station has that value;
         * here each value equals its constant's name.
         */
        fun from(findValue: String): Radio = Radio.values().first { it.value == findValue }
    }
}
