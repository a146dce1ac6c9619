/*
 * Shows the details of a second kind of order from Intent extras and lets the user accept it.
 * onCreate loads the stored users once into list, fills the text views and hides the accept button
 * when isjiedan is "1". The button calls jiedan with the first user's id. jiedan sends the same
 * GET as JiedanXiangqiang_hj but with salesType "1", showing MyPrograssDialog while the request
 * runs and hiding the button when the server answers with code 200.
 */
package com.lanlanor.ubyexs.jiedan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanlanor.ubyexs.R;
import com.lanlanor.ubyexs.bean.DataBaseUser;
import com.lanlanor.ubyexs.bean.LoginJieguoBean_new;
import com.lanlanor.ubyexs.dao.UserDao;
import com.lanlanor.ubyexs.dao.UserDaoImpl;
import com.lanlanor.ubyexs.jiedan.bean.JiedanBean;
import com.lanlanor.ubyexs.jiedan.bean.UpdateJdJg;
import com.lanlanor.ubyexs.tools.JsonPluginsUtil;
import com.lanlanor.ubyexs.tools.MyPrograssDialog;
import com.lanlanor.ubyexs.tools.ToastTools;

import example.okhttp.OkHttpUtils;
import example.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Request;

public class Jiedanxiangqing_jisi extends AppCompatActivity {
    private TextView tv_tcname,tv_mdname,tv_price,tv_deadname,tv_jsr,tv_guanxi,tv_shijian,tv_xxdizhi,tv_yaoqiu,tv_xiangshuo;
    private ImageView iv_back;
    private Button bt_ksjd;
    private AlertDialog dialog;
    private String salesId,isjiedan;
    /**
     * The user list is loaded once in onCreate; the accept button reads list.get(0), so at least
     * one stored user must exist.
     */
    List<DataBaseUser> list;
    UserDao userDao;
    LoginJieguoBean_new resultBean;
    UpdateJdJg jdJg;
    MyPrograssDialog prograssDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__jiedan_jisidetail);
        // Created here, shown when the accept request starts and dismissed in onAfter when it
        // finishes.
        prograssDialog = new MyPrograssDialog(this);
        Intent intent = getIntent();

        String tc = intent.getStringExtra("tc");
        String jg = intent.getStringExtra("jg");
        String md = intent.getStringExtra("md");
        String deadName = intent.getStringExtra("deadName");
        String userName = intent.getStringExtra("userName");
        String deadRelation = intent.getStringExtra("deadRelation");
        String sweepDate = intent.getStringExtra("sweepDate");
        String dz = intent.getStringExtra("dz");
        String remark = intent.getStringExtra("remark");
        String sweepLanguage = intent.getStringExtra("sweepLanguage");
        salesId = intent.getStringExtra("salesId");
        // The isjiedan value "1" means the order is already accepted; it decides whether the
        // accept button is shown.
        isjiedan = intent.getStringExtra("isjiedan");
        userDao = new UserDaoImpl(this);
         list= userDao.find();
        tv_tcname = (TextView) findViewById(R.id.tv_tcname);
        tv_mdname = (TextView) findViewById(R.id.tv_mdname);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_deadname = (TextView) findViewById(R.id.tv_deadname);
        tv_jsr = (TextView) findViewById(R.id.tv_jsr);
        tv_guanxi = (TextView) findViewById(R.id.tv_guanxi);
        tv_shijian = (TextView) findViewById(R.id.tv_shijian);
        tv_xxdizhi = (TextView) findViewById(R.id.tv_xxdizhi);
        tv_yaoqiu = (TextView) findViewById(R.id.tv_yaoqiu);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        bt_ksjd = (Button) findViewById(R.id.bt_ksjd);
        tv_xiangshuo= (TextView) findViewById(R.id.tv_xiangshuo);
        // Hiding the button here is the only guard against accepting an order that is already
        // accepted; it is not checked again later.
        if (isjiedan.equals("1")) {//是否已接单
            bt_ksjd.setVisibility(View.GONE);
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_tcname.setText(tc);
        tv_mdname.setText(md);
        // The price gets a currency sign in front, so jg "80" shows as "￥80".
        tv_price.setText("￥"+jg);
        tv_deadname.setText(deadName);
        tv_jsr.setText(userName);
        tv_guanxi.setText(deadRelation);
        tv_shijian.setText(sweepDate);
        tv_xxdizhi.setText(dz);
        tv_yaoqiu.setText(remark);
        tv_xiangshuo.setText(sweepLanguage);
        bt_ksjd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is joined with "" to make the mrId string.
                jiedan(salesId,list.get(0).getUserId()+"");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 接单（salesType 传 1）
     */
    public void jiedan(String salesId, String mrId) {
        // The base URL and the interface name come from the same resources as the map-based detail
        // screen.
        String mainUrl = getResources().getStringArray(R.array.get_nation)[0];
        String value = getResources().getString(R.string.order_jiedan);
        JiedanBean jiedanBean = new JiedanBean();
        jiedanBean.setSalesId(salesId);
        // salesType "1" is what sets this request apart from the accept request in
        // JiedanXiangqiang_hj.
        jiedanBean.setSalesType("1");
        jiedanBean.setMrId(mrId);
        String jiBean = JsonPluginsUtil.beanToJson(jiedanBean);
        // This is a GET that carries infaName and the bean JSON as query parameters, with connect
        // and read timeouts of 20000 ms each.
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
                        // The dialog is shown just before the request goes out, and it stays up
                        // until onAfter.
                        prograssDialog.show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        // The result is chosen by revertCode: "200" means accepted and hides the
                        // button, "193" means the order was already taken, and a null bean or any
                        // other code shows a service error.
                        jdJg = JsonPluginsUtil.jsonToBean(response, UpdateJdJg.class);
                        if (jdJg != null && jdJg.getRevertCode().equals("200")) {
                            ToastTools.showShort(Jiedanxiangqing_jisi.this, "接单成功");
                            bt_ksjd.setVisibility(View.GONE);
                        } else if (jdJg != null && jdJg.getRevertCode().equals("193")) {
                            ToastTools.showShort(Jiedanxiangqing_jisi.this, "订单已经被接走了~~~");
                        } else {
                            ToastTools.showShort(Jiedanxiangqing_jisi.this, "服务异常");
                        }
                    }

                    // Network errors are shown to the user.
                    @Override
                    public void onError(Request request, Exception e) {
                        // The button stays visible after an error, so the user can send the
                        // request again.
                        ToastTools.showShort(Jiedanxiangqing_jisi.this, "网络错误,请检测网络设置！");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        prograssDialog.dismiss();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
