// Stands in for the rest of the app server's non-money API: app config (AppConfigApi: version, system settings,
// payment channels, system accounts; the coin rate is in MoneyRoutes.kt), chat bubbles, chat extensions, emoji packs,
// favorites, feedback, face verification (a plain stand-in: nobody gets verified), RTC call set-up for the LiveKit
// stand-in, the mine services list and the web bundle manifest; the web pages the app opens (agreements, ban
// appeal, map picker, location display, a drawn placeholder map image); and the object store OssUploader puts
// files into (kept in memory and served back).
package stubserver

import java.awt.BasicStroke
import java.awt.Color
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Base64
import javax.imageio.ImageIO
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Rows of a table without the owner column, as the app reads them. */
private fun List<Map<String, Any?>>.public() = map { it - "userId" }

private fun Map<String, Any?>.sortKey(): Int = (this["sort"] as? Number)?.toInt() ?: 0

/** An HS256 token in LiveKit's form (room grant, identity, name), signed with the app secret. */
fun StubServer.rtcToken(roomID: String, userID: String, userName: String): String {
    val enc = Base64.getUrlEncoder().withoutPadding()
    val now = store.now() / 1000
    val header = """{"alg":"HS256","typ":"JWT"}"""
    val payload = toJson(mapOf("iss" to appId, "sub" to userID, "name" to userName, "nbf" to now, "exp" to now + 6 * 3600,
        "video" to mapOf("room" to roomID, "roomJoin" to true, "canPublish" to true, "canSubscribe" to true))).toString()
    val body = enc.encodeToString(header.toByteArray()) + "." + enc.encodeToString(payload.toByteArray())
    val mac = javax.crypto.Mac.getInstance("HmacSHA256").apply { init(javax.crypto.spec.SecretKeySpec(appSecret.toByteArray(), "HmacSHA256")) }
    return body + "." + enc.encodeToString(mac.doFinal(body.toByteArray()))
}

/** The LiveKit address handed out with RTC tokens. */
val StubServer.liveKitUrl: String get() = "ws://127.0.0.1:$port/livekit"

private fun html(title: String, body: String, script: String = ""): Raw = Raw(
    """<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width,initial-scale=1">
<title>$title</title><style>body{font-family:sans-serif;margin:16px;line-height:1.6}input,textarea{width:100%;box-sizing:border-box;margin:4px 0 10px}
button{padding:10px 18px}img{max-width:100%}</style></head><body><h2>$title</h2>$body
<script>
// The app's bridge: calls go out as console.log("[PAOPAO_BRIDGE_CALL]" + JSON), answers come back as a
// 'paopao_bridge_callback' event carrying {callbackId, result}.
var pending = {}, seq = 0;
window.addEventListener('paopao_bridge_callback', function (e) {
  var cb = pending[e.detail.callbackId]; delete pending[e.detail.callbackId]; if (cb) cb(e.detail.result);
});
function callNative(method, params, cb) {
  var id = 'cb' + (++seq) + '_' + Date.now(); pending[id] = cb;
  console.log('[PAOPAO_BRIDGE_CALL]' + JSON.stringify({callbackId: id, method: method, params: params || {}}));
}
$script
</script></body></html>""", "text/html; charset=utf-8")

private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

