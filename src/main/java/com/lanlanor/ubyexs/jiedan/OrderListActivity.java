/*
 * Shows the signed-in user's orders as a paged list fetched from a server, filtered through a side
 * drawer. onCreate reads the first stored user and asks for page 1. After that, every load
 * (pull-down, pull-up, drawer finish, child result, completion confirm) goes through getRuanWen
 * with the shared filter fields fwselect and chuanruzt. The adapter draws rows from ruanwenlist.
 * Each row's buttons open a call popup, start a one-shot location fix that opens navigation when
 * it arrives, or confirm completion and then reload. Drawer chips only flip toggle fields; those
 * are turned into request values when the finish button is pressed.
 */
package com.lanlanor.ubyexs.jiedan;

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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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

/**
 * One onClick switch handles the back arrow, search entry, drawer chips, reset and finish, chosen
 * by view id.
 */
@SuppressLint("ResourceAsColor")
public class OrderListActivity extends Activity implements View.OnClickListener {
	private static final String TEXT_CHAT = "CHAT";
	/**
	 * User id sent as mrId on reloads, taken from the first stored user in onCreate; it stays -1
	 * when the local user table is empty.
	 */
	private int mymrid = -1;
	
	private String orderType="";
	private String sequence="";
	private String sortType="";
	/**
	 * Last page merged into the list, starting at 1. getRuanWen sets it to 1 on a refresh and to
	 * the received page on load-more, and it feeds the end-of-data test total < pagesize * num.
	 */
	private int num = 1;
	/**
	 * Rows asked for per page; also the multiplier in the end-of-data test.
	 */
	private int pagesize = 10;
	
	private ImageView iv_back;
	private TextView tv_saixuan;
	private ImageView iv_jdz;
	private TextView tv_yjhj, tv_ycjs, tv_fwz, tv_ywc ;
	private RelativeLayout rl_sousuo;

    private DrawerLayout drawerLayout;
    /**
     * Rows on screen: replaced by a new list on refresh and appended to on load-more; the adapter,
     * item clicks and row buttons all index it by position.
     */
    List<Orderbeanxiangxi> ruanwenlist;
	/**
	 * Local user rows read once in onCreate; its first entry gives the user id, and the reload
	 * paths check it is non-empty before loading.
	 */
	List<DataBaseUser> userlist;
    UserDao userDao;

	private TextView tv_title, tv_chongzhi,tv_wancheng;
	private ListView lv_list;
	private ImageLoader imageloader;
	private Dialog mShareDialog;
	private Dialog mShareDialogkefu;
	private PullToRefreshScrollView mPtrScrollView;
	private ScrollView scrollView1;
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	MyPrograssDialog prograssDialog = null;

	/**
	 * Holds the call popup shown last, so the cancel button's listener dismisses that one.
	 */
	PopupWindow popWindow;
	RwListAdapter arrayAdapter;

    /**
     * Service-type filter sent as salesType: "" asks for both kinds, "0" or "1" asks for one; it
     * changes only when the drawer's finish button is pressed.
     */
    private String fwselect = "";
    /**
     * Drawer status chips as "0"/"1" toggles, read by the finish button to build chuanruzt.
     */
    private String ztfuwuzhongselect = "0";
    private String ztyiwanchengselect = "0";

    private String chuanrufu = "0";
	/**
	 * Comma-separated status codes sent as salesFlag; "" sends no status limit.
	 */
	private String chuanruzt = "";

    /**
     * Coordinates of the last successful fix as strings, written by locationListener and parsed
     * back to doubles when navigation opens.
     */
    String slat = "";
    String slng = "";
    String taocanname = "";

    /**
     * Passed to requestPermissions when phone() finds CALL_PHONE not granted.
     */
    private String[] permissions2 = new String[]{
            android.Manifest.permission.CALL_PHONE};

