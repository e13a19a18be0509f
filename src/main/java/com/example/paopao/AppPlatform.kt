/*
 * Lists the platforms, each with a numeric code from 1 to 11 in declaration order, a display name
 * and a lowercase header string.
 */
package com.example.paopao

enum class AppPlatform(
    val code: Int,
    val platformName: String,
    val deviceHeader: String
) {
    IOS(1, "iOS", "ios"),
    ANDROID(2, "Android", "android"),
    WINDOWS(3, "Windows", "windows"),
    OSX(4, "OSX", "osx"),
    WEB(5, "Web", "web"),
    MINI_WEB(6, "MiniWeb", "miniweb"),
    LINUX(7, "Linux", "linux"),
    APAD(8, "APad", "apad"),
    IPAD(9, "IPad", "ipad"),
    ADMIN(10, "Admin", "admin"),
    HARMONY_OS(11, "HarmonyOS", "harmonyos")
}
