/*
 * Shows a pageable, sortable list of open orders fetched from the server near the device's
 * location, and lets the user accept one or switch the receiving state. An AMap location client
 * fills lat and lng; until the first successful fix every list request is skipped, and each
 * successful fix reloads page 1. List loads go through getRuanWen, which sends the page number,
 * page size, the user id from the first row of the local user table, the position and the sort
 * field and mode as one JSON value, then replaces or appends rows in ruanwenlist, which
 * RwListAdapter renders. Sort headers, pull gestures, onResume, a state change, an accepted order
 * and a broadcast all call getRuanWen. The receiving state lives in the static
 * HomeActivity_new.jdzt, which getkaishijiedan updates only after the server accepts the change.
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
import com.lanlanor.ubyexs.jiedan.bean.ListJieguoBean_jisi;
import com.lanlanor.ubyexs.jiedan.bean.UpdateJdJg;
import com.lanlanor.ubyexs.tools.ImageLoader;
import com.lanlanor.ubyexs.tools.JsonPluginsUtil;
import com.lanlanor.ubyexs.tools.MyPrograssDialog;
import com.lanlanor.ubyexs.tools.ToastTools;

import example.okhttp.OkHttpUtils;
import example.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

@SuppressLint("ResourceAsColor")
public class JiedanListActivity_jisi extends Activity implements View.OnClickListener {
	private static final String TEXT_CHAT = "CHAT";
	private ImageView iv_back;
	private TextView tv_title;
	private ImageLoader imageloader;
	private PullToRefreshScrollView mPtrScrollView;// 自定义的下拉刷新控件
	private ScrollView scrollView1;// 刷新控件中的scrollview控件
	private ListView lv_list;// 列表
	private TextView tv_px_sj;// 按时间排序
	private Button bt_ksjd;// 开始接单
	private Button bt_tzjd;// 暂停接单
	private TextView tv_px_jl;// 按照距离排序
	private ImageView iv_jdz;// 接单状态
	private TextView tv_px_je;// 按金额排序排序
	private String orderType = "";
	private String sequence = "";
	private String sortType = "";
	/**
	 * 1-based page number, reset to 1 whenever a response replaces the list, and set back to the
	 * page before when a pulled-up page does not come.
	 */
	private int num = 1;
	private int pagesize = 10;
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	/**
	 * lat and lng stay empty strings until the first successful fix.
	 */
	private String lat = "";
	private String lng = "";
	/**
	 * Sort field sent to the server; "payDatetime" pairs with px_lx_sj as the mode, and any other
	 * value pairs with px_lx_je.
	 */
	private String selOrderType = "payDatetime";
	MyPrograssDialog prograssDialog = null;
	/**
	 * Sort modes toggle between 1 and 2 on header taps; the time mode starts at 2 and the amount
	 * mode at 1.
	 */
	private int px_lx_sj = 2;
	private int px_lx_je = 1;
	private MyReceiver receiver;
	/**
	 * Receives fixes from the client set up in initLocation. Only a fix with error code 0 stores
	 * lat and lng and reloads page 1 with the mode that matches selOrderType; a failed fix
	 * restarts the client instead.
	 */
	AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation location) {
			if (null != location) {
				StringBuffer sb = new StringBuffer();
				// errCode等于0代表定位成功，其他的为定位失败
				if (location.getErrorCode() == 0) {
					// lat is the field the rest of the class tests for emptiness, and it is
					// assigned only here, so sort clicks and getRuanWen stop being no-ops from the
					// first good fix on.
					lat = location.getLatitude() + "";
					lng = location.getLongitude() + "";
					prograssDialog.dismiss();
					if (userlist != null && userlist.size() > 0) {
						if (selOrderType.equals("payDatetime")) {
							getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng, selOrderType, px_lx_sj, 1);
						} else {
							getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng, selOrderType, px_lx_je, 1);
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
					sb.append("错误信息:" + location.getErrorInfo() + "\n");
					sb.append("错误描述:" + location.getLocationDetail() + "\n");
					startLocation();// 定位失败时，重新定位一次
				}
				sb.append("***定位质量报告***").append("\n");
				sb.append("* WIFI开关：").append(location.getLocationQualityReport().isWifiAble() ? "开启" : "关闭")
						.append("\n");
				sb.append("* GPS状态：").append(getGPSStatusString(location.getLocationQualityReport().getGPSStatus()))
						.append("\n");
				sb.append("* GPS星数：").append(location.getLocationQualityReport().getGPSSatellites()).append("\n");
				sb.append("****************").append("\n");
				sb.toString();

			} else {
				// A null location still closes the progress dialog opened in onCreate, but leaves
				// lat empty, so no list is requested.
				prograssDialog.dismiss();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jisijiedan_list);
		// The receiver is registered here and unregistered in onDestroy, so it reacts only while
		// this activity exists.
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lanlanor.jiedan_js");
		registerReceiver(receiver, filter);
		imageloader = ImageLoader.getInstance(this);
		// Location starts before the views are bound; results arrive through locationListener,
		// which reads prograssDialog, userlist and the sort fields that are set later in this
		// method.
		initLocation();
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

		// jdzt "0" or "2" shows the status image and the pause button; any other value shows the
		// start button. getkaishijiedan repeats this choice after a successful change.
		if (HomeActivity_new.jdzt.equals("0")||HomeActivity_new.jdzt.equals("2")) {
			iv_jdz.setVisibility(View.VISIBLE);
			bt_tzjd.setVisibility(View.VISIBLE);
			bt_ksjd.setVisibility(View.GONE);
		} else {
			iv_jdz.setVisibility(View.GONE);
			bt_tzjd.setVisibility(View.GONE);
			bt_ksjd.setVisibility(View.VISIBLE);
		}
		ruanwenlist = new ArrayList<>();
		userDao = new UserDaoImpl(this);
		// The user list is read once here, and requests use the user id of its first row.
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
		// BOTH allows pull-down (reload page 1) and pull-up (next page); getRuanWen narrows this
		// to pull-down only once all rows are loaded.
		mPtrScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mPtrScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down passes the mode that belongs to the current sort field, px_lx_sj for
				// "payDatetime" and px_lx_je for anything else, with issx 1 so the response
				// replaces the list.
				if (userlist != null && userlist.size() > 0) {
					if (selOrderType.equals("payDatetime")) {
						getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng, selOrderType, px_lx_sj, 1);
					} else {
						getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng, selOrderType, px_lx_je, 1);
					}
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The page number is advanced before the request and the rows are appended with
				// issx 0. num goes back to 1 on any replacing response, and back to the page
				// before when this page does not come.
				num++;
				// Pull-up sends issx 0 so the rows are appended, and it picks the mode the same
				// way as pull-down.
				if (userlist != null && userlist.size() > 0) {
					if (selOrderType.equals("payDatetime")) {
						getRuanWen(num, pagesize, userlist.get(0).getUserId(), lat, lng, selOrderType, px_lx_sj, 0);
					} else {
						getRuanWen(num, pagesize, userlist.get(0).getUserId(), lat, lng, selOrderType, px_lx_je, 0);
					}
				}

			}
		});
		// Tapping a row opens the detail screen with isjiedan "0" and the row's fields as extras;
		// the accept button inside the row goes through jiedan instead.
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(JiedanListActivity_jisi.this, Jiedanxiangqing_jisi.class);
				intent.putExtra("isjiedan", "0");
				intent.putExtra("tc", ruanwenlist.get(position).getPackName());
				intent.putExtra("jg", ruanwenlist.get(position).getPackPrice());
				intent.putExtra("md", ruanwenlist.get(position).getCemAddr() + ruanwenlist.get(position).getCemName());
				intent.putExtra("deadName", ruanwenlist.get(position).getDeadName());
				intent.putExtra("userName", ruanwenlist.get(position).getSweepName());
				intent.putExtra("deadRelation", ruanwenlist.get(position).getDeadRelation());
				intent.putExtra("sweepDate", ruanwenlist.get(position).getSweepDate());
				intent.putExtra("dz", ruanwenlist.get(position).getMemorialAddr());
				intent.putExtra("remark", ruanwenlist.get(position).getRemark());
				intent.putExtra("salesId", ruanwenlist.get(position).getSalesId());
				intent.putExtra("sweepLanguage", ruanwenlist.get(position).getSweepLanguage());
				startActivity(intent);
			}
		});

	}

	/**
	 * Must run before startLocation, which uses both locationClient and locationOption.
	 */
	private void initLocation() {
		// 初始化client
		locationClient = new AMapLocationClient(this.getApplicationContext());
		// 设置定位参数
		locationOption = getDefaultOption();
		// 设置定位参数
		locationClient.setLocationOption(locationOption);
		// 设置定位监听
		locationClient.setLocationListener(locationListener);
	}

	/**
	 * Builds the options used on every start: high-accuracy mode, continuous updates every 2000 ms
	 * rather than a single fix, a 30000 ms network timeout, and reverse-geocoded address fields,
	 * which the listener reads into its report.
	 */
	private AMapLocationClientOption getDefaultOption() {
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 可选，设置定位模式，可选的模式有高精度、仅设备、仅网络
		mOption.setGpsFirst(false);// 可选，设置是否gps优先
		mOption.setHttpTimeOut(30000);// 可选，设置网络请求超时时间
		mOption.setInterval(2000);// 可选，设置定位间隔
		mOption.setNeedAddress(true);// 可选，设置是否返回逆地理地址信息
		mOption.setOnceLocation(false);// 可选，设置是否单次定位
		mOption.setOnceLocationLatest(true);
		// This is a static call on the option class, so it is not stored in mOption.
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);// 可选，设置网络定位使用的定位协议
		mOption.setSensorEnable(false);// 可选，设置是否使用传感器
		mOption.setWifiScan(true); // 可选，设置是否开启wifi扫描
		mOption.setLocationCacheEnable(true); // 可选，设置是否使用缓存定位
		return mOption;
	}

	/**
	 * Turns the GPS status code from the quality report into a message for the report text; codes
	 * 0 to 4 have messages, and any other code gives an empty string.
	 */
	private String getGPSStatusString(int statusCode) {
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
		default:
			break;
		}
		return str;
	}

	/**
	 * 开始定位
	 * 
	 */
	private void startLocation() {
		// 设置定位参数
		locationClient.setLocationOption(locationOption);
		// 启动定位
		locationClient.startLocation();
	}

	/**
	 * 停止定位
	 * 
	 */
	private void stopLocation() {
		// 停止定位
		locationClient.stopLocation();
	}

	/**
	 * 销毁定位
	 * 
	 */

	private void destroyLocation() {
		// The null check, together with the nulling below, makes a second call a no-op.
		// startLocation needs the client, so nothing may start location after this.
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

	// 列表适配器
	RwListAdapter arrayAdapter;

	/**
	 * Reloads page 1 each time the activity comes to the front, including on return from the
	 * detail screen. Before the first fix lat is empty and getRuanWen sends nothing, so the first
	 * load then comes from locationListener.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (userlist != null && userlist.size() > 0) {
			if (selOrderType.equals("payDatetime")) {
				getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng, selOrderType, px_lx_sj, 1);
			} else {
				getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng, selOrderType, px_lx_je, 1);
			}
		}
	}

	// 定义列表的布局
	class ViewHolder {
		/**
		 * Views of one row, kept as the row view's tag so that recycled rows skip findViewById.
		 */
		ImageView img_icon;
		TextView tv_title;
		TextView tv_jiage;
		TextView tv_dz;
		TextView tv_juli;
		TextView tv_kaishi;
		TextView tv_datetime;
	}

	// 软文列表的list
	List<YcjsBean> ruanwenlist;
	// 数据库用户信息
	List<DataBaseUser> userlist;
	// 用户信息操作类
	UserDao userDao;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// Both state buttons send the same mapping from the current jdzt to the requested state:
		// "0" to "1", "1" to "0", "2" to "3", and anything else to "2". Which button is visible
		// follows jdzt, so each tap asks for the state paired with the current one.
		case R.id.bt_ksjd:
			if (userlist.size() != 0) {
				prograssDialog.show();
				if (HomeActivity_new.jdzt.equals("0")) {
					getkaishijiedan(userlist.get(0).getUserId(), "1");
				} else if (HomeActivity_new.jdzt.equals("1")) {
					getkaishijiedan(userlist.get(0).getUserId(), "0");
				} else if (HomeActivity_new.jdzt.equals("2")) {
					getkaishijiedan(userlist.get(0).getUserId(), "3");
				} else {
					getkaishijiedan(userlist.get(0).getUserId(), "2");
				}
			}
			break;
		// Same mapping as the start button above.
		case R.id.bt_tzjd:
			if (userlist.size() != 0) {
				prograssDialog.show();
				if (HomeActivity_new.jdzt.equals("0")) {
					getkaishijiedan(userlist.get(0).getUserId(), "1");
				} else if (HomeActivity_new.jdzt.equals("1")) {
					getkaishijiedan(userlist.get(0).getUserId(), "0");
				}else if (HomeActivity_new.jdzt.equals("2")) {
					getkaishijiedan(userlist.get(0).getUserId(), "3");
				} else {
					getkaishijiedan(userlist.get(0).getUserId(), "2");
				}
			}
			break;
		// 按时间排序
		case R.id.tv_px_sj:
			// Time header: coming straight from the amount header (clicknum 2) forces px_lx_sj to
			// 1, so the toggle below lands on 2 with the sx icon. Repeated taps flip the mode.
			// From the start state px_lx_sj 2, the first tap gives 1 with the jx icon and the
			// second gives 2 with the sx icon.
			if (clicknum == 2) {
				px_lx_sj = 1;
			}
			clicknum = 1;
			reset(clicknum);
			if (px_lx_sj == 1) {
				px_lx_sj = 2;
				Drawable drawableLeft = getResources().getDrawable(R.drawable.yjxd_sx_check);
				tv_px_sj.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableLeft, null);
			} else {
				px_lx_sj = 1;
				Drawable drawableLeft = getResources().getDrawable(R.drawable.yjxd_jx_check);
				tv_px_sj.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableLeft, null);
			}
			// The mode and icon change even without a fix, but the header colors, selOrderType and
			// the reload wait for a non-empty lat.
			if (!lat.equals("")) {
				prograssDialog.show();
				selOrderType = "payDatetime";
				tv_px_sj.setTextColor(getResources().getColor(R.color.c3));
				tv_px_je.setTextColor(getResources().getColor(R.color.c9));
				tv_px_jl.setTextColor(getResources().getColor(R.color.c9));
				getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng, selOrderType, px_lx_sj, 1);
			}
			break;
		// 按金额排序
		case R.id.tv_px_je:
			// Amount header: reset(2) puts the time header back to mode 2 with the jx icon, then
			// px_lx_je flips. It starts at 1, so the first tap gives 2 with the sx icon. After a
			// tap on the time header, reset(1) has set it to 2, so the next amount tap gives 1
			// with the jx icon.
			clicknum = 2;
			reset(clicknum);
			if (px_lx_je == 1) {
				px_lx_je = 2;
				Drawable drawableLeft = getResources().getDrawable(R.drawable.yjxd_sx_check);
				tv_px_je.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableLeft, null);
			} else {
				px_lx_je = 1;
				Drawable drawableLeft = getResources().getDrawable(R.drawable.yjxd_jx_check);
				tv_px_je.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableLeft, null);
			}
			if (!lat.equals("")) {
				prograssDialog.show();
				// "packPrice" is sent with px_lx_je, and this is the only header that sets it.
				selOrderType = "packPrice";
				tv_px_je.setTextColor(getResources().getColor(R.color.c3));
				tv_px_sj.setTextColor(getResources().getColor(R.color.c9));
				tv_px_jl.setTextColor(getResources().getColor(R.color.c9));
				getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng, selOrderType, px_lx_je, 1);
			}
			break;
		// 按距离排序
		case R.id.tv_px_jl:
			// The distance header leaves clicknum, both mode values and every icon as they are;
			// only the colors, the list and selOrderType change.
			if (!lat.equals("")) {
				prograssDialog.show();
				ruanwenlist = new ArrayList<>();
				// The list is reloaded from page 1 like the other sort headers. Any value other
				// than "payDatetime" makes this and later reloads pass px_lx_je as the mode.
				selOrderType = "2";
				num = 1;
				tv_px_jl.setTextColor(getResources().getColor(R.color.c3));
				tv_px_sj.setTextColor(getResources().getColor(R.color.c9));
				tv_px_je.setTextColor(getResources().getColor(R.color.c9));
				getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng, selOrderType, px_lx_je, 1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Last sort header tapped: 0 before any tap, 1 after the time header, and 2 after the amount
	 * header. Only the time header reads it.
	 */
	private int clicknum = 0;

	/**
	 * 
	 * 点击重置
	 */
	public void reset(int cnum) {
		// Puts the other header back to mode 2 with the jx icon: cnum 1 resets the amount header
		// and cnum 2 resets the time header. Any other value does nothing.
		if (cnum == 1) {
			px_lx_je = 2;
			Drawable drawableLeft1 = getResources().getDrawable(R.drawable.yjxd_jx_check);
			tv_px_je.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableLeft1, null);
		} else if (cnum == 2) {
			px_lx_sj = 2;
			Drawable drawableLeft = getResources().getDrawable(R.drawable.yjxd_jx_check);
			tv_px_sj.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableLeft, null);
		}
	}

	/**
	 * Sets both modes to 2 and both icons back to their start look, sx on time and jx on amount.
	 * MyReceiver calls this before it reloads.
	 */
	public void reset() {
		px_lx_sj = 2;
		px_lx_je = 2;
		Drawable drawableLeft = getResources().getDrawable(R.drawable.yjxd_sx_check);
		tv_px_sj.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableLeft, null);
		Drawable drawableLeft1 = getResources().getDrawable(R.drawable.yjxd_jx_check);
		tv_px_je.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableLeft1, null);
	}

	/**
	 * 获取软文信息列表
	 */
	private void getRuanWen(int pageNum, int pageSize, int mrid, String lat, String lng, String orderType, int orderMode,
			int issx) {
		// The server base URL is the first entry of get_nation, and the method name comes from
		// ycjs_list. Both go out as the query parameters infaName and infaValue, and infaValue
		// holds the JSON request bean.
		final String path = getResources().getStringArray(R.array.get_nation)[0];
		final String home_ruanwen = getResources().getString(R.string.ycjs_list);
		// The lat parameter, not the field, decides here. With an empty value nothing is sent and
		// none of the callbacks below run.
		if (!lat.equals("")) {
			// All numbers are sent as strings, and salesType is fixed at "1".
			GetList ruanwenGet = new GetList();
			ruanwenGet.setNum(pageNum + "");
			ruanwenGet.setPageSize(pageSize + "");
			ruanwenGet.setMrId(mrid + "");
			ruanwenGet.setSalesType("1");
			ruanwenGet.setLatitude(lat);
			ruanwenGet.setLongitude(lng);
			ruanwenGet.setOrderMode(orderMode + "");
			ruanwenGet.setOrderType(orderType);
			Gson gson = new Gson();
			String json = JsonPluginsUtil.beanToJson(ruanwenGet);
			OkHttpUtils.get().url(path).addParams("infaName", home_ruanwen).addParams("infaValue", json).build()
					.connTimeOut(20000) // 设置连接超时时间
					.readTimeOut(20000).execute(new StringCallback() {
						@Override
						public void onBefore(Request request) {
							super.onBefore(request);
						}

						@Override
						public void onResponse(String response) {
							// issx 1 means replace: num and the list are reset once the result is
							// "200", so a refresh answered otherwise keeps the old rows. issx 0
							// appends to the list.
							Gson gson = new Gson();
							ListJieguoBean_jisi ruanWen_home = JsonPluginsUtil.jsonToBean(response,
									ListJieguoBean_jisi.class);
							// Only revert code "200" counts as success; a null bean or any other
							// code takes the error branch.
							if (ruanWen_home != null && ruanWen_home.getRevertCode().equals("200")) {
								if (issx == 1) {
									num = 1;
									ruanwenlist = new ArrayList<>();
									// Notifying right after the swap lets the ListView see the
									// emptied list before the new rows are added.
									arrayAdapter.chageData();
								}
								ruanwenlist.addAll(ruanWen_home.getInfaData().getRows());
								arrayAdapter.chageData();
								// Pull-up stays on while fewer rows are held than the server's
								// total. With pagesize 10 and total 23, pages 1 and 2 give 10 and
								// 20 rows and keep BOTH; page 3 gives 23, and 23 >= 23 switches to
								// pull-down only. An empty result with total 0 also turns pull-up
								// off.
								if (ruanwenlist.size() >= Integer.parseInt(ruanWen_home.getInfaData().getTotal())) {
									mPtrScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								} else {
									mPtrScrollView.setMode(PullToRefreshBase.Mode.BOTH);
								}
							} else {
								if (issx == 0) {
									num = pageNum - 1;
								}
								Toast.makeText(JiedanListActivity_jisi.this, "服务异常", Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onError(Request request, Exception e) {
							if (issx == 0) {
								num = pageNum - 1;
							}
							Toast.makeText(JiedanListActivity_jisi.this, "网络错误,请检测网络设置！", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onAfter() {
							super.onAfter();
							// Ends the pull-to-refresh spinner and the dialog once the request
							// finishes.
							mPtrScrollView.onRefreshComplete();
							arrayAdapter.chageData();
							prograssDialog.dismiss();
						}
					});

		}

	}

	/**
	 * 
	 * 修改接单状态
	 */
	private void getkaishijiedan(int mrid, final String orderState) {
		// Asks the server to set the receiving state to orderState for user mrid. It uses the same
		// base URL and timeouts as getRuanWen, with the method name from yjxd_jdzt.
		final String path = getResources().getStringArray(R.array.get_nation)[0];
		final String home_ruanwen = getResources().getString(R.string.yjxd_jdzt);
		UpdateZtBean ruanwenGet = new UpdateZtBean();
		ruanwenGet.setMrId(mrid + "");
		ruanwenGet.setOrdersState(orderState);
		Gson gson = new Gson();
		String json = JsonPluginsUtil.beanToJson(ruanwenGet);
		OkHttpUtils.get().url(path).addParams("infaName", home_ruanwen).addParams("infaValue", json).build()
				.connTimeOut(20000) // 设置连接超时时间
				.readTimeOut(20000).execute(new StringCallback() {
					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
					}

					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						UpdateJdJg ruanWen_home = JsonPluginsUtil.jsonToBean(response, UpdateJdJg.class);
						if (ruanWen_home != null && ruanWen_home.getRevertCode().equals("200")) {
							// Only a "200" reply writes the new value into the static
							// HomeActivity_new.jdzt, so the buttons here and the check in
							// MyReceiver follow the server's acceptance, not the tap.
							HomeActivity_new.jdzt = orderState;
							// Reloads page 1 only when the new state is "0" or "2", the same
							// states in which MyReceiver reloads on a broadcast.
							if (HomeActivity_new.jdzt.equals("0")||HomeActivity_new.jdzt.equals("2")) {
								iv_jdz.setVisibility(View.VISIBLE);
								bt_tzjd.setVisibility(View.VISIBLE);
								bt_ksjd.setVisibility(View.GONE);
								if (userlist != null && userlist.size() > 0) {
									if (selOrderType.equals("payDatetime")) {
										getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng, selOrderType,
												px_lx_sj, 1);
									} else {
										getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng, selOrderType,
												px_lx_je, 1);
									}
								}
							} else {
								iv_jdz.setVisibility(View.GONE);
								bt_tzjd.setVisibility(View.GONE);
								bt_ksjd.setVisibility(View.VISIBLE);
							}
						} else {
							Toast.makeText(JiedanListActivity_jisi.this, "服务异常", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(JiedanListActivity_jisi.this, "网络错误,请检测网络设置！", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onAfter() {
						super.onAfter();
						mPtrScrollView.onRefreshComplete();
						prograssDialog.dismiss();
					}
				});

	}

	/**
	 * Result of the latest jiedan reply; each response overwrites it.
	 */
	UpdateJdJg jdJg;
	// 当前点击接单的列表位置
	int jiedanposition = -1;

	/**
	 * Accepts order salesId for user mrid. The caller must set jiedanposition to the tapped row
	 * and show the dialog first, and onAfter closes it. On "200" the detail screen opens with
	 * isjiedan "1" and page 1 is reloaded; "193" and every other reply only show a toast.
	 */
	public void jiedan(String salesId, String mrid) {
		final String path = getResources().getStringArray(R.array.get_nation)[0];
		final String mothed = getResources().getString(R.string.order_jiedan);
		JiedanBean jiedanBean = new JiedanBean();
		jiedanBean.setSalesId(salesId);
		jiedanBean.setSalesType("1");
		jiedanBean.setMrId(mrid);
		String json = JsonPluginsUtil.beanToJson(jiedanBean);
		// 接单的那一行，在请求发出时取下，回复到来前列表可能已被重新加载
		final YcjsBean jiedanrow = ruanwenlist.get(jiedanposition);
		OkHttpUtils.get().url(path).addParams("infaName", mothed).addParams("infaValue", json).build()
				.connTimeOut(20000) // 设置连接超时时间
				.readTimeOut(20000).execute(new StringCallback() {
					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
					}

					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						jdJg = JsonPluginsUtil.jsonToBean(response, UpdateJdJg.class);
						// The row is the one at jiedanposition when the request went out, even if
						// the list was reloaded since. The list is reloaded after the detail
						// screen is started.
						if (jdJg != null && jdJg.getRevertCode().equals("200")) {
							ToastTools.showShort(JiedanListActivity_jisi.this, "接单成功");
							Intent intent = new Intent(JiedanListActivity_jisi.this, Jiedanxiangqing_jisi.class);
							intent.putExtra("isjiedan", "1");
							intent.putExtra("tc", jiedanrow.getPackName());
							intent.putExtra("jg", jiedanrow.getPackPrice());
							intent.putExtra("md", jiedanrow.getCemAddr() + jiedanrow.getCemName());
							intent.putExtra("deadName", jiedanrow.getDeadName());
							intent.putExtra("userName", jiedanrow.getSweepName());
							intent.putExtra("deadRelation", jiedanrow.getDeadRelation());
							intent.putExtra("sweepDate", jiedanrow.getSweepDate());
							intent.putExtra("dz", jiedanrow.getMemorialAddr());
							intent.putExtra("remark", jiedanrow.getRemark());
							intent.putExtra("salesId", jiedanrow.getSalesId());
							intent.putExtra("sweepLanguage", jiedanrow.getSweepLanguage());
							startActivity(intent);
							if (userlist != null && userlist.size() > 0) {
								if (selOrderType.equals("payDatetime")) {
									getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng, selOrderType,
											px_lx_sj, 1);
								} else {
									getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng, selOrderType,
											px_lx_je, 1);
								}
							}
						} else if (jdJg != null && jdJg.getRevertCode().equals("193")) {
							ToastTools.showShort(JiedanListActivity_jisi.this, "订单已经被接走了~~~");
						} else {
							ToastTools.showShort(JiedanListActivity_jisi.this, "服务异常");
						}
					}

					@Override
					public void onError(Request request, Exception e) {
						ToastTools.showShort(JiedanListActivity_jisi.this, "网络错误,请检测网络设置！");
					}

					@Override
					public void onAfter() {
						super.onAfter();
						prograssDialog.dismiss();
					}
				});

	}

	/**
	 * Renders ruanwenlist by reading the field on each call, so swapping in a new list takes
	 * effect at the next notify. chageData is the only notify path this class uses.
	 */
	class RwListAdapter extends BaseAdapter {
		public void chageData() {
			notifyDataSetChanged();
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			final ViewHolder holder;
			if (convertView == null) {
				// A new row view is inflated only when no recycled view is given, and its holder
				// then travels as the tag.
				view = getLayoutInflater().inflate(R.layout.adapter_ruanwen_list, null);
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
			imageloader = ImageLoader.getInstance(JiedanListActivity_jisi.this);
			String[] picArray = getResources().getStringArray(R.array.get_pic);
			final String picPath = picArray[0];

			String[] khupicArray = getResources().getStringArray(R.array.get_khupic);
			final String khupicPath = khupicArray[0];
			// The picture URL is the first entry of get_khupic followed by the row's picUrl, and
			// the shared ImageLoader loads it into the icon.
			imageloader.addTask(khupicPath + ruanwenlist.get(position).getPicUrl(), holder.img_icon);

			holder.tv_title.setText(ruanwenlist.get(position).getPackName());
			holder.tv_jiage.setText("￥" + ruanwenlist.get(position).getPackPrice());
			holder.tv_dz.setText(ruanwenlist.get(position).getCemAddr() + ruanwenlist.get(position).getCemName());
			holder.tv_datetime.setText(ruanwenlist.get(position).getSweepDate());
			// The distance text is always hidden.
			holder.tv_juli.setVisibility(View.GONE);
			// A new listener is set on every bind, so a recycled row accepts the order at its
			// current position, not the one it was first built for. The user id is read from
			// userDao again, not from userlist.
			holder.tv_kaishi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					prograssDialog.show();
					jiedanposition = position;
					jiedan(ruanwenlist.get(position).getSalesId(), userDao.find().get(0).getUserId() + "");
				}
			});
			return view;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroying the location client and unregistering the receiver here pairs with
		// initLocation and registerReceiver in onCreate.
		destroyLocation();
		unregisterReceiver(receiver);
	}

	/**
	 * Listens for the com.lanlanor.jiedan_js broadcast registered in onCreate. While jdzt is "0"
	 * or "2" and a user is stored, it vibrates for 1000 ms and reloads page 1; in any other state
	 * it does nothing.
	 */
	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.lanlanor.jiedan_js")) {
				if (!HomeActivity_new.jdzt.equals("0")&&!HomeActivity_new.jdzt.equals("2")) {
					return;
				}
				if (userlist != null && userlist.size() > 0) {
					Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(1000);
					reset();
					// It passes px_lx_sj whatever selOrderType holds, but reset() has just set
					// both modes to 2, so the mode sent is 2 either way. The header colors are not
					// changed.
					getRuanWen(1, pagesize, userlist.get(0).getUserId(), lat, lng, selOrderType, px_lx_sj, 1);
				}

			}
		}

	}

}
