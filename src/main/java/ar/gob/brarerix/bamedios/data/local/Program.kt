/*
 * Plain value holder for a listed program, with its hour kept as text.
 */
package ar.gob.brarerix.bamedios.data.local

data class Program(
    val title: String,
    val subtitle: String? = null,
    val hour: String,
    val live: Boolean
)
