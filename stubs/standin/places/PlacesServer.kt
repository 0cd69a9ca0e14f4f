/*
 * Stand-in for the Google Places web service (autocomplete, place details) and its geocoding,
 * which can't be reached here: a small HTTP server on this machine that answers the requests
 * PlaceAPI makes, in the service's JSON shape, from the list of places below. Suggestions are the
 * places whose name or address holds the typed text, details are found by place id, and the
 * address at some coordinates is the nearest place's. Requests without a key are denied, as the
 * service does. Run: mvn -B -q compile exec:java -Dexec.mainClass=standin.places.PlacesServer
 * (port 8089, or the first argument), then point PlaceAPI at it with PLACES_API_HOST.
 */
package standin.places

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import java.net.URLDecoder

class PlacesServer private constructor(private val server: HttpServer) {

    val address: String get() = "http://127.0.0.1:${server.address.port}"

    fun stop() = server.stop(0)

    /**
     * One place the service knows: components are (type, name) pairs; a place may lack a location.
     */
    private class Known(
        val id: String, val name: String, val street: String, val number: String,
        val neighborhood: String, val location: Pair<Double, Double>?
    ) {
        val formatted get() = "$street $number, $neighborhood, Buenos Aires, Argentina"

        // Every place gets the same fixed province, country and postal code C1000, where the
        // service gives each address its own components.
        fun components() = JSONArray(
            listOf("street_number" to number, "route" to street, "sublocality" to neighborhood,
                "administrative_area_level_1" to "Buenos Aires", "country" to "Argentina", "postal_code" to "C1000")
                .map { JSONObject().put("long_name", it.second).put("types", JSONArray(listOf(it.first))) }
        )
    }

    companion object {
        private val places = listOf(
            Known("obelisco", "Obelisco", "Avenida Corrientes", "1000", "San Nicolás", -34.6037 to -58.3816),
            Known("teatro-colon", "Teatro Colón", "Cerrito", "628", "San Nicolás", -34.6010 to -58.3831),
            Known("plaza-de-mayo", "Plaza de Mayo", "Hipólito Yrigoyen", "300", "Monserrat", -34.6083 to -58.3712),
            Known("planetario", "Planetario", "Avenida Sarmiento", "2601", "Palermo", -34.5696 to -58.4116),
            Known("feria-san-telmo", "Feria de San Telmo", "Defensa", "1000", "San Telmo", null)
        )

        @JvmStatic
        fun start(port: Int = 0): PlacesServer {
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            server.createContext("/maps/api/") { exchange -> exchange.answer(answer(exchange)) }
            server.start()
            return PlacesServer(server)
        }

        @JvmStatic
        fun main(args: Array<String>) {
            println("Places stand-in at ${start(args.firstOrNull()?.toInt() ?: 8089).address}")
        }

        private fun answer(exchange: HttpExchange): JSONObject {
            val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
                .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            if (query["key"].isNullOrEmpty()) {
                return JSONObject().put("status", "REQUEST_DENIED").put("error_message", "The request is missing a valid API key.")
            }
            return when (exchange.requestURI.path) {
                "/maps/api/place/autocomplete/json" -> {
                    val text = query["input"].orEmpty().lowercase()
                    // Suggestions are unranked, unlimited, case-insensitive substring matches, and
                    // an empty or missing input gives ZERO_RESULTS, where the service ranks its
                    // predictions and reports INVALID_REQUEST for a missing input.
                    val found = places.filter { text.isNotEmpty() && (text in it.name.lowercase() || text in it.formatted.lowercase()) }
                    JSONObject().put("status", if (found.isEmpty()) "ZERO_RESULTS" else "OK").put("predictions", JSONArray(
                        found.map { JSONObject().put("place_id", it.id).put("description", "${it.name}, ${it.formatted}") }
                    ))
                }
                "/maps/api/place/details/json" -> places.firstOrNull { it.id == query["placeid"] }
                    ?.let { JSONObject().put("status", "OK").put("result", result(it)) }
                    ?: JSONObject().put("status", "NOT_FOUND")
                "/maps/api/geocode/json" -> {
                    val (lat, lng) = query["latlng"].orEmpty().split(',').map { it.toDouble() }
                    // Reverse geocoding returns at most one result, the known place closest by
                    // squared degree difference, where the service lists several results for the
                    // coordinates.
                    val nearest = places.filter { it.location != null }.minByOrNull {
                        val (placeLat, placeLng) = it.location!!
                        (placeLat - lat) * (placeLat - lat) + (placeLng - lng) * (placeLng - lng)
                    }
                    JSONObject().put("status", if (nearest == null) "ZERO_RESULTS" else "OK")
                        .put("results", JSONArray(listOfNotNull(nearest?.let { result(it) })))
                }
                else -> JSONObject().put("status", "INVALID_REQUEST")
            }
        }

        private fun result(place: Known) = JSONObject()
            .put("place_id", place.id)
            .put("name", place.name)
            .put("formatted_address", place.formatted)
            .put("address_components", place.components())
            .apply {
                place.location?.let { (lat, lng) ->
                    put("geometry", JSONObject().put("location", JSONObject().put("lat", lat).put("lng", lng)))
                }
            }

        private fun HttpExchange.answer(body: JSONObject) {
            val bytes = body.toString().toByteArray()
            responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
            sendResponseHeaders(200, bytes.size.toLong())
            responseBody.use { it.write(bytes) }
        }
    }
}
