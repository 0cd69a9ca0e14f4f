package ar.gob.brarerix.bamedios.utils.extensions

/**
 * Runs the expression passed in when this is null. The following are the same:
 *
 *      val result = result ?: action
 *      val result = result.or(action)
 *
 */
infix fun <T> T?.or(compute: () -> T): T = this ?: compute()

/**
 * Returns the expression passed in when this is null. The following are the same:
 *
 *      val result = result ?: value
 *      val result = result.or(value)
 *
 */
@Suppress("unused")
fun <T> T?.or(o: T): T = this ?: o
