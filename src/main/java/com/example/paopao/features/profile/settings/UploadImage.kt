/*
 * Uploads one photo by calling uploadSingleImage within the given InformScreen's scope, passing
 * the index, photo and shared upload state list.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.runtime.snapshots.SnapshotStateList

import com.example.paopao.features.chat.widgets.picker.PhotoItem

/** 上传单张图片 */
private suspend fun uploadImage(
    screen: InformScreen,
    idx: Int,
    photo: PhotoItem,
    uploadImages: SnapshotStateList<UploadImageState>
) {
    with(screen) {
        uploadSingleImage(idx, photo, uploadImages)
    }
}
