/*
 * Serves TV and radio schedules, trying three sources in order: an in-memory list, then JSON saved
 * in DataPreferences, then a bundled asset file. Every public getter first calls updateData. For
 * each feed whose stored timestamp is at least twelve hours old, it starts an asynchronous
 * Firebase Storage download. The getter does not wait for that download. When a download succeeds,
 * its listener parses the text, replaces the in-memory list and persists the raw text, which also
 * restarts the twelve-hour window. A refreshed schedule therefore normally shows up on a later
 * call.
 */
package ar.gob.brarerix.bamedios.data.repository

import android.content.Context

import ar.gob.brarerix.bamedios.data.local.Radio
import ar.gob.brarerix.bamedios.data.remote.RadioProgramDto
import ar.gob.brarerix.bamedios.data.remote.TvProgramDto

import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Type
import java.nio.charset.Charset
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DataRepository @Inject constructor(@ApplicationContext val context: Context) {
    /**
     * An empty list means not yet loaded. Both the getter and the TV download listener replace it
     * as a whole.
     */
    private var canalCiudadSchedule = emptyList<TvProgramDto>()
    /**
     * Keyed by Radio.value. It is written both from the IO coroutine and from the download
     * listeners, hence the concurrent map.
     */
    private var radiosSchedule = ConcurrentHashMap<String, List<RadioProgramDto>>()

    /**
     * Sizes the buffer from available() and fills it with a single read. It decodes with the
     * platform default charset and returns null if opening or reading throws IOException.
     */
    internal fun getAssetJsonData(context: Context, filename: String): String? {
        val json: String
        try {
            val inputStream: InputStream = context.assets.open(filename)
            val size = inputStream.available()
            val buffer = ByteArray(size)
            val charset: Charset = Charset.defaultCharset()
            inputStream.read(buffer)
            inputStream.close()
            json = String(buffer, charset)
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
        return json
    }

    /**
     * All of the work, including the refresh check, runs on the IO dispatcher. If the parse result
     * is null, the cache stays empty and an empty list is returned.
     */
    suspend fun getCanalCiudadData(): List<TvProgramDto> {
        withContext(Dispatchers.IO) {
            updateData()
            // A non-empty cache, from an earlier call or a finished download, skips reading disk
            // entirely.
            if (canalCiudadSchedule.isEmpty()) {
                val json = DataPreferences.getTvJson()
                    ?: getAssetJsonData(context, "tv.json")

                Moshi.Builder().add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter<List<TvProgramDto>>(
                        Types.newParameterizedType(
                            List::class.java, TvProgramDto::class.java
                        )
                    )
                    .fromJson(json)?.also {
                        canalCiudadSchedule = it
                    }
            }
        }
        return canalCiudadSchedule
    }

    /**
     * Unlike the TV getter, this starts the refresh check on the caller's dispatcher before
     * switching to IO.
     */
    suspend fun getRadioData(radio: Radio): List<RadioProgramDto> {
        updateData()
        val cached = radiosSchedule[radio.value]
        // An empty cached list counts as a miss, so it is reloaded from storage on every call.
        if (cached != null && cached.isNotEmpty()) return cached
        withContext(Dispatchers.IO) {
            // Each branch prefers the downloaded copy over the bundled asset.
            val json = when (radio) {

                Radio.LaOnceDiez -> DataPreferences.getOnceDiezJson()
                    ?: getAssetJsonData(context, "oncediez.json")
                Radio.DosPorCuatro -> DataPreferences.getDosPorCuatroJson()
                    ?: getAssetJsonData(context, "dosporcuatro.json")
            }
            Moshi.Builder().add(KotlinJsonAdapterFactory())
                .build()
                .adapter<List<RadioProgramDto>>(
                    Types.newParameterizedType(
                        List::class.java, RadioProgramDto::class.java
                    )
                )
                .fromJson(json)?.also {
                    radiosSchedule[radio.value] = it
                }
        }
        // Falls back to an empty list when nothing could be parsed.
        return radiosSchedule[radio.value] ?: emptyList()
    }

    /**
     * The three checks run in sequence, but each one only starts its own independent download.
     */
    private fun updateData() {
        updateCanalCiudadContent()
        updateDosPorCuatroContent()
        updateOnceDiezContent()
    }

    private fun updateCanalCiudadContent() {
        val time = Date().time
        val lastUpdate =
            DataPreferences.getTvLastUpdate()
        // Update every halfDay (60s * 60m * 12h ie half day)
        if ((time - lastUpdate) < 43200L * 1000L) return
        val storage = Firebase.storage
        val httpsReference =
            storage.getReferenceFromUrl(ApiConstants.tv)

        // The limit is 1024 × 1024 = 1,048,576 bytes. A larger file fails, and the failure is
        // ignored, so the old timestamp stays and the next call tries again.
        httpsReference.getBytes(1024 * 1024)
            .addOnSuccessListener {
                // An empty body leaves both the stored copy and its timestamp untouched.
                if (it.isNotEmpty()) {
                    try {
                        val string = String(it, Charsets.UTF_8)
                        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                        val listType: Type = Types.newParameterizedType(
                            List::class.java,
                            TvProgramDto::class.java
                        )
                        val jsonAdapter: JsonAdapter<List<TvProgramDto>> = moshi.adapter(listType)
                        // If fromJson throws, the catch skips the save below, so malformed text is
                        // never persisted and the download is retried on the next call.
                        jsonAdapter.fromJson(string)?.also {
                            canalCiudadSchedule = it
                        }
                        // The text is stored even when fromJson returns null. Saving also stamps
                        // the current time.
                        DataPreferences.saveTvJson(string)
                    } catch (exception: Exception) {
                    }
                }
            }.addOnFailureListener {
                // Errors are ignored
            }
    }

    /**
     * Same flow as the TV refresh, but for the DosPorCuatro feed and its radiosSchedule entry.
     */
    private fun updateDosPorCuatroContent() {
        val time = Date().time
        val lastUpdate =
            DataPreferences.getDosPorCuatroLastUpdate()
        // Update every halfDay (60s * 60m * 12h ie half day)
        if ((time - lastUpdate) < 43200L * 1000L) return
        val storage = Firebase.storage
        val httpsReference =
            storage.getReferenceFromUrl(ApiConstants.dosporcuatro)

        httpsReference.getBytes(1024 * 1024)
            .addOnSuccessListener {
                if (it.isNotEmpty()) {
                    try {
                        val string = String(it, Charsets.UTF_8)
                        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                        val listType: Type = Types.newParameterizedType(
                            List::class.java,
                            RadioProgramDto::class.java
                        )
                        val jsonAdapter: JsonAdapter<List<RadioProgramDto>> = moshi.adapter(listType)
                        jsonAdapter.fromJson(string)?.also {
                            radiosSchedule[Radio.DosPorCuatro.value] = it
                        }
                        // Here it is the downloaded byte array again, so this stores the same text
                        // as string.
                        DataPreferences.saveDosPorCuatroJson(String(it, Charsets.UTF_8))
                    } catch (exception: Exception) {
                    }
                }
            }.addOnFailureListener {
                // Errors are ignored
            }
    }

    /**
     * Same flow as the TV refresh, but for the LaOnceDiez feed and its radiosSchedule entry.
     */
    private fun updateOnceDiezContent() {
        val time = Date().time
        val lastUpdate =
            DataPreferences.getOnceDiezLastUpdate()
        // Update every halfDay (60s * 60m * 12h ie half day)
        if ((time - lastUpdate) < 43200L * 1000L) return
        val storage = Firebase.storage
        val httpsReference =
            storage.getReferenceFromUrl(ApiConstants.oncediez)

        httpsReference.getBytes(1024 * 1024)
            .addOnSuccessListener {
                if (it.isNotEmpty()) {
                    try {
                        val string = String(it, Charsets.UTF_8)
                        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                        val listType: Type = Types.newParameterizedType(
                            List::class.java,
                            RadioProgramDto::class.java
                        )
                        val jsonAdapter: JsonAdapter<List<RadioProgramDto>> = moshi.adapter(listType)
                        jsonAdapter.fromJson(string)?.also {
                            radiosSchedule[Radio.LaOnceDiez.value] = it
                        }
                        // Persisting the text also restarts this feed's twelve-hour window.
                        DataPreferences.saveOnceDiezJson(String(it, Charsets.UTF_8))
                    } catch (exception: Exception) {
                    }
                }
            }.addOnFailureListener {
                // Errors are ignored
            }
    }
}
