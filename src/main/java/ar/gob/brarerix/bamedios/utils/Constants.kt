/*
 * Holds app-wide constants in nested companion objects: status codes, date-time patterns,
 * parameter keys, plus stream and page addresses and JSON file names.
 */
package ar.gob.brarerix.bamedios.utils

class Constants {

    class StatusCode {
        companion object {
            const val UNAUTHORIZED = 401
            /**
             * 449 lies outside the standard HTTP status codes, unlike 401.
             */
            const val ACCOUNT_NO_EXIST = 449
        }
    }

    class Format {
        companion object {
            /**
             * These are SimpleDateFormat-style patterns; Z emits an offset such as -0300, not a
             * literal Z.
             */
            const val DATETIMEUTC = "yyyy-MM-dd'T'HH:mm:ssZ"
            const val YYYYMMDD = "yyyy-MM-dd"
            /**
             * hh is the 12-hour clock and a is the AM/PM marker, so 14:05 renders as 02:05 PM.
             */
            const val TIMEFORMAT = "hh:mm a"
            const val DDMMMYYYY = "dd MMM yyyy"
            const val MMMDD = "MMM dd"
        }
    }

    class Param {
        companion object {
            const val TITLE = "title"
            const val SUBTITLE = "subtitle"
        }
    }

    companion object {
        const val URL_RADIO_CIUDAD = "https://media.radios.ar:1110"
        const val URL_DOS_X_CUATRO = "https://media.radios.ar:9270"
        const val ONCE_DIEZ_JSON="oncediez.json"
        const val CANAL_CIUDAD="https://vmf.edge-apps.net/embed/live.php?streamname=gcba_video4-100042"
        const val CANAL_CIUDAD_SCHEDULED="https://www.brarerix.gob.ar/canaldelaciudad/programacion"
        const val CANAL_CIUDAD_JSON="tv.json"
        const val CANAL_CIUDAD_YOUTUBE="https://www.youtube.com/user/CiudadAbiertaBA"
        const val DOS_POR_CUATRO_JSON="dosporcuatro.json"
    }

}
