/*
 * Implements a full-screen picker for images and videos from the device's MediaStore. It has a
 * header with cancel and an album switcher, a four-column grid with an optional camera cell first,
 * overlays for the album list and a full-screen preview, and a bottom bar with the count and
 * confirm button. WxImagePickerScreen keeps all UI state in remembered snapshot lists and values.
 * Album and first-page loads run on Dispatchers.Default, and changing the album restarts the
 * page-loading effect. WxGalleryDataSource runs the queries, returning assets newest first with
 * content-Uri strings as ids and paging by offset and limit.
 */
package com.example.paopao.features.chat.widgets.wxpicker

import android.content.ContentUris
import android.provider.MediaStore
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.example.paopao.features.chat.widgets.picker.MediaType
import com.example.paopao.features.chat.widgets.picker.PhotoItem
import com.example.paopao.features.chat.widgets.picker.PhotoPickerService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Assets fetched per page; a first page shorter than this marks the album as fully loaded.
 */
private const val PAGE_SIZE = 60
/**
 * Id of the all-media album. loadAlbums gives its leading album this id, and loadAssets adds a
 * bucket filter only for a non-empty album id.
 */
private const val ALL_ALBUM_ID = ""

/**
 * 微信风格相册多选页：顶部相册切换，网格首格为拍照/录像，底部显示已选数量与确认按钮。
 */
