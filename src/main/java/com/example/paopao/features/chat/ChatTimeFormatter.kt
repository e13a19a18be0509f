/*
 * Turns a Unix timestamp into a chat-list time label. It shifts the timestamp to a fixed UTC+8
 * local time and splits it into whole days since the epoch. The label then depends on how many
 * local days separate the message from now. format is the only public entry; the private helpers
 * work from the shifted milliseconds or the day index, and dateLabel relies on yearOfDay and
 * monthDayOfYear, which count years forward from 1970. No state is kept between calls.
 */
package com.example.paopao.features.chat

import com.example.paopao.core.util.currentTimeMillis

/**
 * 会话时间格式化。
 * 输入为毫秒或秒级 Unix 时间戳（自动归一化到毫秒）。
 */
object ChatTimeFormatter {
    private const val MIN_MS = 60L * 1000L
    private const val HOUR_MS = 60L * MIN_MS
    private const val DAY_MS = 24L * HOUR_MS

    // 固定 +08:00 偏移。
    private const val TZ_OFFSET_MS = 8L * HOUR_MS

    fun format(tsMs: Long): String {
        if (tsMs <= 0L) return ""
        var ms = tsMs
        // Values below 10^12 are treated as seconds, so 1_700_000_000 becomes 1_700_000_000_000 ms
        // before the offset is added.
        if (ms < 1_000_000_000_000L) ms = ms * 1000L // 秒级 → 毫秒
        val localMs = ms + TZ_OFFSET_MS
        val nowLocal = currentTimeMillis() + TZ_OFFSET_MS
        val msgDay = localMs / DAY_MS
        val nowDay = nowLocal / DAY_MS
        // Example: a message from the previous local day gives diffDay 1 and "昨天 09:05". A gap of
        // 3 days gives a weekday label. A future timestamp makes diffDay negative and falls
        // through to the full date branch.
        val diffDay = (nowDay - msgDay).toInt()
        val hm = hourMinute(localMs)
        return when {
            diffDay == 0 -> hm
            diffDay == 1 -> "昨天 $hm"
            diffDay in 2..6 -> "${weekdayLabel(msgDay)} $hm"
            else -> "${dateLabel(msgDay, nowDay)} $hm"
        }
    }

    private fun hourMinute(tsLocal: Long): String {
        val h = ((tsLocal % DAY_MS) / HOUR_MS).toInt()
        val m = ((tsLocal % HOUR_MS) / MIN_MS).toInt()
        return h.toString().padStart(2, '0') + ":" + m.toString().padStart(2, '0')
    }

    /** 1970-01-01 = 周四，dayIdx=0。 */
    private fun weekdayLabel(dayIdx: Long): String {
        // Adding 4 aligns day 0 with Thursday, and the extra +7 and % 7 keep the result in 0..6
        // for negative indexes; dayIdx 3 gives 7 % 7 = 0, Sunday.
        val wd = (((dayIdx + 4) % 7) + 7) % 7  // 0=Sun..6=Sat
        return when (wd.toInt()) {
            0 -> "周日"
            1 -> "周一"
            2 -> "周二"
            3 -> "周三"
            4 -> "周四"
            5 -> "周五"
            6 -> "周六"
            else -> ""
        }
    }

    private fun dateLabel(dayIdx: Long, nowDayIdx: Long): String {
        val y = yearOfDay(dayIdx)
        val yNow = yearOfDay(nowDayIdx)
        val (m, d) = monthDayOfYear(dayIdx)
        return if (y == yNow) "$m/$d" else "$y/$m/$d"
    }

    private fun isLeap(y: Int): Boolean =
        (y % 4 == 0 && y % 100 != 0) || (y % 400 == 0)

    private fun yearOfDay(dayIdx: Long): Int {
        var rem = dayIdx
        var y = 1970
        while (true) {
            val days = if (isLeap(y)) 366L else 365L
            if (rem >= days) { rem -= days; y++; continue }
            return y
        }
    }

    private fun monthDayOfYear(dayIdx: Long): Pair<Int, Int> {
        var rem = dayIdx
        var y = 1970
        while (true) {
            val days = if (isLeap(y)) 366L else 365L
            if (rem >= days) { rem -= days; y++; continue }
            break
        }
        val mdays = intArrayOf(
            31, if (isLeap(y)) 29 else 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31,
        )
        var r = rem.toInt()
        for (i in 0 until 12) {
            if (r >= mdays[i]) { r -= mdays[i]; continue }
            return (i + 1) to (r + 1)
        }
        return 1 to (r + 1)
    }
}
