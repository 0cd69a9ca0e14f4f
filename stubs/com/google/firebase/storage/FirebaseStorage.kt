/*
 * Stand-in for Firebase Storage's client (com.google.firebase:firebase-storage), which no registry
 * here serves. It speaks the storage service's REST layout to a server on this machine, never to
 * the real host: an object of bucket B at path P is read from
 * <host>/v0/b/B/o/<P, URL-encoded>?alt=media, as Firebase's storage emulator serves it, or a plain
 * static file server over a folder laid out as v0/b/B/o/P.
 * Settings (system property, else environment variable):
 *   firebase.storage.host / FIREBASE_STORAGE_HOST, default http://127.0.0.1:9199
 *   firebase.storage.bucket / FIREBASE_STORAGE_BUCKET, the default bucket of getReference(),
 *   default YOUR_FIREBASE_BUCKET (the bucket the app's ApiConstants names).
 */
package com.google.firebase.storage

class FirebaseStorage private constructor(internal val host: String, private val bucket: String) {

    /**
     * The root of the default bucket.
     */
    fun getReference(): StorageReference = StorageReference(this, bucket, "")

    /**
     * Takes a download URL (https://<any host>/v0/b/<bucket>/o/<path>) or a gs://<bucket>/<path>
     * URL; the object's host is always this stand-in's.
     */
    fun getReferenceFromUrl(url: String): StorageReference {
        val gs = Regex("^gs://([^/]+)/?(.*)$").find(url)
        val http = Regex("^https?://[^/]+/v0/b/([^/]+)/o/?([^?]*)").find(url)
        val match = gs ?: http ?: throw IllegalArgumentException("Not a storage URL: $url")
        val path = match.groupValues[2].let { if (http != null) java.net.URLDecoder.decode(it, "UTF-8") else it }
        return StorageReference(this, match.groupValues[1], path)
    }

    companion object {
        private fun setting(property: String, variable: String, default: String) =
            System.getProperty(property) ?: System.getenv(variable) ?: default

        /**
         * Builds a new instance on every call and reads its settings at that moment, unlike
         * Firebase, whose getInstance() returns one shared instance for the default app.
         */
        @JvmStatic
        fun getInstance() = FirebaseStorage(
            setting("firebase.storage.host", "FIREBASE_STORAGE_HOST", "http://127.0.0.1:9199").trimEnd('/'),
            setting("firebase.storage.bucket", "FIREBASE_STORAGE_BUCKET", "YOUR_FIREBASE_BUCKET")
        )
    }
}
