/*
 * Stand-in for Firebase Storage's StorageReference (see FirebaseStorage.kt): it names one object
 * and fetches it over HTTP on a background thread; its tasks' listeners run on the main thread.
 */
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

class StorageReference internal constructor(
    private val storage: FirebaseStorage,
    private val bucket: String,
    private val path: String
) {

    fun child(pathString: String): StorageReference =
        StorageReference(storage, bucket, listOf(path, pathString.trim('/')).filter { it.isNotEmpty() }.joinToString("/"))

    private val mediaUrl: String
        get() = "${storage.host}/v0/b/$bucket/o/${URLEncoder.encode(path, "UTF-8").replace("+", "%20")}?alt=media"

    /**
     * The object's download URL, once the server answers that the object is there.
     */
    val downloadUrl: Task<Uri>
        get() = fetch { connection ->
            connection.requestMethod = "HEAD"
            check(connection)
            Uri.parse(mediaUrl)
        }

    /**
     * The object's bytes; the task fails when there are more than maxDownloadSizeBytes.
     */
    fun getBytes(maxDownloadSizeBytes: Long): Task<ByteArray> = fetch { connection ->
        check(connection)
        val bytes = connection.inputStream.use { it.readNBytes((maxDownloadSizeBytes + 1).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()) }
        if (bytes.size > maxDownloadSizeBytes) {
            throw IndexOutOfBoundsException("the maximum allowed buffer size was exceeded")
        }
        bytes
    }

    private fun check(connection: HttpURLConnection) {
        if (connection.responseCode != HttpURLConnection.HTTP_OK) {
            // A non-200 answer fails the task with a plain IOException that carries the HTTP
            // status, where Firebase fails it with a StorageException and an error code.
            throw IOException("Object $path of bucket $bucket: HTTP ${connection.responseCode}")
        }
    }

    private fun <T> fetch(read: (HttpURLConnection) -> T): Task<T> {
        val source = TaskCompletionSource<T>()
        executor.execute {
            val connection = URL(mediaUrl).openConnection() as HttpURLConnection
            try {
                source.setResult(read(connection))
            } catch (exception: Exception) {
                source.setException(exception)
            } finally {
                connection.disconnect()
            }
        }
        return source.task
    }

    private companion object {
        val executor = Executors.newCachedThreadPool { Thread(it, "storage-stand-in").apply { isDaemon = true } }
    }
}
