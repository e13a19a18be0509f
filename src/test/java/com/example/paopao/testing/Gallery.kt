/*
 * Provides Robolectric with a content provider under the authority media, plus a helper that
 * selects and confirms that provider's item in the app's photo picker. Every query gets one fixed
 * row, and every open gets the same small file. install grants the image and video read
 * permissions and registers the provider, so it must run before the picker reads the gallery.
 */
package com.example.paopao.testing

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The phone's gallery (MediaStore) the in-app photo picker reads: one photo, a small JPEG. */
class OnePhotoGallery : ContentProvider() {
    override fun onCreate() = true
    /**
     * Returns the requested columns with a single row of five values. MatrixCursor.addRow throws
     * unless the projection has exactly five columns, and the values fill them in the projection's
     * order.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        MatrixCursor(projection).apply { addRow(arrayOf<Any>(7L, 1, 0L, "camera", "相机")) }
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        // Writes the fixed four bytes to a new temp file on each open and returns it read-only;
        // mode is not checked.
        val f = java.io.File.createTempFile("photo", ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }
        return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY)
    }
    override fun getType(uri: Uri) = "image/jpeg"
    /**
     * Writes are not supported: insert returns null, and delete and update report 0 rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        /** The phone has this gallery, and the app may read it. */
        fun install() {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
            // Registers the provider under the authority media so content queries to that
            // authority reach it.
            Robolectric.setupContentProvider(OnePhotoGallery::class.java, "media")
        }
    }
}

/** In the open photo picker (one photo to choose): tick the gallery's photo and confirm. */
fun AppTest.pickTheOnePhoto() {
    rule.waitForText("已选 0/1")
    // Waits for a clickable node inside another clickable node. onNode then fails unless exactly
    // one such node exists, which the one-item gallery is relied on to give.
    waitFor { rule.onAllNodes(hasClickAction() and hasAnyAncestor(hasClickAction())).fetchSemanticsNodes().isNotEmpty() }
    rule.onNode(hasClickAction() and hasAnyAncestor(hasClickAction())).performClick()
    // Confirms with the button whose label shows one item chosen.
    rule.onNodeWithText("选择(1)").performClick()
}
