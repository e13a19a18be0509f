/*
 * Sealed set of states for one image upload: a local file pending, upload in progress, done with a
 * URL, or failed with a message.
 */
package com.example.paopao.features.profile.settings

// ---------------------------------------------------------------------------
// Upload state
// ---------------------------------------------------------------------------

sealed interface UploadImageState {
    data class Pending(val localPath: String) : UploadImageState
    /**
     * Holds no data, so one shared object stands for any upload in progress.
     */
    data object Uploading : UploadImageState
    data class Done(val url: String) : UploadImageState
    data class Failed(val error: String) : UploadImageState
}
