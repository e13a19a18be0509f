/*
 * Backs a region editor: the cached local user seeds the selected province and city, the selection
 * methods change only these local flows, and nothing reaches the server until saveRegion runs.
 * saveRegion sends the current selection through MineApi, then reloads the user, posts
 * ProfileUpdated and shows a toast. The saving flag blocks overlapping saves, and the UI observes
 * all four values as read-only StateFlows.
 */
package com.example.paopao.features.profile.settings

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.api.MineApi
import com.example.paopao.api.model.LocalUser
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.ui.AppToast
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class RegionEditScreenModel : ScreenModel {
    /**
     * Read once at construction; if no user is cached this is null and the province and city below
     * start as empty strings.
     */
    private val _user = MutableStateFlow(MineApi.getCachedLocalUser())
    val user: StateFlow<LocalUser?> = _user.asStateFlow()

    private val _saving = MutableStateFlow(false)
    val saving: StateFlow<Boolean> = _saving.asStateFlow()

    /**
     * Seeded from the cached user, so it may hold a value missing from provinces, in which case
     * citiesFor returns an empty list.
     */
    private val _selectedProvince = MutableStateFlow(_user.value?.province ?: "")
    val selectedProvince: StateFlow<String> = _selectedProvince.asStateFlow()

    private val _selectedCity = MutableStateFlow(_user.value?.city ?: "")
    val selectedCity: StateFlow<String> = _selectedCity.asStateFlow()

    /**
     * List order is the display order; each entry is also a key in cityMap.
     */
    val provinces = listOf(
        "北京", "上海", "天津", "重庆",
        "广东", "浙江", "江苏", "山东", "福建", "四川", "湖北", "湖南",
        "河南", "河北", "安徽", "辽宁", "陕西", "江西", "广西", "云南",
        "贵州", "山西", "吉林", "黑龙江", "甘肃", "海南", "内蒙古", "新疆",
        "宁夏", "青海", "西藏", "香港", "澳门", "台湾"
    )

    private val cityMap: Map<String, List<String>> = mapOf(
        "北京" to listOf("东城区", "西城区", "朝阳区", "丰台区", "石景山区", "海淀区", "通州区", "昌平区", "大兴区", "顺义区"),
        "上海" to listOf("黄浦区", "徐汇区", "长宁区", "静安区", "普陀区", "虹口区", "杨浦区", "浦东新区", "闵行区", "宝山区"),
        "天津" to listOf("和平区", "河东区", "河西区", "南开区", "河北区", "红桥区", "滨海新区", "西青区"),
        "重庆" to listOf("渝中区", "江北区", "南岸区", "九龙坡区", "沙坪坝区", "大渡口区", "巴南区", "渝北区"),
        "广东" to listOf("广州", "深圳", "东莞", "佛山", "珠海", "中山", "惠州", "汕头", "江门", "湛江"),
        "浙江" to listOf("杭州", "宁波", "温州", "嘉兴", "湖州", "绍兴", "金华", "台州", "丽水"),
        "江苏" to listOf("南京", "苏州", "无锡", "常州", "南通", "徐州", "扬州", "镇江", "泰州"),
        "山东" to listOf("济南", "青岛", "烟台", "威海", "潍坊", "临沂", "淄博", "济宁", "日照"),
        "福建" to listOf("福州", "厦门", "泉州", "漳州", "莆田", "龙岩", "三明", "南平"),
        "四川" to listOf("成都", "绵阳", "德阳", "宜宾", "南充", "泸州", "达州", "乐山"),
        "湖北" to listOf("武汉", "宜昌", "襄阳", "荆州", "黄冈", "十堰", "孝感", "鄂州"),
        "湖南" to listOf("长沙", "株洲", "湘潭", "衡阳", "岳阳", "常德", "郴州", "益阳"),
        "河南" to listOf("郑州", "洛阳", "开封", "南阳", "许昌", "新乡", "安阳", "信阳"),
        "河北" to listOf("石家庄", "唐山", "保定", "邯郸", "廊坊", "沧州", "秦皇岛", "邢台"),
        "安徽" to listOf("合肥", "芜湖", "蚌埠", "马鞍山", "安庆", "黄山", "阜阳", "滁州"),
        "辽宁" to listOf("沈阳", "大连", "鞍山", "抚顺", "本溪", "丹东", "锦州", "营口"),
        "陕西" to listOf("西安", "咸阳", "宝鸡", "渭南", "延安", "汉中", "榆林", "安康"),
        "江西" to listOf("南昌", "九江", "景德镇", "赣州", "宜春", "吉安", "上饶", "抚州"),
        "广西" to listOf("南宁", "柳州", "桂林", "玉林", "北海", "梧州", "防城港", "百色"),
        "云南" to listOf("昆明", "曲靖", "玉溪", "大理", "丽江", "西双版纳", "保山", "昭通"),
        "贵州" to listOf("贵阳", "遵义", "六盘水", "安顺", "毕节", "铜仁", "黔东南", "黔南"),
        "山西" to listOf("太原", "大同", "阳泉", "长治", "晋城", "运城", "临汾", "晋中"),
        "吉林" to listOf("长春", "吉林", "四平", "辽源", "通化", "白山", "松原", "延边"),
        "黑龙江" to listOf("哈尔滨", "齐齐哈尔", "牡丹江", "佳木斯", "大庆", "绥化", "黑河"),
        "甘肃" to listOf("兰州", "天水", "白银", "武威", "张掖", "酒泉", "庆阳", "陇南"),
        "海南" to listOf("海口", "三亚", "儋州", "三沙"),
        "内蒙古" to listOf("呼和浩特", "包头", "鄂尔多斯", "赤峰", "通辽", "呼伦贝尔", "乌兰察布"),
        "新疆" to listOf("乌鲁木齐", "克拉玛依", "吐鲁番", "哈密", "阿克苏", "喀什", "伊犁"),
        "宁夏" to listOf("银川", "石嘴山", "吴忠", "固原", "中卫"),
        "青海" to listOf("西宁", "海东"),
        "西藏" to listOf("拉萨", "日喀则", "昌都", "林芝", "山南"),
        "香港" to listOf("香港"),
        "澳门" to listOf("澳门"),
        "台湾" to listOf("台北", "新北", "高雄", "台中", "台南", "桃园")
    )

    /**
     * An unknown province, including the empty string, gives an empty list instead of null, so
     * callers can iterate without checks.
     */
    fun citiesFor(province: String): List<String> = cityMap[province] ?: emptyList()

    fun selectProvince(province: String) {
        _selectedProvince.value = province
        val cities = citiesFor(province)
        // Resetting the city keeps a city from the previous province from surviving a switch:
        // choosing a province picks the first city in its list, and a province missing from
        // cityMap clears the city to an empty string.
        _selectedCity.value = if (cities.isNotEmpty()) cities.first() else ""
    }

    /**
     * Accepts any string; nothing checks that the city belongs to the selected province.
     */
    fun selectCity(city: String) {
        _selectedCity.value = city
    }

    fun saveRegion() {
        // The flag is checked and set before the coroutine starts, so a second call while a save
        // is in flight returns at once.
        if (_saving.value) return
        _saving.value = true
        screenModelScope.launch {
            try {
                // If this throws, the catch block shows the failure toast and the refresh, event
                // and success toast are all skipped.
                MineApi.editCity(_selectedProvince.value, _selectedCity.value)
                // A failed profile refresh still counts as a successful save
                val result = runCatching { MineApi.getInfo() }
                // When the refresh fails, user keeps its old value even though the server already
                // holds the new region.
                if (result.isSuccess) {
                    _user.value = result.getOrNull()
                }
                AppEventBus.post(AppEvent.ProfileUpdated)
                AppToast.show("地区修改成功")
            } catch (_: Exception) {
                AppToast.show("修改失败，请重试")
            } finally {
                // Runs after both success and failure, so the user can retry.
                _saving.value = false
            }
        }
    }
}
