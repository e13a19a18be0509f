package com.example.paopao.features.mappicker

/**
 * 地图选点选中的位置数据
 *
 * @param name 地点名称
 * @param addr 地点地址
 * @param lat 纬度
 * @param lng 经度
 * @param province 省
 * @param city 市
 * @param district 区
 * @param staticMapBytes 静态地图截图字节
 */
data class MapPickerLocationData(
    val name: String = "",
    val addr: String = "",
    val lat: Double = 0.0,
    val lng: Double = 0.0,
    val province: String = "",
    val city: String = "",
    val district: String = "",
    val staticMapBytes: ByteArray? = null,
)
