package unnamed

/** The device is logged in once the start-up login has stored its token. */
object LoginChecker {
    @JvmStatic
    fun isLogin(): Boolean = !SpHelper.getString("KEY_TOKEN").isNullOrEmpty()
}
