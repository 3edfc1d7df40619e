/*
 * Stand-in for the app's backend server, which is not rebuilt: a small HTTP server on loopback,
 * started in-process by the tests and by the start command. It keeps each user's state in memory
 * and computes every answer from that state and the request. Its starting config, rates and
 * withdraw tiers are the data file stubs/backend.json.
 */
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.util.Locale
import java.util.UUID
import javax.imageio.ImageIO

/**
 * The server. Every request is `POST <base>/<path>` with form parameters and the user's token in
 * the header `token`; every answer is `{"code":..,"msg":..,"result":..}` with code 200 on success,
 * 401 without a valid token, 404 for an unknown path, 400 for a missing parameter and 1xxx for a
 * refusal the state computes. The endpoints are listed in the area files: [homeRoutes],
 * [withdrawRoutes], [signInRoutes], [welfareRoutes], [userRoutes]. Besides them it serves
 * `GET img/<n>.png` (a plain square picture, e.g. barrage heads) and `GET page/<name>` (the HTML
 * texts of the data file, e.g. the rule pages).
 */
object BackendServer {
    private var server: HttpServer? = null
    private val gson = Gson()
    private val routes: Map<String, Call.() -> Any?> =
        homeRoutes + withdrawRoutes + signInRoutes + welfareRoutes + userRoutes

    internal val data: JsonObject = javaClass.getResourceAsStream("/backend.json")!!
        .reader(Charsets.UTF_8).use { JsonParser.parseReader(it).asJsonObject }
    internal val users = HashMap<String, User>()
    internal val tokens = HashMap<String, User>()
    internal var nextId = 0

    /** The address of the running server, ending in "/". */
    @JvmStatic
    var baseUrl = ""
        private set

    internal val today: LocalDate get() = LocalDate.now()

    /** Starts the server on a free loopback port (once; later calls keep it) and returns its base URL. */
    @JvmStatic
    @Synchronized
    fun start(): String {
        if (server == null) {
            server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
                createContext("/") { handle(it) }
                start()
                baseUrl = "http://${address.address.hostAddress}:${address.port}/"
            }
        }
        return baseUrl
    }

    /** Forgets every user and token: the state of a fresh server. */
    @JvmStatic
    @Synchronized
    fun reset() {
        users.clear()
        tokens.clear()
        nextId = 0
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.trim('/')
        val (type, body) = when {
            path.startsWith("img/") -> "image/png" to picture(path)
            path.startsWith("page/") -> "text/html; charset=utf-8" to
                "<html><body>${data.obj("pages").get(path.substringAfter('/'))?.asString}</body></html>".toByteArray()
            else -> "application/json; charset=utf-8" to
                answer(path, form(ex), ex.requestHeaders.getFirst("token")).toByteArray()
        }
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(200, body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }

    @Synchronized
    private fun answer(path: String, params: Map<String, String>, token: String?): String {
        val envelope = try {
            val route = routes[path] ?: refuse(404, "no such path: $path")
            val me = token?.let { tokens[it] }?.also { it.newDay() }
            mapOf("code" to 200, "msg" to "success", "result" to Call(params, me, token).route())
        } catch (e: Refused) {
            mapOf("code" to e.code, "msg" to e.message)
        } catch (e: Exception) {
            mapOf("code" to 500, "msg" to e.toString())
        }
        return gson.toJson(envelope)
    }

    private fun form(ex: HttpExchange): Map<String, String> =
        listOfNotNull(ex.requestURI.rawQuery, ex.requestBody.readBytes().toString(Charsets.UTF_8))
            .flatMap { it.split('&') }.filter { '=' in it }
            .associate { it.substringBefore('=').decoded() to it.substringAfter('=').decoded() }

    private fun String.decoded() = URLDecoder.decode(this, "UTF-8")

    private fun picture(path: String): ByteArray {
        val n = path.filter(Char::isDigit).toIntOrNull() ?: 0
        val colour = intArrayOf(0xE85D4A, 0xF2A93B, 0x4A90D9, 0x5CB85C, 0x9B59B6)[n % 5]
        val image = BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB)
        image.setRGB(0, 0, 48, 48, IntArray(48 * 48) { colour }, 0, 48)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }
}

/** One request: its parameters and, with a valid token, its user. */
class Call(val params: Map<String, String>, val me: User?, val token: String?) {
    /** The caller's user; refuses with 401 when the token is missing, ended or unknown. */
    val user: User get() = me ?: refuse(401, "请先登录")

