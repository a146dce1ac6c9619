/*
 * Shows a paged, sortable list of orders fetched from a server and ordered around the device's
 * current position, and lets the user take an order or switch their order-taking state. Successful
 * AMap location fixes fill lat/lng and reload page 1; pull-down, pull-up, sort-header taps,
 * onResume, the broadcast receiver and successful state or take actions also reload through
 * getRuanWen, using the current sort key and direction. getRuanWen sends a JSON-encoded GetList as
 * GET parameters and either replaces or appends to ruanwenlist, which RwListAdapter reads directly
 * on every call. The static HomeActivity_new.jdzt is shared with another screen; it decides which
 * of the start and stop buttons and the iv_jdz indicator are visible, and getkaishijiedan
 * overwrites it when the server accepts a new state.
 */
package com.lanlanor.ubyexs.jiedan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lanlanor.ubyexs.HomeActivity_new;
import com.lanlanor.ubyexs.R;
import com.lanlanor.ubyexs.bean.DataBaseUser;
import com.lanlanor.ubyexs.bean.UpdateZtBean;
import com.lanlanor.ubyexs.dao.UserDao;
import com.lanlanor.ubyexs.dao.UserDaoImpl;
import com.lanlanor.ubyexs.jiedan.bean.GetList;
import com.lanlanor.ubyexs.jiedan.bean.JiedanBean;
import com.lanlanor.ubyexs.jiedan.bean.ListJieguoBean;
import com.lanlanor.ubyexs.jiedan.bean.UpdateJdJg;
import com.lanlanor.ubyexs.jiedan.bean.YjxdBean;
import com.lanlanor.ubyexs.tools.ImageLoader;
import com.lanlanor.ubyexs.tools.JsonPluginsUtil;
import com.lanlanor.ubyexs.tools.MyPrograssDialog;
import com.lanlanor.ubyexs.tools.ToastTools;

import example.okhttp.OkHttpUtils;
import example.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * The activity handles clicks for the back icon, both state buttons and the three sort headers;
 * list rows and each row's take button get their own listeners.
 */
@SuppressLint("ResourceAsColor")
public class JiedanListActivity extends Activity implements View.OnClickListener {
	private ImageView iv_back, iv_jdz;
	private TextView tv_title, tv_px_sj, tv_px_je, tv_px_jl;
	private ListView lv_list;

	private static final String TEXT_CHAT = "CHAT";

	private String orderType = "";
	private String sequence = "";
	private String sortType = "";
	/**
	 * Page number of the last page asked for by pull-up; starts at 1 and is moved by
	 * onPullUpToRefresh and getRuanWen's callbacks.
	 */
	private int num = 1;
	/**
	 * Rows per request; every getRuanWen call passes this value.
	 */
	private int pagesize = 10;
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	/**
	 * Both stay empty until the first successful fix; onResume and the sort taps skip loading
	 * while lat is still empty.
	 */
	private String lat = "";
	private String lng = "";
	/**
	 * Created once in onCreate and reused; getRuanWen only asks it to redraw.
	 */
	RwListAdapter arrayAdapter;
	/**
	 * Backing rows for the list; a refresh assigns a new list to this field, so anything that
	 * needs rows must read the field, not keep its own reference.
	 */
	List<YjxdBean> ruanwenlist;

	/**
	 * Sort key sent as orderType: tv_px_sj selects "1" with px_lx_sj, tv_px_jl selects "2" with
	 * px_lx_jl, tv_px_je selects "3" with px_lx_je.
	 */
	private String selOrderType = "1";

	/**
	 * Shown in onCreate and before sort or state requests; dismissed by the first fix or by a
	 * request's onAfter.
	 */
	MyPrograssDialog prograssDialog = null;

	/**
	 * Direction sent as orderMode for its header, flipping between 1 and 2 on each tap of that
	 * header; value 2 is drawn with yjxd_sx_check and value 1 with yjxd_jx_check.
	 */
	private int px_lx_sj = 2;

	private int px_lx_je = 2;

	private int px_lx_jl = 2;

	/**
	 * Index of the header tapped last (1, 2 or 3), handed to reset(int).
	 */
	public int clicknum = 0;

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private MyReceiver receiver;
	private Button bt_ksjd, bt_tzjd;

	UserDao userDao;
	/**
	 * Read once in onCreate; the first entry's user id is sent as mrId on every list and state
	 * request.
	 */
	List<DataBaseUser> userlist;

	private PullToRefreshScrollView mPtrScrollView;
	private ScrollView scrollView1;

	private ImageLoader imageloader;

