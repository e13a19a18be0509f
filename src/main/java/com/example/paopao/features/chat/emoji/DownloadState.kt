/*
 * Lists the four states of a download: idle, in progress, done or failed.
 */
package com.example.paopao.features.chat.emoji

enum class DownloadState { IDLE, DOWNLOADING, DONE, ERROR }
