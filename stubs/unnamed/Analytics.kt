// Stand-in for the analytics service (event and page tracking): it is not rebuilt, so every call is
// only written to the log.
package unnamed

import android.content.Context
import android.util.Log

class Analytics private constructor() {
    fun onEvent(context: Context?, eventId: String) {
        Log.i(TAG, "event $eventId")
    }

    fun onPageStart(context: Context?, page: String) {
        Log.i(TAG, "page start $page")
    }

    fun onPageEnd(context: Context?, page: String) {
        Log.i(TAG, "page end $page")
    }

    companion object {
        private const val TAG = "Analytics"
        private val instance = Analytics()

        @JvmStatic
        fun getInstance(): Analytics = instance
    }
}