	/**
	 * Runs on every fix the client reports: a success stores the coordinates and reloads page 1 in
	 * the current sort, while a failure calls startLocation again.
	 */
	AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation location) {
			if (null != location) {

				StringBuffer sb = new StringBuffer();
				// errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
				if (location.getErrorCode() == 0) {

					lat = location.getLatitude() + "";
					lng = location.getLongitude() + "";

					// Ends the progress dialog shown in onCreate as soon as a position is known.
					prograssDialog.dismiss();

					// Without a stored user nothing is loaded, because every request needs the
					// user id as mrId.
					if (userlist != null && userlist.size() > 0) {
						if (selOrderType.equals("1")) {
							getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng,
									selOrderType, px_lx_sj,1);
						} else if (selOrderType.equals("2")) {
							getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng,
									selOrderType, px_lx_jl,1);
						} else if (selOrderType.equals("3")) {
							getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng,
									selOrderType, px_lx_je,1);
						}
					}

					sb.append("定位成功" + "\n");
					sb.append("定位类型: " + location.getLocationType() + "\n");
					sb.append("经    度    : " + location.getLongitude() + "\n");
					sb.append("纬    度    : " + location.getLatitude() + "\n");
					sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
					sb.append("提供者    : " + location.getProvider() + "\n");

					sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
					sb.append("角    度    : " + location.getBearing() + "\n");
					// 获取当前提供定位服务的卫星个数
					sb.append("星    数    : " + location.getSatellites() + "\n");
					sb.append("国    家    : " + location.getCountry() + "\n");
					sb.append("省            : " + location.getProvince() + "\n");
					sb.append("市            : " + location.getCity() + "\n");
					sb.append("城市编码 : " + location.getCityCode() + "\n");
					sb.append("区            : " + location.getDistrict() + "\n");
					sb.append("区域 码   : " + location.getAdCode() + "\n");
					sb.append("地    址    : " + location.getAddress() + "\n");
					sb.append("兴趣点    : " + location.getPoiName() + "\n");

				} else {
					// 定位失败

					sb.append("定位失败" + "\n");
					sb.append("错误码:" + location.getErrorCode() + "\n");
					sb.append("错误信息:"
							+ location.getErrorInfo() + "\n");
					sb.append("错误描述:"
							+ location.getLocationDetail() + "\n");
					// A failed fix restarts the client, so location keeps being retried after
					// errors.
					startLocation();
				}
				sb.append("***定位质量报告***").append("\n");
				sb.append("* WIFI开关：").append(
						location.getLocationQualityReport().isWifiAble() ? "开启" : "关闭")
						.append("\n");
				sb.append("* GPS状态：").append(

						getGPSStatusString(location.getLocationQualityReport()
								.getGPSStatus())).append("\n");
				sb.append("* GPS星数：").append(
						location.getLocationQualityReport().getGPSSatellites())
						.append("\n");

				sb.append("****************").append("\n");

				sb.toString();
			} else {
				// A null location also ends the dialog, so the screen does not stay blocked.
				prograssDialog.dismiss();
			}
		}
	};

	/**
	 * Keeps the last reply to a take-order request.
	 */
	UpdateJdJg jdJg;

	// 这个位置是在list 列表中的位置
	int jiedanposition = -1;

	/**
	 * Wires the receiver, location, views, adapter and listeners; no list request is sent here, as
	 * the first one waits for a location fix.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ruanwen_list);

		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lanlanor.jiedan_xd");
		registerReceiver(receiver,filter);

		imageloader = ImageLoader.getInstance(this);

		initLocation();
		// The progress dialog is created on the next lines and stays up until the first fix or the
		// end of a request.
		startLocation();

		prograssDialog = new MyPrograssDialog(this);
		prograssDialog.show();

		tv_px_sj = (TextView) findViewById(R.id.tv_px_sj);
		tv_px_je = (TextView) findViewById(R.id.tv_px_je);
		tv_px_jl = (TextView) findViewById(R.id.tv_px_jl);
		iv_jdz = (ImageView) findViewById(R.id.iv_jdz);
		bt_ksjd = (Button) findViewById(R.id.bt_ksjd);
		bt_tzjd = (Button) findViewById(R.id.bt_tzjd);

		tv_px_sj.setOnClickListener(this);
		tv_px_je.setOnClickListener(this);
		tv_px_jl.setOnClickListener(this);

		// State "0" or "1" shows the indicator and the stop button; any other value shows only the
		// start button, the same rule getkaishijiedan applies after a change.
		if(HomeActivity_new.jdzt.equals("0") || HomeActivity_new.jdzt.equals("1")){
			iv_jdz.setVisibility(View.VISIBLE);
			bt_tzjd.setVisibility(View.VISIBLE);
			bt_ksjd.setVisibility(View.GONE);
		}else{
			iv_jdz.setVisibility(View.GONE);
			bt_tzjd.setVisibility(View.GONE);
			bt_ksjd.setVisibility(View.VISIBLE);
		}

		// The list has to exist before the adapter is attached, since getCount reads its size.
		ruanwenlist = new ArrayList<YjxdBean>();
		userDao = new UserDaoImpl(this);
		userlist = userDao.find();

		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);

		iv_back.setOnClickListener(this);
		bt_ksjd.setOnClickListener(this);
		bt_tzjd.setOnClickListener(this);

		lv_list = (ListView) findViewById(R.id.lv_list);

		arrayAdapter = new RwListAdapter();
		lv_list.setAdapter(arrayAdapter);


		mPtrScrollView = (PullToRefreshScrollView) findViewById(R.id.ptrScrollView_home);

		scrollView1 = mPtrScrollView.getRefreshableView();

		// BOTH enables pull-down and pull-up; getRuanWen narrows it to pull-down only once every
		// row the server reports is loaded.
		mPtrScrollView.setMode(PullToRefreshBase.Mode.BOTH);

		mPtrScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Pull-down asks for page 1 with issx 1, so the reply replaces the whole
						// list.
						if (userlist != null && userlist.size() > 0) {
							if (selOrderType.equals("1")) {
								getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng,
										selOrderType, px_lx_sj,1);
							} else if (selOrderType.equals("2")) {
								getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng,
										selOrderType, px_lx_jl,1);
							} else if (selOrderType.equals("3")) {
								getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng,
										selOrderType, px_lx_je,1);
							}
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

						// The page number is advanced before the request is sent. It goes back to
						// 1 when a refresh succeeds, and back to the page before when this page
						// does not come.
						num = num + 1;

						// Pull-up passes issx 0, so the reply is appended to the rows already
						// shown.
						if (userlist != null && userlist.size() > 0) {
							if (selOrderType.equals("1")) {
								getRuanWen(num, pagesize, userlist.get(0).getUserId(), lat, lng,
										selOrderType, px_lx_sj,0);
							} else if (selOrderType.equals("2")) {
								getRuanWen(num, pagesize, userlist.get(0).getUserId(), lat, lng,
										selOrderType, px_lx_jl,0);
							} else if (selOrderType.equals("3")) {
								getRuanWen(num, pagesize, userlist.get(0).getUserId(), lat, lng,
										selOrderType, px_lx_je,0);
							}
						}
					}
				});

		// A row tap opens the detail screen with isjiedan "0": the current fix is the start point
		// and the row's coordinates are the end point.
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				Intent intent = new Intent(JiedanListActivity.this,
						JiedanXiangqiang_hj.class);
				intent.putExtra("isjiedan", "0");
				intent.putExtra("slat", lat);
				intent.putExtra("slng", lng);
				intent.putExtra("elat", ruanwenlist.get(position).getDeadLatitude());
				intent.putExtra("elng", ruanwenlist.get(position).getDeadLongitude());
				intent.putExtra("deadName", ruanwenlist.get(position).getDeadName());
				intent.putExtra("deadNation", ruanwenlist.get(position).getDeadNation());
				intent.putExtra("deadSex", ruanwenlist.get(position).getDeadSex());
				intent.putExtra("tc", ruanwenlist.get(position).getPackName());
				intent.putExtra("jg", ruanwenlist.get(position).getPackPrice());
				intent.putExtra("dz", ruanwenlist.get(position).getDeadAddr());
				intent.putExtra("salesId", ruanwenlist.get(position).getSalesId());
				startActivity(intent);

			}
		});
	}


	/**
	 * 初始化定位
	 */
	private void initLocation(){
		//初始化client
		locationClient = new AMapLocationClient(this.getApplicationContext());
		// The option is kept in a field because startLocation applies it again on each start.
		locationOption = getDefaultOption();
		//设置定位参数
		locationClient.setLocationOption(locationOption);
		// 设置定位监听
		locationClient.setLocationListener(locationListener);
	}

	/**
	 * 默认的定位参数
	 */
	private AMapLocationClientOption getDefaultOption(){
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
		mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
		mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
		mOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
		mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
		mOption.setOnceLocation(false);//可选，设置是否单次定位。默认是false
		mOption.setOnceLocationLatest(true);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
		mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
		mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
		mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位，默认为true
		return mOption;
	}

	/**
	 * 获取GPS状态的字符串
	 * @param statusCode GPS状态码
	 */
	private String getGPSStatusString(int statusCode){
		String str = "";
		switch (statusCode) {
			case 0:
				str = "GPS状态正常";
				break;
			case 1:
				str = "手机中没有GPS Provider，无法进行GPS定位";
				break;
			case 2:
				str = "GPS关闭，建议开启GPS，提高定位质量";
				break;
			case 3:
				str = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
				break;
			case 4:
				str = "没有GPS定位权限，建议开启gps定位权限";
				break;
		}
		return str;
	}

	/**
	 * 开始定位
	 */
	private void startLocation(){
		// 设置定位参数
		locationClient.setLocationOption(locationOption);
		// 启动定位
		locationClient.startLocation();
	}

	/**
	 * 停止定位
	 */
	private void stopLocation(){
		// 停止定位
		locationClient.stopLocation();
	}

	/**
	 * 销毁定位
	 */
	private void destroyLocation(){
		// Nulling the client and option makes a second call do nothing.
		if (null != locationClient) {
			/**
			 * 如果AMapLocationClient是在当前Activity实例化的，
			 * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
			 */
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
			default:
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if(!lat.equals("") ){
			if(userlist!=null&& userlist.size()>0){
				if(selOrderType.equals("1")){
					getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng, selOrderType, px_lx_sj,1);
				}else if(selOrderType.equals("2")){
					getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng, selOrderType, px_lx_jl,1);
				}else if(selOrderType.equals("3")){
					getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng, selOrderType, px_lx_je,1);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;

			case R.id.bt_ksjd:
				if(userlist.size()!=0){
					prograssDialog.show();
					if(HomeActivity_new.jdzt.equals("0")){
						getkaishijiedan(userlist.get(0).getUserId(), "2");
					}else if(HomeActivity_new.jdzt.equals("1")){
						getkaishijiedan(userlist.get(0).getUserId(), "3");
					}else if(HomeActivity_new.jdzt.equals("2")){
						getkaishijiedan(userlist.get(0).getUserId(), "0");
					}else{
						getkaishijiedan(userlist.get(0).getUserId(), "1");
					}
				}
				break;

			case R.id.bt_tzjd:
				if(userlist.size()!=0){
					prograssDialog.show();
					if(HomeActivity_new.jdzt.equals("0")){
						getkaishijiedan(userlist.get(0).getUserId(), "2");
					}else if(HomeActivity_new.jdzt.equals("1")){
						getkaishijiedan(userlist.get(0).getUserId(), "3");
					}else if(HomeActivity_new.jdzt.equals("2")){
						getkaishijiedan(userlist.get(0).getUserId(), "0");
					}else{
						getkaishijiedan(userlist.get(0).getUserId(), "1");
					}
				}
				break;

			// Each header tap first resets the other two headers, then flips its own direction and
			// icon; for example px_lx_sj at 2 becomes 1 with the yjxd_jx_check icon and loads
			// orderType "1" with orderMode 1.
			case R.id.tv_px_sj:
				clicknum = 1;
				reset(clicknum);
				if (px_lx_sj == 1) {
					px_lx_sj = 2;
					Drawable drawableLeft = getResources().getDrawable(
							R.drawable.yjxd_sx_check);
					tv_px_sj.setCompoundDrawablesWithIntrinsicBounds(null, null,
							drawableLeft, null);

					// The direction and icon flip even before a fix, but the request and the text
					// colours wait until lat is known.
					if (!lat.equals("")) {
						prograssDialog.show();
						selOrderType = "1";
						tv_px_sj.setTextColor(getResources().getColor(R.color.c3));
						tv_px_je.setTextColor(getResources().getColor(R.color.c9));
						tv_px_jl.setTextColor(getResources().getColor(R.color.c9));
						getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng,
								selOrderType, px_lx_sj,1);
					}

				} else {
					px_lx_sj = 1;
					Drawable drawableLeft = getResources().getDrawable(
							R.drawable.yjxd_jx_check);
					tv_px_sj.setCompoundDrawablesWithIntrinsicBounds(null, null,
							drawableLeft, null);

					if (!lat.equals("")) {
						prograssDialog.show();
						selOrderType = "1";
						tv_px_sj.setTextColor(getResources().getColor(R.color.c3));
						tv_px_je.setTextColor(getResources().getColor(R.color.c9));
						tv_px_jl.setTextColor(getResources().getColor(R.color.c9));
						getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng,
								selOrderType, px_lx_sj,1);
					}
				}
				break;
			// Same toggle as the time header, but it selects orderType "3" and sends px_lx_je.
			case R.id.tv_px_je:
				clicknum = 2;
				reset(clicknum);
				if (px_lx_je == 1) {
					px_lx_je = 2;
					Drawable drawableLeft = getResources().getDrawable(
							R.drawable.yjxd_sx_check);
					tv_px_je.setCompoundDrawablesWithIntrinsicBounds(null, null,
							drawableLeft, null);

					if (!lat.equals("")) {
						prograssDialog.show();
						selOrderType = "3";
						tv_px_je.setTextColor(getResources().getColor(R.color.c3));
						tv_px_sj.setTextColor(getResources().getColor(R.color.c9));
						tv_px_jl.setTextColor(getResources().getColor(R.color.c9));
						getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng,
								selOrderType, px_lx_je,1);
					}

				} else {
					px_lx_je = 1;
					Drawable drawableLeft = getResources().getDrawable(
							R.drawable.yjxd_jx_check);
					tv_px_je.setCompoundDrawablesWithIntrinsicBounds(null, null,
							drawableLeft, null);

					if (!lat.equals("")) {
						prograssDialog.show();
						selOrderType = "3";
						tv_px_je.setTextColor(getResources().getColor(R.color.c3));
						tv_px_sj.setTextColor(getResources().getColor(R.color.c9));
						tv_px_jl.setTextColor(getResources().getColor(R.color.c9));
						getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng,
								selOrderType, px_lx_je,1);
					}
				}
				break;
			// Same toggle again, selecting orderType "2" and sending px_lx_jl.
			case R.id.tv_px_jl:
				clicknum = 3;
				reset(clicknum);
				if (px_lx_jl == 1) {
					px_lx_jl = 2;
					Drawable drawableLeft = getResources().getDrawable(
							R.drawable.yjxd_sx_check);
					tv_px_jl.setCompoundDrawablesWithIntrinsicBounds(null, null,
							drawableLeft, null);

					if (!lat.equals("")) {
						prograssDialog.show();
						selOrderType = "2";
						tv_px_jl.setTextColor(getResources().getColor(R.color.c3));
						tv_px_sj.setTextColor(getResources().getColor(R.color.c9));
						tv_px_je.setTextColor(getResources().getColor(R.color.c9));
						getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng,
								selOrderType, px_lx_jl,1);
					}

				} else {
					px_lx_jl = 1;
					Drawable drawableLeft = getResources().getDrawable(
							R.drawable.yjxd_jx_check);
					tv_px_jl.setCompoundDrawablesWithIntrinsicBounds(null, null,
							drawableLeft, null);

					if (!lat.equals("")) {
						prograssDialog.show();
						selOrderType = "2";
						tv_px_jl.setTextColor(getResources().getColor(R.color.c3));
						tv_px_sj.setTextColor(getResources().getColor(R.color.c9));
						tv_px_je.setTextColor(getResources().getColor(R.color.c9));
						getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng,
								selOrderType, px_lx_jl,1);
					}
				}
				break;
		}
	}

	/**
	 * Draws the yjxd_jx_check icon on the two headers not tapped and sets their directions before
	 * the tapped one flips: for cnum 1 je and jl become 2, for 2 sj becomes 1 and jl 2, for 3 sj
	 * becomes 1 and je 2; the tapped header's own value is left for onClick to flip.
	 */
	public void reset(int cnum) {

		if (cnum == 1) {
			px_lx_je = 2;
			px_lx_jl = 2;

			Drawable drawableLeft1 = getResources().getDrawable(
					R.drawable.yjxd_jx_check);
			tv_px_je.setCompoundDrawablesWithIntrinsicBounds(null, null,
					drawableLeft1, null);

			Drawable drawableLeft2 = getResources().getDrawable(
					R.drawable.yjxd_jx_check);
			tv_px_jl.setCompoundDrawablesWithIntrinsicBounds(null, null,
					drawableLeft2, null);

		} else if (cnum == 2) {
			px_lx_sj = 1;
			px_lx_jl = 2;
			Drawable drawableLeft1 = getResources().getDrawable(
					R.drawable.yjxd_jx_check);
			tv_px_sj.setCompoundDrawablesWithIntrinsicBounds(null, null,
					drawableLeft1, null);

			Drawable drawableLeft2 = getResources().getDrawable(
					R.drawable.yjxd_jx_check);
			tv_px_jl.setCompoundDrawablesWithIntrinsicBounds(null, null,
					drawableLeft2, null);
		} else if (cnum == 3) {
			px_lx_sj = 1;
			px_lx_je = 2;
			Drawable drawableLeft1 = getResources().getDrawable(
					R.drawable.yjxd_jx_check);
			tv_px_sj.setCompoundDrawablesWithIntrinsicBounds(null, null,
					drawableLeft1, null);

			Drawable drawableLeft2 = getResources().getDrawable(
					R.drawable.yjxd_jx_check);
			tv_px_je.setCompoundDrawablesWithIntrinsicBounds(null, null,
					drawableLeft2, null);
		}
	}

	/**
	 * Sets all three directions to 2 and redraws the icons, without changing selOrderType or the
	 * text colours; the receiver calls it before reloading.
	 */
	public void reset() {
		px_lx_sj = 2;
		px_lx_je = 2;
		px_lx_jl = 2;
		Drawable drawableLeft = getResources().getDrawable(
				R.drawable.yjxd_sx_check);
		tv_px_sj.setCompoundDrawablesWithIntrinsicBounds(null, null,
				drawableLeft, null);
		Drawable drawableLeft1 = getResources().getDrawable(
				R.drawable.yjxd_jx_check);
		tv_px_je.setCompoundDrawablesWithIntrinsicBounds(null, null,
				drawableLeft1, null);
		Drawable drawableLeft2 = getResources().getDrawable(
				R.drawable.yjxd_jx_check);
		tv_px_jl.setCompoundDrawablesWithIntrinsicBounds(null, null,
				drawableLeft2, null);
	}

	/**
	 * Builds a GetList with every field as a string and salesType "1", sends it as infaValue, with
	 * R.string.yjxd_list as infaName, to the first entry of R.array.get_nation, using 20 s
	 * timeouts; issx 1 replaces the list, while 0 appends and lets failures roll num back.
	 */
	private void getRuanWen(int pageNum, int pageSize, int mrid, String lat,
							String lng, String orderType, int px,final int issx) {

		String[] paths = getResources().getStringArray(R.array.get_nation);
		String path = paths[0];
		String home_ruanwen = getResources().getString(R.string.yjxd_list);

		GetList ruanwenGet = new GetList();

		ruanwenGet.setNum(pageNum + "");
		ruanwenGet.setPageSize(pageSize + "");
		ruanwenGet.setMrId(mrid + "");
		ruanwenGet.setSalesType("1");
		ruanwenGet.setLatitude(lat);
		ruanwenGet.setLongitude(lng);
		ruanwenGet.setOrderType(orderType);
		ruanwenGet.setOrderMode(px + "");
		Gson gson = new Gson();
		String json = JsonPluginsUtil.beanToJson(ruanwenGet);

		OkHttpUtils.get().url(path).addParams("infaName", home_ruanwen)
				.addParams("infaValue", json).build().connTimeOut(20000)
				.readTimeOut(20000)
				.execute(new StringCallback() {

					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
					}

					@Override
					public void onAfter() {
						super.onAfter();
						// Runs after every outcome, so the pull-to-refresh spinner and the
						// progress dialog are cleared on an error too.
						mPtrScrollView.onRefreshComplete();
						prograssDialog.dismiss();
					}

					@Override
					public void onResponse(String response) {

						Gson gson = new Gson();
						ListJieguoBean ruanWen_home = JsonPluginsUtil.jsonToBean(
								response, ListJieguoBean.class);
						// Only a parsed reply with revertCode "200" counts as success; an
						// unparseable reply or any other code takes the else branch.
						if (ruanWen_home != null && ruanWen_home.getRevertCode().equals("200")) {
							// A refresh resets num to 1 and starts a new list, so later pull-ups
							// continue from page 2.
							if(issx==1){
								num = 1;
								ruanwenlist = new ArrayList<YjxdBean>();
							}
							ruanwenlist
									.addAll(ruanWen_home.getInfaData().getRows());

							// The adapter reads the field, so after the new list is assigned and
							// filled this redraw shows it.
							arrayAdapter.chageData();


							// The total arrives as a string; for example with total "23" and 10
							// rows per page, after two pages 20 < 23 keeps BOTH, and after the
							// third 23 >= 23 allows pull-down only.
							if (ruanwenlist.size() >= Integer
									.parseInt(ruanWen_home.getInfaData()
											.getTotal())) {
								mPtrScrollView
										.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							} else {
								mPtrScrollView
										.setMode(PullToRefreshBase.Mode.BOTH);
							}

						} else {
							if(issx==0){
								// For example a pull-up from page 2 sets num to 3; if page 3
								// fails, num goes back to 2 so the next pull-up asks for page 3
								// again.
								num = pageNum - 1;
							}
							Toast.makeText(JiedanListActivity.this, "服务异常",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(Request request, Exception e) {
						// A network error shows no toast here; onAfter still clears the spinner
						// and dialog.
						if(issx==0){
							num = pageNum - 1;
						}
					}
				});
	}

	/**
	 * Sends an UpdateZtBean with the user id and the requested state, using R.string.yjxd_jdzt as
	 * infaName; only a "200" reply stores orderState in the shared jdzt and switches the buttons.
	 */
	private void getkaishijiedan(int mrid, final String orderState) {

		String path = getResources().getStringArray(R.array.get_nation)[0];
		String home_ruanwen = getResources().getString(R.string.yjxd_jdzt);

		UpdateZtBean ruanwenGet = new UpdateZtBean();

		ruanwenGet.setMrId(mrid + "");
		ruanwenGet.setOrdersState(orderState);

		Gson gson = new Gson();
		String json = JsonPluginsUtil.beanToJson(ruanwenGet);

		OkHttpUtils.get().url(path).addParams("infaName", home_ruanwen)
				.addParams("infaValue", json).build().connTimeOut(20000)
				.readTimeOut(20000).execute(new StringCallback() {

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
			}

			@Override
			public void onAfter() {
				super.onAfter();
				mPtrScrollView.onRefreshComplete();
				prograssDialog.dismiss();
			}

			@Override
			public void onResponse(String response) {

				Gson gson = new Gson();
				UpdateJdJg ruanWen_home = JsonPluginsUtil.jsonToBean(
						response, UpdateJdJg.class);
				if (ruanWen_home != null && ruanWen_home.getRevertCode().equals("200")) {
					// The shared state is written before the check below, so the screen shown
					// always matches what the server accepted.
					HomeActivity_new.jdzt = orderState;
					if(HomeActivity_new.jdzt.equals("0") || HomeActivity_new.jdzt.equals("1")){
						iv_jdz.setVisibility(View.VISIBLE);
						bt_ksjd.setText("停止接单");
						bt_tzjd.setVisibility(View.VISIBLE);
						bt_ksjd.setVisibility(View.GONE);

						// Entering state "0" or "1" also reloads page 1 in the current sort; the
						// other states only swap the buttons.
						if(userlist!=null&& userlist.size()>0){
							if(selOrderType.equals("1")){
								getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng, selOrderType, px_lx_sj,1);
							}else if(selOrderType.equals("2")){
								getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng, selOrderType, px_lx_jl,1);
							}else if(selOrderType.equals("3")){
								getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng, selOrderType, px_lx_je,1);
							}
						}

					}else{
						iv_jdz.setVisibility(View.GONE);
						bt_ksjd.setText("开始接单");
						bt_tzjd.setVisibility(View.GONE);
						bt_ksjd.setVisibility(View.VISIBLE);
					}
				} else {
					Toast.makeText(JiedanListActivity.this, "服务异常",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(Request request, Exception e) {
				// Failed connections get a toast here, while onAfter still dismisses the dialog.
				Toast.makeText(JiedanListActivity.this, "网络错误,请检测网络设置！",
						Toast.LENGTH_SHORT).show();
			}
		});
	}


	/**
	 * Sends a JiedanBean with salesType "0" for the row at jiedanposition, using
	 * R.string.order_jiedan as infaName; a success opens the detail screen and reloads page 1.
	 */
	public void jiedan(String salesId,String mrid) {
		String path = getResources().getStringArray(R.array.get_nation)[0];
		String mothed = getResources().getString(R.string.order_jiedan);

		JiedanBean jiedanBean = new JiedanBean();
		jiedanBean.setSalesId(salesId);
		jiedanBean.setSalesType("0");
		jiedanBean.setMrId(mrid);

		String json = JsonPluginsUtil.beanToJson(jiedanBean);
		// 接单的那一行，在请求发出时取下，回复到来前列表可能已被重新加载
		final YjxdBean jiedanrow = ruanwenlist.get(jiedanposition);
		OkHttpUtils.get().url(path).addParams("infaName", mothed)
				.addParams("infaValue", json).build().connTimeOut(20000)
				.readTimeOut(20000)
				.execute(new StringCallback() {

					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
					}

					@Override
					public void onAfter() {
						super.onAfter();
						prograssDialog.dismiss();
					}

					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						jdJg = JsonPluginsUtil.jsonToBean(response,
								UpdateJdJg.class);
						// On success the detail screen opens with isjiedan "1" and the same extras
						// as a row tap, for the row taken. The list is then reloaded from page 1.
						if (jdJg != null && jdJg.getRevertCode().equals("200")) {
							ToastTools.showShort(JiedanListActivity.this, "接单成功");
							Intent intent = new Intent(JiedanListActivity.this, JiedanXiangqiang_hj.class);
							intent.putExtra("isjiedan", "1");
							intent.putExtra("slat", lat);
							intent.putExtra("slng", lng);
							intent.putExtra("elat", jiedanrow.getDeadLatitude());
							intent.putExtra("elng", jiedanrow.getDeadLongitude());
							intent.putExtra("deadName", jiedanrow.getDeadName());
							intent.putExtra("deadNation", jiedanrow.getDeadNation());
							intent.putExtra("deadSex", jiedanrow.getDeadSex());
							intent.putExtra("tc", jiedanrow.getPackName());
							intent.putExtra("jg", jiedanrow.getPackPrice());
							intent.putExtra("dz", jiedanrow.getDeadAddr());
							intent.putExtra("salesId",jiedanrow.getSalesId());
							startActivity(intent);

							if(userlist!=null&& userlist.size()>0){
								if(selOrderType.equals("1")){
									getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng, selOrderType, px_lx_sj,1);
								}else if(selOrderType.equals("2")){
									getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng, selOrderType, px_lx_jl,1);
								}else if(selOrderType.equals("3")){
									getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng, selOrderType, px_lx_je,1);
								}
							}

						} else {
							// Code "193" gets its own toast; any other code, or a reply that does
							// not parse, gets the generic service message.
							if(jdJg != null && jdJg.getRevertCode().equals("193")){
								ToastTools.showShort(JiedanListActivity.this, "订单已经被接走了~~~");
							}else{
								ToastTools.showShort(JiedanListActivity.this, "服务异常");
							}
						}
					}

					@Override
					public void onError(Request request, Exception e) {
						ToastTools.showShort(JiedanListActivity.this, "网络错误,请检测网络设置！");
					}
				});
	}

	/**
	 * The location client is destroyed and the receiver registered in onCreate is unregistered
	 * when the screen ends.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyLocation();
		unregisterReceiver(receiver);
	}

	/**
	 * On the "com.lanlanor.jiedan_xd" action, and only while jdzt is "0" or "1" and a user is
	 * stored, vibrates for one second, sets all sort directions back to 2 and reloads page 1 in
	 * the current sort key.
	 */
	class MyReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.lanlanor.jiedan_xd")) {

				if(HomeActivity_new.jdzt.equals("0") || HomeActivity_new.jdzt.equals("1")){
					if(userlist!=null&& userlist.size()>0){
						Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
						vibrator.vibrate(1000);

						reset();
						if(selOrderType.equals("1")){
							getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng, selOrderType, px_lx_sj,1);
						}else if(selOrderType.equals("2")){
							getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng, selOrderType, px_lx_jl,1);
						}else if(selOrderType.equals("3")){
							getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng, selOrderType, px_lx_je,1);
						}
					}
				}
			}
		}
	}


	/**
	 * Every method reads the ruanwenlist field, so assigning a new list there and calling
	 * chageData is enough to show it; items are addressed by position alone, since getItem and
	 * getItemId return fixed values.
	 */
	class RwListAdapter extends BaseAdapter {

		/**
		 * Called after each successful load to redraw the rows from ruanwenlist.
		 */
		public void chageData() {
			RwListAdapter.this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return ruanwenlist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses a recycled row view and its ViewHolder from the tag, inflating a new one only
		 * when none is given; the image URL is the first entry of R.array.get_khupic followed by
		 * the row's picUrl.
		 */
		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			ViewHolder holder;
			View view;
			if (convertView == null) {
				view = getLayoutInflater().inflate(
						R.layout.adapter_ruanwen_list, null);
				holder = new ViewHolder();
				holder.img_icon = (ImageView) view.findViewById(R.id.img_icon);
				holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
				holder.tv_jiage = (TextView) view.findViewById(R.id.tv_jiage);
				holder.tv_dz = (TextView) view.findViewById(R.id.tv_dz);
				holder.tv_juli = (TextView) view.findViewById(R.id.tv_juli);
				holder.tv_kaishi = (TextView) view.findViewById(R.id.tv_kaishi);
				holder.tv_datetime = (TextView) view.findViewById(R.id.tv_datetime);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			imageloader = ImageLoader.getInstance(JiedanListActivity.this);
			String[] paths2 = getResources().getStringArray(R.array.get_pic2);
			String path2 = paths2[0];

			String[] paths1 = getResources().getStringArray(R.array.get_khupic);
			final String path = paths1[0];
			imageloader.addTask(path + ruanwenlist.get(position).getPicUrl(),
					holder.img_icon);
			holder.tv_title.setText(ruanwenlist.get(position).getPackName());
			holder.tv_jiage.setText("￥"
					+ ruanwenlist.get(position).getPackPrice());
			holder.tv_dz.setText(ruanwenlist.get(position).getDeadAddr());
			holder.tv_datetime.setText(ruanwenlist.get(position).getPayDatetime());

			// salesDist is parsed as a float and cut to whole meters; fewer than four digits show
			// as meters, for example "856.7" gives "856m", and otherwise as km with one decimal,
			// for example "1500" gives "1.5km".
			String juli_m = "" + (int) Float.parseFloat(ruanwenlist.get(position).getSalesDist());
			String jl = "";
			if(juli_m.length()<4){
				jl = juli_m+"m";
			}else{
				float juli_km = Float.parseFloat(ruanwenlist.get(position).getSalesDist()) / 1000;
				DecimalFormat fnum = new DecimalFormat("##0.0");
				jl = fnum.format(juli_km)+"km";
			}

			// A new listener is set on every bind, so a recycled row's button always refers to the
			// position it now shows; it stores that position in jiedanposition before calling
			// jiedan, which reads it.
			holder.tv_kaishi.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					jiedanposition = position;
					jiedan(ruanwenlist.get(position).getSalesId(), "" + userDao.find().get(0).getUserId());
				}
			});
			holder.tv_juli.setText(jl);
			return view;
		}

	}

	/**
	 * Caches one row view's child lookups so rebinding skips findViewById.
	 */
	class ViewHolder {
		ImageView img_icon;
		TextView tv_title;
		TextView tv_jiage;
		TextView tv_dz;
		TextView tv_juli;
		TextView tv_kaishi;
		TextView tv_datetime;
	}

}
