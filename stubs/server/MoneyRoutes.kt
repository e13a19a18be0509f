// Stands in for the app server's money API: wallet, coins, ledger, withdrawals (api/WalletApi.kt), red packets
// (api/RedPacketApi.kt), transfers (api/TransferApi.kt), gifts (api/GiftApi.kt), number mall (api/NumberMallApi.kt),
// real name (api/RealNameApi.kt) and the pay password (/mine/checkPayPass, /mine/setPayPass).
// Amounts are kept in cents. Payment orders (recharge, coins, number mall by Alipay) stay unpaid: only a test's own
// Kotlin call MoneyStore.markPaid(orderId) pays them; no HTTP route does.
package stubserver

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Collections
import java.util.Random
import java.util.WeakHashMap

private val moneyStores: MutableMap<StubServer, MoneyStore> = Collections.synchronizedMap(WeakHashMap())

/** The money state of this server. */
val StubServer.money: MoneyStore get() = synchronized(moneyStores) { moneyStores.getOrPut(this) { MoneyStore(store) } }

/** Marks a payment order paid and credits it (for tests; no HTTP route does this). */
fun StubServer.markPaid(orderId: String): Boolean = money.markPaid(orderId)

/** Wallet balances, coins, ledger, red packets, transfers, gifts, rewards, orders, withdrawals, real names; keyed by userId. */
class MoneyStore(val store: Store) {
    class LedgerEntry(
        val id: String, val userId: String, val relatedUserId: String?, val amount: Long, val currency: String,
        val actionType: Int, val transactionType: String, val remark: String, val outTradeNo: String,
        val createTime: Long, val groupId: String?, val balanceAfter: Long, val refId: String,
    )
    class Grab(val userId: String, val amount: Long, val time: Long)
    class RedPacket(
        val id: String, val senderId: String, val groupId: String?, val receiverId: String?, val exclusiveReceiverId: String?,
        val type: Int, val total: Long, val count: Int, val blessing: String, val createTime: Long, val expireAt: Long,
        val shares: MutableList<Long>, val grabs: MutableList<Grab> = mutableListOf(), var expired: Boolean = false, var refunded: Long = 0,
    )
    class Transfer(
        val id: String, val senderId: String, val receiverId: String, val groupId: String?, val amount: Long, val remark: String,
        val createTime: Long, val expireAt: Long, var status: Int = 0 /*0 pending, 1 claimed, 2 expired and refunded*/, var claimTime: Long = 0,
    )
    class Gift(val id: Long, val name: String, val value: Long, val category: String)
    class GiftRecord(val id: String, val senderId: String, val receiverId: String, val gift: Gift, val createTime: Long)
    class GiftEffect(val id: String, val userId: String, val giftId: Long, val sendRecordId: Long, val animation: String, val createTime: Long)
    class RewardSetting(val id: String, val groupId: String, var receiverId: String, var minAmount: Long)
    class Reward(val id: String, val groupId: String, val senderId: String, val receiverId: String, val amount: Long, val remark: String, val createTime: Long)
    class CoinPackage(val id: String, val coins: Long, val priceCents: Long)
    class BalancePackage(val id: Long, val priceCents: Long, val bonusCents: Long, val tag: String)
    class NumberItem(val id: String, val numberType: String, val number: String, val category: String, val title: String, val priceCents: Long, var saleStatus: String = "available")
    class Order(
        val id: String, val orderNo: String, val kind: String /*coin, balance, number*/, val userId: String, val payMethod: String,
        val amountCents: Long, val bonusCents: Long = 0, val coins: Long = 0, val bonusCoins: Long = 0, val configId: Long = 0,
        val item: NumberItem? = null, val groupId: String? = null, val createTime: Long,
        var status: String = "pending", var paidAt: Long = 0,
    )
    class PaymentAccount(val id: String, val userId: String, val type: String, val realName: String, val accountNo: String,
                         val bankName: String, val bankCode: String, val branchName: String, val createTime: Long)
    class Withdrawal(val id: String, val userId: String, val amount: Long, val accountType: String, val accountNo: String,
                     val realName: String, val remark: String, val createTime: Long, var status: Int = 0 /*0 under review*/)
    class RealName(val id: String, val userId: String, val realName: String, val idCardNo: String, val frontImage: String,
                   val backImage: String, var status: Int /*0 pending, 1 approved, 2 rejected*/, var rejectReason: String = "",
                   val createTime: Long, var updateTime: Long)

    /** Wallet balance in cents, by userId (a new user has 0). */
    val balances: MutableMap<String, Long> = HashMap()
    /** Gold coins, by userId. */
    val coins: MutableMap<String, Long> = HashMap()
    val ledger: MutableList<LedgerEntry> = mutableListOf()
    val redPackets: MutableMap<String, RedPacket> = LinkedHashMap()
    val transfers: MutableMap<String, Transfer> = LinkedHashMap()
    val giftRecords: MutableList<GiftRecord> = mutableListOf()
    val giftEffects: MutableList<GiftEffect> = mutableListOf()
    /** Reward settings by groupId. */
    val rewardSettings: MutableMap<String, RewardSetting> = HashMap()
    val rewards: MutableList<Reward> = mutableListOf()
    /** Payment orders by merchant order number. */
    val orders: MutableMap<String, Order> = LinkedHashMap()
    val paymentAccounts: MutableMap<String, PaymentAccount> = LinkedHashMap()
    val withdrawals: MutableList<Withdrawal> = mutableListOf()
    /** Real-name submissions by userId. */
    val realNames: MutableMap<String, RealName> = HashMap()

    val gifts = listOf(Gift(1, "玫瑰", 1, "热门"), Gift(2, "爱心", 10, "热门"), Gift(3, "跑车", 100, "豪华"), Gift(4, "火箭", 500, "豪华"))
    val coinPackages = listOf(CoinPackage("1", 60, 600), CoinPackage("2", 300, 3000), CoinPackage("3", 980, 9800))
    val balancePackages = listOf(BalancePackage(1, 1000, 0, ""), BalancePackage(2, 5000, 200, "热门"), BalancePackage(3, 10000, 500, "超值"))
    val numberItems = mutableListOf(
        NumberItem("1", "user", "888888", "豹子号", "六位豹子号", 88800),
        NumberItem("2", "user", "666666", "豹子号", "六位豹子号", 66600),
        NumberItem("3", "user", "520520", "情侣号", "520", 5200),
        NumberItem("4", "group", "100000", "整数号", "群靓号", 10000),
        NumberItem("5", "group", "999999", "豹子号", "群靓号", 99900),
    )
    /** Fen of wallet balance per gold coin when coins are exchanged. */
    var coinExchangeRate = 100
    var redPacketTtlMs = 24 * 3600_000L
    var transferTtlMs = 24 * 3600_000L

    private val random = Random()

    fun balance(userId: String): Long = synchronized(this) { balances[userId] ?: 0 }
    fun coinBalance(userId: String): Long = synchronized(this) { coins[userId] ?: 0 }

