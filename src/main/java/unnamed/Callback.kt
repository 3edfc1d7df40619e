/*
 * A callback with one method that hands back a single result of type T.
 */
package unnamed

fun interface Callback<T> {
    fun onCallback(result: T)
}
