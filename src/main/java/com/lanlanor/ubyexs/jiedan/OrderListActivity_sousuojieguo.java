/*
 * Requests a user's orders page by page from a remote service, sending the phone number from the
 * "phone" extra, and shows them in a list that can be narrowed by type and status. From each order
 * the user can open it, call its contacts, start a route to it, or confirm it complete. onCreate
 * reads the first stored user, fires the first page request and starts location; getRuanWen
 * appends each page to ruanwenlist, and RwListAdapter draws that list directly. The filter toggles
 * only change pending state until tv_wancheng turns them into fwselect and chuanruzt, which later
 * reloads and page requests reuse along with num, mymrid and phonenum. Confirming goes through
 * initDialog_queren and getOrderdetail_queren, which reloads page 1 on success.
 */
package com.lanlanor.ubyexs.jiedan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lanlanor.ubyexs.R;
import com.lanlanor.ubyexs.bean.DataBaseUser;
import com.lanlanor.ubyexs.dao.UserDao;
import com.lanlanor.ubyexs.dao.UserDaoImpl;
import com.lanlanor.ubyexs.jiedan.bean.UpdateJdJg;
import com.lanlanor.ubyexs.jiedan.orderbean.GetOrderBean;
import com.lanlanor.ubyexs.jiedan.orderbean.Orderbean1;
import com.lanlanor.ubyexs.jiedan.orderbean.Orderbeanxiangxi;
import com.lanlanor.ubyexs.order.OrderDetailActivity;
import com.lanlanor.ubyexs.order.OrderDetailActivity_jisi;
import com.lanlanor.ubyexs.order.bean.GetOrderDetailBean;
import com.lanlanor.ubyexs.tools.GpsTools;
import com.lanlanor.ubyexs.tools.ImageLoader;
import com.lanlanor.ubyexs.tools.JsonPluginsUtil;
import com.lanlanor.ubyexs.tools.MyPrograssDialog;
import com.lanlanor.ubyexs.tools.OpenLocalMapUtil;
import com.lanlanor.ubyexs.tools.ToastTools;
import com.lanlanor.ubyexs.util.ToastUtil;

import example.okhttp.OkHttpUtils;
import example.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

