package com.example.paopao.core.navigation

import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator

/**
 * 全局路由门面
 *
 * 需先在 App() 中调用 [init] 传入 Voyager 导航器，
 * 之后任意 ScreenModel / Screen 都可以调 [AppNavigator.push] / [AppNavigator.pop] /
 * [AppNavigator.replace] 跳转。
 *
 * init() 调用前除 [current] 外的方法都是空操作。
 */
object AppNavigator {

    private var navigator: Navigator? = null

    fun init(navigator: Navigator) {
        this.navigator = navigator
    }

    /** 当前 Voyager 导航器，未初始化时抛出异常 */
    fun current(): Navigator = navigator ?: error("AppNavigator not initialized. Call init() in App().")

    fun push(screen: Screen) {
        navigator?.push(screen)
    }

    /** @return true 表示 pop 了 Screen，false 表示已在根屏或未初始化 */
    fun pop(): Boolean {
        return navigator?.pop() ?: false
    }

    fun replace(screen: Screen) {
        navigator?.replace(screen)
    }

    /** 清空整个 Voyager 栈 + 替换为 [screen] */
    fun replaceAllSafe(screen: Screen) {
        val nav = navigator ?: return
        while (nav.pop()) { /* 一直 pop 到根 */ }
        nav.replace(screen)
    }

    /** 回到根 Screen */
    fun popUntilRoot() {
        navigator?.popUntilRoot()
    }
}
