package com.example.paopao.features.profile.mine

/** 服务快捷访问 key 常量 */
object ServiceKey {
    /**
     * These are const string values, so changing a value changes the key itself, not only its
     * name.
     */
    const val HELP_CENTER = "help_center"     // 帮助中心
    const val FEEDBACK = "feedback"           // 问题反馈
    const val REAL_NAME_AUTH = "real_name_auth" // 实名认证
    const val FRIENDS = "friends"             // 我的朋友
    const val NUMBER_MALL = "number_mall"     // 靓号商城
    const val FAVORITES = "favorites"         // 我的收藏
    const val BUBBLE_CIRCLE = "bubble_circle" // 泡泡圈
    const val WALLET = "wallet"               // 我的钱包
    const val SHARE_APP = "share_app"         // 分享应用
    const val CHAT_BUBBLE = "chat_bubble"     // 聊天揭晓泡泡
}
