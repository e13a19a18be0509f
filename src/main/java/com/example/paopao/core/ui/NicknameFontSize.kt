package com.example.paopao.core.ui

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * 按昵称长度选字号：≤6 字用 [s1]，≤8 用 [s2]，≤10 用 [s3]，≤12 用 [s4]，更长用 [s5]。
 */
fun nicknameFontSize(
    length: Int,
    s1: TextUnit = 20.sp,
    s2: TextUnit = 18.sp,
    s3: TextUnit = 16.sp,
    s4: TextUnit = 15.sp,
    s5: TextUnit = 14.sp,
): TextUnit = when {
    length <= 6 -> s1
    length <= 8 -> s2
    length <= 10 -> s3
    length <= 12 -> s4
    else -> s5
}
