/*
 * Lists the user's messages page by page inside a pull-to-refresh scroll view and opens
 * XiaoxiDetailActivity for a tapped row. getRuanWen fetches one page from the server. Its reply
 * replaces xiaoxiBeanlist for page 1 or appends to it, records the page in num, redraws
 * RwListAdapter and sets the refresh mode from the total. Pull-down asks for page 1 and pull-up
 * for num + 1, both only when a user is stored. RwListAdapter reads the xiaoxiBeanlist field on
 * every call, so a replaced list object is picked up on the next redraw.
 */
package com.lanlanor.ubyexs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lanlanor.ubyexs.bean.DataBaseUser;
import com.lanlanor.ubyexs.dao.UserDao;
import com.lanlanor.ubyexs.dao.UserDaoImpl;
import com.lanlanor.ubyexs.tools.JsonPluginsUtil;
import com.lanlanor.ubyexs.xiaoxi.GetXiaoxiBean;
import com.lanlanor.ubyexs.xiaoxi.Rows;
import com.lanlanor.ubyexs.xiaoxi.XiaoxiBean;

import example.okhttp.OkHttpUtils;
import example.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 消息列表
 */
public class XiaoxiliebiaoActivity extends Activity implements View.OnClickListener {
	private final static String TEXT_CHAT = "CHAT";
	private ImageView iv_back;
	private TextView tv_title;
	private ListView lv_list;
	private List<Rows> listRows;
	private String orderType = "";
	private String sequence = "";
	private String sortType = "";
	private PullToRefreshScrollView mPtrScrollView;
	private ScrollView scrollView1;
	/**
	 * Rows currently shown; the adapter and the click handler index into it by position, and a
	 * page-1 reply swaps in a new list.
	 */
	List<Rows> xiaoxiBeanlist;
	/**
	 * Last page shown in the list, starting at 1. Set only when that page's reply is in, so a
	 * failed pull-down or pull-up leaves it as it was.
	 */
	private int num = 1;
	/**
	 * Rows asked for per page; it is sent as a string.
	 */
	private int pagesize = 10;
	List<DataBaseUser> userlist;
	UserDao userDao;// 声明UserDao对象

	/**
	 * 初始化参数
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_xiaoxiliebiao_list);
		xiaoxiBeanlist = new ArrayList<Rows>();
		userDao = new UserDaoImpl(this);// 获得UserDao对象
		userlist = userDao.find();
		/********************** 初始化变量 **************************/
		listRows = new ArrayList<Rows>();

		/******************** 初始化组件id变量 ***********************/
		iv_back = (ImageView) findViewById(R.id.iv_back);

		/******************* 组件注冊事件 *******************************/
		iv_back.setOnClickListener(this);
		if (userlist != null && userlist.size() > 0) {
			// The first page is requested even without a stored user, using user id -1; later
			// refreshes are refused in that case.
			getRuanWen(num, pagesize,userlist.get(0).getUserId());
		}else{
			getRuanWen(num, pagesize,-1);
		}

