package com.example.paopao.features.webview.bundle

/**
 * Outcome of a single bundle sync attempt.
 */
sealed class BundleSyncResult {

    /** A version was installed; `fromVersion` is the previous one, if any. */
    data class Installed(
        val bundle: InstalledBundle,
        val fromVersion: String?,
    ) : BundleSyncResult()

    /** The installed bundle is already current. */
    data class UpToDate(val bundle: InstalledBundle) : BundleSyncResult()

    /** The bundle was not synced; `reason` says why. */
    data class Skipped(val bundleId: String, val reason: String) : BundleSyncResult()

    /** A stage of the install pipeline failed. `stage` says where. */
    data class Failed(
        val bundleId: String,
        val stage: Stage,
        val error: Throwable,
    ) : BundleSyncResult() {
        /**
         * Constants are declared in the order FETCH_MANIFEST to COMMIT. Reordering them changes
         * their ordinal values and how they compare with one another.
         */
        enum class Stage { FETCH_MANIFEST, DOWNLOAD, VERIFY, UNZIP, COMMIT }
    }
}
