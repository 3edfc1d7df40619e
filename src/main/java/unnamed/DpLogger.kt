package unnamed

import android.util.Log
import com.brivalio.v.show.BuildConfig

/** The app's debug log; silent in release builds. */
object DpLogger {
    @JvmStatic
    fun log(tag: String, msg: String) {
        if (BuildConfig.DEBUG) Log.d(tag, msg)
    }
}