@Composable
internal fun WxImagePickerScreen(
    config: WxPickerConfig,
    onDismiss: () -> Unit,
    onConfirm: (List<PhotoItem>) -> Unit,
) {
    val scope = rememberCoroutineScope()
    val albums = remember { mutableStateListOf<WxAlbum>() }
    val assets = remember { mutableStateListOf<WxAsset>() }
    // Selected assets. Unlike assets, this list is not cleared when the album changes, so picks
    // from different albums add up.
    val selected = remember { mutableStateListOf<WxAsset>() }
    val currentAlbumId = remember { mutableStateOf(ALL_ALBUM_ID) }
    // Offset of the next page to fetch, reset to the first page's size whenever an album loads.
    val pageOffset = remember { mutableStateOf(0) }
    val reachedEnd = remember { mutableStateOf(false) }
    val loading = remember { mutableStateOf(false) }
    // Index into assets of the asset shown full screen. -1 means no preview, and any index outside
    // assets also shows none because of getOrNull below.
    val previewIndex = remember { mutableStateOf(-1) }
    val showAlbums = remember { mutableStateOf(false) }
    val gridState = rememberLazyGridState()

    // Runs once while the screen stays composed. The album query runs on Dispatchers.Default, and
    // its result replaces the list afterwards, back on the effect's own context.
    LaunchedEffect(Unit) {
        albums.clear()
        albums += withContext(Dispatchers.Default) { loadWxAlbums(config) }
    }
    // Keyed on the album id, so choosing another album cancels the previous run, including its
    // scroll collector, and starts over with a fresh first page.
    LaunchedEffect(currentAlbumId.value) {
        loading.value = true
        // loading stays true while the first page is fetched off the main thread. The old assets
        // stay on screen until the new page replaces them.
        val first = withContext(Dispatchers.Default) { loadWxFirstPage(currentAlbumId.value, PAGE_SIZE, config) }
        assets.clear()
        assets += first
        pageOffset.value = first.size
        // A short first page means the album is exhausted: 45 items against a page size of 60 set
        // reachedEnd. Exactly 60 leave it false, so a later fetch may still come back empty.
        reachedEnd.value = first.size < PAGE_SIZE
        loading.value = false
        // 滚动到末尾附近时加载下一页
        snapshotFlow { gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1 }
            .collect(WxAssetPageCollector(assets, PAGE_SIZE, reachedEnd, loading, config, currentAlbumId, pageOffset))
    }

    Column(Modifier.fillMaxSize().background(Color(0xFF1E1E1E)).statusBarsPadding()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("取消", color = Color.White, fontSize = 16.sp, modifier = Modifier.clickable(onClick = onDismiss))
            Spacer(Modifier.weight(1f))
            // Before albums finish loading, or if the current id is not among them, the title
            // falls back to 最近项目.
            val title = albums.firstOrNull { it.id == currentAlbumId.value }?.name ?: "最近项目"
            Text(
                text = "$title ▾",
                color = Color.White,
                fontSize = 16.sp,
                modifier = Modifier.clickable { showAlbums.value = !showAlbums.value },
            )
            Spacer(Modifier.weight(1f))
            Spacer(Modifier.width(32.dp))
        }
        Box(Modifier.weight(1f)) {
            LazyVerticalGrid(columns = GridCells.Fixed(4), state = gridState, modifier = Modifier.fillMaxSize()) {
                // When enabled, the camera cell is the first grid item, so grid indices run one
                // ahead of assets indices.
                if (config.showCamera) {
                    item(key = "__camera__") {
                        Box(
                            modifier = Modifier
                                .padding(1.dp)
                                .aspectRatio(1f)
                                .background(Color(0xFF2C2C2C))
                                .clickable {
                                    scope.launch {
                                        // Photo capture is chosen whenever images are allowed or
                                        // videos are not, so video capture runs only when videos
                                        // are allowed and images are not. The capture runs in the
                                        // screen's coroutine scope.
                                        if (config.allowImage || !config.allowVideo) confirmCameraPhoto(onConfirm)
                                        else confirmCameraVideo(onConfirm)
                                    }
                                },
                            contentAlignment = Alignment.Center,
                        ) {
                            Text("拍摄", color = Color.White, fontSize = 13.sp)
                        }
                    }
                }
                // Created on each recomposition of the grid content from the current lists, then
                // invoked for every asset cell by index.
                val gridItem = WxAssetGridItem(assets, selected, config, assets, previewIndex)
                // Asset ids are content Uri strings used as keys, so the same media must not
                // appear twice in assets.
                items(count = assets.size, key = { assets[it].id }) { index -> gridItem(this, index) }
            }
            // The album list is drawn over the grid in the same Box and covers it fully while
            // open.
            if (showAlbums.value) {
                val albumItem = WxAlbumPanelItemContent(albums, currentAlbumId.value) { id ->
                    currentAlbumId.value = id
                    showAlbums.value = false
                }
                LazyColumn(Modifier.fillMaxSize().background(Color(0xFF2C2C2C))) {
                    items(count = albums.size, key = { albums[it].id }) { index -> albumItem(this, index) }
                }
            }
            // getOrNull yields null for -1 and for an index beyond the current assets, for example
            // after an album switch shrank the list; in either case no preview is drawn.
            val preview = assets.getOrNull(previewIndex.value)
            if (preview != null) {
                // Drawn last, so the preview covers both the grid and the album panel; a tap
                // anywhere on it closes it.
                Box(
                    modifier = Modifier.fillMaxSize().background(Color.Black).clickable { previewIndex.value = -1 },
                    contentAlignment = Alignment.Center,
                ) {
                    AsyncImage(model = preview.id, contentDescription = null, contentScale = ContentScale.Fit, modifier = Modifier.fillMaxSize())
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth().background(Color(0xFF2C2C2C)).navigationBarsPadding().padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Shows the running count against config.maxSelectCount, for example 已选 2/9 when the
            // limit is 9.
            Text("已选 ${selected.size}/${config.maxSelectCount}", color = Color.White, fontSize = 14.sp)
            Spacer(Modifier.weight(1f))
            val enabled = selected.isNotEmpty()
            // With nothing selected the button is dimmed to half opacity and not clickable.
            // Otherwise the label appends the count to confirmText, and onConfirm gets the
            // selection converted to PhotoItems in list order.
            Text(
                text = if (enabled) "${config.confirmText}(${selected.size})" else config.confirmText,
                color = Color.White,
                fontSize = 14.sp,
                modifier = Modifier
                    .alpha(if (enabled) 1f else 0.5f)
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color(0xFF07C160))
                    .clickable(enabled = enabled) { onConfirm(selected.map { it.toPhotoItem() }) }
                    .padding(horizontal = 14.dp, vertical = 6.dp),
            )
        }
    }
}

