/*
 * Builds string paths for bundle storage under the web cache directory by joining segments with
 * '/'. Every bundle id and version goes through safe() before it becomes a path segment.
 */
package com.example.paopao.features.webview.bundle

import com.example.paopao.features.webview.prefetch.PlatformFileSystem

/**
 * Bundle 相关的路径约定。
 *
 * 目录布局（相对于 [PlatformFileSystem.webCacheDir]）：
 *
 * ```
 * bundles/
 *   manifest.json
 *   <bundleId>/
 *     v_<version>/          ← 各版本的安装目录
 *   _tmp/
 *     <bundleId>-<version>.zip
 *     <bundleId>-<version>/
 * ```
 *
 * - `manifest.json`：bundle 级元数据文件。
 * - `<bundleId>/v_<version>/`：各版本的安装目录，多版本可并存。
 * - `_tmp/`：zip 与解压中间产物的暂存目录。
 */
internal object BundlePaths {

  private const val ROOT_DIR = "bundles"
  private const val TMP_DIR = "_tmp"
  private const val MANIFEST_FILE = "manifest.json"

  fun root(): String = PlatformFileSystem.webCacheDir() + "/" + ROOT_DIR

  fun manifestFile(): String = root() + "/" + MANIFEST_FILE

  fun tmpRoot(): String = root() + "/" + TMP_DIR

  fun tmpZip(bundleId: String, version: String): String =
    tmpRoot() + "/" + safe(bundleId) + "-" + safe(version) + ".zip"

  fun tmpUnzipDir(bundleId: String, version: String): String =
    tmpRoot() + "/" + safe(bundleId) + "-" + safe(version)

  fun bundleDir(bundleId: String): String = root() + "/" + safe(bundleId)

  fun installDir(bundleId: String, version: String): String =
    bundleDir(bundleId) + "/v_" + safe(version)

  /**
   * Leading slashes are trimmed so "/index.html" yields "<dir>/index.html" without a double slash.
   */
  fun entryFile(installDirAbsPath: String, entry: String): String =
    installDirAbsPath + "/" + entry.trimStart('/')

  /**
   * 以 "<bundleId>/v_<version>" 的相对形式返回安装目录相对路径。
   */
  fun installRelDir(bundleId: String, version: String): String =
    "${safe(bundleId)}/v_${safe(version)}"

  /**
   * relPath is appended as given, so installRelDir output rebuilds the same path that installDir
   * returns.
   */
  fun absoluteFromRel(relPath: String): String = root() + "/" + relPath

  /**
   * Any character other than a letter, digit, dot, underscore or hyphen becomes '_', then the
   * result is cut to 80 chars, e.g. "1.2/beta" becomes "1.2_beta".
   */
  private fun safe(raw: String): String = raw
    .replace(Regex("[^A-Za-z0-9._-]"), "_")
    .take(80)
}