@SuppressLint("ResourceAsColor")
public class OrderListActivity_sousuojieguo extends Activity implements
		OnClickListener {

	private ListView lv_list;

	private TextView tv_yjhj, tv_ycjs, tv_fwz, tv_ywc;

	private ImageView iv_jdz;
	private TextView tv_chongzhi, tv_wancheng;

	private RelativeLayout rl_sousuo;
	/**
	 * Rows shown by RwListAdapter, which reads this field on every call. Reloads replace the list
	 * object rather than clearing it, and getRuanWen's callback appends to whichever list the
	 * field holds when the response arrives.
	 */
	List<Orderbeanxiangxi> ruanwenlist;

	RwListAdapter arrayAdapter;

	private PullToRefreshScrollView mPtrScrollView;
	private ScrollView scrollView1;
	private TextView tv_saixuan;
	List<DataBaseUser> userlist;
	UserDao userDao;
	private ImageView iv_back;
	private TextView tv_title;
	/**
	 * User id of the first stored user, sent as mrId on every request after the first; it stays -1
	 * when no user is stored.
	 */
	private int mymrid = -1;
	private String orderType = "";
	private String sequence = "";
	private String sortType = "";

	/**
	 * Last page that arrived, counted from 1; reset to 1 before a fresh load and advanced only
	 * inside getRuanWen's success branch.
	 */
	private int num = 1;
	/**
	 * Rows per page, also used by the end-of-list check in getRuanWen's callback.
	 */
	private int pagesize = 10;
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	private ImageLoader imageloader;

	MyPrograssDialog prograssDialog = null;

	/**
	 * Applied type filter sent as salesType: "" for all types, "0" or "1" for one; set only by
	 * tv_wancheng and tv_chongzhi.
	 */
	private String fwselect = "";
	/**
	 * Pending status toggles, "0" off and "1" on; they reach a request only once tv_wancheng folds
	 * them into chuanruzt.
	 */
	private String ztfuwuzhongselect = "0";
	private String ztyiwanchengselect = "0";

	GpsTools gpsTools;
	private String chuanrufu = "0";
	/**
	 * Applied status filter sent as salesFlag: a comma list of flag codes, or "" for none.
	 */
	private String chuanruzt = "";
	/**
	 * Latitude and longitude of the first successful fix, kept as text; "" until then.
	 */
	String slat = "";
	String slng = "";
	PopupWindow popWindow;
	private static final String TEXT_CHAT = "CHAT";
	private Dialog mShareDialog;
	/**
	 * Sent as userPhone on every list request; getStringExtra gives null if the starter put no
	 * "phone" extra.
	 */
	String phonenum = "";
	private Dialog mShareDialogkefu;
	private DrawerLayout drawerLayout;

	/**
	 * Pending type toggles, 0 or 1, that tv_wancheng maps to the salesType "0" and "1" filters.
	 */
	int ishujiao = 0;
	int isjisi = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderlist_new_sousuojieguo);
		phonenum = getIntent().getStringExtra("phone");
		imageloader = ImageLoader.getInstance(this);
		prograssDialog = new MyPrograssDialog(this);
		gpsTools = new GpsTools(OrderListActivity_sousuojieguo.this,
				locationListener);
		// Location starts here so a fix can be ready before a route tap; the listener stops it
		// after the first success.
		gpsTools.startLocation();
		
		iv_jdz = (ImageView) this.findViewById(R.id.iv_jdz);
		tv_saixuan = (TextView) this.findViewById(R.id.tv_saixuan);
		tv_yjhj = (TextView) this.findViewById(R.id.tv_yjhj);
		tv_ycjs = (TextView) this.findViewById(R.id.tv_ycjs);
		tv_fwz = (TextView) this.findViewById(R.id.tv_fwz);
		tv_ywc = (TextView) this.findViewById(R.id.tv_ywc);
		tv_chongzhi = (TextView) this.findViewById(R.id.tv_chongzhi);
		tv_wancheng = (TextView) this.findViewById(R.id.tv_wancheng);
		rl_sousuo = (RelativeLayout) this.findViewById(R.id.rl_sousuo);
		tv_yjhj.setOnClickListener(this);
		tv_ycjs.setOnClickListener(this);
		tv_fwz.setOnClickListener(this);
		tv_ywc.setOnClickListener(this);
		tv_chongzhi.setOnClickListener(this);
		tv_wancheng.setOnClickListener(this);
		rl_sousuo.setOnClickListener(this);
		ruanwenlist = new ArrayList<Orderbeanxiangxi>();
		userDao = new UserDaoImpl(this);
		// Only the first stored user is used. With none, the load below and the refresh handlers
		// send nothing.
		userlist = userDao.find();
		iv_back = (ImageView) this.findViewById(R.id.iv_back);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);

		if (userlist != null && userlist.size() > 0) {
			// The request is asynchronous, so its callback runs after the rest of onCreate has set
			// arrayAdapter and mPtrScrollView, which it uses. This first call passes the user id
			// directly because mymrid is only assigned on the next line.
			getRuanWen(num, pagesize, userlist.get(0).getUserId(), "", "",
					phonenum);
			mymrid = userlist.get(0).getUserId();
		}
		tv_saixuan.setOnClickListener(this);

		lv_list = (ListView) this.findViewById(R.id.lv_list);
		arrayAdapter = new RwListAdapter();
		lv_list.setAdapter(arrayAdapter);

		initViewDrawLift();
		mPtrScrollView = (PullToRefreshScrollView) this
				.findViewById(R.id.ptrScrollView_home);
		scrollView1 = mPtrScrollView.getRefreshableView();

		// BOTH allows a pull-down reload and a pull-up next page; getRuanWen's callback drops to
		// PULL_FROM_START once no further page exists.
		mPtrScrollView.setMode(Mode.BOTH);
		mPtrScrollView
				.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Pull-down drops every loaded row and reloads page 1 with the applied
						// filters.
						num = 1;
						ruanwenlist = new ArrayList<Orderbeanxiangxi>();
						if (userlist != null && userlist.size() > 0) {
							getRuanWen(num, pagesize, mymrid, fwselect,
									chuanruzt, phonenum);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// The next page is asked for. The page number advances only when that
						// page arrives, so a failed page is asked for again.
						if (userlist != null && userlist.size() > 0) {
							getRuanWen(num + 1, pagesize, mymrid, fwselect,
									chuanruzt, phonenum);
						}
					}
				});
		lv_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Type "0" opens OrderDetailActivity and "1" opens OrderDetailActivity_jisi; any
				// other type does nothing. The position indexes ruanwenlist directly, since the
				// adapter's getItem returns null.
				if (ruanwenlist.get(position).getSalesType().equals("0")) {
					Intent intent = new Intent(
							OrderListActivity_sousuojieguo.this,
							OrderDetailActivity.class);
					intent.putExtra("salesId", ruanwenlist.get(position)
							.getSalesId());
					startActivity(intent);
				} else if (ruanwenlist.get(position).getSalesType().equals("1")) {
					Intent intent = new Intent(
							OrderListActivity_sousuojieguo.this,
							OrderDetailActivity_jisi.class);
					intent.putExtra("salesId", ruanwenlist.get(position)
							.getSalesId());
					startActivity(intent);
				}
			}
		});
				
	}


	private void initViewDrawLift() {
		// This drawer holds the filter toggles; tv_saixuan opens it from the right and tv_wancheng
		// closes it.
		drawerLayout = (DrawerLayout) findViewById(R.id.id_drawerlayout);
		drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}
		});
	}
	public AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation location) {
			// Only a fix with error code 0 stores coordinates and stops location. On a failure the
			// fields keep their old values and location is not stopped here.
			if (location != null) {
				StringBuffer sb = new StringBuffer();
				if (location.getErrorCode() == 0) {
					Log.e("祭思定位", "祭思定位" + location.getCity());
					// Kept as strings so the route tap can test for "" before parsing them back
					// with Double.parseDouble.
					slat = location.getLatitude() + "";
					slng = location.getLongitude() + "";
					gpsTools.stopLocation();
					sb.append("定位成功" + "\n");
					sb.append("定位类型: " + location.getLocationType() + "\n");
					sb.append("经    度    : " + location.getLongitude() + "\n");
					sb.append("纬    度    : " + location.getLatitude() + "\n");
					sb.append("精    度    : " + location.getAccuracy() + "米"
							+ "\n");
					sb.append("提供者    : " + location.getProvider() + "\n");

					sb.append("速    度    : " + location.getSpeed() + "米/秒"
							+ "\n");
					sb.append("角    度    : " + location.getBearing() + "\n");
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
					sb.append("定位失败" + "\n");
					sb.append("错误码:" + location.getErrorCode() + "\n");
					sb.append("错误信息:" + location.getErrorInfo() + "\n");
					sb.append("错误描述:" + location.getLocationDetail() + "\n");
				}
				sb.append("***定位质量报告***").append("\n");
				sb.append("* WIFI开关：")
						.append(location.getLocationQualityReport().isWifiAble() ? "开启": "关闭").append("\n");
				sb.append("* GPS星数：").append(location.getLocationQualityReport().getGPSSatellites()).append("\n");
				sb.append("****************").append("\n");
				sb.toString();
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 没有定位成功就关闭时，定位在这里停止
		gpsTools.stopLocation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// Opens the search screen on top of this one.
		case R.id.rl_sousuo:
			Intent intent = new Intent(OrderListActivity_sousuojieguo.this,
					SousuoLiuActivity_order.class);
			startActivity(intent);
			break;
		case R.id.tv_chongzhi:
			// Clears the applied type and status filters and the four toggles, and restores the
			// unselected button styles. In this screen the order_saixuan_bt2 background with white
			// text marks a selected toggle.
			fwselect = "";
			chuanruzt = "";
			ishujiao = 0;
			isjisi = 0;
			ztfuwuzhongselect = "0";
			ztyiwanchengselect = "0";
			tv_yjhj.setBackground(getResources().getDrawable(
					R.drawable.order_saixuan_bt2_check));
			tv_yjhj.setTextColor(getResources().getColor(R.color.c3));

			tv_ycjs.setBackground(getResources().getDrawable(
					R.drawable.order_saixuan_bt2_check));
			tv_ycjs.setTextColor(getResources().getColor(R.color.c3));

			tv_fwz.setBackground(getResources().getDrawable(
					R.drawable.order_saixuan_bt2_check));
			tv_fwz.setTextColor(getResources().getColor(R.color.c3));

			tv_ywc.setBackground(getResources().getDrawable(
					R.drawable.order_saixuan_bt2_check));
			tv_ywc.setTextColor(getResources().getColor(R.color.c3));
			// No request is sent, so the list keeps its rows until tv_wancheng or a pull-down
			// loads again.
			break;
		// Each toggle only flips its pending state and style; nothing is requested until
		// tv_wancheng.
		case R.id.tv_fwz:
			if (ztfuwuzhongselect.equals("0")) {
				tv_fwz.setBackground(getResources().getDrawable(
						R.drawable.order_saixuan_bt2));
				tv_fwz.setTextColor(getResources().getColor(R.color.white));
				ztfuwuzhongselect = "1";
			} else {
				tv_fwz.setBackground(getResources().getDrawable(
						R.drawable.order_saixuan_bt2_check));
				tv_fwz.setTextColor(getResources().getColor(R.color.c3));
				ztfuwuzhongselect = "0";
			}
			break;
		case R.id.tv_saixuan:
			drawerLayout.openDrawer(Gravity.RIGHT);

			break;
		// Applies the pending toggles. Both filters are rebuilt from scratch, page 1 is requested
		// into a new empty list, and the drawer closes.
		case R.id.tv_wancheng:
			num = 1;
			ruanwenlist = new ArrayList<Orderbeanxiangxi>();
			chuanruzt = "";
			// Both status toggles on give "3,7,8,9", only tv_fwz gives "3", and only tv_ywc gives
			// "7,8,9". With neither, "" stays and no status is sent. These are the flag codes
			// getView draws.
			if (!ztfuwuzhongselect.equals("0")
					&& !ztyiwanchengselect.equals("0")) {
				chuanruzt = "3,7,8,9";
			} else if (!ztfuwuzhongselect.equals("0")
					&& ztyiwanchengselect.equals("0")) {
				chuanruzt = "3";
			} else if (ztfuwuzhongselect.equals("0")
					&& !ztyiwanchengselect.equals("0")) {
				chuanruzt = "7,8,9";
			}

			// One toggle selects its own type ("0" for ishujiao, "1" for isjisi), while both or
			// neither mean every type, sent as "". For example, ishujiao=1 and isjisi=0 give "0".
			if (ishujiao == 1 && isjisi == 1) {
				fwselect = "";
			} else if (ishujiao == 1 && isjisi == 0) {

				fwselect = "0";
			} else if (ishujiao == 0 && isjisi == 1) {
				fwselect = "1";

			} else {
				fwselect = "";
			}
			// Unlike the refresh handlers, this call has no user check, so with no stored user
			// mrId goes out as -1.
			getRuanWen(num, pagesize, mymrid, fwselect, chuanruzt, phonenum);
			drawerLayout.closeDrawers();
			break;
		case R.id.tv_ycjs:
			if (isjisi == 0) {
				tv_ycjs.setBackground(getResources().getDrawable(
						R.drawable.order_saixuan_bt2));
				tv_ycjs.setTextColor(getResources().getColor(R.color.white));
				isjisi = 1;
			} else {
				tv_ycjs.setBackground(getResources().getDrawable(
						R.drawable.order_saixuan_bt2_check));
				tv_ycjs.setTextColor(getResources().getColor(R.color.c3));
				isjisi = 0;

			}
			break;
		case R.id.tv_yjhj:
			if (ishujiao == 0) {
				tv_yjhj.setBackground(getResources().getDrawable(
						R.drawable.order_saixuan_bt2));
				tv_yjhj.setTextColor(getResources().getColor(R.color.white));
				ishujiao = 1;
			} else {
				tv_yjhj.setBackground(getResources().getDrawable(
						R.drawable.order_saixuan_bt2_check));
				tv_yjhj.setTextColor(getResources().getColor(R.color.c3));
				ishujiao = 0;
			}
			break;
		case R.id.tv_ywc:
			if (ztyiwanchengselect.equals("0")) {
				tv_ywc.setBackground(getResources().getDrawable(
						R.drawable.order_saixuan_bt2));
				tv_ywc.setTextColor(getResources().getColor(R.color.white));
				ztyiwanchengselect = "1";
			} else {
				tv_ywc.setBackground(getResources().getDrawable(
						R.drawable.order_saixuan_bt2_check));
				tv_ywc.setTextColor(getResources().getColor(R.color.c3));
				ztyiwanchengselect = "0";
			}
			break;
		}
	}


	/**
	 * Permission list for the request made in startRequestPermissionphone.
	 */
	private String[] permissions2 = { Manifest.permission.CALL_PHONE };

	private void showPopwindow_kefu(final String phone1, final String phone2) {
		// The popup is anchored to the root of the content view and sized to the whole screen.
		// phone1 goes on the main button and phone2 on the spare button, which is hidden when
		// phone2 is "". phone2 must not be null, because equals is called on it.
		View parent = ((ViewGroup) this.findViewById(android.R.id.content))
				.getChildAt(0);
		View popView = View.inflate(this, R.layout.phone_pop, null);

		Button btnCamera = (Button) popView
				.findViewById(R.id.btn_camera_pop_camera);
		Button btnAlbum = (Button) popView
				.findViewById(R.id.btn_camera_pop_album);
		Button btnCancel = (Button) popView
				.findViewById(R.id.btn_camera_pop_cancel);
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;

		popWindow = new PopupWindow(popView, width, height);
		popWindow.setAnimationStyle(R.style.AnimBottom);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(false);

		btnAlbum.setText(phone1);
		if (phone2.equals("")) {
			btnCamera.setVisibility(View.GONE);
		} else {
			btnCamera.setVisibility(View.VISIBLE);

		}
		btnCamera.setText(phone2 + "(备用)");

		OnClickListener listener = new OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_camera_pop_camera:
					// An empty spare number makes this tap do nothing, matching the hidden button.
					if (phone2.equals("")) {
					} else {
						phone(phone2);
					}
					break;
				case R.id.btn_camera_pop_album:
					phone(phone1);
					break;
				case R.id.btn_camera_pop_cancel:
					popWindow.dismiss();
					break;
				}

			}
		};
		btnCamera.setOnClickListener(listener);
		btnAlbum.setOnClickListener(listener);
		btnCancel.setOnClickListener(listener);
		// Translucent black backdrop behind the full-screen popup.
		ColorDrawable dw = new ColorDrawable(0x30000000);
		popWindow.setBackgroundDrawable(dw);
		popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	/**
	 * Places a direct call only when CALL_PHONE is already granted. Otherwise it asks for the
	 * permission and places no call on this tap, so the user must tap again.
	 */
	public void phone(final String tel) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			startRequestPermissionphone();
		} else {
			startActivity(intent);
		}
	}

	private void startRequestPermissionphone() {
		ActivityCompat
				.requestPermissions(this, permissions2, 322);
	}

	@SuppressLint("ResourceAsColor")
	private void initDialog_queren(final String salesId) {
		// A new dialog is built on every tap and stored in mShareDialog, which
		// getOrderdetail_queren dismisses when its request ends.
		mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
		mShareDialog.setCanceledOnTouchOutside(true);
		mShareDialog.setCancelable(true);
		Window window = mShareDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.detail_pingjia_animation);
		View view = View.inflate(this, R.layout.activity_orderdetail_queren_pop,
				null);
		Button button = (Button) view.findViewById(R.id.bt_queren);
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirm request runs with this dialog still open, and the progress dialog
				// covers the wait.
				getOrderdetail_queren(salesId);
			}
		});
		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mShareDialog.dismiss();
			}
		});
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		window.setContentView(view);
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mShareDialog.show();

	}

	@SuppressLint("ResourceAsColor")
	private void initDialog_xianshengdianhua(String phoneNum) {
		mShareDialogkefu = new Dialog(this, R.style.dialog_bottom_full);
		mShareDialogkefu.setCanceledOnTouchOutside(true);
		mShareDialogkefu.setCancelable(true);
		Window window = mShareDialogkefu.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.detail_pingjia_animation);
		View view = View.inflate(this, R.layout.activity_home_kefu_pop,
				null);
		TextView tv_tishitext = (TextView) view.findViewById(R.id.tv_tishitext);
		tv_tishitext.setText("是否拨打" + phoneNum + "电话");
		Button button = (Button) view.findViewById(R.id.bt_tuichu);
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mShareDialogkefu.dismiss();
			}
		});
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		window.setContentView(view);
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mShareDialogkefu.show();

	}

	/**
	 * Fetches one page of orders and appends its rows to ruanwenlist. Callers that want a fresh
	 * list must replace ruanwenlist and reset num to 1 first. The parameter num hides the field,
	 * so the callback sees the page that was requested; once that page arrives it becomes the
	 * field's value.
	 */
	private void getRuanWen(final int num, int page, int mrid, String fw, String zt,
			String phone) {
		// The base URL is the first get_nation entry. The service operation is named by the
		// order_list string and takes its arguments as JSON in infaValue.
		String path = this.getResources().getStringArray(R.array.get_nation)[0];
		String home_ruanwen = this.getResources().getString(
				R.string.order_list);

		GetOrderBean ruanwenGet = new GetOrderBean();
		ruanwenGet.setNum(num);
		ruanwenGet.setPageSize(page);
		// mrId is sent as text, so a missing user shows up as "-1".
		ruanwenGet.setMrId(mrid + "");
		ruanwenGet.setSalesType(fw);
		ruanwenGet.setSalesFlag(zt);
		ruanwenGet.setUserPhone(phone);
		Gson gson = new Gson();
		String json = JsonPluginsUtil.beanToJson(ruanwenGet);
		// GET with 20-second connect and read timeouts. The callbacks run later, so this method
		// returns before any row arrives.
		OkHttpUtils.get().url(path).addParams("infaName", home_ruanwen)
				.addParams("infaValue", json).build().connTimeOut(20000)
				.readTimeOut(20000).execute(new StringCallback() {

					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
					}

					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						Orderbean1 ruanWen_home = JsonPluginsUtil.jsonToBean(
								response, Orderbean1.class);
						Log.e("888888", "888888" + response);
						// Rows are appended only when the body parses and revertCode is "200".
						// Otherwise, including an unparsable body, a toast is shown and the field
						// num stays unchanged.
						if (ruanWen_home != null
								&& ruanWen_home.getRevertCode().equals("200")) {
							ruanwenlist.addAll(ruanWen_home.getInfaData()
									.getRows());
							OrderListActivity_sousuojieguo.this.num = num;
							arrayAdapter.chageData();
							// Compares the total row count with the rows loaded so far. With a
							// total of 23, page 3 gives 23 < 30, so pull-up is turned off; page 2
							// gives 23 < 20, which is false, so it stays on. A total of exactly 20
							// at page 2 also keeps pull-up on. The total must parse as an int.
							if (Integer.parseInt(ruanWen_home.getInfaData()
									.getTotal()) < (pagesize * num)) {
								mPtrScrollView
										.setMode(Mode.PULL_FROM_START);
							} else {
								mPtrScrollView.setMode(Mode.BOTH);
							}

						} else {
							Toast.makeText(OrderListActivity_sousuojieguo.this,
									"服务异常", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(OrderListActivity_sousuojieguo.this,
								"服务异常", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onAfter() {
						super.onAfter();
						// Runs after either outcome, so the pull spinner stops whether the page
						// arrived or failed.
						mPtrScrollView.onRefreshComplete();
						prograssDialog.dismiss();

					}
				});
	}


	private void getOrderdetail_queren(String salesId) {
		// Shown before the request and dismissed in onAfter.
		prograssDialog.show();
		// Same endpoint as the list, with the order_detail_quedingwancheng operation and only
		// salesId in the JSON. Here Gson serializes the bean rather than JsonPluginsUtil.
		String path = this.getResources().getStringArray(R.array.get_nation)[0];
		String method_orderdetail = this.getResources().getString(
				R.string.order_detail_quedingwancheng);
		GetOrderDetailBean orderGetBean = new GetOrderDetailBean();
		orderGetBean.setSalesId(salesId);
		Gson gson = new Gson();
		String json = gson.toJson(orderGetBean);
		OkHttpUtils.get().url(path).addParams("infaName", method_orderdetail)
				.addParams("infaValue", json).build().connTimeOut(20000)
				.readTimeOut(20000).execute(new StringCallback() {
					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
					}

					@Override
					public void onResponse(String response) {
						Log.e("888888", "888888" + response);
						Gson gson = new Gson();
						UpdateJdJg updateJdJg;
						updateJdJg = JsonPluginsUtil.jsonToBean(response,
								UpdateJdJg.class);
						// Success closes the dialog and reloads page 1 with the current filters.
						if (updateJdJg != null
								&& updateJdJg.getRevertCode().equals(
										"200")) {
							mShareDialog.dismiss();
							num = 1;
							ruanwenlist = new ArrayList<Orderbeanxiangxi>();
							// Guarded like the pull handlers, so with no stored user the list is
							// just left empty.
							if (userlist != null && userlist.size() > 0) {
								getRuanWen(num, pagesize, mymrid, fwselect,
										chuanruzt, phonenum);
							}

						} else {

							ToastUtil.showShortToast(
									OrderListActivity_sousuojieguo.this, "服务异常");
						}

					}

					@Override
					public void onError(Request request, Exception e) {
						ToastUtil.showShortToast(
								OrderListActivity_sousuojieguo.this, "服务异常");
					}

					@Override
					public void onAfter() {
						super.onAfter();
						prograssDialog.dismiss();
						// Closes the confirm dialog on every outcome, so a failed confirm needs a
						// new tap on tv_querenwancheng to try again.
						mShareDialog.dismiss();
					}
				});
	}

	/**
	 * Draws ruanwenlist rows into adapter_order_list views, reusing each inflated view through a
	 * ViewHolder kept in its tag.
	 */
	class RwListAdapter extends BaseAdapter {
		/**
		 * Called after rows are appended, so the list redraws from the current ruanwenlist.
		 */
		public void chageData() {
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Counts the field at call time, so replacing ruanwenlist shows up at the next redraw.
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// Views are inflated and their children looked up once; recycled views only get new
			// data and listeners.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.adapter_order_list, null);
				holder.img_icon = (ImageView) convertView
						.findViewById(R.id.img_icon);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.tv_jiage = (TextView) convertView
						.findViewById(R.id.tv_jiage);
				holder.tv_dz = (TextView) convertView.findViewById(R.id.tv_dz);
				holder.tv_biaoti = (TextView) convertView
						.findViewById(R.id.tv_biaoti);
				holder.tv_zhuangtai = (TextView) convertView
						.findViewById(R.id.tv_zhuangtai);
				holder.tv_lianxikehu = (TextView) convertView
						.findViewById(R.id.tv_lianxikehu);
				holder.tv_lujingguihua = (TextView) convertView
						.findViewById(R.id.tv_lujingguihua);
				holder.tv_querenwancheng = (TextView) convertView
						.findViewById(R.id.tv_querenwancheng);
				holder.ll_btns = (LinearLayout) convertView
						.findViewById(R.id.ll_btns);
				holder.tv_salseid = (TextView) convertView
						.findViewById(R.id.tv_salseid);
				holder.tv_lxr = (TextView) convertView
						.findViewById(R.id.tv_lxr);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Type "0" shows the contact name line. Every other type gets the second title and
			// hides that line.
			if (ruanwenlist.get(position).getSalesType().equals("0")) {
				holder.tv_biaoti.setText("一键呼叫");
				holder.tv_lxr.setVisibility(View.VISIBLE);
			} else {
				holder.tv_biaoti.setText("远程祭思");
				holder.tv_lxr.setVisibility(View.GONE);
			}

			// The flag must parse as an int. Code 3 uses the tuoyuankuang_y badge and shows
			// ll_btns, while 7, 8 and 9 share the tuoyuankuang_b badge and hide ll_btns. These
			// match the status groups tv_wancheng sends.
			switch (Integer.parseInt(ruanwenlist.get(position).getFlag())) {

			case 3:
				holder.tv_zhuangtai.setText("进行中");
				holder.tv_zhuangtai.setBackground(getResources().getDrawable(
						R.drawable.tuoyuankuang_y));
				holder.ll_btns.setVisibility(View.VISIBLE);
				break;
			case 7:
			case 8:
			case 9:
				holder.tv_zhuangtai.setText("已完成");
				holder.tv_zhuangtai.setBackground(getResources().getDrawable(
						R.drawable.tuoyuankuang_b));
				holder.ll_btns.setVisibility(View.GONE);
				break;

			}

			// The image URL is the first get_pic entry joined to the row's picUrl, and the loader
			// fetches it into img_icon.
			imageloader = ImageLoader
					.getInstance(OrderListActivity_sousuojieguo.this);
			String[] getPic = getResources().getStringArray(R.array.get_pic);
			String path = getPic[0];
			Log.e("加载图片", "加载图片" + path + ruanwenlist.get(position).getPicUrl());
			imageloader.addTask(
					path + ruanwenlist.get(position).getPicUrl(),
					holder.img_icon);

			holder.tv_salseid.setText("编号："
					+ ruanwenlist.get(position).getSalesId());
			holder.tv_title.setText(ruanwenlist.get(position).getPackName());
			holder.tv_jiage.setText(ruanwenlist.get(position).getPrice());
			holder.tv_dz.setText(ruanwenlist.get(position).getDeadAddr());
			// Joining with "" turns a null spare name into the text "null" rather than throwing.
			holder.tv_lxr.setText(""+ruanwenlist.get(position).getSpareName());
			// Listeners are set again on every bind because views are recycled. Each one captures
			// its own position, so it acts on the row now shown.
			holder.tv_lianxikehu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Type "0" offers the main and spare phones. Other types pass "" as the spare,
					// so only the main phone button shows.
					if (ruanwenlist.get(position).getSalesType().equals("0")) {
						showPopwindow_kefu(ruanwenlist.get(position).getPhone(),ruanwenlist.get(position).getSparePhone());
					} else {
						showPopwindow_kefu(""+ruanwenlist.get(position).getPhone(),"");
					}
				}
			});
			holder.tv_lujingguihua.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// slat and slng hold the first successful location fix. They are empty strings
					// until then, so the tap only says the location is still being fetched.
					if (OpenLocalMapUtil.isGdMapInstalled()) {
						if (slat.equals("")) {
							ToastTools.showShort(OrderListActivity_sousuojieguo.this,
									"正在获取位置");
							return;
						}
						OpenLocalMapUtil.openGaoDeMap(
								OrderListActivity_sousuojieguo.this,
								Double.parseDouble(slat),
								Double.parseDouble(slng),
								"",
								Double.parseDouble(ruanwenlist.get(position).getDeadLatitude()),
								Double.parseDouble(ruanwenlist.get(position).getDeadLongitude()),
								"");
					} else {
						ToastTools.showShort(OrderListActivity_sousuojieguo.this,
								"请先下载高德地图");
					}
				}
			});
			// Opens the confirm dialog for this row's order; a successful confirm reloads the list
			// from page 1.
			holder.tv_querenwancheng.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					initDialog_queren(ruanwenlist.get(position).getSalesId());
				}
			});
			return convertView;
		}
	}

	/**
	 * Child views of one row, looked up once and kept in the row view's tag.
	 */
	class ViewHolder {
		ImageView img_icon;
		TextView tv_biaoti;
		TextView tv_title;
		TextView tv_jiage;
		TextView tv_dz;
		TextView tv_zhuangtai;
		TextView tv_lianxikehu;
		TextView tv_lujingguihua;
		TextView tv_querenwancheng;
		LinearLayout ll_btns;
		TextView tv_salseid;
		TextView tv_lxr;
	}

}