/** 网格缩略图：右上角圆圈显示选中序号（未选为空圈），视频显示时长。 */
@Composable
internal fun WxAssetThumbnail(
    asset: WxAsset,
    selectionIndex: Int,
    isEnabled: Boolean,
    onTap: () -> Unit,
    onSelectToggle: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // isEnabled only lowers opacity to 0.4; the cell and its circle stay clickable either way. A
    // tap on the image area calls onTap.
    Box(modifier.aspectRatio(1f).alpha(if (isEnabled) 1f else 0.4f).clickable(onClick = onTap)) {
        AsyncImage(model = asset.id, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
        // The circle has its own clickable, so a tap on it goes to onSelectToggle rather than
        // onTap.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(4.dp)
                .size(22.dp)
                .clip(CircleShape)
                .background(if (selectionIndex > 0) Color(0xFF07C160) else Color.Black.copy(alpha = 0.3f))
                .clickable(onClick = onSelectToggle),
            contentAlignment = Alignment.Center,
        ) {
            // selectionIndex counts from 1: values of 1 and up are shown on green, while 0 or less
            // leaves a translucent empty circle.
            if (selectionIndex > 0) Text("$selectionIndex", color = Color.White, fontSize = 12.sp)
        }
        if (asset.type == MediaType.VIDEO) {
            // Integer seconds, with minutes not wrapped into hours: 83500 ms shows 1:23, and
            // 3725000 ms shows 62:05.
            val sec = asset.durationMs / 1000
            Text(
                text = "${sec / 60}:${(sec % 60).toString().padStart(2, '0')}",
                color = Color.White,
                fontSize = 11.sp,
                modifier = Modifier.align(Alignment.BottomEnd).padding(4.dp),
            )
        }
    }
}

/** 相册列表行：封面 + 名称 + 数量，当前相册显示勾。 */
@Composable
internal fun WxAlbumRow(album: WxAlbum, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // album.cover may be null, which leaves only the dark grey 56dp box.
        AsyncImage(
            model = album.cover?.id,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.size(56.dp).background(Color(0xFF3A3A3A)),
        )
        Spacer(Modifier.width(12.dp))
        // The name takes the remaining width, with the item count in full-width parentheses after
        // it.
        Text("${album.name}（${album.count}）", color = Color.White, fontSize = 15.sp, modifier = Modifier.weight(1f))
        if (selected) Text("✓", color = Color(0xFF07C160), fontSize = 16.sp)
    }
}

/** 系统相册（MediaStore）的相册与媒体分页查询；id 为 content Uri 字符串，相册 id "" 表示全部。 */
internal object WxGalleryDataSource {

    /**
     * Reads every matching asset together with its bucket in one unpaged query, then groups them.
     * The leading all-media album counts all assets and uses the first, newest one as cover. Each
     * bucket with a non-empty id follows in the order its newest asset appears, with its own count
     * and newest asset as cover. Assets without a bucket id count only toward the all-media album.
     */
    suspend fun loadAlbums(allowImage: Boolean, allowVideo: Boolean): List<WxAlbum> {
        val all = loadAssets(ALL_ALBUM_ID, 0, Int.MAX_VALUE, allowImage, allowVideo, withBucket = true)
        // Buckets are keyed by id and name together, so one bucket id listed under two names would
        // become two albums.
        val buckets = all.groupBy { it.second }
        val albums = mutableListOf(WxAlbum(ALL_ALBUM_ID, "最近项目", all.size, all.firstOrNull()?.first))
        buckets.forEach { (bucket, list) ->
            if (bucket.first.isNotEmpty()) albums += WxAlbum(bucket.first, bucket.second, list.size, list.first().first)
        }
        return albums
    }

