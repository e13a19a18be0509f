/*
 * Plays a video with its key colour made transparent, using OpenGL ES 2.0 on the GLSurfaceView
 * thread. onSurfaceCreated builds the shader program and an external OES texture, wraps it in a
 * SurfaceTexture and Surface, and hands the Surface to the callback from setOnSurfaceReady. The
 * callback can be registered before or after that point. Each decoded frame calls onFrameAvailable
 * so the owner can request a render. onDrawFrame then latches the frame and draws one quad, fitted
 * to the aspect ratio from updateVideoSize and onSurfaceChanged and keyed with the options read at
 * that moment.
 */
package com.example.paopao.features.gift.effect

import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.view.Surface
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * 抠绿渲染器（GL 线程）
 *
 * 建一张 OES 外部纹理 + [SurfaceTexture]，包成 [Surface] 经 [setOnSurfaceReady] 交给播放器；
 * 每来一帧经 [onFrameAvailable] 请求重绘，片元着色器按 [ChromaKeyOptions] 把 keyColor 附近的
 * 像素 alpha 置 0。视频按原比例居中缩放到视图内（[updateVideoSize]）。
 *
 * @param onFrameAvailable 有新视频帧时回调（任意线程），调用方据此 requestRender
 */
class ChromaKeyRenderer(private val onFrameAvailable: () -> Unit) : GLSurfaceView.Renderer {

    /**
     * The callback is kept, not used once, so every later onSurfaceCreated hands the new Surface
     * to the same consumer.
     */
    private var surfaceReadyCb: ((Surface) -> Unit)? = null
    private var surfaceTexture: SurfaceTexture? = null
    private var surface: Surface? = null

    /**
     * A value of 0 means no program has been built yet or it has been released. onDrawFrame skips
     * drawing in that state.
     */
    private var program = 0
    private var textureId = 0
    private val texMatrix = FloatArray(16)

    /**
     * Options are read field by field on every draw, so a call to updateOptions takes effect at
     * the next rendered frame.
     */
    private var options = ChromaKeyOptions.default
    /**
     * Video and view sizes stay 0 until set. If any of them is 0, onDrawFrame stretches the video
     * to fill the view.
     */
    private var videoW = 0
    private var videoH = 0
    private var viewW = 0
    private var viewH = 0