    /** Cents in users' hands plus cents held in open red packets and pending transfers; money moves keep it unchanged. */
    fun circulatingCents(): Long = synchronized(this) {
        balances.values.sum() + redPackets.values.sumOf { it.shares.sum() } + transfers.values.filter { it.status == 0 }.sumOf { it.amount }
    }

    /** Marks the order (merchant order number or id) paid and credits it; false when unknown or already paid. */
    fun markPaid(orderId: String): Boolean = synchronized(this) {
        val o = orders[orderId] ?: orders.values.firstOrNull { it.id == orderId } ?: return false
        if (o.status != "pending") return false
        when (o.kind) {
            "balance" -> move(o.userId, o.amountCents + o.bonusCents, 1, "recharge", null, "余额充值", null, o.id, o.orderNo)
            "coin" -> moveCoins(o.userId, o.coins + o.bonusCoins, 15, "coin_recharge", null, "金币充值", o.id, o.orderNo)
            "number" -> {
                val item = o.item!!
                if (item.saleStatus != "available") return false
                applyNumber(o.userId, item, o.groupId)
            }
        }
        o.status = "paid"
        o.paidAt = store.now()
        true
    }

    /** Closes red packets and transfers whose time has run out and refunds what is left to the sender. */
    fun sweepExpired(now: Long = store.now()): Unit = synchronized(this) {
        for (rp in redPackets.values) {
            if (rp.expired || rp.expireAt > now) continue
            rp.expired = true
            val rest = rp.shares.sum()
            rp.shares.clear()
            if (rest > 0) {
                rp.refunded = rest
                move(rp.senderId, rest, 8, "red_packet", null, "红包退回", rp.groupId, rp.id)
            }
        }
        for (t in transfers.values) {
            if (t.status != 0 || t.expireAt > now) continue
            t.status = 2
            move(t.senderId, t.amount, 5, "transfer", t.receiverId, "转账退回", t.groupId, t.id)
        }
    }

    /** Approves or rejects a pending real-name submission (for tests; no HTTP route does this). */
    fun reviewRealName(userId: String, approved: Boolean, reason: String = ""): Boolean = synchronized(this) {
        val r = realNames[userId]?.takeIf { it.status == 0 } ?: return false
        r.status = if (approved) 1 else 2
        r.rejectReason = if (approved) "" else reason
        r.updateTime = store.now()
        store.users[userId]?.let { u ->
            u.ex["auth"] = if (approved) "1" else "2"
            u.ex["authLabel"] = if (approved) "已认证" else "未通过"
            u.ex["authReason"] = r.rejectReason
            if (approved) { u.ex["name"] = r.realName; u.ex["idCard"] = r.idCardNo }
        }
        true
    }

    // ---------------------------------------------------------------- movements

    /** Adds delta cents to userId's balance (refused below 0) and writes the ledger entry. */
    internal fun move(userId: String, delta: Long, actionType: Int, type: String, related: String?, remark: String,
                      groupId: String?, refId: String, outTradeNo: String = "M$refId"): LedgerEntry {
        val after = (balances[userId] ?: 0) + delta
        if (after < 0) throw ApiError(400, "余额不足")
        balances[userId] = after
        return LedgerEntry(store.nextId(), userId, related, delta, "cny", actionType, type, remark, outTradeNo, store.now(), groupId, after, refId)
            .also { ledger += it }
    }

    internal fun moveCoins(userId: String, delta: Long, actionType: Int, type: String, related: String?, remark: String,
                           refId: String, outTradeNo: String = "C$refId"): LedgerEntry {
        val after = (coins[userId] ?: 0) + delta
        if (after < 0) throw ApiError(400, "金币不足")
        coins[userId] = after
        return LedgerEntry(store.nextId(), userId, related, delta, "coin", actionType, type, remark, outTradeNo, store.now(), null, balances[userId] ?: 0, refId)
            .also { ledger += it }
    }

    internal fun checkPayPwd(userId: String, payPwd: String?) {
        val set = store.user(userId).payPasswordMd5 ?: throw ApiError(400, "请先设置支付密码")
        if (payPwd.isNullOrBlank()) throw ApiError(400, "请输入支付密码")
        if (!payPwd.equals(set, ignoreCase = true) && !md5Hex(payPwd).equals(set, ignoreCase = true)) throw ApiError(400, "支付密码错误")
    }

    internal fun applyNumber(userId: String, item: NumberItem, groupId: String?) {
        item.saleStatus = "sold"
        if (item.numberType == "group") store.groups[groupId ?: ""]?.ex?.set("groupNo", item.number)
        else store.users[userId]?.let { it.ex["userNo"] = item.number; it.ex["isPrettyNumber"] = true }
    }

    internal fun splitShares(type: Int, total: Long, count: Int): MutableList<Long> {
        if (type != 3) return MutableList(count) { i -> total / count + if (i < total % count) 1 else 0 }
        val out = mutableListOf<Long>()
        var left = total
        for (i in count downTo 2) {
            val max = minOf(left - (i - 1), left / i * 2).coerceAtLeast(1)
            val s = 1 + (random.nextDouble() * max).toLong().coerceIn(0, max - 1)
            out += s
            left -= s
        }
        out += left
        out.shuffle(random)
        return out
    }

    /** Takes one share of rp for userId; null when there is nothing for them (already grabbed, exhausted, expired). */
    internal fun grab(rp: RedPacket, userId: String): Grab? {
        if (rp.groupId == null) {
            if (userId == rp.senderId) throw ApiError(400, "不能领取自己发出的红包")
            if (userId != rp.receiverId) throw ApiError(403, "这不是发给你的红包")
        } else {
            if (store.members(rp.groupId)[userId] == null) throw ApiError(403, "你不是该群成员")
            if (rp.exclusiveReceiverId != null && rp.exclusiveReceiverId != userId) throw ApiError(400, "该红包为专属红包，仅指定成员可领取")
        }
        if (rp.expired || rp.shares.isEmpty() || rp.grabs.any { it.userId == userId }) return null
        val amount = rp.shares.removeAt(0)
        val g = Grab(userId, amount, store.now())
        rp.grabs += g
        move(userId, amount, 7, "red_packet", rp.senderId, "领取红包", rp.groupId, rp.id)
        return g
    }

    // ---------------------------------------------------------------- JSON as the app's models read it

    internal fun yuan(cents: Long): Double = cents / 100.0
    internal fun yuanText(cents: Long): String = String.format(java.util.Locale.ROOT, "%.2f", cents / 100.0)
    internal fun nick(id: String?): String = id?.let { store.users[it]?.nickname } ?: ""
    internal fun face(id: String?): String = id?.let { store.users[it]?.faceURL } ?: ""
    internal fun no(id: String?): String = id?.let { store.users[it]?.userNo ?: it } ?: ""
    internal fun num(id: String?): Long? = id?.toLongOrNull()

    /** RedPacketStatusConst as seen by viewer: 1 got a share, 2 exhausted, 3 expired, 4 refunded (sender), 0 open. */
    internal fun packetStatus(rp: RedPacket, viewer: String): Int = when {
        rp.grabs.any { it.userId == viewer } -> 1
        rp.expired && rp.grabs.size < rp.count -> if (viewer == rp.senderId && rp.refunded > 0) 4 else 3
        rp.shares.isEmpty() -> if (rp.groupId == null) 1 else 2
        else -> 0
    }

