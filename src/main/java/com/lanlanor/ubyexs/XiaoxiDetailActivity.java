/*
 * Shows one message's title and body, passed in the intent as "title" and "context", and tells the
 * server the message has been read. onCreate reads the local user table and passes the msgId extra
 * to getRuanWen, together with the first stored user's id, or -1 when no user is stored. The reply
 * only decides whether a 服务异常 toast appears; it never changes the text on screen.
 */
package com.lanlanor.ubyexs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlanor.ubyexs.bean.DataBaseUser;
import com.lanlanor.ubyexs.dao.UserDao;
import com.lanlanor.ubyexs.dao.UserDaoImpl;
import com.lanlanor.ubyexs.tools.JsonPluginsUtil;
import com.lanlanor.ubyexs.xiaoxi.GetXiaoxiYidu;
import com.lanlanor.ubyexs.xiaoxi.XiaoxiBean;

import example.okhttp.OkHttpUtils;
import example.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Request;

/**
 * 消息详情
 * 
 */
public class XiaoxiDetailActivity extends Activity {
	private ImageView iv_back;
	private TextView tv_title;

	private TextView tv_context;
	String title = "";
	String context = "";
	int id = 0;

	UserDao userDao;// 声明UserDao对象
	List<DataBaseUser> userlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiaoxi_detail);
		userDao = new UserDaoImpl(this);// 获得UserDao对象
		userlist = userDao.find();
		// 初始化组件
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);

		tv_context = (TextView) findViewById(R.id.tv_context);
		// 添加事件
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
		// A missing msgId extra becomes -1 and is still sent.
		id = intent.getIntExtra("msgId", -1);
		title = intent.getStringExtra("title");
		context = intent.getStringExtra("context");
		tv_title.setText(title);
		tv_context.setText(context);
		// A null user list and an empty one both fall back to user id -1.
		if (userlist == null || userlist.size() == 0) {
			getRuanWen(id, -1);
		} else {
			getRuanWen(id, userlist.get(0).getUserId());
		}

	}

	/**
	 * 消息已读接口
	 * 
	 * @param id
	 * @param userid
	 */
	private void getRuanWen(int id, int userid) {
		String path = getResources().getStringArray(R.array.get_nation)[0];
		String home_ruanwen = getResources().getString(R.string.jisi_xiaoxi_yidu);

		// Builds the read receipt with readFlag 1 and the ids as given; userId is sent as a
		// string, so -1 goes out as "-1".
		GetXiaoxiYidu getXiaoxiBean = new GetXiaoxiYidu();

		getXiaoxiBean.setId(id);
		getXiaoxiBean.setReadFlag(1);
		getXiaoxiBean.setUserId(userid + "");

		String json = JsonPluginsUtil.beanToJson(getXiaoxiBean);

		// The endpoint is the first get_nation entry, infaName names the operation and infaValue
		// carries the JSON; connect and read timeouts are 20 s each.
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

						// A reply that fails to parse, or has any revertCode other than 200, shows
						// the toast; a success shows nothing.
						if (xiaoxiBean == null || xiaoxiBean.getRevertCode() != 200) {
							Toast.makeText(XiaoxiDetailActivity.this, "服务异常", Toast.LENGTH_SHORT)
									.show();

						}

					}

					@Override
					public void onError(Request request, Exception e) {

						// Network failures are only logged, and no toast appears.
						Log.e("ccccccccccccccc", "cccccccccccccc" + e.toString());

					}

					@Override
					public void onAfter() {
						super.onAfter();
						Log.e("ddddddddddddddddddddd", "dddddddddddddddddd");

					}
				});
	}

}
