package com.example.paopao.features.forward

/** 转发结果（ForwardScreen 消费后清除） */
sealed class ForwardResult {
    /** 全部成功，targetName 为目标名称（、分隔） */
    data class Success(val targetName: String) : ForwardResult()

    /** 失败，message 为提示文案 */
    open class Error(val message: String) : ForwardResult()

    /** 部分成功：按失败提示 */
    class PartialError(
        val successCount: Int,
        val totalCount: Int,
        val errorMsg: String,
    ) : Error(errorMsg)
}
