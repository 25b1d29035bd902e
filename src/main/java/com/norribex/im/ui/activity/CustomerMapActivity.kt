/*
 * Shows one location on an embedded AMap map and offers to start turn-by-turn navigation to it in
 * an external map app. The caller passes latitude, longitude and a place name as intent extras;
 * onCreate reads them, centres the camera, drops a marker and starts an asynchronous
 * reverse-geocode that later fills the detailed address line. Tapping the map icon opens a
 * two-choice bottom dialog; each choice checks whether the matching app is installed and either
 * fires a deep-link intent or shows a notice dialog. Lifecycle callbacks are forwarded to the
 * MapView so it follows the activity state.
 */
package com.norribex.im.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.View
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.norribex.im.R
import com.norribex.im.ui.dialog.CommonBottomDialog
import com.norribex.im.ui.dialog.MapDialog
import kotlinx.android.synthetic.main.customer_map_activity.*

class CustomerMapActivity : TitleBaseActivity() {

    // Read once on first use; it is the address label shown under the map and the destination name
    // put into both navigation URIs.
    val mPoi: String by lazy {
        intent.getStringExtra(POI)
    }

    // These stay 0.0 until onCreate copies the intent extras, and a missing extra also leaves 0.0;
    // the camera, marker, geocode query and both deep links all read these fields.
    var mLat: Double = 0.0
    var mLng: Double = 0.0

