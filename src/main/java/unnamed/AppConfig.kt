package unnamed

import com.garrilix.common.bean.AppConfigBean

/**
 * Holds the remote config. It starts with the bean's defaults and is replaced once the config is
 * loaded at app start, so it is never null.
 */
object AppConfig {
    @JvmField
    var config: AppConfigBean = AppConfigBean()
}
