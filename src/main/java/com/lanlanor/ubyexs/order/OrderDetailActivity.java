/*
 * Shows one order's details and its progress timeline, and lets the user confirm the order as
 * finished or call the customer's phone numbers. onCreate reads the current user id from the local
 * user store and the salesId and mrid extras from the launching intent, then sends two GET
 * requests to the same server address, each naming an interface and passing a JSON body that holds
 * salesId. The detail response fills the text fields, the package image and the confirm button's
 * visibility through setValue, and stays in orderBeanlist for the confirm dialog and the phone
 * popup to read later. The timeline response becomes four fixed steps in sjzlist, which
 * RwListAdapter draws. Confirming sends a third request and, on success, finishes with result code
 * 1.
 */
package com.lanlanor.ubyexs.order;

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
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanlanor.ubyexs.R;
import com.lanlanor.ubyexs.bean.DataBaseUser;
import com.lanlanor.ubyexs.dao.UserDao;
import com.lanlanor.ubyexs.dao.UserDaoImpl;
import com.lanlanor.ubyexs.jiedan.bean.UpdateJdJg;
import com.lanlanor.ubyexs.order.bean.DetailBean_xiangxi;
import com.lanlanor.ubyexs.order.bean.GetOrderDetailBean;
import com.lanlanor.ubyexs.order.bean.GetShijianzhou;
import com.lanlanor.ubyexs.order.bean.InfaData_shijianzhou_xiangxi;
import com.lanlanor.ubyexs.order.bean.OrderDetailbean;
import com.lanlanor.ubyexs.order.bean.ShijianzhouBean;
import com.lanlanor.ubyexs.tools.ImageLoader;
import com.lanlanor.ubyexs.tools.JsonPluginsUtil;
import com.lanlanor.ubyexs.tools.MyPrograssDialog;
import com.lanlanor.ubyexs.tools.ToastTools;
import com.lanlanor.ubyexs.util.ToastUtil;

import example.okhttp.OkHttpUtils;
import example.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Views, fetched beans and dialogs are kept as fields so the asynchronous request callbacks and
 * click handlers can reach them after onCreate has returned.
 */
@SuppressLint("Registered")
public class OrderDetailActivity extends Activity implements OnClickListener{

    private ImageView iv_back;
    private TextView tv_fuwu_leixing;
    private TextView tv_fuwu_xiangmu;
    private TextView tv_fuwu_jine;
    private TextView tv_kehudianhua;
    private ImageView  iv_kehudianhua;
    private TextView tv_gsr_name;
    private TextView tv_gsr_xingbie;
    private TextView tv_gsr_minzu;
    private TextView tv_gsr_xiangxidizhi;
    private TextView tv_gsr_lianxiren;
    private ImageView iv_fuwu_pic;
    /**
     * Replaced by the "salesId" intent extra in onCreate, which is null when the extra is absent;
     * it keys all three requests and appears in the first timeline title.
     */
    private String salesId="";
    /**
     * Null until the detail response arrives; the confirm dialog and the customer-phone click both
     * read row 0 of it, so those actions depend on the detail request having succeeded first.
     */
    OrderDetailbean orderBeanlist;
    /**
     * Holds the confirm dialog most recently built by initDialog_queren; each press builds a new
     * one and overwrites this field, and the confirm request's callbacks dismiss whatever it holds
     * at that moment.
     */
    private Dialog mShareDialog;
    Button bt_right;
    /**
     * Stays an empty string unless the user store returned at least one row.
     */
    String userid="";
    ListView lv_sjz;
    /**
     * Backing list for RwListAdapter; setValueshijianzhou replaces it outright, and the adapter
     * reads this field on every call, so the new list shows after the notify.
     */
    List<ShijianzhouBean> sjzlist;
    LinearLayout ll_taocan;
    GetShijianzhou shijianzhouBean;
    /**
     * Shared by every request here: each one shows it before sending and dismisses it in its
     * onAfter callback.
     */
    MyPrograssDialog prograssDialog = null;

    RwListAdapter rwListAdapter;
    String mrid = "";

    UserDao userDao;
    List<DataBaseUser> userlist;
    private ImageLoader imageloader;
    private Dialog mShareDialogkefu;
    PopupWindow popWindow;
    
