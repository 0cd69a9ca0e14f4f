/*
 * Helpers for camera photos: createTempFile copies a picked image into the cache,
 * cameraPhotoOrientation reads the turn its EXIF data asks for, in the degrees that compressImage
 * takes, and compressImage rewrites the file upright and scaled down.
 */
package com.app.utils.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import java.io.File
import kotlin.math.min

/**
 * The degrees a photo's EXIF orientation asks to turn it: 0, 90, 180 or 270.
 */
fun cameraPhotoOrientation(file: File): Int =
    when (ExifInterface(file.absolutePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
    }

/**
 * Rewrites the image file as a JPEG of the given quality, turned by orientation degrees and scaled
 * down so that the turned image fits maxWidth x maxHeight. A file that is not an image is left as it is.
 */
fun compressImage(file: File, orientation: Int, maxWidth: Int, maxHeight: Int, quality: Int) {
    // decodeFile gives null for a missing or undecodable file, so the function returns without
    // touching it.
    val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return
    // A turn of 90 or 270 degrees swaps the sides, so the limits are checked against the turned
    // size: a 4000x3000 photo turned 90 degrees is measured as 3000x4000.
    val (width, height) = if (orientation % 180 == 0) bitmap.width to bitmap.height else bitmap.height to bitmap.width
    // Never above 1, so small images are not enlarged: 3000x4000 into 1280x1280 gives min(0.43,
    // 0.32), which is 0.32.
    val scale = min(1f, min(maxWidth.toFloat() / width, maxHeight.toFloat() / height))
    val matrix = Matrix().apply {
        postScale(scale, scale)
        postRotate(orientation.toFloat())
    }
    val result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    file.outputStream().use { result.compress(Bitmap.CompressFormat.JPEG, quality, it) }
}

/**
 * Copies what the Uri points to into a new file in the cache directory.
 */
fun createTempFile(uri: Uri, context: Context): File {
    val file = File.createTempFile("JPEG_", ".jpg", context.cacheDir)
    context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
    return file
}
