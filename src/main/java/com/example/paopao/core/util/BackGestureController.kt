package com.example.paopao.core.util

/**
 * 预测性返回手势控制器（栈式事件消费）。
 *
 * 全局单例，管理多层级的返回手势拦截器栈。
 * Activity 的 `onBackPressed` 委托到此处，由 LIFO 栈顶拦截器消费事件。
 *
 * 使用示例（内层对话框拥有最高优先级）：
 *
 * ```
 * // 注册：弹窗打开时
 * BackGestureController.register("create_dialog") { showCreateDialog = false }
 *
 * // 注销：弹窗关闭时
 * BackGestureController.unregister("create_dialog")
 *
 * // Activity 分发：
 * override fun onBackPressed() {
 *     if (BackGestureController.handleBack()) return // 消费·阻止默认退出
 *     super.onBackPressed()
 * }
 * ```
 */
object BackGestureController {

    /** 拦截器条目 */
    data class Interceptor(
        /** 唯一标识·用于注销 */
        val id: String,
        /** 返回事件回调 */
        val onBack: () -> Unit
    )

    /** 拦截器栈（后注册在前·LIFO） */
    private val _stack = mutableListOf<Interceptor>()

    /** 拦截器栈只读视图 */
    val stack: List<Interceptor> get() = _stack.toList()

    /**
     * 注册一个返回手势拦截器。
     *
     * 后注册的拦截器排在队列最前端（最高优先级·后进先出 LIFO）。
     * 若已存在相同 [id]，先移除旧的再注册新的（幂等保护）。
     *
     * @param id      唯一标识，用于 [unregister]
     * @param onBack  用户手势返回或系统返回事件触发时的回调
     */
    fun register(id: String, onBack: () -> Unit) {
        /**
         * Dropping any old entry first keeps one entry per id. Registering an existing id again
         * moves it to the top.
         */
        _stack.removeAll { it.id == id }
        /**
         * Index 0 is the top of the stack, and handleBack reads firstOrNull.
         */
        _stack.add(0, Interceptor(id, onBack))
    }

    /**
     * 注销指定 [id] 的返回手势拦截器。
     */
    fun unregister(id: String) {
        _stack.removeAll { it.id == id }
    }

    /**
     * 从 Activity 的 `onBackPressed` 调用，由栈顶拦截器消费事件。
     *
     * @return true 表示事件已被拦截器消费（应阻止默认返回行为）；
     *         false 表示栈空，事件应传递给默认处理（退出）
     */
    fun handleBack(): Boolean {
        val top = _stack.firstOrNull() ?: return false
        AppLogger.d("BackGesture") { "消费返回事件 → $top" }
        // The top entry is not removed here. It stays on top until its id is unregistered, so
        // every back press reaches it again.
        top.onBack()
        return true
    }

    /**
     * 检查是否有激活的拦截器。
     */
    fun hasActiveInterceptors(): Boolean = _stack.isNotEmpty()
}
