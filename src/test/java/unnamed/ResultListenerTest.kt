/*
 * ResultListener passes success data to its first lambda and wraps failure arguments in a
 * FailureInfo for its second.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ResultListenerTest {
    @Test
    fun successHandsOnTheDataAndFailureAFailureInfo() {
        var data: String? = null
        var failure: FailureInfo? = null
        val listener = ResultListener<String>({ data = it }, { failure = it })

        listener.onSuccess("gold", 200, "ok")
        assertEquals("gold", data)
        assertNull(failure)

        listener.onFailure(false, 500, null)
        // A null message reaches FailureInfo as the string "null".
        assertEquals(FailureInfo(false, 500, "null"), failure)
    }
}