    /** 全屏四边形：x, y, u, v */
    private val quad: FloatBuffer = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
        // Each vertex holds 4 floats, which is 16 floats in 64 bytes in total. The order is
        // bottom-left, bottom-right, top-left, top-right, the order a triangle strip needs. u and
        // v run from 0 to 1 and are later transformed by the frame's texture matrix.
        put(floatArrayOf(-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f))
        // Rewinds after put, so the first attribute read starts at the first float.
        position(0)
    }

    /** Surface 已建好时立即回调，否则等 onSurfaceCreated 建好再回调 */
    fun setOnSurfaceReady(cb: (Surface) -> Unit) {
        // Storing the callback first and then calling it with an existing surface covers both
        // orders: registering after creation delivers at once, and registering before creation
        // delivers from onSurfaceCreated.
        surfaceReadyCb = cb
        surface?.let(cb)
    }

    fun updateOptions(opts: ChromaKeyOptions) {
        options = opts
    }

    fun updateVideoSize(w: Int, h: Int) {
        videoW = w
        videoH = h
    }

    /**
     * Releases the Surface before the SurfaceTexture it wraps, then zeroes the ids and nulls the
     * fields. After this, onDrawFrame returns early, and a second release does nothing.
     */
    fun release() {
        surface?.release()
        surface = null
        surfaceTexture?.release()
        surfaceTexture = null
        if (program != 0) GLES20.glDeleteProgram(program)
        program = 0
        if (textureId != 0) GLES20.glDeleteTextures(1, intArrayOf(textureId), 0)
        textureId = 0
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        // buildProgram throws IllegalStateException with the GL info log if either shader fails to
        // compile or the program fails to link.
        program = buildProgram(VERTEX_SHADER, FRAGMENT_SHADER)
        val tex = IntArray(1)
        GLES20.glGenTextures(1, tex, 0)
        textureId = tex[0]
        // External OES textures are sampled with linear filtering and clamped at the edges.
        // GL_OES_EGL_image_external only supports CLAMP_TO_EDGE wrapping.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)

        // A repeat onSurfaceCreated replaces the pair made earlier, and the new Surface is handed
        // to the consumer below.
        surface?.release()
        surfaceTexture?.release()
        // The frame listener only forwards to onFrameAvailable, which the class doc says may run
        // on any thread. The texture is updated later, on the GL thread, in onDrawFrame.
        val st = SurfaceTexture(textureId).apply { setOnFrameAvailableListener { onFrameAvailable() } }
        surfaceTexture = st
        val s = Surface(st)
        surface = s
        surfaceReadyCb?.invoke(s)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        // The view size is kept for the aspect-ratio fit in onDrawFrame. The viewport itself
        // always covers the full view.
        viewW = width
        viewH = height
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        // The view is cleared to fully transparent each frame. Keyed pixels and the bars around a
        // fitted video therefore stay see-through.
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        // Returns after the clear when the texture or program is missing, that is before
        // onSurfaceCreated or after release.
        val st = surfaceTexture ?: return
        if (program == 0) return
        // updateTexImage latches the newest frame into textureId. getTransformMatrix must come
        // after it, because the matrix belongs to the frame just latched.
        st.updateTexImage()
        st.getTransformMatrix(texMatrix)

        // Blending with source alpha lets the shader's alpha, set to 0 for key-coloured pixels,
        // leave the cleared transparent background showing.
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        GLES20.glUseProgram(program)

        // 按视频宽高比居中缩放（fit），尺寸未知时铺满
        var sx = 1f
        var sy = 1f
        // One axis is shrunk to keep the video's proportions. For example, a 1080x1920 video
        // (0.5625) in a 1080x2400 view (0.45) is wider than the view, so sy = 0.45 / 0.5625 = 0.8
        // and the video fills the width and 80% of the height, centred.
        if (videoW > 0 && videoH > 0 && viewW > 0 && viewH > 0) {
            val videoAspect = videoW.toFloat() / videoH
            val viewAspect = viewW.toFloat() / viewH
            if (videoAspect > viewAspect) sy = viewAspect / videoAspect else sx = videoAspect / viewAspect
        }
        // Uniform locations are looked up by name on every frame and are not cached.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uScale"), sx, sy)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0)
        // RGB is unpacked from the ARGB int, and the alpha byte is ignored. For the default
        // 0xFF00FF00 this gives r=0, g=1, b=0.
        val c = options.keyColor
        GLES20.glUniform3f(
            GLES20.glGetUniformLocation(program, "uKeyColor"),
            ((c shr 16) and 0xFF) / 255f, ((c shr 8) and 0xFF) / 255f, (c and 0xFF) / 255f,
        )
        // The shader halves similarity. With the defaults (0.4 and 0.08), a pixel whose chroma
        // distance from the key is below 0.2 is fully transparent, one above 0.28 keeps its alpha,
        // and alpha ramps in between.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uSimilarity"), options.similarity)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uSmoothness"), options.smoothness)
        // Spill pulls pixels near the key toward grey. With the defaults, a pixel at distance 0.25
        // gets ((0.25-0.2)/0.1)^1.5 ≈ 0.35, so about 35% of its colour and 65% of its luma. From
        // 0.3 up it keeps its full colour. A spill of 0 turns this off.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uSpill"), options.spill)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0)

        // Both attributes read the same buffer with a 16-byte stride (4 floats). Setting
        // position(2) before the second pointer makes the texture coordinates start at the third
        // float of each vertex.
        val aPos = GLES20.glGetAttribLocation(program, "aPosition")
        val aTex = GLES20.glGetAttribLocation(program, "aTexCoord")
        quad.position(0)
        GLES20.glVertexAttribPointer(aPos, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(aPos)
        quad.position(2)
        GLES20.glVertexAttribPointer(aTex, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(aTex)
        // Four strip vertices make the two triangles of the quad. The attribute arrays are
        // disabled afterwards so they are not left on for other GL users.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisableVertexAttribArray(aPos)
        GLES20.glDisableVertexAttribArray(aTex)
    }

    private fun buildProgram(vs: String, fs: String): Int {
        fun compile(type: Int, src: String): Int {
            val shader = GLES20.glCreateShader(type)
            GLES20.glShaderSource(shader, src)
            GLES20.glCompileShader(shader)
            val ok = IntArray(1)
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, ok, 0)
            // check throws IllegalStateException with the shader info log when compilation fails,
            // so onSurfaceCreated fails instead of drawing with a broken program.
            check(ok[0] != 0) { "shader compile failed: ${GLES20.glGetShaderInfoLog(shader)}" }
            return shader
        }
        val p = GLES20.glCreateProgram()
        GLES20.glAttachShader(p, compile(GLES20.GL_VERTEX_SHADER, vs))
        GLES20.glAttachShader(p, compile(GLES20.GL_FRAGMENT_SHADER, fs))
        GLES20.glLinkProgram(p)
        val ok = IntArray(1)
        GLES20.glGetProgramiv(p, GLES20.GL_LINK_STATUS, ok, 0)
        check(ok[0] != 0) { "program link failed: ${GLES20.glGetProgramInfoLog(p)}" }
        return p
    }

    private companion object {
        /**
         * The vertex shader scales the quad's x and y by uScale around the centre of the view. It
         * passes the texture coordinate through the frame's matrix so the sampled frame is
         * oriented correctly.
         */
        const val VERTEX_SHADER = """
attribute vec4 aPosition;
attribute vec4 aTexCoord;
uniform vec2 uScale;
uniform mat4 uTexMatrix;
varying vec2 vTexCoord;
void main() {
    gl_Position = vec4(aPosition.xy * uScale, 0.0, 1.0);
    vTexCoord = (uTexMatrix * aTexCoord).xy;
}
"""

        // 在 YCbCr 的色度平面上比较与 keyColor 的距离：近 → 透明，远 → 不透明，中间平滑过渡
        const val FRAGMENT_SHADER = """
#extension GL_OES_EGL_image_external : require
precision mediump float;
varying vec2 vTexCoord;
uniform samplerExternalOES uTexture;
uniform vec3 uKeyColor;
uniform float uSimilarity;
uniform float uSmoothness;
uniform float uSpill;
vec2 chroma(vec3 rgb) {
    return vec2(
        -0.168736 * rgb.r - 0.331264 * rgb.g + 0.5 * rgb.b,
        0.5 * rgb.r - 0.418688 * rgb.g - 0.081312 * rgb.b);
}
void main() {
    vec4 color = texture2D(uTexture, vTexCoord);
    float dist = distance(chroma(color.rgb), chroma(uKeyColor));
    float alpha = smoothstep(uSimilarity * 0.5, uSimilarity * 0.5 + uSmoothness, dist);
    float spillVal = pow(clamp((dist - uSimilarity * 0.5) / max(uSpill, 0.0001), 0.0, 1.0), 1.5);
    float luma = dot(color.rgb, vec3(0.2126, 0.7152, 0.0722));
    vec3 rgb = uSpill > 0.0 ? mix(vec3(luma), color.rgb, spillVal) : color.rgb;
    gl_FragColor = vec4(rgb, color.a * alpha);
}
"""
    }
}
