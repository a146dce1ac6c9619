/*
 * Shows the launch screen and then opens the home screen if a user is stored, or the login screen
 * if not. On the first launch it shows three guide pages, and on later launches a single page,
 * along with a skip button and an advertisement panel. A TdHM worker thread started in onResume
 * ticks once a second, counting down myTime and yindaoye and posting message codes to mHandler.
 * The handler turns these codes into button text, the advertisement panel or a move to GO_HOME.
 * onPause stops the thread, and onResume starts a fresh one that carries on from the current
 * counter values.
 */
package com.lanlanor.ubyexs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanlanor.ubyexs.adapter.ViewPagerAdapter;
import com.lanlanor.ubyexs.bean.DataBaseUser;
import com.lanlanor.ubyexs.dao.UserDao;
import com.lanlanor.ubyexs.dao.UserDaoImpl;
import com.lanlanor.ubyexs.tools.ImageLoader_wancheng;

import example.okhttp.OkHttpUtils;
import example.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends Activity implements ViewPager.OnPageChangeListener {

	ImageView WelcomeActivity_iv_advertisement;
	ImageView WelcomeActivity_iv_jiazai;
	Button button_login;
	// 存储SharedPreferences的文件名称
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	// true表示第一次使用，false表示有使用过
	boolean isFirstIn = false;

	private ViewPager vp;
	private ViewPagerAdapter vpAdapter;
	private List<View> views;
	private String urlString = "";
	private ImageLoader_wancheng imageloader;
	// 底部小点图片
	private ImageView[] dots;

	// 记录当前选中位置
	private int currentIndex;

	/**
	 * These are message codes for mHandler; besides these two, the handler also acts on 0, 1, 2,
	 * 3, 99 and 2222.
	 */
	private static final int GO_HOME = 1000;
	private static final int GO_ADVERTISEMENT = 1001;

	// 设置启动页面的显示时间为3000ms
	private static final long SPLASH_DELAY_MILLIS = 3000;
	private RelativeLayout rl_advertisement;
	/**
	 * Seconds left on the skip countdown; TdHM decrements it and resets it to 3 while yindaoye is
	 * still counting, and GO_HOME zeroes it.
	 */
	public int myTime = 5;
	/**
	 * Guide ticks left; when TdHM brings it to 0 it posts message 3, and this happens once because
	 * the counter then stays at 0.
	 */
	public int yindaoye = 3;
	/**
	 * The running countdown thread, or null once tdStop has run.
	 */
	private TdHM tdHM = null;
	/**
	 * Set to 1 only by message 2222; message 3 then shows rl_advertisement instead of leaving the
	 * screen.
	 */
	private int pickz = 0; // 图片拉取

	List<DataBaseUser> listDataBaseUser;
	UserDao userDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Defaults to true when the key is absent, so a fresh install gets the three guide pages.
		isFirstIn = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE)
				.getBoolean("isFirstIn", true);
		/**
		 * 图片拉取次数
		 */
		pickz = 0;

		imageloader = ImageLoader_wancheng.getInstance(WelcomeActivity.this,
				mHandler);
		/**
		 * 广告引导页
		 */
		setContentView(R.layout.activity_welcome);
		// initviews must run before setEvent, because setEvent uses button_login, which initviews
		// looks up.
		initviews();
		setEvent();

	}

	private void setEvent() {

		button_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabling the button and dimming it (alpha 100 of 255) stops further taps from
				// posting more skip messages.
				button_login.setClickable(false);
				button_login.getBackground().setAlpha(100);
				mHandler.sendEmptyMessage(1);

			}
		});

	}

	private void initviews() {
		LayoutInflater inflater = LayoutInflater.from(this);

		views = new ArrayList<View>();
		// 第一次使用，需要引导界面
		if (!isFirstIn) {
			// Returning users see only index_4.
			views.add(inflater.inflate(R.layout.index_4, null));
		} else {
			myTime = 5;
			views.add(inflater.inflate(R.layout.index_1, null));
			views.add(inflater.inflate(R.layout.index_2, null));
			views.add(inflater.inflate(R.layout.index_3, null));

			// Clears the flag right away, so the guide pages show on this launch only, even if the
			// user leaves early.
			setGuided();
		}
		rl_advertisement = (RelativeLayout) findViewById(R.id.rl_advertisement);
		WelcomeActivity_iv_advertisement = (ImageView) findViewById(R.id.WelcomeActivity_iv_advertisement);
		button_login = (Button) findViewById(R.id.button_login);
		vpAdapter = new ViewPagerAdapter(views, this);
		vp = (ViewPager) findViewById(R.id.viewpager);
		vp.setAdapter(vpAdapter);

		vp.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Keeps parent views from taking the gesture so that horizontal swipes reach the
				// ViewPager; returning false still lets the ViewPager handle the event itself.
				arg0.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		WelcomeActivity_iv_advertisement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

		// This anonymous listener, not the activity's own empty callbacks, is the one attached to
		// vp; it repeats the parent-intercept request on every scroll step.
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				vp.getParent().requestDisallowInterceptTouchEvent(true);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {

	}

	@Override
	protected void onResume() {
		super.onResume();

		// A Thread can be started only once, so each resume makes a new TdHM; myTime and yindaoye
		// are fields and keep their values across the pause.
		tdHM = new TdHM();
		tdHM.setFlag(true);
		tdHM.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 离开界面时停止计时，onResume 再接着计
		tdStop();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				button_login.setText("跳过(" + myTime + ")");

				break;

			case 1:
				tdStop();
				mHandler.sendEmptyMessage(GO_HOME);
				break;
			case 2:

				Bundle data = msg.getData();
				String jsstr = "";
				if (data != null) {
					if (data.getString("json") != null) {

						jsstr = data.getString("json").toString();
					}
				}

				// A non-empty "json" string ends handling here; a missing bundle, a missing key or
				// an empty value sends GO_HOME.
				if (!jsstr.equals("") && jsstr != "") {

					break;
				}

				mHandler.sendEmptyMessage(GO_HOME);
				break;
			case 3:

				// Reached when yindaoye runs out; with pickz at 1 the panel appears and the
				// countdown keeps running until myTime posts 1, otherwise the screen moves on now.
				if (pickz == 1) {
					rl_advertisement.setVisibility(View.VISIBLE);
				} else {
					tdStop();
					mHandler.sendEmptyMessage(GO_HOME);

				}

				break;
			case 99:

				mHandler.sendEmptyMessage(GO_HOME);

				break;
			case GO_HOME:
				// 跳过与计时同时发来的第二个 GO_HOME 不再打开下一个界面
				if (isFinishing()) {
					break;
				}
				tdStop();
				myTime = 0;
				userDao = new UserDaoImpl(WelcomeActivity.this);// 获得UserDao对象
				// Any row in the local user table leads to HomeActivity_new; an empty table leads
				// to Home_LoginActivity with logintype "1000".
				listDataBaseUser = userDao.find();
				if (listDataBaseUser.size() > 0) {
					Intent intent = new Intent(WelcomeActivity.this,
							HomeActivity_new.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(WelcomeActivity.this,
							Home_LoginActivity.class);
					intent.putExtra("logintype", "1000");
					startActivity(intent);
				}

				// Finishing removes the splash from the back stack and makes isFinishing true for
				// any later GO_HOME.
				WelcomeActivity.this.finish();
				break;

			case GO_ADVERTISEMENT:
				// With urlString empty this case forwards to GO_HOME; otherwise it resets the
				// countdown to 5 s, shows the panel and passes the URL, the target ImageView and
				// mHandler to imageloader.
				if (!urlString.equals("")) { // 图片加载

					myTime = 5;
					rl_advertisement.setVisibility(View.VISIBLE);
					imageloader.addTask(urlString,
							WelcomeActivity_iv_advertisement, mHandler);
				} else {
					mHandler.sendEmptyMessage(GO_HOME);
				}

				break;

			case 2222:
				pickz = 1;
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Clearing the volatile flag ends TdHM's loop at its next check, after the current one-second
	 * sleep, without interrupting the thread; nulling tdHM makes repeat calls do nothing.
	 */
	protected void tdStop() {
		if (tdHM != null) {
			tdHM.setFlag(false);
			tdHM = null;
		}
	}

	/**
	 * 设置已经引导
	 */
	private void setGuided() {
		SharedPreferences preferences = getSharedPreferences(
				SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// 存入数据
		editor.putBoolean("isFirstIn", false);
		// 提交修改
		editor.commit();
	}

	/**
	 * 获取广告图片
	 * 
	 * @param guanggao_type
	 */
	private void getguanggao3(String guanggao_type) {
		// The endpoint is the first get_nation entry, and infaValue carries photoType and a fixed
		// userId of 9; the reply body is not read, and errors are only logged.
		String path = getResources().getStringArray(R.array.get_nation)[0];
		String guanggao = getResources().getString(R.string.guanggao);

		OkHttpUtils.get().url(path)
				.addParams("infaName", guanggao)
				.addParams("infaValue",  "{'photoType':'"+guanggao_type+"','userId':'9'}")
				.build().connTimeOut(20000).readTimeOut(20000)
				.execute(new StringCallback() {

					@Override
					public void onBefore(Request request) {
						super.onBefore(request);

					}

					@Override
					public void onResponse(String response) {

					}

					@Override
					public void onError(Request request, Exception e) {

						Log.e("ccccccccccccccc", "cccccccccccccc"
								+ e.toString());

					}

					@Override
					public void onAfter() {
						super.onAfter();
						Log.e("ddddddddddddddddddddd", "dddddddddddddddddd");

					}
				});
	}

	/**
	 * Countdown worker; it never touches views and reports only by posting message codes to
	 * mHandler.
	 */
	class TdHM extends Thread {

		private volatile boolean flag = false;

		public TdHM() {

		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}

		@Override
		public void run() {

			while (flag) {
				if (myTime > 0) {
					myTime--;
					if (myTime <= 0) {
						myTime = 0;
						mHandler.sendEmptyMessage(1);
					}
				} else {
					mHandler.sendEmptyMessage(0);
				}
				// Trace from myTime 5 and yindaoye 3: tick 1 leaves myTime 3 (4, then reset) and
				// yindaoye 2; tick 2 leaves myTime 3 and yindaoye 1; tick 3 takes myTime to 2 and
				// yindaoye to 0 and posts 3; if pickz is 1, ticks 4 and 5 take myTime to 0 and
				// post 1.
				if (yindaoye > 0) {
					yindaoye--;

					if (yindaoye <= 0) {

						yindaoye = 0;
						mHandler.sendEmptyMessage(3);
					} else
						myTime = 3;
				}

				try {
					// The one-second sleep sets the tick rate; an exception here is printed and
					// the loop goes on.
					Thread.sleep(1 * 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
	}
}