    /** The parameter [name], or "" when it is not sent. */
    fun p(name: String) = params[name].orEmpty()

    /** The parameter [name]; refuses with 400 when it is missing or empty. */
    fun need(name: String) = params[name].takeUnless { it.isNullOrEmpty() } ?: refuse(400, "缺少参数$name")

    /** The eCPM parameter [name] as a number. */
    fun ecpm(name: String) = need(name).toDoubleOrNull() ?: refuse(400, "ecpm无效: ${p(name)}")
}

class Refused(val code: Int, msg: String) : RuntimeException(msg)

fun refuse(code: Int, msg: String): Nothing = throw Refused(code, msg)

/** A red packet issued to a user: paid at most once. */
class Red(val id: String, val gold: Long, val yb: Long) {
    var paid = false
}

/** Everything the server keeps about one user (one device); the daily parts start again each day. */
class User(val id: Int, val deviceId: String) {
    private val start = BackendServer.data.obj("user")
    val created: LocalDate = BackendServer.today
    var gold = start.long("gold")
    var yb = start.long("yb")
    var pending = start.long("pending")
    var nickname = start.str("nickname") + id
    var newUserRedTaken = false
    var targetWithdrawn = false
    var wechat: String? = null
    var alipay: String? = null
    var wechatOffered: String? = null
    var alipayOffered: String? = null
    var phoneVerified = false
    val captchasPassed = HashSet<String>()
    var circles = 0
    var ybReady = false
    val reds = HashMap<String, Red>()
    var signDays = 0
    var signBalance = 0L
    var lastSign: LocalDate? = null
    var signWithdrawn: LocalDate? = null
    var remind = false
    val dramas = HashMap<String, MutableSet<Int>>()

    var day: LocalDate = created
    val paid = HashMap<String, Int>()
    var videos = 0 // withdraw videos watched today, for any tier
    val unlocked = HashSet<String>()
    var ybRewards = 0
    var videosPlayed = 0
    var sjtxTaken = false

    /** Starts the daily counts again when the server's day has moved on. */
    fun newDay() {
        if (day == BackendServer.today) return
        day = BackendServer.today
        paid.clear(); unlocked.clear(); videos = 0
        ybRewards = 0; videosPlayed = 0; sjtxTaken = false
    }

    /** Issues a new red packet worth [gold] and [yb]. */
    fun issueRed(gold: Long, yb: Long) = Red("r${id}-${reds.size + 1}", gold, yb).also { reds[it.id] = it }

    /** Pays red packet [id] once; refuses an unknown or already paid one. */
    fun payRed(id: String): Red {
        val red = reds[id] ?: refuse(1101, "红包不存在")
        if (red.paid) refuse(1102, "红包已领取")
        red.paid = true
        return red
    }
}

internal fun JsonObject.obj(key: String): JsonObject = getAsJsonObject(key)
internal fun JsonObject.arr(key: String): JsonArray = getAsJsonArray(key)
internal fun JsonObject.int(key: String) = get(key).asInt
internal fun JsonObject.long(key: String) = get(key).asLong
internal fun JsonObject.dbl(key: String) = get(key).asDouble
internal fun JsonObject.str(key: String): String = get(key).asString
internal fun JsonObject.bool(key: String) = get(key).asBoolean

internal val rates get() = BackendServer.data.obj("rates")

/** Gold paid for one reward video of [ecpm] (yuan per thousand views). */
internal fun goldFor(ecpm: Double) = maxOf(1L, Math.round(ecpm * rates.dbl("gold_per_ecpm")))

/** Yuanbao paid for one reward video of [ecpm]. */
internal fun ybFor(ecpm: Double) = maxOf(1L, Math.round(ecpm * rates.dbl("yb_per_ecpm")))

/** An amount in yuan with two decimals, e.g. "0.30". */
internal fun yuan(amount: Double): String = String.format(Locale.US, "%.2f", amount)

/** The name-based UUID of [s], as the sign-in and captcha stand-ins derive their answers. */
internal fun uuid(s: String) = UUID.nameUUIDFromBytes(s.toByteArray()).toString()

internal fun goldYuan(gold: Long) = gold.toDouble() / rates.long("gold_per_yuan")
internal fun ybYuan(yb: Long) = yb.toDouble() / rates.long("yb_per_yuan")
