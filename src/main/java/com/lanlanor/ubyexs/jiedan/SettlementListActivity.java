/*
 * Shows a paged list of settlement records for the id passed in the "mrid" extra, fetched from a
 * remote interface and optionally limited to one day. Every load goes through getSettlement, which
 * sends the page number, page size, id and date as JSON. On a "200" reply it either replaces or
 * extends ruanwenlist and then tells RwListAdapter to redraw. Pull-down, the "all" button, a
 * confirmed date pick and a result code of 1 from a detail screen all reload page 1, while pull-up
 * asks for the page after num. The fields num, chooseDate and ruanwenlist carry the paging and
 * filter state from one call to the next.
 */
package com.lanlanor.ubyexs.jiedan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lanlanor.ubyexs.R;
import com.lanlanor.ubyexs.bean.DataBaseUser;
import com.lanlanor.ubyexs.dao.UserDao;
import com.lanlanor.ubyexs.dao.UserDaoImpl;
import com.lanlanor.ubyexs.jiedan.bean.GetJsbean;
import com.lanlanor.ubyexs.jiedan.bean.JsBean;
import com.lanlanor.ubyexs.jiedan.bean.JsJieguoBean;
import com.lanlanor.ubyexs.jiedan.bean.UpdateJdJg;
import com.lanlanor.ubyexs.jiedan.orderbean.Orderbeanxiangxi;
import com.lanlanor.ubyexs.order.OrderDetailActivity;
import com.lanlanor.ubyexs.order.OrderDetailActivity_jisi;
import com.lanlanor.ubyexs.order.bean.GetOrderDetailBean;
import com.lanlanor.ubyexs.tools.ImageLoader;
import com.lanlanor.ubyexs.tools.JsonPluginsUtil;
import com.lanlanor.ubyexs.tools.MyPrograssDialog;
import com.lanlanor.ubyexs.util.ToastUtil;

import example.okhttp.OkHttpUtils;
import example.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Request;

/**
 * 结单
 *
 */
@SuppressLint("ResourceAsColor")
public class SettlementListActivity extends Activity implements View.OnClickListener {

    /**
     * Shows one row per JsBean in ruanwenlist through RwListAdapter, and a tap opens the detail
     * screen that matches the row's type.
     */
    private ListView lv_list;

    /**
     * Wraps the list; getSettlement switches its mode between BOTH and PULL_FROM_START to turn
     * load-more on and off.
     */
    private PullToRefreshScrollView mPtrScrollView;
    private ScrollView scrollView1;
    private int num = 1;
    /**
     * Rows per page, also multiplied by num in getSettlement to decide whether more pages remain.
     */
    private int pagesize = 10;


    /**
     * Dialog built by initDialog_queren; getOrderdetail_queren dismisses it both on success and in
     * onAfter, so it is expected to exist before that request finishes.
     */
    private Dialog mShareDialog;
    private static final String TEXT_CHAT = "CHAT";

    private ImageLoader imageloader;
    /**
     * Shown only by the confirm-complete request, but dismissed at the end of both request types.
     */
    MyPrograssDialog prograssDialog = null;

    private ImageView iv_back;
    private TextView tv_find,tv_all;