		lv_list = (ListView) findViewById(R.id.lv_list);
		arrayAdapter = new RwListAdapter();
		lv_list.setAdapter(arrayAdapter);
		mPtrScrollView = (PullToRefreshScrollView) findViewById(R.id.ptrScrollView_home);
		scrollView1 = mPtrScrollView.getRefreshableView();
		// Starts as BOTH; each successful reply narrows it to PULL_FROM_START once all rows are
		// loaded.
		mPtrScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mPtrScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Page 1's reply starts a new list in onResponse, so the old rows stay
						// until it is in.
						if (userlist != null && userlist.size() > 0) {
							getRuanWen(1, pagesize,userlist.get(0).getUserId());
						} else {
							// Without a user nothing is requested, so no reply callback will end
							// the refresh, and the spinner is closed here instead.
							mPtrScrollView.onRefreshComplete();
						}

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						if (userlist != null && userlist.size() > 0) {
							// For example, with num at 2 this asks for page 3.
							getRuanWen(num + 1, pagesize,userlist.get(0).getUserId());
						} else {
							mPtrScrollView.onRefreshComplete();
						}
					}
				});
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(XiaoxiliebiaoActivity.this,
						XiaoxiDetailActivity.class);
				// The label, content and id of the tapped row go to the detail screen, which sends
				// the read receipt to the server.
				it.putExtra("title", xiaoxiBeanlist.get(position).getLabel());
				it.putExtra("context",
						xiaoxiBeanlist.get(position).getContent());
				it.putExtra("msgId", xiaoxiBeanlist.get(position).getId());

				// readFlag "1" hides the unread dot the next time this row is drawn.
				xiaoxiBeanlist.get(position).setReadFlag("1");
				startActivity(it);
			}
		});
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

	}

	/**
	 * 根据组件id设置函数
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_back:
			finish();
			break;
		}
	}

	/**
	 * 分页获取消息列表
	 * 
	 * @param num
	 * @param pagesize
	 * @param userid
	 */
	private void getRuanWen(final int num, int pagesize, int userid) {
		// The final num parameter shadows the field and is captured by the callback, so the reply
		// knows which page it answers.
		String path = getResources().getStringArray(R.array.get_nation)[0];
		String home_ruanwen = getResources().getString(R.string.jisi_xiaoxi);

		GetXiaoxiBean getXiaoxiBean = new GetXiaoxiBean();

		// The paging values and the user id are sent as strings in the JSON body.
		getXiaoxiBean.setNum(num + "");
		getXiaoxiBean.setPageSize(pagesize + "");
		getXiaoxiBean.setUserId(userid + "");

		String json = JsonPluginsUtil.beanToJson(getXiaoxiBean);

		OkHttpUtils.get().url(path).addParams("infaName", home_ruanwen)
				.addParams("infaValue", json).build()
				.connTimeOut(20000).readTimeOut(20000)
				.execute(new StringCallback() {

					@Override
					public void onBefore(Request request) {
						super.onBefore(request);

					}

					@Override
					public void onResponse(String response) {
						XiaoxiBean xiaoxiBean = JsonPluginsUtil.jsonToBean(response,
								XiaoxiBean.class);
						Log.e("888888", "888888" + response);

						if (xiaoxiBean != null && xiaoxiBean.getRevertCode() == 200) {
							// Page 1 starts a new list; later pages are appended. Example with
							// total "25" and 10 per page: pages 1 and 2 give 20 rows, so pull-up
							// stays on. Page 3 brings 25, and only pull-down remains.
							if (num == 1) {
								xiaoxiBeanlist = new ArrayList<Rows>();
							}
							XiaoxiliebiaoActivity.this.num = num;
							// Rows are added as returned, with no check against rows already in
							// the list, so a page fetched twice is listed twice.
							xiaoxiBeanlist.addAll(xiaoxiBean.getInfaData()
									.getRows());
							arrayAdapter.chageData();
							// 还有未加载的消息时允许上拉加载
							if (xiaoxiBeanlist.size() < Integer
									.parseInt(xiaoxiBean.getInfaData()
											.getTotal())) {
								mPtrScrollView
										.setMode(PullToRefreshBase.Mode.BOTH);
							} else {
								mPtrScrollView
										.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}

						} else {
							// A parse failure or a revertCode other than 200 leaves the list, num
							// and the refresh mode unchanged.
							Toast.makeText(XiaoxiliebiaoActivity.this, "服务异常", Toast.LENGTH_SHORT)
									.show();
						}

					}

					@Override
					public void onError(Request request, Exception e) {
						// Transport errors are only logged.
						Log.e("ccccccccccccccc", "cccccccccccccc" + e.toString());

					}

					@Override
					public void onAfter() {
						super.onAfter();
						Log.e("ddddddddddddddddddddd", "dddddddddddddddddd");
						// Ends the pull-to-refresh animation once the request has finished.
						mPtrScrollView.onRefreshComplete();

					}
				});
	}

	/**
	 * 适配器
	 * 
	 */
	class ViewHolder {
		/**
		 * Caches a row's views in its tag so that recycled rows skip findViewById.
		 */
		ImageView iv_icon;
		ImageView iv_weidu;
		TextView img_order_title1;
		TextView img_order_title2;
	}

	RwListAdapter arrayAdapter;

	class RwListAdapter extends BaseAdapter {
		/**
		 * Called after xiaoxiBeanlist changes, so the ListView redraws from the current list.
		 */
		public void chageData() {
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return xiaoxiBeanlist.size();
		}

		@Override
		public Object getItem(int position) {
			// The click handler reads rows from xiaoxiBeanlist by position, not through getItem or
			// getItemId.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder = null;
			if (view == null) {
				view = getLayoutInflater().inflate(
						R.layout.activity_home_xiaoxiliebiao_adapter, null);
				holder = new ViewHolder();
				holder.iv_icon = (ImageView) view.findViewById(R.id.iv_order);
				holder.iv_weidu = (ImageView) view.findViewById(R.id.iv_weidu);
				holder.img_order_title1 = (TextView) view
						.findViewById(R.id.img_order_title1);
				holder.img_order_title2 = (TextView) view
						.findViewById(R.id.img_order_title2);
				view.setTag(holder);

			} else {
				// A recycled view carries the holder that was stored in its tag when it was first
				// inflated.
				holder = (ViewHolder) convertView.getTag();
			}

			// Every row sets the unread dot's visibility both ways, because a recycled view may
			// still show the state of its last row; readFlag and type must be non-null.
			if (xiaoxiBeanlist.get(position).getReadFlag().equals("1")) {
				holder.iv_weidu.setVisibility(View.GONE);
			} else {
				holder.iv_weidu.setVisibility(View.VISIBLE);
			}
			holder.img_order_title1.setText(xiaoxiBeanlist.get(position)
					.getLabel());
			holder.img_order_title2.setText(xiaoxiBeanlist.get(position)
					.getContent());
			// Type "1" gets the xiaoxi_order icon; any other type gets xiaoxi_gonggao.
			if (xiaoxiBeanlist.get(position).getType().equals("1")) {
				holder.iv_icon.setImageResource(R.drawable.xiaoxi_order);
			} else {
				holder.iv_icon.setImageResource(R.drawable.xiaoxi_gonggao);
			}

			return view;
		}

	}
}
