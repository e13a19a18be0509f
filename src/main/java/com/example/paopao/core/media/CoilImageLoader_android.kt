/*
 * Registers the factory that builds Coil's singleton ImageLoader with GIF, SVG and video-frame
 * decoders and crossfade enabled.
 */
package com.example.paopao.core.media

import android.content.Context
import android.os.Build
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.gif.AnimatedImageDecoder
import coil3.gif.GifDecoder
import coil3.request.crossfade
import coil3.svg.SvgDecoder
import coil3.video.VideoFrameDecoder

/**
 * Android 版 [initCoilImageLoader] 实现：登记 GIF 解码器（API >= 28 用原生，< 28 用自带 gif-decoder）+ SVG 解码器 + 视频帧解码器。
 */
fun initCoilImageLoader(context: Context) {
    SingletonImageLoader.setSafe { ctx ->
        ImageLoader.Builder(ctx)
            .components {
                // API 28 (P) is the cutoff: newer devices use the platform animated decoder, older
                // ones the library's GIF decoder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) add(AnimatedImageDecoder.Factory())
                else add(GifDecoder.Factory())
                add(SvgDecoder.Factory())
                add(VideoFrameDecoder.Factory())
            }
            .crossfade(true)
            .build()
    }
}