    /**
     * 创建activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.order_detail);
        
        lv_sjz = (ListView) findViewById(R.id.lv_sjz);
        prograssDialog = new MyPrograssDialog(OrderDetailActivity.this);
        userDao = new UserDaoImpl(this);

        // Queries the locally stored users; only the first row's id is used.
        userlist = userDao.find();//查询

        // The list and adapter are set up before any request, so the ListView starts with an empty
        // list (getCount returns 0) until the timeline arrives.
        sjzlist = new ArrayList<>();
        rwListAdapter = new RwListAdapter();
        lv_sjz.setAdapter(rwListAdapter);

        if(userlist != null && userlist.size()> 0){
            userid = userlist.get(0).getUserId()+"";//获取userid
        }
        imageloader = ImageLoader.getInstance(this);
        /*传入的订单salesId*/
        Intent intent = getIntent();
        // getStringExtra returns null when the caller did not put this extra.
        salesId = intent.getStringExtra("salesId");
        mrid = intent.getStringExtra("mrid");

        // initView must come before setEvent, since setEvent attaches listeners to views that
        // initView looks up.
        initView();//获取组件
        setEvent();//设置监听

        // Both requests go out back to back without waiting for each other; their responses may
        // arrive in either order, and each one updates only its own views.
        getOrderdetail(salesId);//请求订单详情
        getOrderdetail_shijianzhou(salesId);//请求订单时间轴
    }

    /**
     * 获取那些布局
     */
    private void initView() {

        iv_back = (ImageView) findViewById(R.id.iv_back);

        tv_gsr_name = (TextView) findViewById(R.id.tv_gsr_name);
        tv_gsr_xingbie = (TextView) findViewById(R.id.tv_gsr_xingbie);
        tv_gsr_minzu = (TextView) findViewById(R.id.tv_gsr_minzu);
        tv_gsr_xiangxidizhi = (TextView) findViewById(R.id.tv_gsr_xiangxidizhi);
        tv_gsr_lianxiren = (TextView) findViewById(R.id.tv_gsr_lianxiren);

        iv_fuwu_pic = (ImageView) findViewById(R.id.iv_fuwu_pic);
        tv_fuwu_leixing = (TextView) findViewById(R.id.tv_fuwu_leixing);
        tv_fuwu_xiangmu = (TextView) findViewById(R.id.tv_fuwu_xiangmu);
        tv_fuwu_jine = (TextView) findViewById(R.id.tv_fuwu_jine);
        tv_kehudianhua = (TextView) findViewById(R.id.tv_kehudianhua);
        iv_kehudianhua = (ImageView) findViewById(R.id.iv_kehudianhua);
        bt_right = (Button) findViewById(R.id.bt_right);

        ll_taocan = (LinearLayout) findViewById(R.id.ll_taocan);
        // The confirm button opens the confirmation dialog; setValue later shows it only for order
        // flags 1 to 3.
        bt_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                initDialog_queren();
            }
        });
    }
    /**
     * 设置监听
     */
    private void setEvent() {
        iv_back.setOnClickListener(this);
        ll_taocan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        /*客服电话的点击事件*/
        iv_kehudianhua.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The phone text stays empty until setValue fills it from the detail, so a tap
                // before then does nothing; the backup number comes from the first detail row.
                if(!tv_kehudianhua.getText().toString().equals("")){
                    showPopwindow_kefu(tv_kehudianhua.getText().toString(),orderBeanlist.getInfaData()
                            .getRows().get(0).getSparePhone());
                    }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 处理事件
     */
    @Override
    public void onClick(View v) {
        // Only iv_back is registered with this activity-level listener, so only the back case
        // acts.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Opens the same confirmation dialog as the confirm button.
     */
    private void wancheng(){
        initDialog_queren();
    }

    /**
     * 获取订单
     *
     * @param salesId
     *          订单号
     */
    private void getOrderdetail(String salesId) {
        prograssDialog.show();
        // The server address is the first entry of the get_nation string array; the interface name
        // and JSON body travel as the query parameters infaName and infaValue.
        String path = getResources().getStringArray(R.array.get_nation)[0];// 获取服务器地址
        String method_orderdetail = getResources().getString(R.string.order_detail);// 获取项目下指定接口


        GetOrderDetailBean orederGetBean = new GetOrderDetailBean();
        orederGetBean.setSalesId(salesId);
        Gson gson = new Gson();
        // Gson serialises a bean with only salesId set; Gson leaves out null fields by default, so
        // unset fields do not appear in the JSON.
        String json = gson.toJson(orederGetBean);
        // Connect and read timeouts are both 20000 ms, i.e. 20 seconds.
        OkHttpUtils.get().url(path).addParams("infaName", method_orderdetail).addParams("infaValue", json).build()
                .connTimeOut(20000L).readTimeOut(20000L).execute(new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                orderBeanlist = JsonPluginsUtil.jsonToBean(response, OrderDetailbean.class);
                // Success needs a parsed bean whose revertCode is the string "200"; any other
                // outcome shows a generic service-error toast.
                if (orderBeanlist != null && orderBeanlist.getRevertCode().equals("200")) {
                    //成功获取订单详情,设置值
                    setValue(orderBeanlist);
                } else {
                    ToastTools.showShort(OrderDetailActivity.this, "服务异常");
                }

            }

            // This handler is empty, so a failed network call shows no message from this request.
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onAfter() {
                super.onAfter();
                prograssDialog.dismiss();
            }
        });
    }

    /**
     * Same request shape as getOrderdetail, but it names the timeline interface and passes the
     * parsed result to setValueshijianzhou.
     */
    private void getOrderdetail_shijianzhou(String salesId) {
        prograssDialog.show();
        String path = getResources().getStringArray(R.array.get_nation)[0];// 获取服务器地址
        String method_orderdetail = getResources().getString(R.string.order_detail_shijianzhou);// 获取项目下指定接口


        GetOrderDetailBean orederGetBean = new GetOrderDetailBean();
        orederGetBean.setSalesId(salesId);
        Gson gson = new Gson();
        String json = gson.toJson(orederGetBean);
        OkHttpUtils.get().url(path).addParams("infaName", method_orderdetail).addParams("infaValue", json).build()
                .connTimeOut(20000L).readTimeOut(20000L).execute(new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                // The parsed timeline is also kept in the shijianzhouBean field.
                shijianzhouBean = JsonPluginsUtil.jsonToBean(response, GetShijianzhou.class);
                if (shijianzhouBean != null && shijianzhouBean.getRevertCode().equals("200")) {
                    //成功获取时间轴,设置值
                    setValueshijianzhou(shijianzhouBean);
                } else {
                    ToastUtil.showShortToast(OrderDetailActivity.this, "服务异常");
                }

            }

            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onAfter() {
                super.onAfter();
                prograssDialog.dismiss();
            }
        });
    }

    /**
     * Sends the completion confirmation, adding mrId to the body; that id is the first row of a
     * fresh user-store query, so at least one stored user is needed here.
     */
    private void getOrderdetail_queren(String salesId) {
        prograssDialog.show();
        String[] array = getResources().getStringArray(R.array.get_nation);
        String path = array[0];// 获取服务器地址
        String method_orderdetail = getResources().getString(R.string.order_detail_quedingwancheng);// 获取项目下指定接口


        GetOrderDetailBean orederGetBean = new GetOrderDetailBean();
        orederGetBean.setSalesId(salesId);
        // This local mrid hides the field of the same name within this method.
        String mrid = userDao.find().get(0).getUserId()+"";
        orederGetBean.setMrId(mrid);
        Gson gson = new Gson();
        String json = gson.toJson(orederGetBean);
        OkHttpUtils.get().url(path).addParams("infaName", method_orderdetail).addParams("infaValue", json).build()
                .connTimeOut(20000L).readTimeOut(20000L).execute(new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                UpdateJdJg updateJdJg = JsonPluginsUtil.jsonToBean(response, UpdateJdJg.class);
                if (updateJdJg != null && updateJdJg.getRevertCode().equals("200")) {
                    //确认成功,关闭页面
                    mShareDialog.dismiss();
                    Intent intent = new Intent();
                    // setResult comes before finish so that result code 1 reaches a caller that
                    // started this activity with startActivityForResult.
                    OrderDetailActivity.this.setResult(1, intent);//结果码1
                    finish();
                    ToastTools.showShort(OrderDetailActivity.this, "确认成功");
                } else {
                    ToastTools.showShort(OrderDetailActivity.this, "服务异常");
                }

            }

            @Override
            public void onError(Request request, Exception e) {
                // Unlike the two loading requests, a network failure here shows the service-error
                // toast.
                ToastTools.showShort(OrderDetailActivity.this, "服务异常");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                prograssDialog.dismiss();
                // The dialog is dismissed here as well, so it closes whether confirmation
                // succeeded or failed.
                mShareDialog.dismiss();
            }
        });
    }

    /**
     * Builds four fixed steps (created, paid, accepted, finished) with empty times, then fills
     * each time from the response rows by flag: 1 creation, 2 payment, 3 acceptance, and 7, 8 or 9
     * completion. Other flags are ignored, and a later row with the same flag overwrites an
     * earlier one. Step four starts marked as current (isdangqian 1). For example, rows with flags
     * 1 and 2 fill the first two times and leave steps three and four empty, with step four still
     * current.
     */
    private void setValueshijianzhou(GetShijianzhou orderBeanlist) {
        sjzlist= new ArrayList<>();
        ShijianzhouBean shijianzhouBean1 = new ShijianzhouBean();
        shijianzhouBean1.setBiaoti("创建订单: "  + salesId);
        shijianzhouBean1.setShijian("");
        shijianzhouBean1.setIsdangqian(0);
        ShijianzhouBean shijianzhouBean2 = new ShijianzhouBean();
        shijianzhouBean2.setBiaoti("订单付款时间");
        shijianzhouBean2.setShijian("");
        shijianzhouBean2.setIsdangqian(0);
        ShijianzhouBean shijianzhouBean3 = new ShijianzhouBean();
        shijianzhouBean3.setBiaoti("接单时间");
        shijianzhouBean3.setShijian("");
        shijianzhouBean3.setIsdangqian(0);
        ShijianzhouBean shijianzhouBean4 = new ShijianzhouBean();
        shijianzhouBean4.setBiaoti("完成");
        shijianzhouBean4.setShijian("");
        shijianzhouBean4.setIsdangqian(1);
        // The parameter named orderBeanlist is the timeline bean and hides the detail field of the
        // same name inside this method.
        for (int i = 0; i < orderBeanlist.getInfaData().getRows().size(); i++) {
            if (orderBeanlist.getInfaData().getRows().get(i).getFlag() == 1) {
                shijianzhouBean1.setBiaoti("创建订单: "  + salesId);
                shijianzhouBean1.setShijian(orderBeanlist.getInfaData().getRows().get(i).getOperDatetime());

            }
            if (orderBeanlist.getInfaData().getRows().get(i).getFlag() == 2) {
                shijianzhouBean2.setShijian(orderBeanlist.getInfaData().getRows().get(i).getOperDatetime());
            }
            if (orderBeanlist.getInfaData().getRows().get(i).getFlag() == 3) {
                shijianzhouBean3.setShijian(orderBeanlist.getInfaData().getRows().get(i).getOperDatetime());
            }
            // A completion row both sets the finish time and clears the current marker, so once
            // the order is done no step is drawn as current.
            if (orderBeanlist.getInfaData().getRows().get(i).getFlag() == 7||orderBeanlist.getInfaData().getRows().get(i).getFlag() == 8 || orderBeanlist.getInfaData().getRows().get(i).getFlag() == 9) {
                shijianzhouBean4.setShijian(orderBeanlist.getInfaData().getRows().get(i).getOperDatetime());
                shijianzhouBean4.setIsdangqian(0);
            }
        }
        sjzlist.add(shijianzhouBean1);
        sjzlist.add(shijianzhouBean2);
        sjzlist.add(shijianzhouBean3);
        sjzlist.add(shijianzhouBean4);
        // Notifies the adapter after the list is replaced, which makes the ListView call getView
        // again for the four new steps.
        rwListAdapter.chageData();

    }
    //设置订单详情
    private void setValue(OrderDetailbean orderBeanlist) {
        // Only row 0 is used, so the response must hold at least one row or get(0) throws.
        DetailBean_xiangxi detailBean_xiangxi  = orderBeanlist.getInfaData().getRows()
                .get(0);

        tv_gsr_name.setText(detailBean_xiangxi.getDeadName());
        tv_gsr_xingbie.setText(detailBean_xiangxi.getDeadSex());
        tv_gsr_minzu.setText(detailBean_xiangxi.getDeadNation());
        tv_gsr_xiangxidizhi.setText(detailBean_xiangxi.getDeadAddr());
        tv_gsr_lianxiren.setText(detailBean_xiangxi.getSpareName());

        // The service type is a fixed label and is not taken from the response.
        tv_fuwu_leixing.setText("一键呼叫");
        tv_fuwu_xiangmu.setText(detailBean_xiangxi.getPackName());
        // The package price is shown with a yen sign in front.
        tv_fuwu_jine.setText("￥"+detailBean_xiangxi.getPackPrice());

        tv_kehudianhua.setText(detailBean_xiangxi.getUserPhone());
        String[] array = getResources().getStringArray(R.array.get_pic);
        String imgUrl = array[0];
        // The image URL is the first entry of the get_khupic1 array followed by the row's picUrl,
        // and ImageLoader loads it into iv_fuwu_pic.
        String[] array1 = getResources().getStringArray(R.array.get_khupic1);
        String imgUrl1 = array1[0];
        imageloader.addTask(imgUrl1 +detailBean_xiangxi.getPicUrl(), iv_fuwu_pic);


        // The flag string is parsed as an int, so a non-numeric flag throws NumberFormatException.
        // Flags 1 to 3 show the confirm button and 4 to 9 hide it; any other value leaves its
        // visibility as it was.
        switch (Integer.parseInt(detailBean_xiangxi.getFlag())) {

            case 1:

            case 2:

            case 3:
                bt_right.setVisibility(View.VISIBLE);
                break;
            case 4:

            case 5:

            case 6:
                bt_right.setVisibility(View.GONE);
                break;
            case 7:

            case 8:

            case 9:
                bt_right.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds a centred confirmation dialog that shows the package name from detail row 0 (empty
     * when there are no rows), with a confirm button that sends getOrderdetail_queren and a close
     * icon that only dismisses.
     */
    private void initDialog_queren() {

        mShareDialog = new Dialog(OrderDetailActivity.this, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);

        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.CENTER);//居中

        window.setWindowAnimations(R.style.detail_pingjia_animation); // 添加动画
        View view = View.inflate(OrderDetailActivity.this, R.layout.activity_orderdetail_queren_pop, null);

        Button bt_queren = (Button) view.findViewById(R.id.bt_queren);
        TextView tv_taocan_queren = (TextView) view.findViewById(R.id.tv_taocan_queren);
        if(orderBeanlist.getInfaData().getRows().size() >0) {
            tv_taocan_queren.setText(orderBeanlist.getInfaData().getRows().get(0).getPackName());
        }else{
            tv_taocan_queren.setText("");
        }
        bt_queren.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getOrderdetail_queren(salesId);//确认完成订单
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

        // WRAP_CONTENT in both directions sizes the dialog to its inflated layout instead of the
        // full window.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        mShareDialog.show();
    }

    /**
     * Builds a centred dialog asking whether to call phoneNum; its bt_tuichu button dials through
     * phone and the close icon dismisses it.
     */
    private void initDialog_xianshengdianhua(final String phoneNum) {

        mShareDialogkefu = new Dialog(OrderDetailActivity.this, R.style.dialog_bottom_full);
        mShareDialogkefu.setCanceledOnTouchOutside(true);
        mShareDialogkefu.setCancelable(true);

        Window window = mShareDialogkefu.getWindow();
        window.setGravity(Gravity.CENTER);//居中
        window.setWindowAnimations(R.style.detail_pingjia_animation); // 添加动画
        View view = View.inflate(OrderDetailActivity.this, R.layout.activity_home_kefu_pop, null);

        TextView tv_tishitext = (TextView) view.findViewById(R.id.tv_tishitext);
        // Puts the number into the prompt, e.g. "是否拨打" + number + "电话".
        tv_tishitext.setText("是否拨打" + phoneNum+"电话");
        Button bt_tuichu =  (Button) view.findViewById(R.id.bt_tuichu);
        bt_tuichu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                phone(phoneNum);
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

        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        mShareDialogkefu.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a default case exists, so no result code is handled here.
        switch (resultCode) {

            default:
                break;
        }
    }
    /**
     * ACTION_CALL places the call directly rather than opening the dialer. The intent starts only
     * when CALL_PHONE is already granted; otherwise nothing happens, since permission is not
     * requested here.
     */
    public void phone(final String tel) {
        //这里的tel就是电话号码，直接调用就是了
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            //判断是否有拨打电话权限 如果有直接 startActivity(intent);
            startActivity(intent);
        }
    }
    /* 弹出选择拨打电话的 popupWindow */
    private void showPopwindow_kefu(final String phone1, final String phone2) {
        // 获取屏幕和包裹按钮的控件，来显示popupWindow
        // 这里选择包裹所有控件的父布局
        View parent = ((ViewGroup) this.findViewById(android.R.id.content))
                .getChildAt(0);
        // 设置弹出的popupWindow的视图
        View popView = View.inflate(this, R.layout.phone_pop, null);
        // The camera button carries the backup number phone2, and the album button carries the
        // main number phone1.
        Button btnCamera = (Button) popView.findViewById(R.id.btn_camera_pop_camera);
        Button btnAlbum = (Button) popView.findViewById(R.id.btn_camera_pop_album);
        Button btnCancel = (Button) popView.findViewById(R.id.btn_camera_pop_cancel);
        // 设置弹出popupWindow的宽和高
        // 获取屏幕的宽和高
        int width = this.getResources().getDisplayMetrics().widthPixels;
        // The popup gets the full screen width and height, so its translucent background covers
        // the whole screen behind the buttons.
        int height = this.getResources().getDisplayMetrics().heightPixels;
        // 将屏幕的宽和高设置为popupWindow的宽和高
        popWindow = new PopupWindow(popView, width, height);
        // 设置动画
        popWindow.setAnimationStyle(R.style.AnimBottom);
        // 设置焦点开启
        popWindow.setFocusable(true);
        // Focusable with outside touch turned off, the popup takes input until it is dismissed
        // through the cancel button.
        popWindow.setOutsideTouchable(false);
        btnAlbum.setText(phone1);

        // The backup button is hidden when phone2 is empty, but its text is still set below.
        if(phone2.equals("")){
            btnCamera.setVisibility(View.GONE);
        }else{
            btnCamera.setVisibility(View.VISIBLE);
        }

        btnCamera.setText(phone2 +"(备用)");
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_camera_pop_camera:
                        // The backup number is checked again before dialling, so an empty string
                        // is never passed to phone.
                        if (!phone2.equals("")) {
                            phone(phone2);
                        }
                        break;

                    case R.id.btn_camera_pop_album:
                        phone(phone1);
                        break;

                    case R.id.btn_camera_pop_cancel:
                        popWindow.dismiss();

                        break;

                    default:
                        break;
                }
            }
        };
        // 设置点击事件
        btnCamera.setOnClickListener(listener);
        btnAlbum.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);
        // ARGB colour: alpha 0x30 over black, giving a faint dark tint across the full-screen
        // popup.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        // 设置popWindow的背景
        popWindow.setBackgroundDrawable(dw);
        // 显示PopupWindow
        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    /**
     * Caches one timeline row's views and is stored as the row view's tag, so reused rows skip the
     * findViewById lookups.
     */
    class ViewHolder {
        ImageView iv_zt;
        TextView tv_jiedianname;
        TextView tv_shijian;
        ImageView iv_line;
    }

    /**
     * Reads the activity's sjzlist field directly, so it shows whichever list setValueshijianzhou
     * last assigned.
     */
    class RwListAdapter extends BaseAdapter {
        /**
         * 刷新数据
         */
        public void chageData() {
            notifyDataSetChanged();
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // A new row is inflated only when ListView has no recycled view to offer; otherwise
            // the cached holder is taken from the tag.
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.adapter_order_shijianzhou, null);
                holder = new ViewHolder();
                holder.iv_zt = (ImageView) view.findViewById(R.id.iv_zt);
                holder.tv_jiedianname = (TextView) view.findViewById(R.id.tv_jiedianname);
                holder.tv_shijian = (TextView) view.findViewById(R.id.tv_shijian);
                holder.iv_line = (ImageView) view.findViewById(R.id.iv_line);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // The current step gets the "dq" icon with no connecting line, and every other step
            // gets the "wc" icon with the line.
            if (sjzlist.get(position).getIsdangqian() == 1) {
                //如果是当前状态
                holder.iv_zt.setImageDrawable(getResources().getDrawable(R.drawable.order_shijian_dq));
                holder.iv_line.setVisibility(View.GONE);
            } else {
                holder.iv_zt.setImageDrawable(getResources().getDrawable(R.drawable.order_shijian_wc));
                holder.iv_line.setVisibility(View.VISIBLE);
            }
            // The first row keeps its line and the last row loses it, whatever its state. With
            // four steps, row 0 always shows a line and row 3 never does.
            if (position == 0) {
                holder.iv_line.setVisibility(View.VISIBLE);
            }
            if (position == sjzlist.size()-1) {
                holder.iv_line.setVisibility(View.GONE);
            }
            //设置节点名称
            holder.tv_jiedianname.setText(sjzlist.get(position).getBiaoti());
            //设置时间
            holder.tv_shijian.setText(sjzlist.get(position).getShijian());
            return view;
        }
        @Override
        public int getCount() {
            return sjzlist.size();
        }
        /**
         * getItem and getItemId return placeholders; getView reads sjzlist by position and does
         * not call them.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

}
