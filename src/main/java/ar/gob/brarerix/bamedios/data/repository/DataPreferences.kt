/*
 * Keeps the latest JSON text for each of the three schedule feeds in a private SharedPreferences
 * file. Each saved entry has a companion entry, "<key>_lastUpdate", which holds the wall-clock
 * time in milliseconds when it was written. The repository uses these timestamps to decide when to
 * download again. init must run before any call. The save paths silently do nothing without it,
 * but the getters read preferences directly.
 */
package ar.gob.brarerix.bamedios.data.repository

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

import java.util.Date

object DataPreferences {
    private const val MODE = Context.MODE_PRIVATE
    private const val NAME = "Medios_data"

    /**
     * The same keys also prefix the timestamp entries, for example DosPorCuatro_v1_lastUpdate.
     */
    private const val DosPorCuatro_KEY = "DosPorCuatro_v1"
    private const val OnceDiez_KEY = "OnceDiez_v1"
    private const val Tv_KEY = "Tv_v2"
    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences(NAME, MODE)
    }

    private fun saveLastUpdate(key: String) {
        val k = "${key}_lastUpdate"
        preferences.edit {
            putLong(k, Date().time)
        }
    }

    private fun removeLastUpdate(key: String) {
        val k = "${key}_lastUpdate"
        preferences.edit {
            remove(k)
        }
    }

    /**
     * Returns 0L when no timestamp exists, so a caller computing now minus this value sees the
     * data as older than any refresh interval.
     */
    private fun getLastUpdate(key: String): Long {
        val k = "${key}_lastUpdate"
        return preferences.getLong(k, 0L)
    }

    /**
     * A non-null text is stored and re-stamped in the same step. A null text clears both the data
     * and its timestamp.
     */
    private fun saveData(json: String?, key: String) {
        if (::preferences.isInitialized) {
            preferences.edit {
                if (json != null) {
                    putString(key, json)
                    saveLastUpdate(key)
                } else {
                    remove(key)
                    removeLastUpdate(key)
                }
            }
        }
    }

    /**
     * There is no isInitialized guard here, so reading a lateinit property before init throws.
     */
    private fun getData(key: String): String? {
        return preferences.getString(key, null)
    }

    /**
     * The timestamp removal is a separate edit after the data removal.
     */
    private fun removeData(key: String) {
        if (::preferences.isInitialized) {
            preferences.edit {
                remove(key)
            }
            removeLastUpdate(key)
        }
    }

    fun saveTvJson(json: String) = saveData(json, Tv_KEY)
    fun getTvJson(): String? = getData(Tv_KEY)
    fun getTvLastUpdate(): Long = getLastUpdate(Tv_KEY)

    fun saveOnceDiezJson(json: String) = saveData(json, OnceDiez_KEY)
    fun getOnceDiezJson(): String? = getData(OnceDiez_KEY)
    fun getOnceDiezLastUpdate(): Long = getLastUpdate(OnceDiez_KEY)

    fun saveDosPorCuatroJson(json: String) = saveData(json, DosPorCuatro_KEY)
    fun getDosPorCuatroJson(): String? = getData(DosPorCuatro_KEY)
    fun getDosPorCuatroLastUpdate(): Long = getLastUpdate(DosPorCuatro_KEY)
}
