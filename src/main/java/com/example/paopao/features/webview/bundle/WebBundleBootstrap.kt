package com.example.paopao.features.webview.bundle

import com.example.paopao.core.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Web Bundle 启动入口。
 *
 * 负责：
 * 1. 注册预置 bundle 配置
 * 2. 启动后台管理
 * 3. 提供查询接口（entry URL）
 */
object WebBundleBootstrap {

	private const val TAG = "WebBundleBootstrap"

	/**
	 * SupervisorJob keeps one failed launch from cancelling the scope, so later start, register
	 * and refresh calls still run.
	 */
	private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

	private var bootstrapped = false

	// ═══════════════════════════════════════════════════════════
	// 生命周期
	// ═══════════════════════════════════════════════════════════

	/**
	 * 启动 Web Bundle 系统。
	 *
	 * @param configs 预置要管理的 bundle 列表
	 */
	fun start(configs: List<WebBundleConfig>) {
		// A repeat call still goes on: it reloads the store and routes again and registers the
		// extra configs.
		if (bootstrapped) {
			AppLogger.d(TAG, "已经启动过，追加 ${configs.size} 个配置")
		}
		// Set before the launched work finishes, so onAppForeground can call start before these
		// configs are registered.
		bootstrapped = true

		// Steps run in order in one coroutine, so register and start always follow load, even when
		// load or reload failed.
		scope.launch {
			// 1. 加载本地存储
			try {
				WebBundleStore.load()
			} catch (e: Throwable) {
				AppLogger.w(TAG, "store.load 失败: ${e.message}")
			}

			// 2. 重建路由
			try { BundleRouteRegistry.reloadAll() } catch (e: Throwable) {
				AppLogger.w(TAG, "route registry reload 失败: ${e.message}")
			}

			// 3. 预热路由，失败时忽略
			try { BundleRouteRegistry.warmupAll() } catch (_: Throwable) { }

			// 4. 注册配置
			WebBundleManager.register(configs)

			// 5. 启动后台管理
			WebBundleManager.start()
		}
	}

	/**
	 * App 回到前台时调用，重新启动后台管理。
	 */
	fun onAppForeground() {
		// Ignored until start has been called once.
		if (!bootstrapped) return
		WebBundleManager.start()
	}

	// ═══════════════════════════════════════════════════════════
	// 动态注册
	// ═══════════════════════════════════════════════════════════

	/**
	 * 动态注册单个 bundle 配置（运行时添加）。
	 */
	fun registerBundle(config: WebBundleConfig) {
		scope.launch {
			// Registered before start so the new config is part of that run.
			WebBundleManager.register(config)
			WebBundleManager.start()
		}
	}

	/**
	 * 立即触发一轮更新检查。
	 */
	fun forceRefresh() {
		scope.launch { WebBundleManager.runOnce() }
	}

	// ═══════════════════════════════════════════════════════════
	// 统一入口：Bundle + 路由查询
	// ═══════════════════════════════════════════════════════════

	/**
	 * 获取 bundle 入口文件 file:// URL。
	 */
	fun getBundleEntryUrl(bundleId: String): String? {
		return WebBundleStore.getEntryFileUrl(bundleId)
	}

	/**
	 * 按路由键获取文件 URL。
	 */
	fun getRouteUrl(bundleId: String, routeKey: String): String? {
		return BundleRouteRegistry.resolveFileUrl(bundleId, routeKey)
	}

	/**
	 * 获取 bundle 的所有可用 routeKey。
	 */
	fun getRouteKeys(bundleId: String): Set<String> {
		return BundleRouteRegistry.routeKeysOf(bundleId)
	}

	/**
	 * 获取 bundle 当前版本号。
	 */
	fun getInstalledVersion(bundleId: String): String? {
		return WebBundleStore.getVersion(bundleId)
	}

	/**
	 * 获取正在安装的 bundle ID 集合（供 UI 观察 loading 状态）。
	 */
	fun getInstallingBundles(): StateFlow<Set<String>> {
		return WebBundleManager.installingBundles
	}

	// ═══════════════════════════════════════════════════════════
	// 便捷 bundle 配置生成器
	// ═══════════════════════════════════════════════════════════

	/**
	 * 默认 bundle 列表。
	 */
	fun defaultConfigs(): List<WebBundleConfig> = listOf(WebBundleConfig("ALL"))
}