/** A drawn map placeholder: a street grid seeded by the centre, with a marker in the middle. */
fun staticMapPng(lat: Double, lng: Double, width: Int = 600, height: Int = 360): ByteArray {
    val img = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
    val g = img.createGraphics()
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    g.color = Color(238, 234, 226); g.fillRect(0, 0, width, height)
    val rnd = java.util.Random((lat * 1e5).toLong() * 31 + (lng * 1e5).toLong())
    g.color = Color(200, 225, 190)
    repeat(6) { g.fillRect(rnd.nextInt(width), rnd.nextInt(height), 40 + rnd.nextInt(120), 30 + rnd.nextInt(90)) }
    g.color = Color.WHITE
    for (i in 0 until 9) {
        g.stroke = BasicStroke(4f + rnd.nextInt(6))
        val x = rnd.nextInt(width); val y = rnd.nextInt(height)
        g.drawLine(x, 0, x + rnd.nextInt(80) - 40, height); g.drawLine(0, y, width, y + rnd.nextInt(80) - 40)
    }
    val cx = width / 2; val cy = height / 2
    g.color = Color(230, 40, 40); g.fillOval(cx - 12, cy - 30, 24, 24)
    g.fillPolygon(intArrayOf(cx - 10, cx + 10, cx), intArrayOf(cy - 14, cy - 14, cy), 3)
    g.color = Color.WHITE; g.fillOval(cx - 5, cy - 23, 10, 10)
    g.color = Color(60, 60, 60); g.drawString("%.5f, %.5f".format(lat, lng), 8, height - 10)
    g.dispose()
    return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
}

