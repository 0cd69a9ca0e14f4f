package com.app.utils.extensions

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Extends a Date to return a String
 */
fun Date.toStringDate(format: String = "yyyy-MM-dd", timezone: TimeZone? = null): String {
    // The default locale affects month and day names. A null timezone means the device default.
    val simpleDateFormat = SimpleDateFormat(format, Locale.getDefault())
    timezone?.also { simpleDateFormat.timeZone = it }
    return simpleDateFormat.format(this)
}

/**
 * Extends a String with format to return a Date
 */
@Throws(ParseException::class)
fun String.toDate(format: String  = "yyyy-MM-dd", timezone: TimeZone? = null): Date? {
    val simpleDateFormat = SimpleDateFormat(format, Locale.getDefault())
    timezone?.also { simpleDateFormat.timeZone = it }
    // Trailing text after a match is ignored. A start that doesn't match throws ParseException.
    return simpleDateFormat.parse(this)
}

/**
 * Extends a String with a specific format to return a String with other specific format
 */
fun String.toStringDate(
    inputFormat: String = "yyyy-MM-dd", outputFormat: String = "yyyy-MM-dd",
    timezone: TimeZone? = null
): String? {
    // Empty input and any parse failure both give null. The same timezone is used for reading and
    // writing.
    return if (length > 0) {
        try {
            toDate(inputFormat, timezone)?.toStringDate(outputFormat, timezone)
        } catch (e: Exception) {
            null
        }
    } else {
        null
    }
}
