/*
 * Wraps java.io.File for writing, reading, deleting and moving files or directories given as
 * absolute paths. Writes and moves create missing parent directories first. Deletes and overwrites
 * handle both plain files and whole directory trees. moveAtomically reports a failed copy fallback
 * as false rather than throwing.
 */
package com.example.paopao.features.webview.bundle

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * 基于 java.io.File 的文件操作封装，参数均为绝对路径。
 */
object BundleFileOps {

    /** 把 bytes 写入目标文件，自动建立父目录；失败抛 IOException */
    fun writeBytes(absolutePath: String, bytes: ByteArray) {
        val f = File(absolutePath)
        // The mkdirs result is ignored; if the directory is still missing, writeBytes on the next
        // line throws.
        f.parentFile?.let { if (it.exists().not()) it.mkdirs() }
        f.writeBytes(bytes)
    }

    /** 读取文件全部字节；文件不存在或不是普通文件返回 null */
    fun readBytes(absolutePath: String): ByteArray? {
        val f = File(absolutePath)
        // A directory path yields null here instead of an exception from readBytes.
        if (f.exists().not() || f.isFile.not()) return null
        return f.readBytes()
    }

    /** 把文件路径的父目录链 mkdirs（用于在写文件前调用，确保上层目录存在） */
    fun mkdirsForFile(absoluteFilePath: String) {
        val f = File(absoluteFilePath)
        f.parentFile?.let { if (it.exists().not()) it.mkdirs() }
    }

    /** 删除文件或目录（不存在时直接返回） */
    fun deleteIfExists(absolutePath: String) {
        val f = File(absolutePath)
        if (f.exists().not()) return
        // Directories need deleteRecursively because File.delete only removes empty ones.
        if (f.isDirectory) f.deleteRecursively() else f.delete()
    }

    /**
     * 把源目录 / 文件移动到目标位置；源不存在返回 false。
     *
     * 实现：先尝试 `renameTo`；失败再走递归拷贝 + 删除（兜底）
     */
    fun moveAtomically(srcAbsolutePath: String, dstAbsolutePath: String): Boolean {
        val src = File(srcAbsolutePath)
        val dst = File(dstAbsolutePath)
        if (src.exists().not()) return false
        dst.parentFile?.let { if (it.exists().not()) it.mkdirs() }
        // 目标已存在则先删除
        if (dst.exists()) {
            // Clearing the target lets renameTo and the copy fallback start from an empty
            // destination.
            if (dst.isDirectory) dst.deleteRecursively() else dst.delete()
        }
        // 优先 rename
        if (src.renameTo(dst)) return true
        // 兜底：递归拷贝 + 删除源
        return try {
            // Reached when renameTo fails, for example across file systems. The source is deleted
            // only after the copy finishes.
            copyRecursive(src, dst)
            src.deleteRecursively()
            true
        } catch (_: Throwable) {
            // 失败时清理半成品
            if (dst.exists()) {
                if (dst.isDirectory) dst.deleteRecursively() else dst.delete()
            }
            false
        }
    }

    /**
     * Directories are rebuilt child by child, while files are streamed rather than loaded whole. A
     * null listFiles result leaves that directory empty.
     */
    private fun copyRecursive(src: File, dst: File) {
        if (src.isDirectory) {
            if (dst.exists().not()) dst.mkdirs()
            src.listFiles()?.forEach { child ->
                copyRecursive(child, File(dst, child.name))
            }
        } else {
            dst.parentFile?.let { if (it.exists().not()) it.mkdirs() }
            FileInputStream(src).use { input ->
                FileOutputStream(dst).use { output ->
                    input.copyTo(output)
                }
            }
        }
    }

    /** 判断路径是否存在且为目录 */
    fun isDirectory(absolutePath: String): Boolean {
        val f = File(absolutePath)
        return f.exists() && f.isDirectory
    }
}
