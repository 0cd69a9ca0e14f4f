/*
 * Helpers that run a block only on true or only on false, so null runs neither, plus a 1/0
 * conversion.
 */
package com.app.utils.extensions

fun <T> Boolean?.ifTrue(statements: () -> T) = run { if (this == true) statements() }
fun <T> Boolean?.ifFalse(statements: () -> T) = run { if (this == false) statements() }

fun Boolean.toInt() = when (this) {
    true -> 1
    false -> 0
}