    internal fun packetDetail(rp: RedPacket, viewer: String): Map<String, Any?> {
        val full = rp.shares.isEmpty() && rp.grabs.size == rp.count && rp.count > 1
        val best = if (full) rp.grabs.maxByOrNull { it.amount } else null
        val worst = if (full) rp.grabs.minByOrNull { it.amount } else null
        return mapOf(
            "id" to num(rp.id), "sender_id" to num(rp.senderId), "sender_nickname" to nick(rp.senderId), "sender_avatar" to face(rp.senderId),
            "sender_user_no" to no(rp.senderId), "group_id" to num(rp.groupId), "type" to rp.type, "total_amount" to yuan(rp.total),
            "count" to rp.count, "received_count" to rp.grabs.size, "blessing" to rp.blessing, "status" to packetStatus(rp, viewer),
            "amount" to yuan(rp.grabs.firstOrNull { it.userId == viewer }?.amount ?: 0), "create_time" to fmtTime(rp.createTime),
            "receivers" to rp.grabs.map { g ->
                mapOf("user_id" to num(g.userId), "nickname" to nick(g.userId), "user_no" to no(g.userId), "avatar" to face(g.userId),
                    "amount" to yuan(g.amount), "created_at" to fmtTime(g.time), "is_best" to (g === best), "is_worst" to (g === worst))
            },
        )
    }

    internal fun packetState(rp: RedPacket, viewer: String): Map<String, Any?> {
        val mine = rp.grabs.firstOrNull { it.userId == viewer }
        return mapOf(
            "id" to num(rp.id), "sender_id" to num(rp.senderId), "type" to rp.type, "total_amount" to yuan(rp.total), "count" to rp.count,
            "received_count" to rp.grabs.size, "blessing" to rp.blessing, "status" to packetStatus(rp, viewer),
            "has_received" to (mine != null), "my_amount" to yuan(mine?.amount ?: 0),
        )
    }

    internal fun transferJson(t: Transfer): Map<String, Any?> {
        val g = t.groupId?.let { store.groups[it] }
        return mapOf(
            "id" to num(t.id), "type" to if (t.groupId == null) 1 else 2, "amount" to t.amount, "remark" to t.remark, "status" to t.status,
            "create_time" to fmtTime(t.createTime), "claim_time" to fmtTime(t.claimTime), "expire_time" to fmtTime(t.expireAt),
            "sender_id" to t.senderId, "sender_name" to nick(t.senderId), "sender_avatar" to face(t.senderId), "sender_no" to no(t.senderId),
            "receiver_id" to t.receiverId, "receiver_name" to nick(t.receiverId), "receiver_avatar" to face(t.receiverId), "receiver_no" to no(t.receiverId),
            "group_id" to num(t.groupId), "group_name" to g?.groupName, "group_avatar" to g?.faceURL,
        )
    }

    internal fun giftRecordJson(r: GiftRecord): Map<String, Any?> = mapOf(
        "id" to num(r.id), "sender_id" to num(r.senderId), "sender_name" to nick(r.senderId), "sender_icon" to face(r.senderId),
        "receiver_id" to num(r.receiverId), "receiver_name" to nick(r.receiverId), "receiver_icon" to face(r.receiverId),
        "gift_id" to r.gift.id, "gift_name" to r.gift.name, "gift_icon" to "", "gift_value" to r.gift.value, "status" to 1,
        "create_time" to fmtTime(r.createTime),
    )

    internal fun rewardSettingJson(s: RewardSetting): Map<String, Any?> = mapOf(
        "id" to num(s.id), "group_id" to num(s.groupId), "receiver_user_no" to no(s.receiverId), "receiver_user_id" to num(s.receiverId),
        "receiver_nickname" to nick(s.receiverId), "receiver_avatar" to face(s.receiverId), "min_reward_amount" to s.minAmount.toDouble(),
    )

    internal fun rewardJson(r: Reward): Map<String, Any?> = mapOf(
        "id" to num(r.id), "group_id" to num(r.groupId), "sender_id" to num(r.senderId), "sender_user_no" to no(r.senderId),
        "sender_nickname" to nick(r.senderId), "sender_avatar" to face(r.senderId), "receiver_id" to num(r.receiverId),
        "receiver_user_no" to no(r.receiverId), "receiver_nickname" to nick(r.receiverId), "receiver_avatar" to face(r.receiverId),
        "amount" to r.amount.toDouble(), "remark" to r.remark, "create_time" to fmtTime(r.createTime),
    )

    internal fun orderJson(o: Order): Map<String, Any?> = mapOf(
        "id" to o.id, "merchant_order_no" to o.orderNo, "platform_order_no" to "", "payloop_order_no" to "", "pay_method" to o.payMethod,
        "amount" to yuan(o.amountCents), "amount_cents" to o.amountCents, "amount_yuan" to yuan(o.amountCents), "currency" to "CNY",
        "subject" to when (o.kind) { "coin" -> "${o.coins}金币"; "balance" -> "余额充值"; else -> "靓号 ${o.item?.number}" },
        "coins" to o.coins, "bonus_coins" to o.bonusCoins, "total_coins" to o.coins + o.bonusCoins, "recharge_config_id" to o.configId,
        "balance_cents" to o.amountCents + o.bonusCents, "balance_yuan" to yuan(o.amountCents + o.bonusCents),
        "bonus_cents" to o.bonusCents, "bonus_yuan" to yuan(o.bonusCents), "status" to o.status,
        "pay_payload" to if (o.status == "pending" && o.payMethod != "balance") "stub-unpaid-order=${o.orderNo}" else "",
        "pay_url" to "", "channel_trade_no" to "", "paid_at" to fmtTime(o.paidAt), "create_time" to fmtTime(o.createTime),
        "update_time" to fmtTime(maxOf(o.createTime, o.paidAt)), "user_id" to o.userId,
        "number_type" to o.item?.numberType, "number" to o.item?.number, "group_id" to num(o.groupId),
    )

    internal fun numberItemJson(i: NumberItem): Map<String, Any?> = mapOf(
        "id" to i.id, "number_type" to i.numberType, "number" to i.number, "category" to i.category, "title" to i.title,
        "description" to "", "price_cents" to i.priceCents, "price_yuan" to yuan(i.priceCents), "sale_status" to i.saleStatus,
        "sort" to i.id.toInt(), "status" to 1, "create_time" to "", "update_time" to "",
    )

    internal fun withdrawalJson(w: Withdrawal): Map<String, Any?> = mapOf(
        "id" to num(w.id), "user_id" to num(w.userId), "amount" to yuan(w.amount), "service_fee" to 0, "net_amount" to w.amount,
        "account_type" to w.accountType, "account_no" to w.accountNo, "real_name" to w.realName, "status" to w.status,
        "transfer_no" to "", "transfer_status" to "", "channel_order_no" to "", "pay_fund_order_no" to "", "fail_reason" to "",
        "remark" to w.remark, "create_time" to fmtTime(w.createTime), "update_time" to fmtTime(w.createTime),
    )

