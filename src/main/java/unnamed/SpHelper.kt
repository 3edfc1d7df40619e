/*
 * Reads and writes typed values in one private preferences file of the application. Writes use
 * apply, so they return at once and are saved in the background.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.garrilix.common.app.CommonApp

/** The app's key-value store: one SharedPreferences file of the application. */
object SpHelper {
    /**
     * The preferences are fetched from the application on each access rather than kept.
     */
    private val sp: SharedPreferences
        get() = CommonApp.instance.getSharedPreferences("app_sp", Context.MODE_PRIVATE)

    @JvmStatic
    fun getString(key: String): String? = sp.getString(key, null)

    @JvmStatic
    fun putString(key: String, value: String?) = sp.edit().putString(key, value).apply()

    @JvmStatic
    fun getInt(key: String, def: Int): Int = sp.getInt(key, def)

    @JvmStatic
    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, def: Boolean = false): Boolean = sp.getBoolean(key, def)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    @JvmStatic
    fun remove(key: String) = sp.edit().remove(key).apply()
}
