package com.example.paopao.features.gift.effect

/**
 * 抠绿参数
 *
 * @param keyColor 要抠掉的颜色（ARGB，缺省纯绿）
 * @param similarity 与 keyColor 的色度距离小于此值的像素完全透明（0~1）
 * @param smoothness 在 similarity 之外再过渡多远到完全不透明（0~1），边缘柔化
 * @param spill 溢色抑制强度（0 = 不处理），压低边缘残留的绿色
 */
data class ChromaKeyOptions(
    val keyColor: Int = 0xFF00FF00.toInt(),
    val similarity: Float = 0.4f,
    val smoothness: Float = 0.08f,
    val spill: Float = 0.1f,
) {
    companion object {
        val default = ChromaKeyOptions()
    }
}