    internal fun accountJson(a: PaymentAccount): Map<String, Any?> = mapOf(
        "id" to num(a.id), "type" to a.type, "real_name" to a.realName, "account_no" to a.accountNo, "bank_name" to a.bankName,
        "bank_code" to a.bankCode, "branch_name" to a.branchName, "create_time" to fmtTime(a.createTime),
    )

    internal fun realNameJson(r: RealName): Map<String, Any?> = mapOf(
        "id" to r.id, "user_id" to r.userId, "real_name" to r.realName, "id_card_no" to r.idCardNo, "front_image" to r.frontImage,
        "back_image" to r.backImage, "status" to r.status, "reject_reason" to r.rejectReason,
        "msg" to when (r.status) { 0 -> "审核中"; 1 -> "已认证"; else -> r.rejectReason }, "create_time" to fmtTime(r.createTime),
        "update_time" to fmtTime(r.updateTime),
    )

    /** TransactionRecord / TransactionRecordDetail, with transaction_detail from the entry's red packet, transfer, gift, ... */
    internal fun entryJson(e: LedgerEntry): Map<String, Any?> {
        val g = e.groupId?.let { store.groups[it] }
        val detail: Map<String, Any?>? = when (e.transactionType) {
            "red_packet" -> redPackets[e.refId]?.let { rp ->
                mapOf("id" to rp.id, "kind" to "red_packet", "type" to rp.type, "amount" to e.amount, "remark" to e.remark,
                    "status" to packetStatus(rp, e.userId), "create_time" to fmtTime(rp.createTime), "group_id" to num(rp.groupId),
                    "group_name" to g?.groupName, "packet_type" to rp.type, "total_amount" to rp.total, "count" to rp.count,
                    "received_count" to rp.grabs.size, "blessing" to rp.blessing, "sender_id" to rp.senderId, "sender_name" to nick(rp.senderId),
                    "sender_avatar" to face(rp.senderId), "sender_no" to no(rp.senderId),
                    "my_amount" to (rp.grabs.firstOrNull { it.userId == e.userId }?.amount ?: 0), "credited" to true,
                    "credit_time" to fmtTime(e.createTime),
                    "receivers" to rp.grabs.map { mapOf("user_id" to it.userId, "nickname" to nick(it.userId), "avatar" to face(it.userId), "amount" to it.amount) })
            }
            "transfer" -> transfers[e.refId]?.let { t ->
                val other = if (t.senderId == e.userId) t.receiverId else t.senderId
                mapOf("id" to t.id, "kind" to "transfer", "type" to if (t.groupId == null) 1 else 2, "amount" to t.amount, "remark" to t.remark,
                    "status" to t.status, "create_time" to fmtTime(t.createTime), "counterparty_id" to other, "counterparty_name" to nick(other),
                    "counterparty_avatar" to face(other), "counterparty_no" to no(other), "group_id" to num(t.groupId), "group_name" to g?.groupName,
                    "sender_id" to t.senderId, "sender_name" to nick(t.senderId), "credited" to (t.status == 1), "credit_time" to fmtTime(t.claimTime))
            }
            "gift" -> giftRecords.firstOrNull { it.id == e.refId }?.let { r ->
                val other = if (r.senderId == e.userId) r.receiverId else r.senderId
                mapOf("id" to r.id, "kind" to "gift", "amount" to r.gift.value, "remark" to r.gift.name, "status" to 1, "create_time" to fmtTime(r.createTime),
                    "counterparty_id" to other, "counterparty_name" to nick(other), "counterparty_avatar" to face(other), "counterparty_no" to no(other),
                    "sender_id" to r.senderId, "sender_name" to nick(r.senderId))
            }
            "withdraw" -> withdrawals.firstOrNull { it.id == e.refId }?.let { w ->
                mapOf("id" to w.id, "kind" to "withdraw", "amount" to w.amount, "remark" to w.remark, "status" to w.status, "create_time" to fmtTime(w.createTime))
            }
            "coin_exchange" -> mapOf("id" to e.refId, "kind" to "coin_exchange", "amount" to e.amount, "remark" to e.remark, "status" to 1,
                "create_time" to fmtTime(e.createTime))
            else -> null
        }
        return mapOf(
            "id" to num(e.id), "user_id" to num(e.userId), "related_user_id" to (num(e.relatedUserId) ?: 0L), "amount" to e.amount,
            "action_type" to e.actionType, "transaction_type" to e.transactionType, "remark" to e.remark, "out_trade_no" to e.outTradeNo,
            "create_time" to fmtTime(e.createTime), "related_user_name" to nick(e.relatedUserId), "related_user_no" to (e.relatedUserId?.let { no(it) } ?: ""),
            "related_user_avatar" to face(e.relatedUserId), "group_id" to num(e.groupId), "group_name" to g?.groupName,
            "balance_after" to e.balanceAfter, "transaction_detail" to detail,
        )
    }

    internal fun walletInfo(userId: String): Map<String, Any?> {
        val giftCoins = giftRecords.filter { it.receiverId == userId }.sumOf { it.gift.value }
        val income = ledger.filter { it.userId == userId && it.currency == "cny" && it.actionType in setOf(4, 7, 13) }.sumOf { it.amount }
        return mapOf("wallet_amount" to yuanText(balance(userId)), "coin_balance" to coinBalance(userId),
            "gift_income" to yuanText(giftCoins * coinExchangeRate), "wallet_income" to yuanText(income))
    }
}

// ---------------------------------------------------------------- request helpers

private val MONEY_DAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
private val MONEY_DAY_MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")

/** A filter time as the app sends it ("yyyy-MM-dd[ HH:mm[:ss]]" in the zone of fmtTime, or epoch s/ms); a bare end date means its last instant. */
private fun moneyTime(s: String?, end: Boolean): Long? {
    val t = s?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    t.toLongOrNull()?.let { return if (it < 100_000_000_000L) it * 1000 else it }
    val v = t.replace('T', ' ').replace('/', '-')
    runCatching { return LocalDateTime.parse(v.take(19), MONEY_DAY_TIME).toInstant(ZoneOffset.UTC).toEpochMilli() }
    runCatching { return LocalDateTime.parse(v.take(16), MONEY_DAY_MINUTE).toInstant(ZoneOffset.UTC).toEpochMilli() + if (end) 59_999 else 0 }
    runCatching {
        val d = LocalDate.parse(v.take(10))
        return if (end) d.plusDays(1).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli() - 1 else d.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
    }
    return null
}

private fun Call.moneyRange(start: String, end: String): (Long) -> Boolean {
    val from = moneyTime(str(start), false)
    val to = moneyTime(str(end), true)
    return { t -> (from == null || t >= from) && (to == null || t <= to) }
}

private fun <T> Call.moneySlice(all: List<T>, pageName: String = "page", sizeName: String = "page_size", defaultSize: Int = 20): List<T> {
    val page = (int(pageName) ?: 1).coerceAtLeast(1)
    val size = (int(sizeName) ?: defaultSize).coerceAtLeast(1)
    return all.drop((page - 1) * size).take(size)
}

