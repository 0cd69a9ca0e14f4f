package com.app.utils.extensions

/**
 * Joins the parts that are neither null nor blank with the separator: ("Av. 9", null, " ")
 * gives "Av. 9".
 */
fun append(first: String?, second: String?, separator: String): String =
    listOf(first, second).filterNot { it.isNullOrBlank() }.joinToString(separator)