    /**
     * Paged variant used for the grid: the same query without reading the bucket columns,
     * returning only the assets.
     */
    suspend fun loadAssets(albumId: String, offset: Int, limit: Int, allowImage: Boolean, allowVideo: Boolean): List<WxAsset> =
        loadAssets(albumId, offset, limit, allowImage, allowVideo, withBucket = false).map { it.first }

    private fun loadAssets(
        albumId: String,
        offset: Int,
        limit: Int,
        allowImage: Boolean,
        allowVideo: Boolean,
        withBucket: Boolean,
    ): List<Pair<WxAsset, Pair<String, String>>> {
        // Returns an empty list while PhotoPickerService has no app context.
        val context = PhotoPickerService.appContext ?: return emptyList()
        val types = buildList {
            if (allowImage) add(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
            if (allowVideo) add(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
        }
        // With neither images nor videos allowed no query runs, since an empty IN () clause is not
        // valid SQL.
        if (types.isEmpty()) return emptyList()
        // One ? placeholder per allowed type, filled by args in the same order. With both types
        // allowed the clause has two placeholders, and args holds both type constants as strings.
        val selection = StringBuilder("${MediaStore.Files.FileColumns.MEDIA_TYPE} IN (${types.joinToString(",") { "?" }})")
        val args = types.map { it.toString() }.toMutableList()
        // A non-empty album id narrows the query to that bucket with one more placeholder and
        // argument.
        if (albumId.isNotEmpty()) {
            selection.append(" AND ${MediaStore.MediaColumns.BUCKET_ID} = ?")
            args += albumId
        }
        // Column order matters: the cursor is read by index, with 0 the id, 1 the media type, 2
        // the duration, 3 the bucket id and 4 the bucket name.
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.MediaColumns.DURATION,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
        )
        val result = mutableListOf<Pair<WxAsset, Pair<String, String>>>()
        // Queries the shared Files collection on the external volume, so images and videos come
        // back in one list sorted by DATE_ADDED, newest first.
        val uri = MediaStore.Files.getContentUri("external")
        // Any exception from the query or while reading the cursor is caught, and the rows
        // collected before it are returned.
        runCatching {
            // use closes the cursor afterwards, and a null cursor yields an empty list. For offset
            // 60 the cursor is first moved to row 59, so the first moveToNext reads row 60. If
            // there is no row at offset - 1, nothing is read.
            context.contentResolver.query(
                uri, projection, selection.toString(), args.toTypedArray(),
                "${MediaStore.MediaColumns.DATE_ADDED} DESC",
            )?.use { c ->
                if (offset > 0 && !c.moveToPosition(offset - 1)) return@use
                // Stops after limit rows or at the end of the cursor, so the Int.MAX_VALUE passed
                // by loadAlbums reads every row.
                while (result.size < limit && c.moveToNext()) {
                    val id = c.getLong(0)
                    val isVideo = c.getInt(1) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                    // The id is rebuilt as a Uri under the Video or Images collection that matches
                    // the row's type. The string is then used directly as the image model in the
                    // grid, the preview and the album covers.
                    val contentUri = ContentUris.withAppendedId(
                        if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        id,
                    )
                    // Duration is read only for videos; images get 0.
                    val asset = WxAsset(
                        id = contentUri.toString(),
                        type = if (isVideo) MediaType.VIDEO else MediaType.IMAGE,
                        durationMs = if (isVideo) c.getLong(2) else 0L,
                    )
                    // Bucket columns are read only when requested, and null values become empty
                    // strings. On the paged path every asset is paired with two empty strings.
                    val bucket = if (withBucket) (c.getString(3) ?: "") to (c.getString(4) ?: "") else "" to ""
                    result += asset to bucket
                }
            }
        }
        return result
    }
}
