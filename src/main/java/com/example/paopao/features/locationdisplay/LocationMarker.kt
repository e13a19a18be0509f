package com.example.paopao.features.locationdisplay

/** 地图标注的坐标与标题/地址模型。 */
data class LocationMarker(
    val lat: Double,
    val lng: Double,
    val title: String = "",
    val addr: String = "",
)