fun StubServer.miscRoutes() {
    // ---- app config (public) ----
    route("GET", "/app/config/version", auth = false) { c ->
        val platform = c.headers["device"] ?: "android"
        store.table("app_versions").filter { it["platform"] == platform }.maxByOrNull { (it["id"] as? Number)?.toLong() ?: 0 }
    }
    route("GET", "/app/config/system_settings", auth = false) { store.systemSettings.toMap() }
    route("GET", "/app/config/faqs", auth = false) { store.table("faqs").toList() }
    route("GET", "/app/config/payment_channels", auth = false) {
        mapOf("wechat_pay_enabled" to (store.systemSettings["wechat_pay_enabled"] ?: false),
            "alipay_pay_enabled" to (store.systemSettings["alipay_pay_enabled"] ?: true),
            "douyin_pay_enabled" to (store.systemSettings["douyin_pay_enabled"] ?: false))
    }
    fun account(u: User) = mapOf("userID" to u.userId, "nickname" to u.nickname, "faceURL" to u.faceURL,
        "appMangerLevel" to ((u.ex["appMangerLevel"] as? Number)?.toInt() ?: 0))
    fun isAccount(u: User) = ((u.ex["appMangerLevel"] as? Number)?.toInt() ?: 0) > 0
    route("GET", "/app/config/notification_accounts", auth = false) { store.users.values.filter(::isAccount).map(::account) }
    route("GET", "/app/config/notification_account", auth = false) { c -> store.users[c.need("user_id")]?.takeIf(::isAccount)?.let(::account) }
    route("GET", "/mine_services", auth = false) {
        val rows = store.table("mine_services").sortedBy { it.sortKey() }
        mapOf("list" to rows, "update_time" to (rows.maxOfOrNull { it["update_time"]?.toString() ?: "" } ?: ""))
    }
    route("POST", "/web/bundle/manifest", auth = false) { c ->
        val asked = when (val b = c.json("bundles")) {
            is JsonArray -> b
            is JsonPrimitive -> runCatching { Json.parseToJsonElement(b.content) as JsonArray }.getOrNull() ?: JsonArray(emptyList())
            else -> JsonArray(emptyList())
        }
        val out = asked.mapNotNull { item ->
            val o = item as? JsonObject ?: return@mapNotNull null
            val id = (o["bundleId"] as? JsonPrimitive)?.content ?: return@mapNotNull null
            val current = (o["currentVersion"] as? JsonPrimitive)?.content ?: ""
            val row = store.table("web_bundles").lastOrNull { it["bundleId"] == id } ?: return@mapNotNull null
            row + mapOf("latestVersion" to (row["latestVersion"] ?: ""), "url" to (row["url"] ?: ""), "needUpdate" to (row["latestVersion"] != current))
        }
        mapOf("bundles" to out)
    }

    // ---- chat look and tools (the app reads both at launch, before anyone logs in) ----
    // This one is read raw by the app, which wants code 0 (not 200) in the envelope.
    route("GET", "/app/config/chat_bubbles", auth = false) { c ->
        val version = store.systemSettings["chat_bubbles_version"]?.toString() ?: ""
        val latest = version.isNotEmpty() && c.str("version") == version
        val backgrounds = if (latest) emptyMap() else store.table("chat_bubbles").associateBy { it["id"].toString() }
        Raw(toJson(mapOf("code" to 0, "msg" to "success", "data" to mapOf("version" to version, "isLatest" to latest, "backgrounds" to backgrounds)))
            .toString().toByteArray())
    }
    route("GET", "/chat_extensions", auth = false) {
        val rows = store.table("chat_extensions").sortedBy { it.sortKey() }
        mapOf("list" to rows, "update_time" to (rows.maxOfOrNull { it["update_time"]?.toString() ?: "" } ?: ""))
    }
    route("GET", "/emoji/home") { c ->
        mapOf("system" to store.table("emoji_packs").sortedBy { it.sortKey() },
            "favorites" to store.table("emoji_favorites").filter { it["userId"] == c.userId }.public())
    }

    // ---- favorites and feedback ----
    route("POST", "/mine/favorites") { c ->
        val type = c.need("type")
        if (type !in setOf("text", "voice", "image", "video", "link")) throw ApiError(400, "unknown type: $type")
        val t = store.now()
        val row = mutableMapOf<String, Any?>(
            "id" to store.nextId().toLong(), "userId" to c.userId, "type" to type, "content" to (c.str("content") ?: ""),
            "urls" to c.list("urls"), "url" to (c.str("url") ?: ""), "title" to (c.str("title") ?: ""), "desc" to (c.str("desc") ?: ""),
            "source_msg_id" to (c.str("source_msg_id") ?: ""), "create_time" to fmtTime(t), "update_time" to fmtTime(t), "time" to t,
        )
        store.table("favorites") += row
        row - "userId" - "time"
    }
    route("GET", "/mine/favorites") { c ->
        val type = c.str("type")?.takeIf { it.isNotBlank() }
        store.table("favorites").filter { it["userId"] == c.userId && (type == null || it["type"] == type) }
            .sortedByDescending { it["time"] as Long }.map { it - "userId" - "time" }
    }
    route("DELETE", "/mine/favorites/**") { c ->
        val id = c.path.removePrefix("/mine/favorites/").toLongOrNull()
        if (!store.table("favorites").removeIf { it["id"] == id && it["userId"] == c.userId }) throw ApiError(404, "收藏不存在")
        null
    }
    route("POST", "/feedback") { c ->
        val content = c.need("content")
        val row = mutableMapOf<String, Any?>("id" to store.nextId().toLong(), "userId" to c.userId, "content" to content,
            "images" to c.list("images"), "contact" to (c.str("contact") ?: ""), "type" to (c.str("type") ?: "bug"),
            "status" to "pending", "create_time" to fmtTime(store.now()))
        store.table("feedback") += row
        row - "userId"
    }

    // ---- face verification: sessions are made, but no face check can run here, so none passes ----
    route("POST", "/app/face") { c ->
        val row = mutableMapOf<String, Any?>("certify_id" to "cert" + store.nextId(), "outer_order_no" to "face" + store.nextId(),
            "userId" to c.userId, "cert_name" to c.need("cert_name"), "cert_no" to c.need("cert_no"), "passed" to false)
        store.table("face_certs") += row
        mapOf("certify_id" to row["certify_id"], "outer_order_no" to row["outer_order_no"])
    }
    route("POST", "/app/face/verify") { c ->
        val id = c.need("certify_id")
        store.table("face_certs").firstOrNull { it["certify_id"] == id && it["userId"] == c.userId } ?: throw ApiError(404, "认证会话不存在")
        mapOf("certify_id" to id, "certify_url" to "$url/h5/face-verify?certify_id=$id", "base_url" to url)
    }

    // ---- RTC call set-up; the LiveKit stand-in takes the address and token ----
    route("POST", "/rtc/initiate_call") { c ->
        val me = c.userId
        if (c.need("inviterID") != me) throw ApiError(403, "inviterID is not the caller")
        val invitees = c.list("inviteeIDs").filter { it != me }.distinct()
        if (invitees.isEmpty()) throw ApiError(400, "inviteeIDs required")
        val groupID = c.str("groupID") ?: ""
        if (groupID.isNotEmpty()) {
            val ms = store.members(store.group(groupID).groupId)
            if (!ms.containsKey(me)) throw ApiError(403, "你不是该群成员")
            invitees.forEach { if (!ms.containsKey(it)) throw ApiError(400, "$it 不是该群成员") }
        } else invitees.forEach { other ->
            if (store.users[other] == null) throw ApiError(404, "用户不存在")
            if (store.isBlocked(other, me)) throw ApiError(403, "对方已将你拉黑")
        }
        val roomID = "room" + store.nextId()
        store.table("rtc_rooms") += mutableMapOf("roomID" to roomID, "inviterID" to me, "inviteeIDs" to invitees,
            "callType" to (c.str("callType") ?: "voice"), "sessionType" to c.int("sessionType"), "groupID" to groupID, "createTime" to store.now())
        mapOf("roomID" to roomID, "token" to rtcToken(roomID, me, store.user(me).nickname), "wsURL" to liveKitUrl)
    }
    route("POST", "/rtc/get_token") { c ->
        val roomID = c.need("roomID")
        if (c.need("userID") != c.userId) throw ApiError(403, "userID is not the caller")
        val room = store.table("rtc_rooms").firstOrNull { it["roomID"] == roomID } ?: throw ApiError(404, "房间不存在")
        val groupID = room["groupID"]?.toString() ?: ""
        val allowed = room["inviterID"] == c.userId || (room["inviteeIDs"] as List<*>).contains(c.userId) ||
            (groupID.isNotEmpty() && store.members(groupID).containsKey(c.userId))
        if (!allowed) throw ApiError(403, "你不在该通话中")
        val name = c.str("userName")?.takeIf { it.isNotBlank() } ?: store.user(c.userId).nickname
        mapOf("token" to rtcToken(roomID, c.userId, name), "roomID" to roomID, "wsURL" to liveKitUrl)
    }

    // ---- object store (OssUploader: PUT <serverUrl>/oss/<bucket>/<key>, then the file is shown from that address) ----
    val objects = java.util.concurrent.ConcurrentHashMap<String, Raw>()
    // Each PUT is kept in memory under its full path, with no signature or bucket check, and is
    // answered with an empty 200 body that has no ETag header. A real OSS bucket checks the
    // request's signature and returns the stored object's ETag.
    rawRoute("PUT", "/oss/**") { c ->
        objects[c.path] = Raw(c.bytes, c.headers["content-type"] ?: "application/octet-stream")
        Raw(ByteArray(0), "text/plain")
    }
    rawRoute("GET", "/oss/**") { c -> objects[c.path] ?: throw ApiError(404, "no such object: ${c.path}") }

    // ---- web pages (loaded by the app's web view, unsigned) ----
    val project = { store.systemSettings["project_name"]?.toString() ?: "PaoPao" }
    rawRoute("GET", "/pages/service.html") {
        html("用户服务协议", "<p>${esc(project())} 本地服务的用户服务协议。</p><p>本服务运行于本机（127.0.0.1），仅供开发与测试使用，账号与数据只保存在内存中，服务停止即清除。</p>")
    }
    rawRoute("GET", "/pages/privacy.html") {
        html("隐私政策", "<p>${esc(project())} 本地服务的隐私政策。</p><p>本服务不向任何外部地址发送数据；短信验证码仅打印在服务端日志中。</p>")
    }
    rawRoute("GET", "/h5/ban-appeal") {
        html("封禁申诉", """<form method="post"><label>手机号</label><input name="phone"><label>申诉理由</label>
<textarea name="content" rows="5"></textarea><button type="submit">提交申诉</button></form>""")
    }
    rawRoute("POST", "/h5/ban-appeal") { c ->
        val phone = c.str("phone")?.trim().orEmpty()
        val content = c.str("content")?.trim().orEmpty()
        if (phone.isEmpty() || content.isEmpty()) return@rawRoute html("封禁申诉", "<p>请填写手机号和申诉理由。</p><p><a href=\"/h5/ban-appeal\">返回</a></p>")
        store.table("appeals") += mutableMapOf("id" to store.nextId(), "phone" to phone, "content" to content, "createTime" to store.now())
        html("封禁申诉", "<p>申诉已提交，编号 ${store.table("appeals").last()["id"]}。</p>")
    }
    rawRoute("GET", "/h5/face-verify") { c ->
        html("人脸认证", "<p>本地服务无法进行人脸比对，认证 ${esc(c.str("certify_id") ?: "")} 未通过。</p>")
    }
    rawRoute("GET", "/map/picker.html") {
        html("选择位置", """<label>地点名称</label><input id="poiname"><label>详细地址</label><input id="poiaddress">
<label>省 / 市 / 区</label><input id="province"><input id="city"><input id="district">
<label>纬度</label><input id="lat" value="31.2304"><label>经度</label><input id="lng" value="121.4737">
<img id="map" alt=""><p id="msg"></p><button onclick="pick()">确定</button>""", """
function v(id) { return document.getElementById(id).value; }
function draw() { document.getElementById('map').src = '/map/static?center=' + v('lat') + ',' + v('lng'); }
['lat', 'lng'].forEach(function (id) { document.getElementById(id).addEventListener('change', draw); }); draw();
function pick() {
  callNative('onLocationPicked', {poiname: v('poiname'), poiaddress: v('poiaddress'), province: v('province'), city: v('city'),
    district: v('district'), latlng: {lat: parseFloat(v('lat')), lng: parseFloat(v('lng'))}}, function (r) {
    document.getElementById('msg').textContent = r && r.code === 200 ? '已选择' : ('失败: ' + (r && r.msg));
  });
}""")
    }
    rawRoute("GET", "/map/location.html") {
        html("位置", """<div id="list">加载中…</div>""", """
callNative('getLocationDisplayConfig', {}, function (r) {
  var el = document.getElementById('list');
  if (!r || r.code !== 200) { el.textContent = '无法显示位置: ' + (r && r.msg); return; }
  el.innerHTML = '';
  r.data.markers.forEach(function (m) {
    var d = document.createElement('div');
    var img = document.createElement('img'); img.src = '/map/static?center=' + m.lat + ',' + m.lng;
    var t = document.createElement('p'); t.textContent = (m.title || '') + ' ' + (m.addr || '') + ' (' + m.lat + ', ' + m.lng + ')';
    d.appendChild(img); d.appendChild(t); el.appendChild(d);
  });
});""")
    }
    // The page's own image, and the static-map API the map picker asks (MapPickerScreen).
    for (path in listOf("/map/static", "/ws/staticmap/v2/")) rawRoute("GET", path) { c ->
        val (lat, lng) = (c.str("center") ?: "0,0").split(',').map { it.trim().toDoubleOrNull() ?: 0.0 }.let { it.getOrElse(0) { 0.0 } to it.getOrElse(1) { 0.0 } }
        val size = c.str("size")?.split('*', 'x')?.mapNotNull { it.toIntOrNull() }
        val w = size?.getOrNull(0)?.coerceIn(50, 2048) ?: 600
        val h = size?.getOrNull(1)?.coerceIn(50, 2048) ?: 360
        // Only the centre and size shape the image. Any zoom, markers or key sent with the request
        // are not read, so the reply is a seeded street sketch. The public static-map service at
        // /ws/staticmap/v2/ checks the key and returns a real map with the markers drawn on it.
        Raw(staticMapPng(lat, lng, w, h), "image/png")
    }
}
