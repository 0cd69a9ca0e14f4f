/*
 * Covers where DataRepository gets its schedules: the bundled assets until a copy is stored, then
 * the copy in DataPreferences, and a download that replaces both at most every twelve hours.
 * Downloads go to a loopback HTTP server, reached through the firebase.storage.host system
 * property, which counts requests per file. Reads run under runBlocking, while downloads finish on
 * other threads. The tests therefore wait on the stored copies or the hit counts with idleUntil.
 */
package ar.gob.brarerix.bamedios.data.repository

import androidx.recyclerview.widget.RecyclerView
import ar.gob.brarerix.bamedios.R
import ar.gob.brarerix.bamedios.Schedules
import ar.gob.brarerix.bamedios.Schedules.idleUntil
import ar.gob.brarerix.bamedios.Schedules.radio
import ar.gob.brarerix.bamedios.Schedules.tv
import ar.gob.brarerix.bamedios.data.local.Radio
import ar.gob.brarerix.bamedios.presentation.ui.home.MainActivity
import com.facebook.drawee.view.SimpleDraweeView
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

@RunWith(RobolectricTestRunner::class)
class DataRepositoryTest {

    private val repository = DataRepository(RuntimeEnvironment.getApplication())

    /**
     * Only serve() sets this; tests that never call it leave it null.
     */
    private var server: HttpServer? = null

    /**
     * Counts requests per file name; the server's handler threads update it.
     */
    private val hits = ConcurrentHashMap<String, Int>()

    /**
     * A storage server on loopback: each feed's object is served from bodies, by file name.
     */
    private fun serve(bodies: Map<String, String>) {
        // Port 0 lets the system pick a free port, which is read back from the server address for
        // the property.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/v0/b/YOUR_FIREBASE_BUCKET/o/") { exchange ->
                val name = exchange.requestURI.path.substringAfterLast('/')
                hits.merge(name, 1, Int::plus)
                val body = bodies[name]?.toByteArray()
                // A length of -1 sends no body, so a missing file answers 404 with nothing after
                // the headers.
                exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
                body?.let { exchange.responseBody.write(it) }
                exchange.close()
            }
            start()
        }
        System.setProperty("firebase.storage.host", "http://127.0.0.1:${server!!.address.port}")
    }

    @After
    fun stop() {
        // Cleared after each test so that a repository in the next test does not use a stopped
        // server.
        System.clearProperty("firebase.storage.host")
        server?.stop(0)
    }

    private fun titles() = runBlocking { repository.getCanalCiudadData() }.map { it.title }

    @Test
    fun schedulesComeFromTheBundledAssetsUntilACopyIsStored() {
        assertEquals("TRASNOCHE DE CINE", titles().first())
        assertEquals("TANGO DE MADRUGADA", runBlocking { repository.getRadioData(Radio.DosPorCuatro) }.first().title)
        assertEquals("MADRUGADA", runBlocking { repository.getRadioData(Radio.LaOnceDiez) }.first().title)

        Schedules.storeTv(tv("Guardado", 600, 60))
        Schedules.storeOnceDiez(radio("Guardada", 600, 60))
        // The check uses a repository built after the copies were stored.
        val fresh = DataRepository(RuntimeEnvironment.getApplication())
        assertEquals(listOf("Guardado"), runBlocking { fresh.getCanalCiudadData() }.map { it.title })
        assertEquals("Guardada", runBlocking { fresh.getRadioData(Radio.LaOnceDiez) }.single().title)
    }

    @Test
    fun aDownloadReplacesTheScheduleAndItsStoredCopyAtMostEveryTwelveHours() {
        val body = "[${tv("Descargado", 600, 60)}]"
        serve(mapOf("tv.json" to body, "dosporcuatro.json" to "[${radio("Tango", 600, 60)}]"))

        // This read returns asset data and is expected to start the downloads, whose stored copies
        // are awaited next.
        titles()
        idleUntil { DataPreferences.getTvJson() != null && DataPreferences.getDosPorCuatroJson() != null }
        assertEquals(body, DataPreferences.getTvJson())
        assertEquals(listOf("Descargado"), titles())
        assertEquals("Tango", runBlocking { repository.getRadioData(Radio.DosPorCuatro) }.single().title)
        assertEquals(1, hits["tv.json"])

        // A second read within twelve hours must not fetch again. The sleep and idle give any such
        // request time to reach the server before the count is read.
        titles()
        Thread.sleep(200)
        Schedules.idle()
        assertEquals(1, hits["tv.json"])
    }

    @Test
    fun programAvatarsLoadFromTheirStorageDownloadUrls() {
        // One program is on the air now, and one starts in 30 minutes with an avatar given as a
        // storage path.
        Schedules.storeTv(tv("Ahora", Schedules.onAirStart(), 120), tv("Luego", Schedules.now() + 30, 30, avatar = "programas/luego.jpg"))
        serve(mapOf("luego.jpg" to "imagen"))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val next = activity.findViewById<RecyclerView>(R.id.nextProgramRecyclerView)
        // The object path is URL-encoded as one name, and alt=media asks for the file's content.
        val url = "http://127.0.0.1:${server!!.address.port}/v0/b/YOUR_FIREBASE_BUCKET/o/programas%2Fluego.jpg?alt=media"
        // Waits until the first row of the upcoming list has an image controller whose description
        // contains that URL.
        idleUntil {
            next.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<SimpleDraweeView>(R.id.programImageView)
                ?.controller?.toString()?.contains(url) == true
        }
    }

    @Test
    fun anUnparsableDownloadChangesNothing() {
        // A body that is not JSON still gets status 200, so only parsing can reject it.
        serve(mapOf("tv.json" to "no es json"))

        titles()
        idleUntil { hits["tv.json"] == 1 }
        Thread.sleep(200)
        Schedules.idle()
        // Nothing was stored, and the assets still supply the schedule.
        assertNull(DataPreferences.getTvJson())
        assertEquals("TRASNOCHE DE CINE", titles().first())
    }
}
