package com.lanlanor.ubyexs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanlanor.ubyexs.dao.UserDao;
import com.lanlanor.ubyexs.dao.UserDaoImpl;
import com.lanlanor.ubyexs.jiedan.JiedanListActivity;
import com.lanlanor.ubyexs.jiedan.JiedanListActivity_jisi;
import com.lanlanor.ubyexs.jiedan.OrderListActivity;
import com.lanlanor.ubyexs.jiedan.SettlementListActivity;

/**
 * 首页：opens the pending orders of both kinds, my orders, the settlements and the messages, and
 * logs out.
 */
public class HomeActivity_new extends Activity implements View.OnClickListener {
    /**
     * 接单状态: "0" 两种都接, "1" 只接一键呼叫, "2" 只接远程祭扫, "3" 都不接. Login sets it from the
     * server; "3" holds when the splash skips the login.
     */
    public static String jdzt = "3";
    private static final int LOGIN = 1;// 退出后重新登录

    private Button bt_yjhj;
    private Button bt_ycjs;
    private Button bt_wddd;
    private Button bt_jsjl;
    private Button bt_xiaoxi;
    private Button bt_tuichu;
    UserDao userDao;// 声明UserDao对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new);
        userDao = new UserDaoImpl(this);// 获得UserDao对象
        bt_yjhj = (Button) findViewById(R.id.bt_yjhj);
        bt_ycjs = (Button) findViewById(R.id.bt_ycjs);
        bt_wddd = (Button) findViewById(R.id.bt_wddd);
        bt_jsjl = (Button) findViewById(R.id.bt_jsjl);
        bt_xiaoxi = (Button) findViewById(R.id.bt_xiaoxi);
        bt_tuichu = (Button) findViewById(R.id.bt_tuichu);
        bt_yjhj.setOnClickListener(this);
        bt_ycjs.setOnClickListener(this);
        bt_wddd.setOnClickListener(this);
        bt_jsjl.setOnClickListener(this);
        bt_xiaoxi.setOnClickListener(this);
        bt_tuichu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_yjhj:// 一键呼叫待接订单
                startActivity(new Intent(HomeActivity_new.this, JiedanListActivity.class));
                break;
            case R.id.bt_ycjs:// 远程祭扫待接订单
                startActivity(new Intent(HomeActivity_new.this, JiedanListActivity_jisi.class));
                break;
            case R.id.bt_wddd:// 我的订单
                startActivity(new Intent(HomeActivity_new.this, OrderListActivity.class));
                break;
            case R.id.bt_jsjl:// 结算记录, for the stored user
                Intent intent = new Intent(HomeActivity_new.this, SettlementListActivity.class);
                intent.putExtra("mrid", String.valueOf(userDao.find().get(0).getUserId()));
                startActivity(intent);
                break;
            case R.id.bt_xiaoxi:// 消息
                startActivity(new Intent(HomeActivity_new.this, XiaoxiliebiaoActivity.class));
                break;
            case R.id.bt_tuichu:// 退出登录: forget the user, then log in again
                userDao.execSql("delete from DataBaseUser", null);
                Intent login = new Intent(HomeActivity_new.this, Home_LoginActivity.class);
                login.putExtra("logintype", "1");
                startActivityForResult(login, LOGIN);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOGIN && resultCode != 1) {
            // 没有重新登录: no user is stored any more, so the home closes
            finish();
        }
        // resultCode 1: logged in again, the home stays
    }
}
