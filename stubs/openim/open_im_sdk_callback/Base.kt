// Stand-in for open_im_sdk_callback.Base, the gomobile callback type of the OpenIM Android SDK (not served by any registry).
package open_im_sdk_callback

interface Base {
    fun onError(code: Int, errMsg: String?)
    fun onSuccess(data: String?)
}