private fun Call.moneyTail(prefix: String): List<String> = path.removePrefix(prefix).trim('/').split('/').filter { it.isNotEmpty() }

fun StubServer.moneyRoutes() {
    val m = money
    // Every money route runs under the store's lock, after closing what has expired.
    fun r(method: String, path: String, handler: (Call) -> Any?) = route(method, path) { c -> synchronized(m) { m.sweepExpired(); handler(c) } }
    fun positive(c: Call, name: String): Long = c.long(name)?.takeIf { it > 0 } ?: throw ApiError(400, "金额必须大于0")
    fun groupOf(id: String?): Group = store.groups[id ?: ""] ?: throw ApiError(404, "群不存在")
    fun memberOf(groupId: String, userId: String): GroupMember = store.members(groupId)[userId] ?: throw ApiError(403, "你不是该群成员")

    // ---------------- pay password
    r("GET", "/mine/checkPayPass") { c -> mapOf("has_pay_password" to (store.user(c.userId).payPasswordMd5 != null)) }
    r("POST", "/mine/setPayPass") { c ->
        val u = store.user(c.userId)
        val pwd = c.need("payPwd")
        if (!pwd.matches(Regex("[0-9a-fA-F]{32}"))) throw ApiError(400, "支付密码格式错误")
        if (!store.checkSmsCode(u.phone, "setPayPass", c.str("code"))) throw ApiError(400, "验证码错误或已过期")
        u.payPasswordMd5 = pwd.lowercase()
        null
    }

    // ---------------- wallet
    r("GET", "/wallet/info") { c -> m.walletInfo(c.userId) }
    r("GET", "/wallet/stats") { c ->
        val inRange = c.moneyRange("start_date", "end_date")
        val recharged = m.orders.values.filter { it.userId == c.userId && it.status == "paid" && it.kind != "number" && inRange(it.paidAt) }.sumOf { it.amountCents }
        val withdrawn = m.withdrawals.filter { it.userId == c.userId && inRange(it.createTime) }.sumOf { it.amount }
        mapOf("recharge_total_yuan" to m.yuan(recharged), "withdraw_total_yuan" to m.yuan(withdrawn))
    }
    r("GET", "/wallet/coinPackages") { _ ->
        mapOf("list" to m.coinPackages.map { mapOf("id" to it.id, "coins" to it.coins, "price_yuan" to m.yuan(it.priceCents), "price_cents" to it.priceCents, "apple_product_id" to "") })
    }
    r("POST", "/wallet/recharge/orders") { c ->
        val p = m.coinPackages.firstOrNull { it.id == c.str("config_id") } ?: throw ApiError(400, "充值套餐不存在")
        val id = store.nextId()
        val o = MoneyStore.Order(id, "RC$id", "coin", c.userId, c.str("pay_method") ?: "app", p.priceCents, coins = p.coins,
            configId = p.id.toLong(), createTime = store.now())
        m.orders[o.orderNo] = o
        m.orderJson(o)
    }
    r("GET", "/wallet/recharge/orders") { c ->
        val inRange = c.moneyRange("start_date", "end_date")
        val status = c.str("status")?.takeIf { it.isNotBlank() }
        val all = m.orders.values.filter { it.userId == c.userId && it.kind != "number" && (status == null || it.status == status) && inRange(it.createTime) }.reversed()
        mapOf("list" to c.moneySlice(all, defaultSize = 15).map { m.orderJson(it) }, "total" to all.size)
    }
    r("GET", "/wallet/recharge/orders/**") { c ->
        val no = c.moneyTail("/wallet/recharge/orders").firstOrNull()
        val o = m.orders[no ?: ""]?.takeIf { it.userId == c.userId } ?: throw ApiError(404, "订单不存在")
        m.orderJson(o)
    }
    r("GET", "/wallet/balance_recharge/packages") { _ ->
        mapOf("list" to m.balancePackages.map {
            mapOf("id" to it.id, "amount" to m.yuan(it.priceCents), "price_yuan" to m.yuan(it.priceCents), "price_cents" to it.priceCents,
                "bonus_yuan" to m.yuan(it.bonusCents), "bonus_cents" to it.bonusCents, "total_yuan" to m.yuan(it.priceCents + it.bonusCents),
                "total_cents" to it.priceCents + it.bonusCents, "tag" to it.tag, "apple_product_id" to "")
        })
    }
    r("POST", "/wallet/balance_recharge/orders") { c ->
        val configId = c.long("config_id")
        val p = configId?.let { id -> m.balancePackages.firstOrNull { it.id == id } ?: throw ApiError(400, "充值套餐不存在") }
        val amount = p?.priceCents ?: c.long("custom_amount_cents")?.takeIf { it > 0 } ?: throw ApiError(400, "请选择充值金额")
        val id = store.nextId()
        val o = MoneyStore.Order(id, "BR$id", "balance", c.userId, c.str("pay_method") ?: "alipay_app", amount, bonusCents = p?.bonusCents ?: 0,
            configId = p?.id ?: 0, createTime = store.now())
        m.orders[o.orderNo] = o
        m.orderJson(o)
    }
    r("POST", "/wallet/recharge/app-store") { _ -> throw ApiError(400, "App Store 内购未配置") }
    r("POST", "/wallet/exchange") { c ->
        val n = c.long("coins")?.takeIf { it > 0 } ?: throw ApiError(400, "请输入兑换金币数")
        m.checkPayPwd(c.userId, c.str("payPwd"))
        if (m.coinBalance(c.userId) < n) throw ApiError(400, "金币不足")
        val ref = store.nextId()
        m.moveCoins(c.userId, -n, 11, "coin_exchange", null, "金币兑换", ref, "EX$ref")
        val cents = n * m.coinExchangeRate
        m.move(c.userId, cents, 11, "coin_exchange", null, "金币兑换", null, ref, "EX$ref")
        mapOf("coins" to n, "balance_amount" to m.yuan(cents), "out_trade_no" to "EX$ref")
    }
    r("GET", "/wallet/records") { c ->
        val types = c.str("action_type")?.split(',')?.mapNotNull { it.trim().toIntOrNull() }?.takeIf { it.isNotEmpty() }
        val related = c.str("related_user_id")?.takeIf { it.isNotBlank() }
        val inRange = c.moneyRange("start_time", "end_time")
        val all = m.ledger.filter { e ->
            e.userId == c.userId && (e.currency == "cny" || e.transactionType == "gift") && (types == null || e.actionType in types) && (related == null || e.relatedUserId == related) && inRange(e.createTime)
        }.reversed()
        val cny = all.filter { it.currency == "cny" }
        mapOf("list" to c.moneySlice(all).map { m.entryJson(it) }, "total" to all.size,
            "total_income" to m.yuan(cny.filter { it.amount > 0 }.sumOf { it.amount }), "total_expense" to m.yuan(-cny.filter { it.amount < 0 }.sumOf { it.amount }))
    }
    r("GET", "/wallet/records/**") { c ->
        val id = c.moneyTail("/wallet/records").firstOrNull()
        m.entryJson(m.ledger.firstOrNull { it.id == id && it.userId == c.userId } ?: throw ApiError(404, "记录不存在"))
    }

    // ---------------- withdrawals and accounts
    r("POST", "/wallet/withdraw") { c ->
        val amount = positive(c, "amount")
        val type = c.need("account_type")
        val accountNo = c.need("account_no")
        m.checkPayPwd(c.userId, c.str("payPwd"))
        if (amount > m.balance(c.userId)) throw ApiError(400, "余额不足")
        val w = MoneyStore.Withdrawal(store.nextId(), c.userId, amount, type, accountNo, c.str("real_name") ?: "", c.str("remark") ?: "", store.now())
        m.move(c.userId, -amount, 2, "withdraw", null, "提现", null, w.id, "WD${w.id}")
        m.withdrawals += w
        mapOf("id" to m.num(w.id), "out_trade_no" to "WD${w.id}")
    }
    r("GET", "/wallet/withdraw/list") { c ->
        val status = c.int("status")
        val inRange = c.moneyRange("start_date", "end_date")
        val all = m.withdrawals.filter { it.userId == c.userId && (status == null || it.status == status) && inRange(it.createTime) }.reversed()
        mapOf("list" to c.moneySlice(all).map { m.withdrawalJson(it) }, "total" to all.size)
    }
    r("POST", "/wallet/payment/bind") { c ->
        val type = c.need("type")
        val a = MoneyStore.PaymentAccount(store.nextId(), c.userId, type, c.need("real_name"), c.need("account_no"),
            c.str("bank_name") ?: "", c.str("bank_code") ?: "", c.str("branch_name") ?: "", store.now())
        if (m.paymentAccounts.values.any { it.userId == c.userId && it.type == type && it.accountNo == a.accountNo }) throw ApiError(400, "该账号已绑定")
        m.paymentAccounts[a.id] = a
        mapOf("id" to m.num(a.id))
    }
    r("GET", "/wallet/payment/list") { c -> mapOf("list" to m.paymentAccounts.values.filter { it.userId == c.userId }.map { m.accountJson(it) }) }
    r("DELETE", "/wallet/payment/**") { c ->
        val id = c.moneyTail("/wallet/payment").firstOrNull()
        if (m.paymentAccounts[id ?: ""]?.userId != c.userId) throw ApiError(404, "记录不存在")
        m.paymentAccounts.remove(id)
        true
    }

    // ---------------- rewards
    r("POST", "/wallet/reward/setting") { c ->
        val gid = c.need("group_id")
        groupOf(gid)
        if (memberOf(gid, c.userId).roleLevel < 60) throw ApiError(403, "仅群主或管理员可设置打赏")
        val no = c.need("receiver_user_no")
        val receiver = store.users.values.firstOrNull { it.userNo == no || it.userId == no } ?: throw ApiError(404, "收款人不存在")
        memberOf(gid, receiver.userId)
        val min = c.long("min_reward_amount")?.takeIf { it > 0 } ?: throw ApiError(400, "最低打赏金额必须大于0")
        val s = m.rewardSettings.getOrPut(gid) { MoneyStore.RewardSetting(store.nextId(), gid, receiver.userId, min) }
        s.receiverId = receiver.userId
        s.minAmount = min
        m.rewardSettingJson(s)
    }
    r("GET", "/wallet/reward/setting") { c -> m.rewardSettings[c.need("group_id")]?.let { m.rewardSettingJson(it) } }
    r("POST", "/wallet/reward/do") { c ->
        val gid = c.need("group_id")
        groupOf(gid)
        memberOf(gid, c.userId)
        val s = m.rewardSettings[gid] ?: throw ApiError(400, "本群未开启打赏")
        val amount = c.long("amount") ?: s.minAmount
        if (amount < s.minAmount) throw ApiError(400, "打赏金额不能低于${m.yuanText(s.minAmount)}元")
        if (s.receiverId == c.userId) throw ApiError(400, "不能打赏自己")
        val rw = MoneyStore.Reward(store.nextId(), gid, c.userId, s.receiverId, amount, c.str("remark") ?: "", store.now())
        m.move(c.userId, -amount, 12, "reward", s.receiverId, "打赏", gid, rw.id, "RW${rw.id}")
        m.move(s.receiverId, amount, 13, "reward", c.userId, "收到打赏", gid, rw.id, "RW${rw.id}")
        m.rewards += rw
        mapOf("out_trade_no" to "RW${rw.id}", "group_id" to m.num(gid), "sender_id" to m.num(c.userId), "receiver_id" to m.num(s.receiverId),
            "receiver_nickname" to m.nick(s.receiverId), "amount" to amount.toDouble())
    }
    r("GET", "/wallet/reward/records") { c ->
        val gid = c.need("group_id")
        memberOf(gid, c.userId)
        val id = c.str("id")?.takeIf { it.isNotBlank() }
        val inRange = c.moneyRange("start_time", "end_time")
        val all = m.rewards.filter { it.groupId == gid && (id == null || it.id == id) && inRange(it.createTime) }.reversed()
        mapOf("list" to c.moneySlice(all).map { m.rewardJson(it) }, "total" to all.size)
    }

    // ---------------- red packets
    r("POST", "/wallet/red_packet/send") { c ->
        val receiver = c.need("receiver_id")
        val amount = positive(c, "amount")
        if (receiver == c.userId) throw ApiError(400, "不能给自己发红包")
        store.user(receiver)
        if (!store.isFriend(c.userId, receiver)) throw ApiError(400, "对方不是你的好友")
        m.checkPayPwd(c.userId, c.str("payPwd"))
        val now = store.now()
        val rp = MoneyStore.RedPacket(store.nextId(), c.userId, null, receiver, null, 2, amount, 1, c.str("blessing") ?: "", now, now + m.redPacketTtlMs, mutableListOf(amount))
        m.move(c.userId, -amount, 6, "red_packet", receiver, "发红包", null, rp.id, "RP${rp.id}")
        m.redPackets[rp.id] = rp
        mapOf("id" to m.num(rp.id), "out_trade_no" to "RP${rp.id}")
    }
    r("POST", "/wallet/red_packet/send_group") { c ->
        val gid = c.need("group_id")
        groupOf(gid)
        memberOf(gid, c.userId)
        val type = c.int("type")?.takeIf { it in 1..3 } ?: throw ApiError(400, "红包类型错误")
        val total = positive(c, "total_amount")
        val exclusive = if (type == 1) c.need("exclusive_receiver_id").also { memberOf(gid, it) } else null
        val count = if (type == 1) 1 else c.int("count")?.takeIf { it >= 1 } ?: throw ApiError(400, "红包个数至少为1")
        if (total < count) throw ApiError(400, "单个红包金额不能低于0.01元")
        m.checkPayPwd(c.userId, c.str("payPwd"))
        val now = store.now()
        val rp = MoneyStore.RedPacket(store.nextId(), c.userId, gid, null, exclusive, type, total, count, c.str("blessing") ?: "", now,
            now + m.redPacketTtlMs, m.splitShares(type, total, count))
        m.move(c.userId, -total, 6, "red_packet", exclusive, "发红包", gid, rp.id, "RP${rp.id}")
        m.redPackets[rp.id] = rp
        mapOf("id" to m.num(rp.id), "out_trade_no" to "RP${rp.id}")
    }
    r("POST", "/wallet/red_packet/batch_status") { c ->
        c.list("ids").mapNotNull { id -> m.redPackets[id]?.let { id to m.packetStatus(it, c.userId) } }.toMap()
    }
    r("POST", "/wallet/red_packet/group_records") { c ->
        val gid = c.need("group_id")
        memberOf(gid, c.userId)
        val uid = c.str("search_uid")?.takeIf { it.isNotBlank() }
        val inRange = c.moneyRange("start_time", "end_time")
        fun user(id: String) = mapOf("user_id" to id, "nickname" to m.nick(id), "avatar" to m.face(id))
        val rows = m.redPackets.values.filter { it.groupId == gid }.reversed().flatMap { rp ->
            val base = mapOf("batch_id" to m.num(rp.id), "sender" to user(rp.senderId), "total_amount" to m.yuan(rp.total), "count" to rp.count,
                "blessing" to rp.blessing, "type" to rp.type, "status" to m.packetStatus(rp, c.userId))
            val grabs = rp.grabs.map { g -> Triple(g.userId, g.time, base + mapOf("receiver" to user(g.userId), "amount" to m.yuan(g.amount), "create_time" to g.time)) }
            grabs.ifEmpty { listOf(Triple(null, rp.createTime, base + mapOf("receiver" to null, "amount" to null, "create_time" to rp.createTime))) }
                .filter { (who, t, _) -> inRange(t) && (uid == null || uid == rp.senderId || uid == who || uid == m.no(who ?: "-")) }
                .map { it.third }
        }
        val size = (c.int("page_size") ?: 20).coerceIn(1, 100)
        mapOf("total" to rows.size, "page" to (c.int("page_num") ?: 1), "page_size" to size, "list" to c.moneySlice(rows, "page_num", "page_size"))
    }
    fun unclaimed(gid: String) = m.redPackets.values.filter { it.groupId == gid && !it.expired && it.shares.isNotEmpty() }.reversed()
    fun claimAll(c: Call, gid: String): Map<String, Any?> {
        groupOf(gid)
        val me = memberOf(gid, c.userId)
        if (me.roleLevel < 60) throw ApiError(403, "仅群主或管理员可一键领取")
        val scanned = unclaimed(gid)
        val results = scanned.map { rp ->
            val g = if (rp.exclusiveReceiverId != null && rp.exclusiveReceiverId != c.userId) null else m.grab(rp, c.userId)
            mapOf("batch_id" to rp.id, "status" to if (g != null) "claimed" else "skipped", "amount" to m.yuan(g?.amount ?: 0), "credited" to (g != null),
                "message" to when { g != null -> "领取成功"; rp.exclusiveReceiverId != null -> "专属红包"; else -> "已领取过" })
        }
        return mapOf("group_id" to m.num(gid), "member_type" to me.roleLevel, "scanned_count" to scanned.size,
            "success_count" to results.count { it["credited"] == true }, "total_amount" to results.sumOf { it["amount"] as Double }, "results" to results)
    }
    r("GET", "/wallet/red_packet/**") { c ->
        val t = c.moneyTail("/wallet/red_packet")
        when {
            t.size == 3 && t[0] == "group" && t[2] == "unclaimed" -> {
                memberOf(t[1], c.userId)
                val g = groupOf(t[1])
                val delay = if (g.ex["configPacketDelay"] == "Y") g.ex["configPacketDelayMinutes"]?.toString()?.toIntOrNull() ?: 0 else 0
                val list = unclaimed(t[1]).map { rp ->
                    mapOf("id" to rp.id, "sender_id" to rp.senderId, "group_id" to m.num(rp.groupId), "type" to rp.type, "total_amount" to m.yuan(rp.total),
                        "count" to rp.count, "received_count" to rp.grabs.size, "remaining_count" to rp.shares.size, "blessing" to rp.blessing,
                        "delay_minutes" to delay, "create_time" to fmtTime(rp.createTime), "expire_time" to fmtTime(rp.expireAt),
                        "claimed_by_me" to rp.grabs.any { it.userId == c.userId }, "is_exclusive" to (rp.exclusiveReceiverId != null))
                }
                mapOf("list" to list, "total" to list.size)
            }
            t.size == 2 && t[0] == "single" -> {
                val rp = m.redPackets[t[1]]?.takeIf { it.groupId == null && (c.userId == it.senderId || c.userId == it.receiverId) } ?: throw ApiError(404, "红包不存在")
                val amount = rp.grabs.firstOrNull()?.amount ?: rp.total
                mapOf("id" to rp.id, "sender_id" to rp.senderId, "sender_nickname" to m.nick(rp.senderId), "sender_avatar" to m.face(rp.senderId),
                    "sender_no" to m.no(rp.senderId), "receiver_id" to rp.receiverId, "receiver_name" to m.nick(rp.receiverId),
                    "receiver_no" to m.no(rp.receiverId), "receiver_avatar" to m.face(rp.receiverId), "amount" to m.yuan(amount),
                    "blessing" to rp.blessing, "type" to rp.type, "status" to m.packetStatus(rp, rp.receiverId ?: ""),
                    "create_time" to fmtTime(rp.grabs.firstOrNull()?.time ?: rp.createTime))
            }
            t.size == 2 && t[1] == "status" -> m.packetState(m.redPackets[t[0]] ?: throw ApiError(404, "红包不存在"), c.userId)
            t.size == 1 -> m.packetDetail(m.redPackets[t[0]] ?: throw ApiError(404, "红包不存在"), c.userId)
            else -> throw ApiError(404, "no route: GET ${c.path}")
        }
    }
    r("POST", "/wallet/red_packet/**") { c ->
        val t = c.moneyTail("/wallet/red_packet")
        when {
            t.size == 2 && (t[0] == "grab" || t[0] == "claim") -> {
                val rp = m.redPackets[t[1]] ?: throw ApiError(404, "红包不存在")
                // Nothing left for this user answers success without data; the app then asks /status for the reason.
                m.grab(rp, c.userId)?.let { m.packetDetail(rp, c.userId) }
            }
            t.size == 3 && t[0] == "group" && t[2] == "claim_all" -> claimAll(c, t[1])
            else -> throw ApiError(404, "no route: POST ${c.path}")
        }
    }

    // ---------------- transfers
    fun sendTransfer(c: Call, gid: String?): Map<String, Any?> {
        val receiver = c.need("receiver_id")
        val amount = positive(c, "amount")
        if (receiver == c.userId) throw ApiError(400, "不能给自己转账")
        store.user(receiver)
        if (gid == null) { if (!store.isFriend(c.userId, receiver)) throw ApiError(400, "对方不是你的好友") }
        else { groupOf(gid); memberOf(gid, c.userId); memberOf(gid, receiver) }
        m.checkPayPwd(c.userId, c.str("payPwd"))
        val now = store.now()
        val t = MoneyStore.Transfer(store.nextId(), c.userId, receiver, gid, amount, c.str("remark") ?: "", now, now + m.transferTtlMs)
        m.move(c.userId, -amount, 3, "transfer", receiver, "转账", gid, t.id, "TF${t.id}")
        m.transfers[t.id] = t
        return mapOf("id" to m.num(t.id), "out_trade_no" to "TF${t.id}", "auto_claim" to false)
    }
    r("POST", "/wallet/transfer/send") { c -> sendTransfer(c, null) }
    r("POST", "/wallet/transfer/send_group") { c -> sendTransfer(c, c.need("group_id")) }
    r("POST", "/wallet/transfer/batch_status") { c -> c.list("ids").mapNotNull { id -> m.transfers[id]?.let { id to it.status } }.toMap() }
    r("POST", "/wallet/transfer/claim/**") { c ->
        val t = m.transfers[c.moneyTail("/wallet/transfer/claim").firstOrNull() ?: ""] ?: throw ApiError(404, "转账不存在")
        if (t.receiverId != c.userId) throw ApiError(403, "只有收款人可以领取")
        when (t.status) {
            1 -> throw ApiError(400, "该转账已领取")
            2 -> throw ApiError(400, "该转账已过期退回")
        }
        t.status = 1
        t.claimTime = store.now()
        m.move(c.userId, t.amount, 4, "transfer", t.senderId, "收到转账", t.groupId, t.id, "TF${t.id}")
        true
    }
    r("GET", "/wallet/transfer/detail/**") { c ->
        val t = m.transfers[c.moneyTail("/wallet/transfer/detail").firstOrNull() ?: ""]?.takeIf { c.userId == it.senderId || c.userId == it.receiverId }
            ?: throw ApiError(404, "转账不存在")
        m.transferJson(t)
    }

    // ---------------- gifts
    r("GET", "/app/config/gifts") { _ ->
        mapOf("version" to "1", "categories" to m.gifts.groupBy { it.category }.map { (name, gs) ->
            mapOf("name" to name, "gifts" to gs.map { mapOf("id" to it.id, "name" to it.name, "icon" to "", "animation" to "", "value" to it.value,
                "sort" to it.id, "create_time" to "", "update_time" to "") })
        })
    }
    r("GET", "/app/config/coin_exchange_rate") { _ -> mapOf("exchange_rate" to m.coinExchangeRate, "description" to "1金币兑换${m.coinExchangeRate}分余额") }
    r("POST", "/gift/send") { c ->
        val receiver = c.need("receiver_id")
        val gift = m.gifts.firstOrNull { it.id == c.long("gift_id") } ?: throw ApiError(404, "礼物不存在")
        if (receiver == c.userId) throw ApiError(400, "不能给自己送礼物")
        store.user(receiver)
        // The chat's gift sheet asks no pay password (GiftApi.send leaves it out): only a given one is checked.
        c.str("payPwd")?.let { m.checkPayPwd(c.userId, it) }
        if (m.coinBalance(c.userId) < gift.value) throw ApiError(400, "金币不足")
        val rec = MoneyStore.GiftRecord(store.nextId(), c.userId, receiver, gift, store.now())
        m.moveCoins(c.userId, -gift.value, 9, "gift", receiver, "送礼物", rec.id, "GF${rec.id}")
        m.moveCoins(receiver, gift.value, 10, "gift", c.userId, "收到礼物", rec.id, "GF${rec.id}")
        m.giftRecords += rec
        mapOf("send_record_id" to m.num(rec.id))
    }
    r("GET", "/gift/records") { c ->
        val inRange = c.moneyRange("start_time", "end_time")
        m.giftRecords.filter { (it.senderId == c.userId || it.receiverId == c.userId) && inRange(it.createTime) }.reversed().map { m.giftRecordJson(it) }
    }
    r("POST", "/gift/effect/played") { c ->
        val e = MoneyStore.GiftEffect(store.nextId(), c.userId, c.long("gift_id") ?: 0, c.long("send_record_id") ?: 0, c.str("gift_animation") ?: "", store.now())
        m.giftEffects += e
        mapOf("id" to m.num(e.id))
    }
    r("GET", "/gift/effect/played") { c ->
        m.giftEffects.filter { it.userId == c.userId }.map {
            mapOf("id" to m.num(it.id), "user_id" to m.num(it.userId), "gift_id" to it.giftId, "send_record_id" to it.sendRecordId,
                "gift_animation" to it.animation, "create_time" to fmtTime(it.createTime))
        }
    }

    // ---------------- number mall
    r("GET", "/number_mall/items") { c ->
        val type = c.str("type")?.takeIf { it.isNotBlank() }
        val category = c.str("category")?.takeIf { it.isNotBlank() }
        val keyword = c.str("keyword")?.takeIf { it.isNotBlank() }
        val all = m.numberItems.filter { i ->
            (type == null || i.numberType == type || i.category == type) && (category == null || i.category == category || i.numberType == category) &&
                (keyword == null || i.number.contains(keyword) || i.title.contains(keyword))
        }
        mapOf("list" to c.moneySlice(all).map { m.numberItemJson(it) }, "total" to all.size)
    }
    r("POST", "/number_mall/orders") { c ->
        val item = m.numberItems.firstOrNull { it.id == c.str("item_id") } ?: throw ApiError(404, "靓号不存在")
        if (item.saleStatus != "available") throw ApiError(400, "该靓号已售出")
        val gid = c.str("group_id")?.takeIf { it.isNotBlank() && it != "0" }
        if (item.numberType == "group") {
            groupOf(gid)
            if (memberOf(gid!!, c.userId).roleLevel < 100) throw ApiError(403, "仅群主可为群购买靓号")
        }
        val payMethod = c.str("pay_method") ?: "balance"
        val id = store.nextId()
        val o = MoneyStore.Order(id, "NM$id", "number", c.userId, payMethod, item.priceCents, item = item, groupId = gid, createTime = store.now())
        if (payMethod == "balance") {
            m.move(c.userId, -item.priceCents, 14, "number_mall", null, "购买靓号 ${item.number}", gid, o.id, o.orderNo)
            m.applyNumber(c.userId, item, gid)
            o.status = "paid"
            o.paidAt = store.now()
        }
        m.orders[o.orderNo] = o
        m.orderJson(o)
    }

    // ---------------- real name
    r("POST", "/realname/submit") { c ->
        val old = m.realNames[c.userId]
        if (old?.status == 0) throw ApiError(400, "实名认证审核中，请勿重复提交")
        if (old?.status == 1) throw ApiError(400, "已完成实名认证")
        val now = store.now()
        val rn = MoneyStore.RealName(store.nextId(), c.userId, c.need("real_name"), c.need("id_card_no"), c.need("front_image"), c.need("back_image"), 0,
            createTime = now, updateTime = now)
        m.realNames[c.userId] = rn
        store.user(c.userId).ex["authLabel"] = "审核中"
        mapOf("id" to rn.id, "status" to 0)
    }
    r("GET", "/my/realname") { c -> m.realNames[c.userId]?.let { m.realNameJson(it) } }
}
