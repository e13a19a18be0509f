/*
 * Wraps a chroma-key renderer in a translucent GLSurfaceView layered above other surfaces, using
 * an RGBA8888 config with no depth or stencil buffer. setOptions, setVideoSize and release queue
 * their work onto the GL thread, while the surface callback goes straight to the renderer.
 */
package com.example.paopao.features.gift.effect

import android.content.Context
import android.graphics.PixelFormat
import android.opengl.GLSurfaceView
import android.view.Surface

/**
 * 抠绿视频 GLSurface 容器
 *
 * 把 ChromaKeyRenderer 包成一个标准 [GLSurfaceView]，调用方只需要：
 *  - [setOnSurfaceReady] 拿到 [android.view.Surface] 给 ExoPlayer 喂
 *  - [setVideoSize] 在视频尺寸回调里通知着色器
 *  - [setOptions] 改变抠色参数
 */
class ChromaKeyVideoView(context: Context) : GLSurfaceView(context) {

    /**
     * Frames are drawn only when this lambda runs, because init sets RENDERMODE_WHEN_DIRTY.
     */
    private val renderer = ChromaKeyRenderer { requestRender() }

    init {
        setEGLContextClientVersion(2)
        setEGLConfigChooser(8, 8, 8, 8, 0, 0) // RGBA8888 + 透明背景
        holder.setFormat(PixelFormat.TRANSLUCENT)
        setZOrderOnTop(true)
        setRenderer(renderer)
        renderMode = RENDERMODE_WHEN_DIRTY
    }

    fun setOnSurfaceReady(cb: (Surface) -> Unit) {
        renderer.setOnSurfaceReady(cb)
    }

    fun setOptions(opts: ChromaKeyOptions) {
        queueEvent { renderer.updateOptions(opts) }
    }

    fun setVideoSize(w: Int, h: Int) {
        queueEvent { renderer.updateVideoSize(w, h) }
    }

    fun release() {
        queueEvent { renderer.release() }
    }
}
