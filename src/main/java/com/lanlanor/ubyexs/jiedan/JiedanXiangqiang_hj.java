/*
 * Shows one order's details with a driving route between two coordinates passed in the Intent, and
 * lets the user accept the order. onCreate reads the extras, parses the coordinates into
 * mStartPoint and mEndPoint, and binds the views. It then calls init to get the AMap and
 * RouteSearch, places start and end markers and starts an asynchronous drive search whose result
 * arrives in onDriveRouteSearched. The accept button calls jiedan, which sends a GET with
 * salesType "0" and hides the button when the server answers with code 200. The activity's
 * lifecycle methods forward to the MapView.
 */
package com.lanlanor.ubyexs.jiedan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.Gson;
import com.lanlanor.ubyexs.DrivingRouteOverLay;
import com.lanlanor.ubyexs.R;
import com.lanlanor.ubyexs.dao.UserDao;
import com.lanlanor.ubyexs.dao.UserDaoImpl;
import com.lanlanor.ubyexs.jiedan.bean.JiedanBean;
import com.lanlanor.ubyexs.jiedan.bean.UpdateJdJg;
import com.lanlanor.ubyexs.tools.JsonPluginsUtil;
import com.lanlanor.ubyexs.tools.OpenLocalMapUtil;
import com.lanlanor.ubyexs.tools.ToastTools;
import com.lanlanor.ubyexs.util.AMapUtil;
import com.lanlanor.ubyexs.util.ToastUtil;

import example.okhttp.OkHttpUtils;
import example.okhttp.callback.StringCallback;

import okhttp3.Request;