    GpsTools gpsTools;
    /**
     * 0/1 toggles for the two service-type chips; both on or both off give fwselect "".
     */
    int ishujiao = 0;
    int isjisi = 0;
    /**
     * Row whose destination the next location fix routes to; -1 means no route was asked for, so
     * locationListener returns after storing the fix.
     */
    int guihuaposition = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderlist_new);
		imageloader = ImageLoader.getInstance(OrderListActivity.this);
		prograssDialog = new MyPrograssDialog(this);
		iv_jdz = (ImageView)findViewById(R.id.iv_jdz);
		tv_saixuan = (TextView)findViewById(R.id.tv_saixuan);
		tv_yjhj = (TextView)findViewById(R.id.tv_yjhj);
		tv_ycjs = (TextView)findViewById(R.id.tv_ycjs);
		tv_fwz = (TextView)findViewById(R.id.tv_fwz);
		tv_ywc = (TextView)findViewById(R.id.tv_ywc);
		tv_chongzhi = (TextView)findViewById(R.id.tv_chongzhi);
		tv_wancheng = (TextView)findViewById(R.id.tv_wancheng);
		rl_sousuo = (RelativeLayout)findViewById(R.id.rl_sousuo);

		tv_yjhj.setOnClickListener(this);
		tv_ycjs.setOnClickListener(this);
		tv_fwz.setOnClickListener(this);
		tv_ywc.setOnClickListener(this);
		tv_chongzhi.setOnClickListener(this);
		tv_wancheng.setOnClickListener(this);
		rl_sousuo.setOnClickListener(this);
		
		ruanwenlist = new ArrayList<Orderbeanxiangxi>();
		// 获取本地数据库数据
		userDao = new UserDaoImpl(this);
		userlist = userDao.find();
		iv_back =(ImageView) findViewById(R.id.iv_back);
		tv_title =(TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);

		//加载订单列表
		if (userlist != null && userlist.size() > 0) {
			// First load: page 1, no type, status or phone filter, issx 1 so the response replaces
			// the list; with no stored user nothing is requested here.
			getRuanWen(1,pagesize,userlist.get(0).getUserId(),"","","",1);
			mymrid = userlist.get(0).getUserId();
		}

		tv_saixuan.setOnClickListener(this);
		lv_list = (ListView)findViewById(R.id.lv_list);
		arrayAdapter = new RwListAdapter();
		lv_list.setAdapter(arrayAdapter);

		initViewDrawLift();
		mPtrScrollView = (PullToRefreshScrollView) findViewById(R.id.ptrScrollView_home);
		scrollView1 = mPtrScrollView.getRefreshableView();
		// Both pull directions start enabled; getRuanWen drops to PULL_FROM_START once the last
		// page is in and restores BOTH when more rows remain.
		mPtrScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		//添加对下拉刷新的事件监听
		mPtrScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if (userlist != null && userlist.size() > 0) {
					// Pull-down reloads page 1 with the current drawer filters; issx 1 makes the
					// reply replace the rows instead of appending.
					getRuanWen(1,pagesize,mymrid,fwselect,chuanruzt,"",1);
				}
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The next page is asked for; the page counter moves forward only when that page
				// arrives, so a failed page is asked for again on the next pull-up.
				if (userlist != null && userlist.size() > 0) {
					getRuanWen(num + 1,pagesize,mymrid,fwselect,chuanruzt,"",0);
				}
			}

		});
		// Tapping a row opens a detail screen chosen by salesType: "0" and "1" go to different
		// activities and any other value does nothing. The request code 1 result comes back
		// through onActivityResult.
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(ruanwenlist.get(position).getSalesType().equals("0")){
					//一键呼叫
					Intent intent = new Intent(OrderListActivity.this,OrderDetailActivity.class);
					intent.putExtra("salesId",ruanwenlist.get(position).getSalesId());
					startActivityForResult(intent,1);
				}else if(ruanwenlist.get(position).getSalesType().equals("1")){
					//远程祭扫
					Intent intent = new Intent(OrderListActivity.this,OrderDetailActivity_jisi.class);
					intent.putExtra("salesId",ruanwenlist.get(position).getSalesId());
					// The second detail screen also gets the order's flag, besides the salesId
					// both screens get.
					intent.putExtra("flag",ruanwenlist.get(position).getFlag());
					startActivityForResult(intent,1);
				}
			}
		});
	}

    /**
     * Bottom popup offering a main number and an optional backup. An empty phone2 hides the backup
     * button, and its listener checks for "" again, so no call goes to an empty number. Number
     * taps go through phone(), which may ask for the permission instead of dialing.
     */
    private void showPopwindow_kefu(String phone1, String phone2) {
        // 获取页面根View
        View parent = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        // 加载弹窗布局
        View popView = View.inflate(this, R.layout.phone_pop, null);
        Button btnCamera = (Button) popView.findViewById(R.id.btn_camera_pop_camera);
        Button btnAlbum = (Button) popView.findViewById(R.id.btn_camera_pop_album);
        Button btnCancel = (Button) popView.findViewById(R.id.btn_camera_pop_cancel);
        //获取屏幕宽、高
        int width = this.getResources().getDisplayMetrics().widthPixels;
        int height = this.getResources().getDisplayMetrics().heightPixels;
        popWindow = new PopupWindow(popView, width, height);
        popWindow.setAnimationStyle(R.style.AnimBottom);//进出动画
        //设置popupwindow的属性
        popWindow.setFocusable(true);
        // Outside touches do not close it; the cancel button is the dismissal path wired here.
        popWindow.setOutsideTouchable(false);
        btnAlbum.setText(phone1);
        if (phone2.equals("")) {
            btnCamera.setVisibility(View.GONE);
        } else {
            btnCamera.setVisibility(View.VISIBLE);
        }
        // Text is set even when the button is hidden; for phone2 "" the hidden button just holds
        // the suffix.
        btnCamera.setText(phone2 + "(备用)");
        //按钮的点击事件
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_camera_pop_album:
                        phone(phone1);
                        break;
                    case R.id.btn_camera_pop_camera:
                        if (!phone2.equals("")) {
                            phone(phone2);
                        }
                        break;
                    case R.id.btn_camera_pop_cancel:
                        popWindow.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        btnCamera.setOnClickListener(listener);
        btnAlbum.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        //在底部显示
        popWindow.showAtLocation(parent,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Single-number variant of the call popup, built on the phone_pop2 layout with one number
     * button and a cancel button, and shown at the bottom like the two-number version.
     */
    private void showPopwindow_kefu1(String phone1) {
        // 获取页面根View
        View parent = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        // 加载弹窗布局
        View popView = View.inflate(this, R.layout.phone_pop2, null);
        Button btnCamera = (Button) popView.findViewById(R.id.btn_camera_pop_album);
        Button btnCancel = (Button) popView.findViewById(R.id.btn_camera_pop_cancel);
        //获取屏幕宽、高
        int width = this.getResources().getDisplayMetrics().widthPixels;
        int height = this.getResources().getDisplayMetrics().heightPixels;
        popWindow = new PopupWindow(popView, width, height);
        popWindow.setAnimationStyle(R.style.AnimBottom);//进出动画
        //设置popupwindow的属性
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        btnCamera.setText(phone1);
        //按钮的点击事件
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_camera_pop_camera:
                        phone(btnCamera.getText().toString());
                        break;
                    case R.id.btn_camera_pop_cancel:
                        popWindow.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        btnCamera.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        //在底部显示
        popWindow.showAtLocation(parent,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Dials with ACTION_CALL when CALL_PHONE is already granted. Otherwise it asks for the
     * permission and does not start the call in this method, so the user has to tap again.
     */
    public void phone(String tel) {
        Intent intent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + tel));
        if (ActivityCompat.checkSelfPermission(OrderListActivity.this, android.Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            startRequestPermissionphone();
        } else {
            startActivity(intent);
        }
    }

    /**
     * Request code that identifies this permission request in the permission result callback.
     */
    private final static int REQUEST_CODE_ASK_PERMISSIONS_phone = 322;

    /**
     * 请求权限
     */
    private void startRequestPermissionphone() {
        ActivityCompat.requestPermissions(OrderListActivity.this, permissions2, REQUEST_CODE_ASK_PERMISSIONS_phone);
    }

    /**
     * Binds the filter drawer. The listener only forwards open and close to the base class, so the
     * drawer adds no state of its own.
     */
    private void initViewDrawLift() {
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
	/**
	 * The switch is on resultCode, not requestCode: any child started for result that returns 1
	 * triggers a page-1 reload with the current filters, and other codes leave the list alone.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(resultCode){
			case 1:
				if (userlist != null && userlist.size() > 0) {
					getRuanWen(1,pagesize,mymrid,fwselect,chuanruzt,"",1);
				}
				break;
			default:
				break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.rl_sousuo:
				// Search opens a separate screen with startActivity, so its return does not pass
				// through onActivityResult.
				Intent intent = new Intent(OrderListActivity.this, SousuoLiuActivity_order.class);
				startActivity(intent);
				break;
			// Reset returns all four chips to the unselected look and flags, but leaves fwselect
			// and chuanruzt as they were and does not reload. The list keeps its old filter until
			// finish is pressed.
			case R.id.tv_chongzhi:
				tv_yjhj.setBackground(getResources().getDrawable(R.drawable.order_saixuan_bt2_check));
				tv_yjhj.setTextColor(getResources().getColor(R.color.c3));
				ishujiao = 0;
				tv_ycjs.setBackground(getResources().getDrawable(R.drawable.order_saixuan_bt2_check));
				tv_ycjs.setTextColor(getResources().getColor(R.color.c3));
				isjisi = 0;
				tv_fwz.setBackground(getResources().getDrawable(R.drawable.order_saixuan_bt2_check));
				tv_fwz.setTextColor(getResources().getColor(R.color.c3));
				ztfuwuzhongselect = "0";
				tv_ywc.setBackground(getResources().getDrawable(R.drawable.order_saixuan_bt2_check));
				tv_ywc.setTextColor(getResources().getColor(R.color.c3));
				ztyiwanchengselect = "0";
				break;
            // Each chip flips between the selected look with flag 1 and the unselected look with
            // flag 0; no request is sent until finish.
            case R.id.tv_yjhj:
                if (ishujiao == 0) {
                    tv_yjhj.setBackground(getResources().getDrawable(R.drawable.order_saixuan_bt2));
                    tv_yjhj.setTextColor(getResources().getColor(R.color.white));
                    ishujiao = 1;
                }else {
                    tv_yjhj.setBackground(getResources().getDrawable(R.drawable.order_saixuan_bt2_check));
                    tv_yjhj.setTextColor(getResources().getColor(R.color.c3));
                    ishujiao = 0;
                }
                break;

            case R.id.tv_ycjs:
                if (isjisi == 0) {
                    tv_ycjs.setBackground(getResources().getDrawable(R.drawable.order_saixuan_bt2));
                    tv_ycjs.setTextColor(getResources().getColor(R.color.white));
                    isjisi = 1;
                }else {
                    tv_ycjs.setBackground(getResources().getDrawable(R.drawable.order_saixuan_bt2_check));
                    tv_ycjs.setTextColor(getResources().getColor(R.color.c3));
                    isjisi = 0;
                }
                break;

			// Status chips keep "0"/"1" strings rather than ints, and the finish button compares
			// them with equals.
			case R.id.tv_fwz:
				if (ztfuwuzhongselect.equals("0")) {
					tv_fwz.setBackground(getResources().getDrawable(R.drawable.order_saixuan_bt2));
					tv_fwz.setTextColor(getResources().getColor(R.color.white));
					ztfuwuzhongselect = "1";
				}else {
					tv_fwz.setBackground(getResources().getDrawable(R.drawable.order_saixuan_bt2_check));
					tv_fwz.setTextColor(getResources().getColor(R.color.c3));
					ztfuwuzhongselect = "0";
				}
				break;

			case R.id.tv_ywc:
				if (ztyiwanchengselect.equals("0")) {
					tv_ywc.setBackground(getResources().getDrawable(R.drawable.order_saixuan_bt2));
					tv_ywc.setTextColor(getResources().getColor(R.color.white));
					ztyiwanchengselect = "1";
				}else {
					tv_ywc.setBackground(getResources().getDrawable(R.drawable.order_saixuan_bt2_check));
					tv_ywc.setTextColor(getResources().getColor(R.color.c3));
					ztyiwanchengselect = "0";
				}
				break;

            // Turns chip flags into request values, reloads page 1 and closes the drawer. For
            // example, fwz on, ywc off, yjhj on, ycjs off gives chuanruzt "2,3" and fwselect "0".
            case R.id.tv_wancheng:
				// Cleared first so the all-off case, which has an empty branch, ends with "" and
				// no status limit.
				chuanruzt = "";
				if(ztfuwuzhongselect.equals("0")&&ztyiwanchengselect.equals("0")){
					//无条件限制 什么都不传
				}else
				if(!ztfuwuzhongselect.equals("0")&&ztyiwanchengselect.equals("0")){

					chuanruzt = "2,3";
				}else
				if(ztfuwuzhongselect.equals("0")&&!ztyiwanchengselect.equals("0")){
					chuanruzt = "7,8,9";
				}else
				if(!ztfuwuzhongselect.equals("0")&&!ztyiwanchengselect.equals("0")){
					chuanruzt = "2,3,7,8,9";
				}

                // One type selected sends its code; both or neither send "", which asks for both
                // kinds.
                if (ishujiao == 1 && isjisi == 1) {
                    fwselect = "";
                }else if (ishujiao == 1 && isjisi == 0) {
                    fwselect = "0";
                }else if (ishujiao == 0 && isjisi == 1) {
                    fwselect = "1";
                }else if (ishujiao == 0 && isjisi == 0) {
                    fwselect = "";
                }
                // issx 1 makes the reply replace the list and reset num to 1, so an old load-more
                // position does not carry over.
                getRuanWen(1,pagesize,mymrid,fwselect,chuanruzt,"",1);
                drawerLayout.closeDrawers();
                break;

			case R.id.tv_saixuan://筛选
				// The filter drawer is opened from the right edge.
				drawerLayout.openDrawer(Gravity.RIGHT);
				break;
		}
	}
	/**
	 * Centered dialog showing the order's package name. Confirm posts completion for this salesId
	 * through getOrderdetail_queren, which closes mShareDialog from its callbacks. That is why the
	 * dialog is kept in a field rather than a local.
	 */
	private void initDialog_queren(final Orderbeanxiangxi order) {

		mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
		mShareDialog.setCanceledOnTouchOutside(true);
		mShareDialog.setCancelable(true);
		Window window = mShareDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.detail_pingjia_animation);
		View view = View.inflate(this, R.layout.activity_orderdetail_queren_pop, null);
		TextView tv_taocan_queren = (TextView) view.findViewById(R.id.tv_taocan_queren);
		Button button = (Button) view.findViewById(R.id.bt_queren);
		// Concatenating with "" turns a null package name into the text "null" instead of failing
		// in setText.
		tv_taocan_queren.setText("" + order.getPackName());

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getOrderdetail_queren(order.getSalesId());
			}
		});
		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mShareDialog.dismiss();
			}
		});
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		window.setContentView(view);
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		mShareDialog.show();
	}

	/**
	 * Centered dialog whose prompt includes the given number; the close icon dismisses it through
	 * the mShareDialogkefu field.
	 */
	private void initDialog_xianshengdianhua(final String phoneNum) {

		mShareDialogkefu = new Dialog(this, R.style.dialog_bottom_full);
		mShareDialogkefu.setCanceledOnTouchOutside(true);
		mShareDialogkefu.setCancelable(true);
		Window window = mShareDialogkefu.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.detail_pingjia_animation);
		View view = View.inflate(this, R.layout.activity_home_kefu_pop, null);
		TextView tv_tishitext = (TextView) view.findViewById(R.id.tv_tishitext);
		tv_tishitext.setText("是否拨打" + phoneNum + "电话");
		Button button = (Button) view.findViewById(R.id.bt_tuichu);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mShareDialogkefu.dismiss();
			}
		});
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		window.setContentView(view);
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		mShareDialogkefu.show();
	}
	/**
	 * Single list loader. num1 is the page to fetch, page the row count, mrid, fw and zt the user,
	 * type and status filters, and phone the userPhone field (callers here pass ""). issx 1
	 * replaces the list and issx 0 appends. The bean is sent as JSON in infaValue, with the
	 * interface name from the order_list string in infaName.
	 */
	private void getRuanWen(final int num1,int page, int mrid, String fw,String zt,String phone,final int issx) {
		String[] array = getResources().getStringArray(R.array.get_nation);
		// The server base URL is the first entry of the get_nation string array.
		String path = array[0];
		String home_ruanwen = getResources().getString(R.string.order_list);
		//***************************************创建Bean对象，将bean转为json**********************************
		GetOrderBean ruanwenGet = new GetOrderBean();
		ruanwenGet.setNum(num1);
		ruanwenGet.setPageSize(page);
		ruanwenGet.setMrId(mrid+"");
		ruanwenGet.setSalesType(fw);//分为 0-一键呼叫 1-远程祭扫
		ruanwenGet.setSalesFlag(zt);
		ruanwenGet.setUserPhone(phone);
		Gson gson = new Gson();
		String json = JsonPluginsUtil.beanToJson(ruanwenGet);
//***********************************************************************************************************************

		OkHttpUtils.get().url(path).addParams("infaName", home_ruanwen).addParams("infaValue", json)
				.build().connTimeOut(20000).readTimeOut(20000).execute(new StringCallback() {
			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
			}

			@Override
			public void onResponse(String response) {
				Gson gson1 = new Gson();
				Orderbean1 ruanWen_home = JsonPluginsUtil.jsonToBean(response, Orderbean1.class);
				// A reply that fails to parse or has a code other than "200" shows a toast and
				// leaves rows, num and pull mode unchanged.
				if (ruanWen_home != null && ruanWen_home.getRevertCode().equals("200")) {
					// A refresh (issx 1) resets the page counter and swaps in a fresh list; a
					// load-more (issx 0) moves the counter to the page it got and appends to the
					// current rows. The adapter reads the field on every call, so the new list is
					// picked up after chageData.
					if(issx==1){
						num = 1;
						ruanwenlist = new ArrayList<Orderbeanxiangxi>();
					}else{
						num = num1;
					}
					ruanwenlist.addAll(ruanWen_home.getInfaData().getRows());
					arrayAdapter.chageData();
					// End-of-data test. With total 23 and pagesize 10, after page 2 (num 2) 23 <
					// 20 is false and pull-up stays; after page 3 (num 3) 23 < 30 is true and
					// pull-up is turned off. If total is exactly 20, page 3 is still asked for,
					// comes back with no rows, and then 20 < 30 turns it off.
					if (Integer.parseInt(ruanWen_home.getInfaData().getTotal())<pagesize * num) {
						mPtrScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						mPtrScrollView.setMode(PullToRefreshBase.Mode.BOTH);
					}
				} else {
					Toast.makeText(OrderListActivity.this, "服务异常", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(OrderListActivity.this, "服务异常", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onAfter() {
				super.onAfter();
				// Ends the pull indicator so the next pull can fire, and hides the progress dialog
				// that getOrderdetail_queren shows before its follow-up reload.
				mPtrScrollView.onRefreshComplete();
				prograssDialog.dismiss();
			}
		});
	}
    /**
     * List adapter over ruanwenlist. Click handlers look rows up in that list by position rather
     * than through getItem, and getRuanWen calls chageData after changing the list.
     */
    class RwListAdapter extends BaseAdapter {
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
		public void chageData(){
			notifyDataSetChanged();
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View inflate = null;
			ViewHolder holder = null;
			if(convertView==null){
				inflate = getLayoutInflater().inflate(R.layout.adapter_order_list, null);
				holder = new ViewHolder();
				holder.img_icon = (ImageView)inflate.findViewById(R.id.img_icon);
				holder.tv_title = (TextView)inflate.findViewById(R.id.tv_title);
				holder.tv_jiage = (TextView)inflate.findViewById(R.id.tv_jiage);
				holder.tv_dz = (TextView)inflate.findViewById(R.id.tv_dz);
				holder.tv_biaoti = (TextView)inflate.findViewById(R.id.tv_biaoti);
				holder.tv_zhuangtai = (TextView)inflate.findViewById(R.id.tv_zhuangtai);
				holder.tv_lianxikehu = (TextView)inflate.findViewById(R.id.tv_lianxikehu);
				holder.tv_lujingguihua = (TextView)inflate.findViewById(R.id.tv_lujingguihua);
				holder.tv_querenwancheng = (TextView)inflate.findViewById(R.id.tv_querenwancheng);
				holder.tv_salseid = (TextView)inflate.findViewById(R.id.tv_salseid);
				holder.tv_shijian = (TextView)inflate.findViewById(R.id.tv_shijian);
				holder.tv_lxr = (TextView)inflate.findViewById(R.id.tv_lxr);
				holder.ll_btns = (LinearLayout)inflate.findViewById(R.id.ll_btns);

				inflate.setTag(holder);
			}else{
				inflate = convertView;
				holder = (ViewHolder)inflate.getTag();
			}
			// salesType "0" shows the contact-person line; any other value is labelled as the
			// second type with that line hidden.
			if(ruanwenlist.get(position).getSalesType().equals("0")){
				holder.tv_biaoti.setText("一键呼叫");
				holder.tv_lxr.setVisibility(View.VISIBLE);
			}else {
				holder.tv_biaoti.setText("远程祭扫");
				holder.tv_lxr.setVisibility(View.GONE);
			}
			// The flag string is parsed as an int. 2, 3 and 5 share one label and 7, 8 and 9 share
			// another. 2 and 3 show the action buttons, and 6 to 9 hide them.
			switch (Integer.parseInt(ruanwenlist.get(position).getFlag())){
				case 2:
					holder.tv_zhuangtai.setText("服务中");
					holder.tv_zhuangtai.setBackground(getResources().getDrawable(R.drawable.tuoyuankuang_c));
					holder.ll_btns.setVisibility(View.VISIBLE);
					break;
				case 3:
					holder.tv_zhuangtai.setText("服务中");
					holder.tv_zhuangtai.setBackground(getResources().getDrawable(R.drawable.tuoyuankuang_c));
					holder.ll_btns.setVisibility(View.VISIBLE);
					break;
				case 5:
					holder.tv_zhuangtai.setText("服务中");
					holder.tv_zhuangtai.setBackground(getResources().getDrawable(R.drawable.tuoyuankuang_c));
					break;
				case 6:
					holder.tv_zhuangtai.setText("已取消");
					holder.tv_zhuangtai.setBackground(getResources().getDrawable(R.drawable.tuoyuankuang_c));
					holder.ll_btns.setVisibility(View.GONE);
					break;
				case 7:
					holder.tv_zhuangtai.setText("已完成");
					holder.tv_zhuangtai.setBackground(getResources().getDrawable(R.drawable.tuoyuankuang_y));
					holder.ll_btns.setVisibility(View.GONE);
					break;
				case 8:
					holder.tv_zhuangtai.setText("已完成");
					holder.tv_zhuangtai.setBackground(getResources().getDrawable(R.drawable.tuoyuankuang_y));
					holder.ll_btns.setVisibility(View.GONE);
					break;
				case 9:
					holder.tv_zhuangtai.setText("已完成");
					holder.tv_zhuangtai.setBackground(getResources().getDrawable(R.drawable.tuoyuankuang_y));
					holder.ll_btns.setVisibility(View.GONE);
					break;
			}

			// Image URL is the first kehuduan_pic entry followed by the row's picUrl, queued on
			// the shared ImageLoader for this row's icon.
			imageloader = ImageLoader.getInstance(OrderListActivity.this);
			String[] array = getResources().getStringArray(R.array.kehuduan_pic);
			String path = array[0];
			imageloader.addTask(path + ruanwenlist.get(position).getPicUrl(), holder.img_icon);
			holder.tv_salseid.setText("编号："+ruanwenlist.get(position).getSalesId());
			holder.tv_title.setText(ruanwenlist.get(position).getPackName());
			holder.tv_jiage.setText("￥"+ruanwenlist.get(position).getPrice());
			holder.tv_dz.setText(ruanwenlist.get(position).getDeadAddr());
			holder.tv_shijian.setText(ruanwenlist.get(position).getOrdersDate());
			holder.tv_lxr.setText("联系人："+ruanwenlist.get(position).getSpareName());
			// Contact button: salesType "0" offers the main and spare phone; other types pass ""
			// as the backup, which hides the backup button.
			holder.tv_lianxikehu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(ruanwenlist.get(position).getSalesType().equals("0")){
						showPopwindow_kefu(ruanwenlist.get(position).getPhone(),ruanwenlist.get(position).getSparePhone());
					}else{
						showPopwindow_kefu(ruanwenlist.get(position).getPhone()+"",("") );
					}

				}
			});
			// Route button: starts a fresh location request and remembers this row. Navigation
			// opens later, in locationListener, when a fix arrives.
			holder.tv_lujingguihua.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gpsTools = new GpsTools(OrderListActivity.this,locationListener);
					gpsTools.startLocation();
					guihuaposition = position;
					ToastTools.showShort(OrderListActivity.this,"正在获取位置");
				}
			});
			// Confirm button: salesType "1" goes to its detail screen for result, so completion
			// there reloads through onActivityResult; other types confirm in the in-list dialog.
			holder.tv_querenwancheng.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(ruanwenlist.get(position).getSalesType().equals("1")){//远程祭扫订单进入详情页
						Intent intent = new Intent(OrderListActivity.this,OrderDetailActivity_jisi.class);
						intent.putExtra("salesId",ruanwenlist.get(position).getSalesId());
						startActivityForResult(intent,1);
					}else{
						initDialog_queren(ruanwenlist.get(position));
					}

				}
			});
			return inflate;
		}
    }
	/**
	 * Caches one row's subviews, stored as the row view's tag so recycled rows skip findViewById.
	 */
	class ViewHolder{
		ImageView img_icon;
		TextView tv_title;
		TextView tv_jiage;
		TextView tv_dz;
		TextView tv_biaoti;
		TextView tv_zhuangtai;
		TextView tv_lianxikehu;
		TextView tv_lujingguihua;
		TextView tv_querenwancheng;
		TextView tv_salseid;
		TextView tv_shijian;
		TextView tv_lxr;
		LinearLayout ll_btns;
	}
    /**
     * Location callback for route planning. A fix with error code 0 is stored and further updates
     * are stopped, so one fix serves one route request. Navigation then opens from the fix to the
     * chosen row's deceased-location latitude and longitude. A fix with a non-zero error code
     * stores nothing and opens nothing.
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                StringBuffer sb = new StringBuffer();
                if (aMapLocation.getErrorCode() == 0) {
                    slat = aMapLocation.getLatitude() + "";
                    slng = aMapLocation.getLongitude() + "";
                    gpsTools.stopLocation();
                    // Reached when no route button has been tapped yet; the fix is kept but
                    // nothing is opened.
                    if(guihuaposition==-1){
                        return;
                    }
                    // If the map app is installed, the coordinates go to it as doubles. Otherwise
                    // a web navigation URI is opened with ACTION_VIEW, and in that URI each point
                    // is written longitude first, then latitude.
                    if (OpenLocalMapUtil.isGdMapInstalled()){
                        OpenLocalMapUtil.openGaoDeMap(OrderListActivity.this, Double.parseDouble(slat), Double.parseDouble(slng), "",
                                Double.parseDouble(ruanwenlist.get(guihuaposition).getDeadLatitude()), Double.parseDouble(ruanwenlist.get(guihuaposition).getDeadLongitude()), "");
                    }else{
                        Uri uri = Uri.parse("http://uri.amap.com/navigation?from="+slng+","+slat+",startpoint&to="+ruanwenlist.get(guihuaposition).getDeadLongitude()+","+ruanwenlist.get(guihuaposition).getDeadLatitude()+",midwaypoint&mode=car&policy=1&src=mypage&coordinate=gaode&callnative=0\n");
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        startActivity(intent);
                    }
                    //解析定位结果
                    sb.append("定位成功orderlist" + "\n");
                    sb.append("定位类型: " + aMapLocation.getLocationType() + "\n");
                    sb.append("经    度    : " + aMapLocation.getLongitude() + "\n");
                    sb.append("纬    度    : " + aMapLocation.getLatitude() + "\n");
                    sb.append("精    度    : " + aMapLocation.getAccuracy() + "米" + "\n");
                    sb.append("提供者    : " + aMapLocation.getProvider() + "\n");

                    sb.append("速    度    : " + aMapLocation.getSpeed() + "米/秒" + "\n");
                    sb.append("角    度    : " + aMapLocation.getBearing() + "\n");
                    sb.append("星    数    : " + aMapLocation.getSatellites() + "\n");
                    sb.append("国    家    : " + aMapLocation.getCountry() + "\n");
                    sb.append("省            : " + aMapLocation.getProvince() + "\n");
                    sb.append("市            : " + aMapLocation.getCity() + "\n");
                    sb.append("城市编码 : " + aMapLocation.getCityCode() + "\n");
                    sb.append("区            : " + aMapLocation.getDistrict() + "\n");
                    sb.append("区域 码   : " + aMapLocation.getAdCode() + "\n");
                    sb.append("地    址    : " + aMapLocation.getAddress() + "\n");
                    sb.append("兴趣点    : " + aMapLocation.getPoiName() + "\n");
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + aMapLocation.getErrorCode() + "\n");
                    sb.append("错误信息:" + aMapLocation.getErrorInfo() + "\n");
                    sb.append("错误描述:" + aMapLocation.getLocationDetail() + "\n");
                }
                sb.append("***定位质量报告***").append("\n");
                sb.append("* WIFI开关：").append(aMapLocation.getLocationQualityReport().isWifiAble() ? "开启" : "关闭").append("\n");
                sb.append("* GPS星数：").append(aMapLocation.getLocationQualityReport().getGPSSatellites()).append("\n");
                sb.append("****************").append("\n");
                sb.toString();
            }
        }
    };
    /**
     * Marks an order complete. It shows the progress dialog, then sends the salesId and user id
     * under the order_detail_quedingwancheng interface name. On "200" it closes the confirm dialog
     * and reloads page 1 with the current filters. onAfter hides the progress dialog and confirm
     * dialog on both outcomes.
     */
    private void getOrderdetail_queren(String salesId) {
			prograssDialog.show();
			String[] array = getResources().getStringArray(R.array.get_nation);
			String path = array[0];
			String method_orderdetail = getResources().getString(R.string.order_detail_quedingwancheng);
			//***************************************创建Bean对象，调用Gson.toJson将bean转为json**********************************
			GetOrderDetailBean orderGetBean = new GetOrderDetailBean();
			orderGetBean.setSalesId(salesId);
			// The user id is read again from the local table here rather than taken from mymrid.
			String mrid = userDao.find().get(0).getUserId() + "";
			orderGetBean.setMrId(mrid);
			Gson gson = new Gson();
			String json = gson.toJson(orderGetBean);
//***********************************************************************************************************************

			OkHttpUtils.get().url(path).addParams("infaName", method_orderdetail).addParams("infaValue", json)
					.build().connTimeOut(20000).readTimeOut(20000).execute(new StringCallback() {
				@Override
				public void onBefore(Request request) {
					super.onBefore(request);
				}

				@Override
				public void onResponse(String response) {
					Gson gson1 = new Gson();
					UpdateJdJg updateJdJg = JsonPluginsUtil.jsonToBean(response, UpdateJdJg.class);
					if (updateJdJg != null && updateJdJg.getRevertCode().equals("200")) {
						//成功的数据
						mShareDialog.dismiss();
						if (userlist != null && userlist.size() > 0) {
							// The reload uses issx 1, so the completed order's new status replaces
							// the old rows instead of being appended.
							getRuanWen(1,pagesize,mymrid,fwselect,chuanruzt,"",1);
						}
					} else {
						ToastUtil.showShortToast(OrderListActivity.this, "服务异常");
					}
				}

				@Override
				public void onError(Request request, Exception e) {
					ToastUtil.showShortToast(OrderListActivity.this, "服务异常");
				}

				@Override
				public void onAfter() {
					super.onAfter();
					prograssDialog.dismiss();
					// Dismissed here as well as on success, so a failed request also closes the
					// confirm dialog after its toast.
					mShareDialog.dismiss();
				}
			});
	}

}
