/*
 * Builds the download URLs for the three schedule JSON files by appending each object name to one
 * shared storage base URL.
 */
package ar.gob.brarerix.bamedios.data.repository

object ApiConstants {
    const val host = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/"
    const val dosporcuatro = "${host}dosporcuatro.json"
    const val oncediez = "${host}oncediez.json"
    const val tv = "${host}tv.json"
}