public class JiedanXiangqiang_hj extends Activity implements
        AMap.OnMapClickListener, AMap.OnMarkerClickListener,
        AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter,
        RouteSearch.OnRouteSearchListener {
    private AMap aMap;
    private MapView mapView;
    private Context mContext;
    private RouteSearch mRouteSearch;
    private DriveRouteResult mDriveRouteResult;
    /**
     * These are initial values only; onCreate replaces both with the coordinates parsed from the
     * slat/slng and elat/elng extras before any marker or search uses them.
     */
    private LatLonPoint mStartPoint = new LatLonPoint(39.942295, 116.335891);
    private LatLonPoint mEndPoint = new LatLonPoint(39.995576, 116.481288);
    private RelativeLayout mBottomLayout;
    private TextView mRotueTimeDes, mRouteDetailDes;
    /**
     * searchRouteResult starts a query only when routeType equals this value; onCreate always
     * passes it.
     */
    private final int ROUTE_TYPE_DRIVE = 2;
    private ProgressDialog progDialog = null;
    private TextView tv_gl, tv_tc, tv_jg;
    /**
     * All are Intent extras kept as strings; the coordinate strings are parsed again by the
     * navigation button.
     */
    private String tc, jg, deadName, deadSex, deadNation, dz, slat, slng, elat, elng, salesId, isjiedan;
    private ImageView iv_back, iv_dh, iv_zk;
    private LinearLayout ll_yc;
    private TextView tv_gsr, tv_xb, tv_mz, tv_dz;
    private Button bt_jd;
    private UserDao userDao;
    /**
     * Holds the last parsed accept response, written in jiedan's onResponse.
     */
    UpdateJdJg jdJg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_activity1);
        userDao = new UserDaoImpl(this);
        //预留传经纬度
        Intent intent = getIntent();
        slat = intent.getStringExtra("slat");
        slng = intent.getStringExtra("slng");
        elat = intent.getStringExtra("elat");
        elng = intent.getStringExtra("elng");
        deadName = intent.getStringExtra("deadName");
        deadNation = intent.getStringExtra("deadNation");
        deadSex = intent.getStringExtra("deadSex");
        tc = intent.getStringExtra("tc");
        jg = intent.getStringExtra("jg");
        dz = intent.getStringExtra("dz");
        salesId = intent.getStringExtra("salesId");
        isjiedan = intent.getStringExtra("isjiedan");
        //赋值经纬度
        mStartPoint = new LatLonPoint(Double.parseDouble(slat), Double.parseDouble(slng));
        mEndPoint = new LatLonPoint(Double.parseDouble(elat), Double.parseDouble(elng));

        // This application context is used for the search toasts and passed to the route overlay.
        mContext = this.getApplicationContext();
        mapView = (MapView) findViewById(R.id.route_map);
        // MapView needs this onCreate call with the saved state; onResume, onPause,
        // onSaveInstanceState and onDestroy below forward the rest of the lifecycle.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        tv_tc = (TextView) findViewById(R.id.tv_tc);
        tv_jg = (TextView) findViewById(R.id.tv_jg);
        ll_yc = (LinearLayout) findViewById(R.id.ll_yc);
        tv_gsr = (TextView) findViewById(R.id.tv_gsr);
        tv_xb = (TextView) findViewById(R.id.tv_xb);
        tv_mz = (TextView) findViewById(R.id.tv_mz);
        tv_dz = (TextView) findViewById(R.id.tv_dz);
        tv_gl = (TextView) findViewById(R.id.tv_gl);
        bt_jd = (Button) findViewById(R.id.bt_jd);
        iv_dh = (ImageView) findViewById(R.id.iv_dh);
        iv_zk = (ImageView) findViewById(R.id.iv_zk);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {//返回按钮
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The value "1" marks an order that is already accepted, so the accept button is hidden
        // and jiedan cannot be started from this screen.
        if (isjiedan.equals("1")) {//是否已接单
            bt_jd.setVisibility(View.GONE);
        }
        // init must run before setfromandtoMarker and searchRouteResult, because it sets aMap and
        // mRouteSearch, which they use.
        init();
        tv_tc.setText(tc);
        // The price gets a currency sign in front, so jg "200" shows as "￥200".
        tv_jg.setText("￥" + jg);
        tv_gsr.setText(deadName);
        tv_xb.setText(deadSex);
        tv_mz.setText(deadNation);
        tv_dz.setText(dz);
        iv_dh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //导航
                if (OpenLocalMapUtil.isGdMapInstalled()) {
                    // Start and end are parsed again from the extra strings, with empty names for
                    // both points.
                    OpenLocalMapUtil.openGaoDeMap(JiedanXiangqiang_hj.this, Double.parseDouble(slat), Double.parseDouble(slng), "", Double.parseDouble(elat), Double.parseDouble(elng), "");
                } else {
                    ToastTools.showShort(JiedanXiangqiang_hj.this, "请先下载高德地图");
                }
            }
        });
        iv_zk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //展开
                if (ll_yc.getVisibility() == View.VISIBLE) {
                    ll_yc.setVisibility(View.GONE);
                } else {
                    ll_yc.setVisibility(View.VISIBLE);
                }
            }
        });
        bt_jd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id comes from the first stored user, so userDao.find() must return at
                // least one row; the id is turned into a string by joining it with "".
                jiedan(salesId, "" + userDao.find().get(0).getUserId());
            }
        });

        // ************路线规划************//
        setfromandtoMarker();
        // The search uses the default driving mode; only the drive branch of searchRouteResult
        // runs.
        searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault);
    }

    /**
     * 显示地图上定义Marker
     */
    private void setfromandtoMarker() {
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mStartPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mEndPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        registerListener();
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        mBottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        mRotueTimeDes = (TextView) findViewById(R.id.firstline);
        mRouteDetailDes = (TextView) findViewById(R.id.secondline);
    }

    private void registerListener() {
    }

    @Override
    public View getInfoContents(Marker arg0) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker arg0) {
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker arg0) {

    }

    @Override
    public boolean onMarkerClick(Marker arg0) {
        return false;
    }

    @Override
    public void onMapClick(LatLng arg0) {

    }

    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(int routeType, int mode) {
        // A null start point ends the call with a toast and sends no search.
        if (mStartPoint == null) {
            ToastUtil.show(mContext, "定位中，稍后再试...");
            return;
        }
        if (mEndPoint == null) {
            ToastUtil.show(mContext, "终点未设置");
        }
        // The dialog opens before the asynchronous query and closes in onDriveRouteSearched or in
        // onDestroy.
        showProgressDialog();
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
            // No waypoints, no avoid areas and an empty avoid-road string; only the start, end and
            // mode shape the route.
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode,
                    null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }
    }


    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // The dialog is dismissed first so that it closes whatever the result code is.
        dissmissProgressDialog();
        // Clearing removes the start and end markers from setfromandtoMarker and any overlay drawn
        // by an earlier result.
        aMap.clear();// 清理地图上的所有覆盖物
        // Only code 1000 is handled as a result; every other code is passed to
        // ToastUtil.showerror, and an empty or null path list leaves the map cleared and the
        // bottom layout as it was.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mDriveRouteResult = result;
                    // Only the first returned path is drawn and measured.
                    final DrivePath drivePath = mDriveRouteResult.getPaths()
                            .get(0);
                    DrivingRouteOverLay drivingRouteOverlay = new DrivingRouteOverLay(
                            mContext, aMap, drivePath,
                            mDriveRouteResult.getStartPos(),
                            mDriveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    // The overlay is removed before it is added, then the camera is zoomed to fit
                    // the drawn route.
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                    mBottomLayout.setVisibility(View.VISIBLE);
                    // Distance and duration are cut to int, so a distance of 1234.7 becomes 1234
                    // before formatting.
                    int dis = (int) drivePath.getDistance();
                    int dur = (int) drivePath.getDuration();
                    String des = AMapUtil.getFriendlyTime(dur) + "(" + AMapUtil.getFriendlyLength(dis) + ")";
                    // tv_gl shows only the formatted length from AMapUtil.getFriendlyLength.
                    tv_gl.setText("" + AMapUtil.getFriendlyLength(dis));
                    int taxiCost = (int) mDriveRouteResult.getTaxiCost();
                    mBottomLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else if (result != null && result.getPaths() == null) {
                }

            }
        } else {
            ToastUtil.showerror(this.getApplicationContext(), errorCode);
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

    }

    /**
     * 显示进度条对话框
     */
    private void showProgressDialog() {
        // One dialog is created and then reused by each later search.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        // The user can cancel the dialog; the search keeps running, and dismissing an already
        // closed dialog in onDriveRouteSearched does no harm.
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    /**
     * 隐藏进度条对话框
     */
    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关掉仍在显示的搜索框，迟到的路线结果也不再回到这个界面
        dissmissProgressDialog();
        mRouteSearch.setRouteSearchListener(null);
        mapView.onDestroy();
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {

    }

    /**
     * 接单（salesType 传 0）
     */
    public void jiedan(String salesId, String mrId) {
        // The base URL is the first item of the get_nation string array, and the interface name
        // comes from order_jiedan; both go to the server as query parameters.
        String mainUrl = getResources().getStringArray(R.array.get_nation)[0];
        String value = getResources().getString(R.string.order_jiedan);
        JiedanBean jiedanBean = new JiedanBean();
        jiedanBean.setSalesId(salesId);
        // This screen sends salesType "0"; Jiedanxiangqing_jisi sends "1" to the same interface.
        jiedanBean.setSalesType("0");
        jiedanBean.setMrId(mrId);
        // The bean with salesId, salesType and mrId is sent as JSON in the infaValue parameter.
        String jiBean = JsonPluginsUtil.beanToJson(jiedanBean);
        OkHttpUtils
                .get()
                .url(mainUrl)
                .addParams("infaName", value)
                .addParams("infaValue", jiBean)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        Log.e("aaaaaaaaaaaaaaa", "aaaaaaaaaaaaa");
                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        // The result is chosen by revertCode: "200" means accepted and hides the
                        // button, "193" means another user already took the order, and a null bean
                        // or any other code shows a service error.
                        jdJg = JsonPluginsUtil.jsonToBean(response, UpdateJdJg.class);
                        Log.e("登录结果", "登录结果" + response);
                        if (jdJg != null && jdJg.getRevertCode().equals("200")) {
                            ToastTools.showShort(JiedanXiangqiang_hj.this, "接单成功");
                            bt_jd.setVisibility(View.GONE);
                        } else if (jdJg != null && jdJg.getRevertCode().equals("193")) {
                            ToastTools.showShort(JiedanXiangqiang_hj.this, "订单已经被接走了~~~");
                        } else {
                            ToastTools.showShort(JiedanXiangqiang_hj.this, "服务异常");
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // Transport errors are logged and shown to the user.
                        Log.e("ccccccccccccccc", "cccccccccccccc" + e.toString());
                        // The button stays visible, so the user can tap it again to retry.
                        ToastTools.showShort(JiedanXiangqiang_hj.this, "网络错误,请检测网络设置！");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        Log.e("ddddddddddddddddddddd", "dddddddddddddddddd");
                    }
                });
    }
}
