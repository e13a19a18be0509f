/*
 * Thin suspend wrappers over WxGalleryDataSource that pass the picker's image and video flags
 * through to every query.
 */
package com.example.paopao.features.chat.widgets.wxpicker

internal suspend fun loadWxAlbums(config: WxPickerConfig): List<WxAlbum> =
    WxGalleryDataSource.loadAlbums(allowImage = config.allowImage, allowVideo = config.allowVideo)

/**
 * pageSize becomes the data source's limit.
 */
internal suspend fun loadWxAssets(
    albumId: String,
    offset: Int,
    pageSize: Int,
    config: WxPickerConfig
): List<WxAsset> =
    WxGalleryDataSource.loadAssets(
        albumId = albumId,
        offset = offset,
        limit = pageSize,
        allowImage = config.allowImage,
        allowVideo = config.allowVideo
    )

/**
 * The first page is the asset query at offset zero.
 */
internal suspend fun loadWxFirstPage(albumId: String, pageSize: Int, config: WxPickerConfig) =
    loadWxAssets(albumId = albumId, offset = 0, pageSize = pageSize, config = config)
