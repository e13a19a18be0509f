// Stand-in for io.openim.android.sdk.enums.ViewType of the OpenIM Android SDK (not served by any registry).
package io.openim.android.sdk.enums

enum class ViewType { History, Search }