    /**
     * Sent as MrId in every list request; it is null when the intent has no "mrid" extra.
     */
    String mrid = "";
    /**
     * Data the adapter reads; a reload swaps in a new list and paging appends to the current one.
     */
    List<JsBean> ruanwenlist;
    UserDao userDao;
    /**
     * Local user rows, read once here; when this list is null or empty, the start-up, pull and
     * return-from-detail loads are skipped.
     */
    List<DataBaseUser> userlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement_list);
        mrid = getIntent().getStringExtra("mrid");

        imageloader = ImageLoader.getInstance(SettlementListActivity.this);
        prograssDialog = new MyPrograssDialog(SettlementListActivity.this);
        ruanwenlist = new ArrayList<JsBean>();
        userDao = new UserDaoImpl(SettlementListActivity.this);
        userlist = userDao.find();//查询本地已登录数据
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_find = (TextView) findViewById(R.id.tv_find);
        tv_all = (TextView) findViewById(R.id.tv_all);
        iv_back.setOnClickListener(this);
        tv_find.setOnClickListener(this);
        tv_all.setOnClickListener(this);

         if (userlist != null && userlist.size() > 0) {
            // chooseDate is still "" here, so the first load asks for page 1 of all dates and
            // replaces the list.
            getSettlement(1, pagesize, chooseDate,1);
        }




        lv_list = (ListView) findViewById(R.id.lv_list);
        arrayAdapter = new RwListAdapter();
        lv_list.setAdapter(arrayAdapter);



        mPtrScrollView = (PullToRefreshScrollView) findViewById(R.id.ptrScrollView_home);
        scrollView1 = mPtrScrollView.getRefreshableView();
        // BOTH allows pull-down to reload and pull-up to fetch the next page, until getSettlement
        // finds that the last page has arrived.
        mPtrScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPtrScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (userlist != null && userlist.size() > 0) {
                    getSettlement(1, pagesize, chooseDate,1);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // num counts the pages already shown, and a pull-up asks for the next one. It moves
                // on only when that page arrives; a successful refresh resets it to 1.
                if (userlist != null && userlist.size() > 0) {
                    getSettlement(num + 1, pagesize, chooseDate,0);
                }
            }

    });
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ////要区分 一键呼叫和远程扫
                if(ruanwenlist.get(position).getType().equals("0")) {
                    ///0为一键呼叫
                    Intent intent = new Intent(SettlementListActivity.this, OrderDetailActivity.class);
                    intent.putExtra("salesId", ruanwenlist.get(position).getSalesId());
                    startActivityForResult(intent, 1);
                }else if(ruanwenlist.get(position).getType().equals("1")){

                    Intent intent = new Intent(SettlementListActivity.this, OrderDetailActivity_jisi.class);
                    intent.putExtra("salesId", ruanwenlist.get(position).getSalesId());
                    intent.putExtra("flag", "9");
                    startActivityForResult(intent, 1);
                }
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code the child screen sets, not on requestCode, so any child that
        // returns 1 reloads page 1 with the current date filter.
        switch (resultCode) {
            // result为子页面返回的数据。
            case 1:

                if (userlist != null && userlist.size() > 0) {
                    getSettlement(1, pagesize, chooseDate,1);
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
            case R.id.tv_all:
                // An empty chooseDate removes the date filter for this reload and for later
                // paging.
                chooseDate = "";
                getSettlement(1, pagesize, chooseDate,1);
                break;
            case R.id.tv_find:

                // The picker opens on the date held in calendar and cannot go past the current
                // time.
                DatePickerDialog dd = new DatePickerDialog(SettlementListActivity.this, callBack, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                DatePicker dp = dd.getDatePicker();
                dp.setMaxDate(System.currentTimeMillis());
                // Not cancelable, so it closes only through its two buttons, and each sets
                // StartDateKz before anything else runs.
                dd.setCancelable(false);
                dd.setTitle("选择日期");

                dd.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StartDateKz = 1;
                        // The flag is set first and callBack is then called with the picker's
                        // current values, so onDateSet applies the filter.
                        callBack.onDateSet(dd.getDatePicker(), dd.getDatePicker()
                                .getYear(), dd.getDatePicker().getMonth(), dd.getDatePicker()
                                .getDayOfMonth());
                    }
                });
                dd.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With the flag at 0, a later onDateSet call builds the date but runs no
                        // query.
                        StartDateKz = 0;
                    }
                });

                dd.show();







                break;
            default:
                break;
        }
    }


    /**
     * 确认完成对话框
     */
    private void initDialog_queren(final Orderbeanxiangxi order) {
        // Builds and shows a centered dialog with the order's package name; its button sends the
        // completion request for the order's salesId, and the close icon only dismisses the
        // dialog.
        mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.detail_pingjia_animation);

        View view = View.inflate(this, R.layout.activity_orderdetail_queren_pop, null);
        TextView tv_taocan_queren = (TextView) view.findViewById(R.id.tv_taocan_queren);
        Button button = (Button) view.findViewById(R.id.bt_queren);

        // The "" + concatenation shows a null package name as the text "null" instead of throwing.
        tv_taocan_queren.setText(""+order.getPackName());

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
        // Sets the size after the content view, so the dialog wraps its layout.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mShareDialog.show();
    }

    /**
     * Holds the date filter as year-month-day from the picker, or "" for all dates; every reload
     * and page request sends it.
     */
    String chooseDate = "";
    /**
     * Sends a GET to the first URL in the get_nation array, with infaName set to the list method
     * and infaValue set to the JSON of page, page size, mrid and date; both timeouts are 20
     * seconds.
     */
    private void getSettlement(final int num_fp, int pageSize,String balancedate,final int refresh) {

        String url_domain = getResources().getStringArray(R.array.get_nation)[0];
        String method_card = getResources().getString(R.string.js_list);// 结算列表

        GetJsbean gerlvyou = new GetJsbean();
        gerlvyou.setNum("" + num_fp);
        gerlvyou.setPageSize("" + pageSize);
        gerlvyou.setMrId(mrid);
        gerlvyou.setBalanceDate(balancedate);



        Gson gson = new Gson();
        String json = JsonPluginsUtil.beanToJson(gerlvyou);

        OkHttpUtils.get().url(url_domain).addParams("infaName", method_card).addParams("infaValue", json).build().connTimeOut(20000)//http连接超时时间
                .readTimeOut(20000)
                .execute(new StringCallback() {

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("888888", "888888" + response);
                        //先解析整体
                        Gson gson = new Gson();
                        JsJieguoBean zhuangtaiBean = JsonPluginsUtil.jsonToBean(response, JsJieguoBean.class);

                        // A null parse result or a revertCode other than "200" only shows a toast,
                        // and the list and num stay as they were.
                        if (zhuangtaiBean != null && zhuangtaiBean.getRevertCode().equals("200")) {
                            // A refresh of 1 replaces the list and resets the page counter to 1,
                            // and only after a successful response. Any other value moves the
                            // counter to the page it got and appends the rows to the current list.
                            if (refresh == 1) {
                                num = 1;
                                ruanwenlist = new ArrayList<JsBean>();
                            } else {
                                num = num_fp;
                            }

                            ruanwenlist.addAll(zhuangtaiBean.getInfaData().getRows());
                            arrayAdapter.chageData();
                            // With a total of 25 and pagesize 10, after page 2 the check is 25 <
                            // 20, which is false, so pull-up stays on; after page 3 it is 25 < 30,
                            // so only pull-down remains. With a total of exactly 20, 20 < 20 is
                            // false after page 2, so one more pull-up fetches an empty page 3
                            // before load-more turns off.
                            if (Integer.parseInt(zhuangtaiBean.getInfaData().getTotal()) < num * pagesize) {//说明已经加载完毕
                                mPtrScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                mPtrScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                            }

                        } else {
                            Toast.makeText(SettlementListActivity.this, "服务异常", Toast.LENGTH_SHORT).show();
                        }


                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // A network failure leaves the list and num unchanged; onAfter still runs.
                        Toast.makeText(SettlementListActivity.this, "服务异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Ends the pull animation and hides the progress dialog after either
                        // outcome.
                        mPtrScrollView.onRefreshComplete();
                        prograssDialog.dismiss();
                    }
                });
    }

    /**
     * 确定完成
     */


    private void getOrderdetail_queren(final String salesId) {
        // Shows the progress dialog and then sends the completion request for salesId; on "200" it
        // closes the dialog and reloads page 1 with the current filter.
        prograssDialog.show();
        String[] urls = getResources().getStringArray(R.array.get_nation);
        String url_domain = urls[0];
        String method_orderdetail = getResources().getString(R.string.order_detail_quedingwancheng);// 确定完成

        GetOrderDetailBean orderGetBean = new GetOrderDetailBean();
        orderGetBean.setSalesId(salesId);
        // Reads the local user table again and uses the first row's user id, not the mrid extra
        // used by the list request; this requires at least one stored row.
        String member = userDao.find().get(0).getUserId() + "";
        orderGetBean.setMrId(member);

        Gson gson = new Gson();
        // Serialized with Gson here, while the list request uses JsonPluginsUtil.
        String str = gson.toJson(orderGetBean);

        OkHttpUtils.get().url(url_domain).addParams("infaName", method_orderdetail).addParams("infaValue", str).build().connTimeOut(20000)
                .readTimeOut(20000).execute(new StringCallback() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onResponse(String response) {
                Log.e("888888", "888888" + response);
                //先解析整体
                Gson gson = new Gson();
                UpdateJdJg updateJdJg = JsonPluginsUtil.jsonToBean(response, UpdateJdJg.class);
                if (updateJdJg != null && updateJdJg.getRevertCode().equals("200")) {
                    mShareDialog.dismiss();
                    if (userlist != null && userlist.size() > 0) {
                        getSettlement(1, pagesize, chooseDate,1);
                    }

                } else {
                    ToastUtil.showShortToast(SettlementListActivity.this, "服务异常");
                }


            }

            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onAfter() {
                super.onAfter();
                prograssDialog.dismiss();
                mShareDialog.dismiss();
            }
        });
    }


    RwListAdapter arrayAdapter;

    /**
     * Every call reads ruanwenlist through the field, so after getSettlement swaps in a new list,
     * calling chageData is enough to redraw it.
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
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses convertView and its ViewHolder tag, so findViewById runs only when a row is
            // first inflated.
            View view = convertView;

            final ViewHolder vh;


            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.adapter_settlement_list, null);
                vh = new ViewHolder();

                vh.tv_dqrq = (TextView) view.findViewById(R.id.tv_dqrq);
                vh.tv_biaoti = (TextView)view.findViewById(R.id.tv_biaoti);
                vh.tv_ddbh = (TextView) view.findViewById(R.id.tv_ddbh);
                vh.tv_jdsj = (TextView) view.findViewById(R.id.tv_jdsj);
                vh.tv_biaoti = (TextView) view.findViewById(R.id.tv_biaoti);
                vh.tv_wcsj = (TextView) view.findViewById(R.id.tv_wcsj);
                vh.tv_jssj = (TextView) view.findViewById(R.id.tv_jssj);
                vh.tv_jsje = (TextView) view.findViewById(R.id.tv_jsje);
                vh.tv_tcje = (TextView) view.findViewById(R.id.tv_tcje);

                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }

            vh.tv_dqrq.setText(ruanwenlist.get(position).getBalanceDate());
            // Uses the same type codes as the click handler to pick a title prefix; any other type
            // gets an empty title.
            if(ruanwenlist.get(position).getType().equals("0")){
                vh.tv_biaoti.setText("一键呼叫-"+ruanwenlist.get(position).getPackageSweepName());
            }else if(ruanwenlist.get(position).getType().equals("1")){
                vh.tv_biaoti.setText("远程祭扫-"+ruanwenlist.get(position).getPackageSweepName());
            }else{
                vh.tv_biaoti.setText("");
            }

            vh.tv_ddbh.setText(ruanwenlist.get(position).getSalesId());
            vh.tv_jdsj.setText(ruanwenlist.get(position).getDisDatetime());
            vh.tv_wcsj.setText(ruanwenlist.get(position).getCompDatetime());
            vh.tv_jssj.setText(ruanwenlist.get(position).getBalanceDateTime());
            vh.tv_jsje.setText(ruanwenlist.get(position).getBalanceMoney());
            vh.tv_tcje.setText(ruanwenlist.get(position).getPrice());

            return view;
        }
    }

    /**
     * Caches one row's text views and is stored as that row view's tag.
     */
    class ViewHolder {
        TextView tv_dqrq;
        TextView tv_biaoti;
        TextView tv_ddbh;
        TextView tv_jdsj;
        TextView tv_wcsj;
        TextView tv_jssj;
        TextView tv_jsje;
        TextView tv_tcje;


    }

    /**
     * Static, so a confirm leaves it at 1 across instances of this activity until a cancel sets it
     * back to 0.
     */
    public static int StartDateKz = 0;

    /**
     * Created once with the activity and not changed afterwards, so the picker opens on that day
     * each time, not on the last date chosen.
     */
    private final Calendar calendar = Calendar.getInstance();
    private String startTimeyear = "";
    private String startTimedmonth = "";
    private String startTimedday = "";
    /**
     * 时间选择器
     */
    DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            startTimeyear = year + "";
            // The picker's month is zero-based, hence the +1; single-digit parts get a leading
            // zero, so monthOfYear 5 and day 3 become "06" and "03".
            startTimedmonth = (monthOfYear + 1) + "";
            startTimedday = dayOfMonth + "";
            if (startTimedmonth.length() == 1) {
                startTimedmonth = "0"
                        + startTimedmonth;
            }
            if (startTimedday.length() == 1) {
                startTimedday = "0" + startTimedday;
            }
            // The query runs only while the confirm button has set the flag. The built date is
            // kept in chooseDate, so paging and reloads keep the filter.
            if (StartDateKz == 1) {
                chooseDate = startTimeyear + "-" + startTimedmonth + "-" + startTimedday;
                getSettlement(1, pagesize, chooseDate,1);



            }
        }
    };
    int guihuaposition = -1;



}