    // Keys for the intent extras; a caller must put the latitude, longitude and place name under
    // these names before starting the activity.
    companion object {
        const val LAT = "LAT"
        const val LNG = "LNG"
        const val POI = "POI"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.customer_map_activity)
        initView()
        // The MapView must get onCreate before initAMap reads map.map. The coordinates are copied
        // before initAMap and initData because both use them right away.
        map.onCreate(savedInstanceState)
        mLat = intent.getDoubleExtra(LAT, 0.0)
        mLng = intent.getDoubleExtra(LNG, 0.0)
        initAMap()
        initData()
    }

    private fun initView() {
        titleBar.title = "位置信息"
        tvAddress.text = mPoi
        // The click handlers read mLat, mLng and mPoi when they run, not when they are attached,
        // so the values set later in onCreate are the ones used.
        imgMap.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val dialog: CommonBottomDialog =
                    CommonBottomDialog.getInstance("高德地图", "百度地图")
                dialog.firstOnClick = {
                    if (isInstalled("com.autonavi.minimap")) {
                        val intent: Intent = Intent(Intent.ACTION_VIEW);
                        intent.setPackage("com.autonavi.minimap");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The AMap app gets the raw mLat and mLng, which are in the same
                        // coordinate system as the embedded AMap map, so no conversion is done
                        // here.
                        intent.setData(
                            Uri.parse(
                                "androidamap://route?sourceApplication=" + R.string.app_name + "&sname=我的位置&dlat=" +
                                        mLat + "&dlon=" + mLng + "&dname=" + mPoi +
                                        "&dev=0&m=0&t=1"
                            )
                        );
                        startActivity(intent);
                    } else {
                        MapDialog.getInstance("检测到您未安装高德地图APP，请先安装或使用其他地图导航")
                            .show(supportFragmentManager, "mapDialog");
                    }
                }
                dialog.secondOnClick = {
                    if (isInstalled("com.baidu.BaiduMap")) {
                        // Longitude goes in first and the result comes back as [lon, lat], so the
                        // URI below writes index 1 then index 0 to form the latitude,longitude
                        // pair.
                        val gaode = gaoDeToBaidu(mLng, mLat);
                        val intent: Intent = Intent(Intent.ACTION_VIEW);
                        intent.setData(
                            Uri.parse(
                                "baidumap://map/direction?" +
                                        "origin=我的位置&destination=name:" + mPoi +
                                        "|latlng:" + gaode[1] + "," + gaode[0] + "" +
                                        "&sy=3&index=0&target=1"
                            )
                        );
                        startActivity(intent);
                    } else {
                        MapDialog.getInstance("检测到您未安装百度地图APP，请先安装或使用其他地图导航")
                            .show(supportFragmentManager, "mapDialog");
                    }
                }
                dialog.show(supportFragmentManager, "commonBottomDialog");
            }
        })
    }

    // Starts a reverse-geocode of the current point; the result arrives later in the listener,
    // which logs the address parts and then sets tvDetailAddress.
    private fun initData() {
        val geocodeSearch: GeocodeSearch = GeocodeSearch(this)
        geocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(p0: RegeocodeResult?, p1: Int) {
                // Only result code 1000 updates the view; any other code leaves the detailed
                // address text unchanged.
                if (1000 == p1) {
                    Log.d("adCode====>", p0?.regeocodeAddress?.adCode)
                    Log.d("building====>", p0?.regeocodeAddress?.building)
                    Log.d("city====>", p0?.regeocodeAddress?.city)
                    Log.d("cityCode====>", p0?.regeocodeAddress?.cityCode)
                    Log.d("country====>", p0?.regeocodeAddress?.country)
                    Log.d("district====>", p0?.regeocodeAddress?.district)
                    Log.d("neighborhood====>", p0?.regeocodeAddress?.neighborhood)
                    Log.d("formatAddress====>", p0?.regeocodeAddress?.formatAddress)
                    Log.d("province====>", p0?.regeocodeAddress?.province)
                    Log.d("towncode====>", p0?.regeocodeAddress?.towncode)
                    Log.d("township====>", p0?.regeocodeAddress?.township)
                    // Checks for a non-empty POI list before reading element 0, so an empty list
                    // is never indexed.
                    if (p0?.regeocodeAddress?.pois != null && !p0?.regeocodeAddress?.pois!!.isEmpty()) {
                        Log.d("regeocodeAddress?.pois1", "${p0?.regeocodeAddress?.pois?.get(0)}")
                        Log.d(
                            "regeocodeAddress?.pois2",
                            p0?.regeocodeAddress?.pois?.get(0)?.snippet
                        )
                    }
                    tvDetailAddress.text = p0?.regeocodeAddress?.formatAddress
                }
            }

            override fun onGeocodeSearched(p0: GeocodeResult?, p1: Int) {
                Log.d("", "")
            }

        })
        // The query uses a radius of 0f and the GeocodeSearch.AMAP coordinate type, matching the
        // AMap coordinates passed in the extras.
        val latLonPoint: LatLonPoint = LatLonPoint(mLat, mLng)
        val query: RegeocodeQuery = RegeocodeQuery(latLonPoint, 0f, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    private fun initAMap() {
        // The camera goes to the point at zoom 15, tilt 0 and bearing 30 before the marker is
        // drawn.
        val aMap: AMap = map.map
        //创建 CameraPosition 对象，需要传入四个参数，依次是中心点坐标、缩放级别、地图倾斜角度、地图视角的方向。
        val cp: CameraPosition =
            CameraPosition(LatLng(mLat, mLng), 15f, 0f, 30f)
        //创建 CameraUpdate 对象，当中需要传入一个 CameraPosition 对象作为参数。通过这个对象改变地图的状态。
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cp))
        drawMarkers()
    }

    /**
     * 在地图上添加marker
     */
    private fun drawMarkers() {
        // The marker cannot be dragged, and its info window is opened as soon as it is added.
        val markerOptions: MarkerOptions =
            MarkerOptions().position(LatLng(mLat, mLng)).draggable(false);
        map.map.addMarker(markerOptions)?.showInfoWindow()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each lifecycle override hands the event to the MapView after calling the superclass.
        map.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        map.onResume()
    }

    override fun onPause() {
        super.onPause()
        map.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
        super.onSaveInstanceState(outState, outPersistentState)
        map.onSaveInstanceState(outState)
    }

    //传入 定位App包名 判断是否安装了该定位App
    fun isInstalled(packageName: String): Boolean {
        // Goes through every installed package and returns true on the first exact name match; a
        // null list or no match gives false.
        application.getPackageManager().getInstalledPackages(0)
            ?.let {
                for (packinfo in it) {
                    if (packinfo.packageName.equals(packageName)) {
                        return true;
                    }
                }
            }
        return false;
    }


    //高德坐标转百度坐标
    fun gaoDeToBaidu(gd_lon: Double, gd_lat: Double): Array<Double> {
        // Treats longitude as x and latitude as y and turns them into polar form. The radius and
        // the angle each get a small sine or cosine term of the other coordinate, and the point is
        // turned back and moved by fixed offsets. Example: input (0, 0) gives z = 0 and theta =
        // 0.000003, so the result is [0.0065, 0.006].
        val bd_encrypt = Array<Double>(2) { 0.0 }
        val X_PI = Math.PI * 3000.0 / 180.0
        val x = gd_lon
        val y = gd_lat
        val z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI)
        val theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI)
        bd_encrypt[0] = z * Math.cos(theta) + 0.0065
        bd_encrypt[1] = z * Math.sin(theta) + 0.006
        return bd_encrypt
    }
}
