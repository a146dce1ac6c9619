/*
 * Loads one order, selected by the salesId extra, and shows its details, a five-step timeline and
 * a media section whose layout depends on the order's flag. Three GET requests go to the same
 * endpoint (the first entry of R.array.get_nation), each naming its method in infaName and passing
 * a Gson-built JSON bean in infaValue, and each response counts only when its revertCode is "200".
 * For flags 1 to 3 the user picks exactly four photos and may record or pick a video. Confirming
 * compresses the photos with Luban, uploads them from a worker thread through upload, then
 * getOrderdetail_queren confirms the order, sets result 1 and finishes. Two lists back the photo
 * grid and are kept index-aligned: picBeanList holds the photos plus an "add" tile with iszp 0,
 * while picBeanList1 holds only the photos.
 */
package com.lanlanor.ubyexs.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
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
import com.lanlanor.ubyexs.httpurlcon.HttpUtil;
import com.lanlanor.ubyexs.jiedan.bean.UpdateJdJg;
import com.lanlanor.ubyexs.order.bean.GetOrderDetailBean;
import com.lanlanor.ubyexs.order.bean.GetPic;
import com.lanlanor.ubyexs.order.bean.GetPicJieguo;
import com.lanlanor.ubyexs.order.bean.GetShijianzhou;
import com.lanlanor.ubyexs.order.bean.InfaData_shijianzhou_xiangxi;
import com.lanlanor.ubyexs.order.bean.OrderDetailbean_jisi;
import com.lanlanor.ubyexs.order.bean.OrderjisiBean;
import com.lanlanor.ubyexs.order.bean.PhotoList;
import com.lanlanor.ubyexs.order.bean.PicBean;
import com.lanlanor.ubyexs.order.bean.ShijianzhouBean;
import com.lanlanor.ubyexs.order.video.MainVideoActivity;
import com.lanlanor.ubyexs.tools.ImageLoader;
import com.lanlanor.ubyexs.tools.JsonPluginsUtil;
import com.lanlanor.ubyexs.tools.MyPrograssDialog;
import com.lanlanor.ubyexs.tools.ToastTools;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import example.okhttp.OkHttpUtils;
import example.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 祭扫订单详情
 */

@SuppressLint("Registered")
public class OrderDetailActivity_jisi extends Activity implements View.OnClickListener {
    /**
     * Order id taken from the launching intent; sent in every request and shown in the first
     * timeline title.
     */
    private String salesId = "";
    /**
     * Order status from the intent; onCreate fetches completed media when it is null or "7", "8"
     * or "9".
     */
    private String flag = "";
    private ImageView iv_back;
    private TextView tv_gsr_name;
    private TextView tv_gsr_xingbie;
    private TextView tv_gsr_minzu;
    private TextView tv_gsr_xiangxidizhi;
    private ImageView iv_fuwu_pic;
    private TextView tv_fuwu_xiangmu;
    private TextView tv_fuwu_leixing;
    private TextView tv_fuwu_jine;
    private TextView tv_fuwu_jine1;
    private TextView tv_fuwu_jine2;
    private TextView tv_kehudianhua;
    private ImageView iv_kehudianhua;
    private TextView tv_xiangxidizhi;
    private TextView tv_lingyuandizhi;
    private TextView tv_teshuyaoqiu;
    private TextView tv_xiangshuo;
    private GridView gv_pic;
    private ImageView iv_scsp;
    private ImageView iv_pssp;
    private ImageView iv_bfsp;
    private ImageView iv_anzangzheng;
    private GridView gv_pic1;
    private ListView lv_sjz;
    /**
     * Id of the first stored user, or "" when the user table is empty.
     */
    String userid = "";
    String mrid = "";

    /**
     * One progress dialog shared by every request in this screen; each request shows it and its
     * callbacks dismiss it.
     */
    MyPrograssDialog prograssDialog = null;
    ImageLoader imageloader;

    /**
     * Items for gv_pic: the picked photos, in order, followed by one placeholder with iszp 0 while
     * there are fewer than four tiles.
     */
    List<PicBean> picBeanList;
    MyAdapter myAdapter;
    MyAdapter1 myAdapter1;
    /**
     * Last parsed detail response, set by getOrderdetail's callback even when revertCode is not
     * "200"; the burial-image click and the confirm dialog read it, so both need that response to
     * have arrived.
     */
    OrderDetailbean_jisi orderBeanlist;
    /**
     * Play URL for iv_bfsp, filled from the photo entry whose photoType is "1"; stays "" if there
     * is none.
     */
    String videourl = "";
    /**
     * Comma-joined ids of existing photos, built in getOrderdetail_huoqutupian and sent as
     * removeIds by upload; "" on every other path.
     */
    String ids = "";
    UserDao userDao;
    List<DataBaseUser> userlist;//用户信息
    LinearLayout ll_taocan;
    RwListAdapter rwListAdapter;
    /**
     * Timeline rows drawn by rwListAdapter; setValueshijianzhou appends five rows per call.
     */
    List<ShijianzhouBean> sjzlist;
    GetShijianzhou shijianzhouBean;


    /**
     * Last parsed photo-query response, written by both photo-query methods.
     */
    GetPicJieguo getPicJieguo;
    List<PhotoList> photoList;

    LinearLayout ll_video;
    LinearLayout ll_photo;
    /**
     * Completed photos (photoType "0") drawn by gv_pic1 through MyAdapter1.
     */
    List<PhotoList> photoList_yiwancheng=new ArrayList<>();
    Button bt_right;

    /**
     * shangchuannum is reset before an upload; getShangchuanzongshu holds picBeanList1's size,
     * which must equal 4 before uploading.
     */
    private int shangchuannum = 0;
    private int getShangchuanzongshu = 0;
    int kz = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; Android rejects window features
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.order_detail_jisi);
        lv_sjz = (ListView) findViewById(R.id.lv_sjz);
        prograssDialog = new MyPrograssDialog(OrderDetailActivity_jisi.this);

        userDao = new UserDaoImpl(OrderDetailActivity_jisi.this);
        // find() reads the stored users; only the first one is used here and in later requests.
        userlist = userDao.find();

        // Empty timeline list; the adapter must see a non-null list before the timeline response
        // fills it.
        sjzlist = new ArrayList<ShijianzhouBean>();
        picBeanList=new ArrayList<>();
        // Seeds the grid with a single add tile; initView rebuilds picBeanList the same way, so
        // the list the adapter reads is the one made there.
        PicBean picBean=new PicBean();
        picBean.setIszp(0);
        picBean.setZpuri("");
        picBeanList.add(picBean);

        rwListAdapter = new RwListAdapter();
        lv_sjz.setAdapter(rwListAdapter);

        if (userlist != null && userlist.size() > 0) {
            userid = "" + userlist.get(0).getUserId();
        }

        imageloader = ImageLoader.getInstance(OrderDetailActivity_jisi.this);
        Intent intent = getIntent();
        salesId = intent.getStringExtra("salesId");
        flag = intent.getStringExtra("flag");
        mrid = intent.getStringExtra("mrid");


        // initView must come first because setEvent attaches listeners to views it looks up.
        initView();
        setEvent();
        // The requests run asynchronously and may complete in any order; each fills only its own
        // part of the screen.
        getOrderdetail(salesId);
        getOrderdetail_shijianzhou(salesId);
        // The null check comes first so that equals is never called on a missing flag; e.g. flag
        // "8" also loads uploaded photos and the video URL.
        if (flag == null || flag.equals("7") || flag.equals("8") || flag.equals("9")) {
            getOrderdetail_huoqutupian_yiwancheng(salesId);
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_gsr_name = (TextView) findViewById(R.id.tv_gsr_name);
        tv_gsr_xingbie = (TextView) findViewById(R.id.tv_gsr_xingbie);
        tv_gsr_minzu = (TextView) findViewById(R.id.tv_gsr_minzu);
        tv_gsr_xiangxidizhi = (TextView) findViewById(R.id.tv_gsr_xiangxidizhi);
        iv_fuwu_pic = (ImageView) findViewById(R.id.iv_fuwu_pic);
        tv_fuwu_leixing = (TextView) findViewById(R.id.tv_fuwu_leixing);
        tv_fuwu_xiangmu = (TextView) findViewById(R.id.tv_fuwu_xiangmu);
        tv_fuwu_jine = (TextView) findViewById(R.id.tv_fuwu_jine);
        tv_fuwu_jine1 = (TextView) findViewById(R.id.tv_fuwu_jine1);
        tv_fuwu_jine2 = (TextView) findViewById(R.id.tv_fuwu_jine2);
        tv_kehudianhua = (TextView) findViewById(R.id.tv_kehudianhua);
        iv_kehudianhua = (ImageView) findViewById(R.id.iv_kehudianhua);
        bt_right = (Button) findViewById(R.id.bt_right);
        ll_taocan = (LinearLayout) findViewById(R.id.ll_taocan);


        tv_xiangxidizhi = (TextView) findViewById(R.id.tv_xiangxidizhi);
        tv_lingyuandizhi = (TextView) findViewById(R.id.tv_lingyuandizhi);
        tv_teshuyaoqiu = (TextView) findViewById(R.id.tv_teshuyaoqiu);
        tv_xiangshuo = (TextView) findViewById(R.id.tv_xiangshuo);

        gv_pic = (GridView) findViewById(R.id.gv_pic);
        gv_pic1 = (GridView) findViewById(R.id.gv_pic1);
        iv_pssp = (ImageView) findViewById(R.id.iv_pssp);
        iv_scsp = (ImageView) findViewById(R.id.iv_scsp);
        iv_anzangzheng = (ImageView) findViewById(R.id.iv_anzangzheng);
        iv_kehudianhua = (ImageView) findViewById(R.id.iv_kehudianhua);
        ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
        ll_video = (LinearLayout) findViewById(R.id.ll_video);
        iv_bfsp = (ImageView) findViewById(R.id.iv_bfsp);

        photoList = new ArrayList<>();

        // Opens the recorder with request code 111; onActivityResult handles its reply by
        // switching on resultCode 111 and reading the "picurl" extra.
        iv_pssp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OrderDetailActivity_jisi.this, MainVideoActivity.class);
                startActivityForResult(intent, 111);
            }
        });

        // Opens the system video picker with request code 2; the chosen file's path becomes sppath
        // and its frame is shown on iv_scsp.
        iv_scsp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, 2);
            }
        });

        // Only a non-empty number opens the popup; "" is passed as the backup number, so the
        // popup's second button is hidden.
        iv_kehudianhua.setOnClickListener(new View.OnClickListener() {//打电话
            @Override
            public void onClick(View view) {
                if (!tv_kehudianhua.getText().toString().equals("")) {
                    showPopwindow_kefu(tv_kehudianhua.getText().toString(), "");
                }
            }
        });
        // Sends videourl as "url"; it stays "" until the completed-media query finds an entry with
        // photoType "1".
        iv_bfsp.setOnClickListener(new View.OnClickListener() {//播放视频
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OrderDetailActivity_jisi.this,
                        com.lanlanor.ubyexs.order.video.VideoViewActivity.class);
                intent.putExtra("url", videourl);
                startActivity(intent);
            }
        });

        // The "" + concatenation turns a null burialUrl into the text "null"; orderBeanlist must
        // already be set by the detail response.
        iv_anzangzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OrderDetailActivity_jisi.this, OrderJiImageActivity.class);
                intent.putExtra("url", "" + orderBeanlist.getInfaData().getBurialUrl());
                startActivity(intent);
            }
        });

        // Rebuilds the grid list with just the add tile, replacing the list made in onCreate,
        // before the adapters are attached.
        picBeanList=new ArrayList<>();
        PicBean picBean=new PicBean();
        picBean.setIszp(0);
        picBean.setZpuri("");
        picBeanList.add(picBean);

        myAdapter = new MyAdapter();
        myAdapter1 = new MyAdapter1();

        gv_pic.setAdapter(myAdapter);
        gv_pic1.setAdapter(myAdapter1);
        // Redraws gv_pic so the single add tile shows before any photo is picked.
        myAdapter.setdate();

        // The confirm button opens the confirmation dialog, whose own button starts compression
        // and upload.
        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initDialog_queren();
            }
        });

    }

    /**
     * 给控件设置监听事件
     */
    private void setEvent() {
        // The activity's onClick handles iv_back by finishing.
        iv_back.setOnClickListener(this);
        ll_taocan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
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

    @Override
    public void onClick(View v) {
        // Only the back arrow is routed here; other views have their own anonymous listeners.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 祭扫完成
     */
    private void wancheng() {
        initDialog_queren();
    }

    /**
     * 获取订单详情
     */
    private void getOrderdetail(String salesId) {

        // The progress dialog stays up until onAfter dismisses it.
        prograssDialog.show();

        // The endpoint is the first entry of get_nation; the method name from order_detail_jisi
        // goes in infaName and the JSON bean in infaValue as GET parameters.
        final String[] array = getResources().getStringArray(R.array.get_nation);
        final String path = array[0];
        String method_orderdetail = getResources().getString(R.string.order_detail_jisi);
        GetOrderDetailBean orderGetBean = new GetOrderDetailBean();
        orderGetBean.setSalesId(salesId);
        // mrId comes from the first stored user, so this call needs at least one row in the user
        // table.
        UserDao userDao = new UserDaoImpl(this);
        orderGetBean.setMrId("" + userDao.find().get(0).getUserId());
        Gson gson = new Gson();
        String json = gson.toJson(orderGetBean);
        // Connect and read timeouts are both 20000 ms.
        OkHttpUtils
                .get()
                .url(path)
                .addParams("infaName", method_orderdetail)
                .addParams("infaValue", json)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        orderBeanlist = JsonPluginsUtil.jsonToBean(response, OrderDetailbean_jisi.class);
                        // setValue runs only for a parsed body with revertCode "200"; anything
                        // else shows a short toast.
                        if (orderBeanlist != null && orderBeanlist.getRevertCode().equals("200")) {
                            setValue(orderBeanlist);
                        } else {
                            ToastTools.showShort(OrderDetailActivity_jisi.this, "服务异常");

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
     * 获取服务时间轴
     */
    private void getOrderdetail_shijianzhou(String salesId) {

        // Same request pattern as getOrderdetail, with method order_detail_shijianzhou and only
        // salesId in the bean.
        prograssDialog.show();

        final String[] array = getResources().getStringArray(R.array.get_nation);
        final String path = array[0];
        String method_orderdetail = getResources().getString(R.string.order_detail_shijianzhou);
        GetOrderDetailBean orderGetBean = new GetOrderDetailBean();
        orderGetBean.setSalesId(salesId);
        Gson gson = new Gson();
        String json = gson.toJson(orderGetBean);
        OkHttpUtils
                .get()
                .url(path)
                .addParams("infaName", method_orderdetail)
                .addParams("infaValue", json)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        shijianzhouBean = JsonPluginsUtil.jsonToBean(response, GetShijianzhou.class);
                        // A "200" response is turned into the five timeline rows; anything else
                        // shows a short toast.
                        if (shijianzhouBean != null && shijianzhouBean.getRevertCode().equals("200")) {
                            setValueshijianzhou(shijianzhouBean);
                        } else {
                            ToastTools.showShort(OrderDetailActivity_jisi.this, "服务异常");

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
     * 获取图片后上传
     */
    private void getOrderdetail_huoqutupian(String salesId) {

        // Queries the order's existing photos (order_tupianchaxun), collects their ids and then
        // uploads the four new photos with those ids as removeIds.
        prograssDialog.show();

        final String[] array = getResources().getStringArray(R.array.get_nation);
        final String path = array[0];
        String method_orderdetail = getResources().getString(R.string.order_tupianchaxun);
        GetPic orderGetBean = new GetPic();
        orderGetBean.setSalesId(salesId);
        Gson gson = new Gson();
        String json = gson.toJson(orderGetBean);
        OkHttpUtils
                .get()
                .url(path)
                .addParams("infaName", method_orderdetail)
                .addParams("infaValue", json)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        getPicJieguo = JsonPluginsUtil.jsonToBean(response, GetPicJieguo.class);
                        if (getPicJieguo != null && getPicJieguo.getRevertCode().equals("200")) {
                            // Replaces photoList with the server's list before the ids are
                            // gathered.
                            photoList = getPicJieguo.getInfaData().getPhotoList();

                            myAdapter1.setdate();

                            // 已有图片的id以逗号拼接
                            for (int i = 0; i < getPicJieguo.getInfaData().getPhotoList().size(); i++) {
                                if ((i + 1) == getPicJieguo.getInfaData().getPhotoList().size()) {
                                    ids = ids + getPicJieguo.getInfaData().getPhotoList().get(i).getId();
                                } else {
                                    ids = ids + getPicJieguo.getInfaData().getPhotoList().get(i).getId() + ",";
                                }
                            }


                            // Resets the upload counter and records how many photos are queued for
                            // upload.
                            shangchuannum = 0;
                            getShangchuanzongshu = picBeanList1.size();

                            // Exactly four photos are required; with any other count the user sees
                            // a toast and nothing is sent.
                            if (getShangchuanzongshu != 4) {
                                ToastTools.showShort(OrderDetailActivity_jisi.this, "必须上传4张照片");
                                prograssDialog.dismiss();
                            } else {
                                // photoType "1" and the first stored user's id go with the four
                                // photos and the optional video in sppath.
                                upload(picBeanList1, sppath, salesId, "1", "" + userDao.find().get(0).getUserId(), ids);

                            }

                        } else {
                            ToastTools.showShort(OrderDetailActivity_jisi.this, "服务异常");
                            prograssDialog.dismiss();

                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        prograssDialog.dismiss();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        prograssDialog.dismiss();
                    }
                });
    }

    /**
     * Path of the video to upload, empty until MainVideoActivity returns one or one is picked
     * from the gallery.
     */
    String sppath = "";

    /**
     * 获取已完成订单的图片和视频
     */
    private void getOrderdetail_huoqutupian_yiwancheng(String salesId) {
        // Cleared before the request so a repeated call starts from an empty list.
        photoList_yiwancheng=new ArrayList<>();

        prograssDialog.show();

        final String[] array = getResources().getStringArray(R.array.get_nation);
        final String path = array[0];
        // Same photo query as getOrderdetail_huoqutupian, but the result is only displayed, not
        // uploaded.
        String method_orderdetail = getResources().getString(R.string.order_tupianchaxun);
        GetPic orderGetBean = new GetPic();
        orderGetBean.setSalesId(salesId);
        Gson gson = new Gson();
        String json = gson.toJson(orderGetBean);
        OkHttpUtils
                .get()
                .url(path)
                .addParams("infaName", method_orderdetail)
                .addParams("infaValue", json)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        getPicJieguo = JsonPluginsUtil.jsonToBean(response, GetPicJieguo.class);
                        if (getPicJieguo != null && getPicJieguo.getRevertCode().equals("200")) {
                            // Rebuilt from the response so photos never accumulate across calls.
                            photoList_yiwancheng=new ArrayList<>();
                            for (int i = 0; i < getPicJieguo.getInfaData().getPhotoList().size(); i++) {
                                // photoType "0" entries go to the photo grid; a "1" entry reveals
                                // the play button and supplies videourl, and with several "1"
                                // entries the last one wins; other types are ignored.
                                if(getPicJieguo.getInfaData().getPhotoList().get(i).getPhotoType().equals("0")){
                                    photoList_yiwancheng.add(getPicJieguo.getInfaData().getPhotoList().get(i))  ;
                                }else if(getPicJieguo.getInfaData().getPhotoList().get(i).getPhotoType().equals("1")) {
                                    iv_bfsp.setVisibility(View.VISIBLE);
                                    videourl=getPicJieguo.getInfaData().getPhotoList().get(i).getPicUrl();
                                }
                            }

                            // Redraws gv_pic1 with the filtered photos; this callback dismisses
                            // the progress dialog itself, since onAfter here does not.
                            myAdapter1.setdate();
                            prograssDialog.dismiss();

                        } else {
                            ToastTools.showShort(OrderDetailActivity_jisi.this, "服务异常");
                            prograssDialog.dismiss();

                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        prograssDialog.dismiss();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                });
    }


    /**
     * 确认完成服务
     */
    private void getOrderdetail_queren(String salesId) {
        // Sends the completion confirmation (order_detail_quedingwancheng_yc) with the order id
        // and the first stored user's id.
        prograssDialog.show();
        final String[] array = getResources().getStringArray(R.array.get_nation);
        final String path = array[0];
        String method_orderdetail = getResources().getString(R.string.order_detail_quedingwancheng_yc);
        GetOrderDetailBean orderGetBean = new GetOrderDetailBean();
        orderGetBean.setSalesId(salesId);
        orderGetBean.setMrId("" + userDao.find().get(0).getUserId());
        Gson gson = new Gson();
        String json = gson.toJson(orderGetBean);
        OkHttpUtils
                .get()
                .url(path)
                .addParams("infaName", method_orderdetail)
                .addParams("infaValue", json)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        UpdateJdJg updateJdJg = JsonPluginsUtil.jsonToBean(response, UpdateJdJg.class);
                        // On "200" the confirm dialog is closed, result code 1 is returned to the
                        // caller and the screen finishes; other codes show a toast and the screen
                        // stays open.
                        if (updateJdJg != null && updateJdJg.getRevertCode().equals("200")) {
                            // mShareDialog is the dialog opened by initDialog_queren, whose button
                            // starts the compress, upload and confirm chain that ends here.
                            mShareDialog.dismiss();
                            Intent intent = new Intent();
                            setResult(1, intent);
                            finish();
                            ToastTools.showShort(OrderDetailActivity_jisi.this, "确认成功");
                        } else {
                            ToastTools.showShort(OrderDetailActivity_jisi.this, "服务异常");
                        }

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        ToastTools.showShort(OrderDetailActivity_jisi.this, "服务异常");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        prograssDialog.dismiss();
                        // onAfter dismisses both dialogs, so the confirm dialog also closes after
                        // a failed confirmation.
                        mShareDialog.dismiss();
                    }
                });
    }

    /**
     * 设置服务时间轴
     */
    private void setValueshijianzhou(GetShijianzhou orderBeanlist) {
        // Five fixed steps are built with empty times; steps one to three start with isdangqian 0,
        // and steps four and five start with isdangqian 1, which RwListAdapter draws with the
        // order_shijian_dq icon.
        ShijianzhouBean shijianzhouBean1 = new ShijianzhouBean();
        shijianzhouBean1.setBiaoti("创建订单: " + salesId);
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
        shijianzhouBean4.setBiaoti("服务时间");
        shijianzhouBean4.setShijian("");
        shijianzhouBean4.setIsdangqian(1);
        ShijianzhouBean shijianzhouBean5 = new ShijianzhouBean();
        shijianzhouBean5.setBiaoti("完成");
        shijianzhouBean5.setShijian("");
        shijianzhouBean5.setIsdangqian(1);
        // Each server row fills the step that matches its flag: 1 creation, 2 payment, 3
        // acceptance, 7 service, 8 or 9 completion; other flags are ignored, and a later row with
        // the same flag overwrites the earlier time.
        for (int i = 0; i < orderBeanlist.getInfaData().getRows().size(); i++) {
            if (orderBeanlist.getInfaData().getRows().get(i).getFlag() == 1) {
                shijianzhouBean1.setBiaoti("创建订单: " + salesId);
                shijianzhouBean1.setShijian(orderBeanlist.getInfaData().getRows().get(i).getOperDatetime());

            }
            if (orderBeanlist.getInfaData().getRows().get(i).getFlag() == 2) {
                shijianzhouBean2.setShijian(orderBeanlist.getInfaData().getRows().get(i).getOperDatetime());

            }

            if (orderBeanlist.getInfaData().getRows().get(i).getFlag() == 3) {
                shijianzhouBean3.setShijian(orderBeanlist.getInfaData().getRows().get(i).getOperDatetime());

            }

            // Reaching flag 7 clears isdangqian on the service step, so it is drawn with the
            // finished icon; e.g. rows with flags 1, 2, 3 and 7 leave only the completion step
            // marked as current.
            if (orderBeanlist.getInfaData().getRows().get(i).getFlag() == 7) {
                shijianzhouBean4.setIsdangqian(0);
                shijianzhouBean4.setShijian(orderBeanlist.getInfaData().getRows().get(i).getOperDatetime());
            }

            if (orderBeanlist.getInfaData().getRows().get(i).getFlag() == 8 || orderBeanlist.getInfaData().getRows().get(i).getFlag() == 9) {
                shijianzhouBean5.setShijian(orderBeanlist.getInfaData().getRows().get(i).getOperDatetime());
                shijianzhouBean5.setIsdangqian(0);
            }
        }
        // Rows are appended and sjzlist is never cleared, so a second response would add five more
        // rows below the first five.
        sjzlist.add(shijianzhouBean1);
        sjzlist.add(shijianzhouBean2);
        sjzlist.add(shijianzhouBean3);
        sjzlist.add(shijianzhouBean4);
        sjzlist.add(shijianzhouBean5);

        rwListAdapter.chageData();

    }

    /**
     * 设置值
     */
    private void setValue(OrderDetailbean_jisi orderBeanlist1) {
        // Only the first row is shown; with an empty row list the views keep their layout
        // defaults.
        if (orderBeanlist1.getInfaData().getRows().size() != 0) {
            OrderjisiBean detailBean_xiangxi = orderBeanlist1.getInfaData().getRows().get(0);

            tv_gsr_name.setText(detailBean_xiangxi.getDeadName());//逝者姓名
            tv_gsr_xingbie.setText(detailBean_xiangxi.getSweepName());//扫墓人

            tv_gsr_minzu.setText(detailBean_xiangxi.getDeadRelation());//关系人
            tv_gsr_xiangxidizhi.setText(detailBean_xiangxi.getSweepDate());//扫墓时间
            tv_fuwu_leixing.setText("远程祭扫");//服务项目名称
            tv_fuwu_xiangmu.setText(detailBean_xiangxi.getPackName());//套餐名称
            // The package price gets a "￥" prefix; the "" + concatenations turn numeric or null
            // values into text, a null becoming "null".
            tv_fuwu_jine.setText("￥" + detailBean_xiangxi.getPackPrice());//套餐价格
            tv_fuwu_jine1.setText("" + detailBean_xiangxi.getServePrice());//服务金额
            tv_fuwu_jine2.setText("" + detailBean_xiangxi.getTranPrice());//陵园运费
            tv_kehudianhua.setText(detailBean_xiangxi.getUserPhone());
            tv_xiangxidizhi.setText(detailBean_xiangxi.getMemorialAddr());//详细地址
            tv_lingyuandizhi.setText(detailBean_xiangxi.getCemAddr() + "" + detailBean_xiangxi.getCemName());//陵园地址
            tv_teshuyaoqiu.setText(detailBean_xiangxi.getRemark());//特殊要求
            tv_xiangshuo.setText(detailBean_xiangxi.getSweepLanguage());//用户详说
            // Image URLs are formed by prefixing picUrl with the first entry of get_khupic1.
            String[] array = getResources().getStringArray(R.array.get_khupic1);
            String path = array[0];

            imageloader.addTask(path + detailBean_xiangxi.getPicUrl(), iv_fuwu_pic);//服务项目图片


            // An empty burialUrl hides the burial image; otherwise it is loaded with the first
            // entry of kehuduan_pic as prefix. The equals call needs burialUrl to be non-null.
            if (orderBeanlist1.getInfaData().getBurialUrl().equals("")) {
                iv_anzangzheng.setVisibility(View.GONE);
            } else {
                iv_anzangzheng.setVisibility(View.VISIBLE);
                String[] kehuduan_pic = getResources().getStringArray(R.array.kehuduan_pic);
                String path1 = kehuduan_pic[0];
                imageloader.addTask(path1 + orderBeanlist1.getInfaData().getBurialUrl(), iv_anzangzheng);
            }


            // The flag string must be numeric, since parseInt throws NumberFormatException on
            // anything else; values outside 1 to 9 fall to default and leave visibility untouched.
            switch (Integer.parseInt(detailBean_xiangxi.getFlag())) {
                // Flags 1 to 3 show the editable photo grid and the confirm button and hide the
                // play button.
                case 1:
                case 2:
                case 3:
                    gv_pic.setVisibility(View.VISIBLE);
                    bt_right.setVisibility(View.VISIBLE);
                    iv_bfsp.setVisibility(View.GONE);
                    break;
                // Flags 4 to 6 hide the whole media section and the confirm button.
                case 4:
                case 5:
                case 6:
                    gv_pic.setVisibility(View.GONE);
                    bt_right.setVisibility(View.GONE);
                    iv_bfsp.setVisibility(View.GONE);
                    gv_pic1.setVisibility(View.GONE);
                    gv_pic.setVisibility(View.GONE);
                    ll_photo.setVisibility(View.GONE);
                    ll_video.setVisibility(View.GONE);
                    iv_pssp.setVisibility(View.GONE);
                    bt_right.setVisibility(View.GONE);
                    break;
                // Flags 7 to 9 show the read-only grid of uploaded photos and hide the editing
                // controls.
                case 7:
                case 8:
                case 9:
                    gv_pic1.setVisibility(View.VISIBLE);
                    gv_pic.setVisibility(View.GONE);
                    ll_photo.setVisibility(View.VISIBLE);
                    iv_pssp.setVisibility(View.GONE);
                    bt_right.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    //确认弹窗
    private Dialog mShareDialog;

    private void initDialog_queren() {
        // A new Dialog is built on each call and replaces the mShareDialog reference that later
        // callbacks dismiss.
        mShareDialog = new Dialog(OrderDetailActivity_jisi.this, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.detail_pingjia_animation);
        View view = View.inflate(OrderDetailActivity_jisi.this, R.layout.activity_orderdetail_queren_pop, null);
        Button button = (Button) view.findViewById(R.id.bt_queren);
        TextView tv_taocan_queren = (TextView) view.findViewById(R.id.tv_taocan_queren);

        // Shows the first row's package name, or "" when the detail has no rows.
        if (orderBeanlist.getInfaData().getRows().size() > 0) {
            tv_taocan_queren.setText(orderBeanlist.getInfaData().getRows().get(0).getPackName());
        } else {
            tv_taocan_queren.setText("");
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prograssDialog.show();

                // The count is checked again here because the user can delete photos after the
                // dialog opens; only exactly four photos go on to compression.
                getShangchuanzongshu = picBeanList1.size();
                if (getShangchuanzongshu != 4) {
                    ToastTools.showShort(OrderDetailActivity_jisi.this, "必须上传4张照片");
                    prograssDialog.dismiss();
                } else {
                    // Collects the four photo paths in grid order for Luban.
                    List<String> plist = new ArrayList<>();
                    for (int i = 0; i < picBeanList1.size(); i++) {
                        plist.add(picBeanList1.get(i).getZpuri());

                    }
                    // ysnum counts finished compressions and must restart at 0 for each batch.
                    ysnum = 0;
                    // Compressed files go to a "ubye" folder on external storage, which is created
                    // first if it does not exist.
                    String paht1 = Environment.getExternalStorageDirectory() + "/ubye/";
                    String paht2 = Environment.getExternalStorageDirectory() + "/ubye";

                    File file = new File(paht2);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // Luban compresses the list and reports each output file through the listener;
                    // files below the ignoreBy size are passed through uncompressed.
                    Luban.with(OrderDetailActivity_jisi.this)
                            .load(plist)                     //传入要压缩的图片列表
                            .ignoreBy(500)                                  //忽略不压缩图片的大小
                            .setTargetDir(paht1)                        //设置压缩后文件存储位置
                            .setCompressListener(new OnCompressListener() { //设置回调

                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File file) {
                                    // 压缩完4张后上传
                                    picBeanList1.get(ysnum).setZpuri(file.toString());
                                    // Each result replaces the path at index ysnum, relying on
                                    // results arriving in load order; when the fourth arrives
                                    // (ysnum 4), upload sends the compressed files.
                                    ysnum++;
                                    if (ysnum == 4) {
                                        upload(picBeanList1, sppath, salesId, "1", "" + userDao.find().get(0).getUserId(), ids);
                                    }

                                }

                                // A failed compression shows a toast and dismisses the progress
                                // dialog; no upload starts from this callback.
                                @Override
                                public void onError(Throwable e) {
                                    ToastTools.showShort(OrderDetailActivity_jisi.this, "上传图片错误，请重新选择");
                                    prograssDialog.dismiss();

                                }
                            }).launch();    //启动压缩
                }
            }
        });
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon only dismisses the dialog; nothing is sent.
                mShareDialog.dismiss();
            }
        });
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        window.setContentView(view);
        // The dialog window sizes to its content and is centered by the gravity set above.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mShareDialog.show();
    }

    //是否拨打电话
    private Dialog mShareDialogkefu;

    /**
     * Builds a centered dialog asking whether to dial phoneNum; its button calls phone, and the
     * close icon dismisses it.
     */
    private void initDialog_xianshengdianhua(final String phoneNum) {
        mShareDialogkefu = new Dialog(OrderDetailActivity_jisi.this, R.style.dialog_bottom_full);
        mShareDialogkefu.setCanceledOnTouchOutside(true);
        mShareDialogkefu.setCancelable(true);
        Window window = mShareDialogkefu.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.detail_pingjia_animation);
        View view = View.inflate(OrderDetailActivity_jisi.this, R.layout.activity_home_kefu_pop, null);
        TextView tv_tishitext = (TextView) view.findViewById(R.id.tv_tishitext);
        tv_tishitext.setText("是否拨打" + phoneNum + "电话");
        Button button = (Button) view.findViewById(R.id.bt_tuichu);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拨打电话
                phone(phoneNum);
            }
        });
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareDialogkefu.dismiss();

            }
        });
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mShareDialogkefu.show();
    }


    /**
     * Message code 0 dismisses the confirm dialog; any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mShareDialog.dismiss();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * URIs returned by Matisse for the latest selection.
     */
    List<Uri> mSelected;

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the Matisse photo picker opened from the add tile; a null intent
        // means the picker was cancelled.
        if (requestCode == 10) {
            if (data == null) {
                return;
            }
            mSelected = Matisse.obtainResult(data);
            // A grid list of size 1 holds only the add tile, so both lists start fresh before the
            // picks are added.
            if (picBeanList.size() == 1) {
                picBeanList = new ArrayList<PicBean>();
                picBeanList1 = new ArrayList<PicBean>();
            }
            // With one to three photos already present, the trailing add tile is removed so new
            // picks land after them; e.g. [p1, p2, add] becomes [p1, p2].
            if (picBeanList1.size() < 4) {
                if (picBeanList1.size() > 0) {//有照片的情况下删除掉默认的添加按钮
                    picBeanList.remove((picBeanList.size() - 1));
                }
            }
            // The same PicBean object goes into both lists, keeping them index-aligned; its iszp 1
            // marks a real photo and zpuri holds the file path.
            for (int i = 0; i < mSelected.size(); i++) {
                PicBean picBean = new PicBean();
                picBean.setIszp(1);
                picBean.setZpuri("" + getRealPathFromUri(OrderDetailActivity_jisi.this, mSelected.get(i)));
                picBeanList.add(picBean);
                picBeanList1.add(picBean);
            }
            // An add tile is appended back only while the grid holds fewer than four tiles; e.g.
            // [p1, p2, p3] gets one, while four photos leave none.
            if (picBeanList.size() < 4) {
                PicBean picBean = new PicBean();
                picBean.setIszp(0);
                picBean.setZpuri("");
                picBeanList.add(picBean);
            }
            myAdapter.setdate();

        } else if (requestCode == 2) {
            String file_path;
            if (data == null) {
                return;
            }
            file_path = getRealFilePath(OrderDetailActivity_jisi.this, data.getData());
            sppath = file_path;

            MediaMetadataRetriever media = new MediaMetadataRetriever();
            // getFrameAtTime without arguments returns a representative frame, shown as the
            // video's thumbnail on iv_scsp.
            media.setDataSource(file_path);
            Bitmap bitmap = media.getFrameAtTime();
            try {
                media.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            iv_scsp.setImageBitmap(bitmap);
            if (bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
        }

        // This switch runs for every result, whatever the request code, and matches the recorder's
        // resultCode 111, not a request code.
        switch (resultCode) {
            case 111://录视频
                // The recorder returns the video's path in "picurl"; it becomes sppath and its
                // frame is shown on iv_pssp.
                String picPath = data.getStringExtra("picurl");
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(picPath);
                sppath = picPath;
                Bitmap bitmap = media.getFrameAtTime();
                try {
                    media.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                iv_pssp.setImageBitmap(bitmap);

                break;
            default:
                break;
        }

    }

    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 根据uri得到绝对路径
     */
    public String getRealPathFromUri(Context context, Uri contentUri) {
        // Reads the DATA column of the first row for a content URI; the finally block closes the
        // cursor even when a lookup throws.
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Renders picBeanList for gv_pic: add tiles open the picker and photo tiles show a thumbnail
     * with a delete icon.
     */
    class MyAdapter extends BaseAdapter {
        public MyAdapter() {

        }

        @Override
        public int getCount() {
            return picBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setdate() {
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated for every position, without reusing convertView.
            ViewHolder1 iv = new ViewHolder1();
            View v = getLayoutInflater().inflate(R.layout.order_detail_adapter_pic, null);
            iv.iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
            iv.iv_delete = (ImageView) v.findViewById(R.id.iv_delete);

            // iszp 0 marks the add tile, which shows the add drawable and no delete icon.
            if (picBeanList.get(position).getIszp() == 0) {
                iv.iv_pic.setImageDrawable(getResources().getDrawable(R.drawable.order_xiangqing_tjzp));
                iv.iv_delete.setVisibility(View.GONE);
            } else {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(picBeanList.get(position).getZpuri());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // RGB_565 uses 2 bytes per pixel; Android rounds inSampleSize 10 down to 8, so a
                // 4000x3000 photo decodes to 500x375.
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                opt.inPurgeable = true;//同时设置才会有效
                opt.inSampleSize = 10;//缩略图显示为原始图片的几分之一
                opt.inInputShareable = true;//当系统内存不够时候图片自动被回收
                Bitmap bitmap = BitmapFactory.decodeStream(fis, null, opt);
                try {
                    if (fis != null) fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                iv.iv_pic.setImageBitmap(bitmap);
                if (bitmap != null && bitmap.isRecycled()) {
                    bitmap.recycle();
                    System.gc();
                }
            }
            iv.iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the add tile opens Matisse, limited to the remaining slots: 4 -
                    // picBeanList1.size(), e.g. 3 when one photo is present. Results come back
                    // with request code 10.
                    if (picBeanList.get(position).getIszp() == 0) {
                        int i = 4 - picBeanList1.size();
                        Matisse.from(OrderDetailActivity_jisi.this)
                                .choose(MimeType.allOf())
                                .countable(true)
                                .maxSelectable(i)
                                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.index_gallery_height))
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                .thumbnailScale(0.85f)
                                .imageEngine(new GlideEngine())
                                .forResult(10);
                    }
                }
            });
            iv.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the tile's index in picBeanList, which matches its index in
                    // picBeanList1 for photo tiles.
                    resetPic(position);

                }
            });
            return v;
        }
    }

    /**
     * 删除照片
     */
    public void resetPic(int pos) {
        // Positions past either list are ignored; e.g. with three photos plus an add tile, index 3
        // is the add tile and is rejected.
        if (pos >= picBeanList.size() || pos >= picBeanList1.size()) {
            return;
        }
        // Removing the same index from both lists keeps them aligned.
        picBeanList.remove(pos);
        picBeanList1.remove(pos);
        // Three photos after removal means the grid had four and no add tile, so one is appended
        // again; with fewer photos the add tile is already at the end.
        if (picBeanList1.size() == 3) {
            PicBean picBean = new PicBean();
            picBean.setIszp(0);
            picBean.setZpuri("");
            picBeanList.add(picBean);
        }
        myAdapter.setdate();
    }

    /**
     * Only the real photos, in grid order, at most four; compression replaces each path with its
     * compressed file's path.
     */
    List<PicBean> picBeanList1 = new ArrayList<PicBean>();

    /**
     * The parameters shadow the fields of the same names, so the thread uses the values captured
     * at call time.
     */
    public void upload(final List<PicBean> picBeanList1, final String sppath, final String salesId, final String pnotoType, final String mrId, final String ids) {
        final String[] array = getResources().getStringArray(R.array.get_nation);
        final String path = array[0];

        // The multipart post does blocking network I/O, which Android does not allow on the main
        // thread, so it runs on a new Thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUtil httpUtil = new HttpUtil();
                // The method name is fixed in the query string, and the order fields go in the
                // form map under the keys written here.
                String url = path + "?infaName=UbyeMrUploadPhoto001";
                Map<String, String> map = new HashMap<String, String>();
                map.put("salesId", salesId);
                map.put("pnotoType", pnotoType);
                map.put("mrId", mrId);
                map.put("removeIds", ids);
                // Reads indices 0 to 3, so the list must hold at least four photos; both callers
                // check for exactly four first.
                File file1 = new File(picBeanList1.get(0).getZpuri());
                File file2 = new File(picBeanList1.get(1).getZpuri());
                File file3 = new File(picBeanList1.get(2).getZpuri());
                File file4 = new File(picBeanList1.get(3).getZpuri());

                // The four photos are sent under the part names flie1 to flie4.
                Map<String, File> files = new HashMap<String, File>();
                files.put("flie1", file1);
                files.put("flie2", file2);
                files.put("flie3", file3);
                files.put("flie4", file4);

                // The video is optional. sppath stays "" until a video is recorded or picked, and
                // then only four files are sent.
                if (!sppath.equals("")) {
                    File file5 = new File(sppath);
                    files.put("flie5", file5);
                }

                try {
                    String string = httpUtil.doFilePost(url, map, files);
                    UpdateJdJg updateJdJg = JsonPluginsUtil.jsonToBean(string, UpdateJdJg.class);
                    // getOrderdetail_queren builds views and dialogs and starts a request with UI
                    // callbacks, so it is posted back to the main thread.
                    if (updateJdJg != null && updateJdJg.getRevertCode().equals("200")) {
                        prograssDialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getOrderdetail_queren(salesId);
                            }
                        });
                    } else {
                        ToastTools.showShort(OrderDetailActivity_jisi.this, "服务异常");
                        prograssDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastTools.showShort(OrderDetailActivity_jisi.this, "服务异常");
                    prograssDialog.dismiss();
                }
            }
        }).start();
    }

    /**
     * Number of finished Luban compressions in the current batch; the upload starts when it
     * reaches 4.
     */
    private int ysnum = 0;

    /**
     * ACTION_CALL dials directly; without the CALL_PHONE permission the method returns silently
     * and requests nothing.
     */
    public void phone(String tel) {
        Intent phoneIntent = new Intent(Intent.ACTION_CALL,
                //url:统一资源定位符
                //uri:统一资源标示符（更广）
                Uri.parse("tel:" + tel));
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        //启动
        startActivity(phoneIntent);

    }


    /**
     * 客户电话PoP
     */
    PopupWindow popWindow;

    /**
     * Shows a full-screen bottom popup with one button per number: the album button dials phone1,
     * the camera button dials phone2 and is shown only when phone2 is non-empty, and cancel closes
     * it.
     */
    private void showPopwindow_kefu(final String phone1, final String phone2) {
        // 获取整个activity的根布局
        View parent = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        final View popView = View.inflate(this, R.layout.phone_pop, null);

        Button btnCamera = (Button) popView.findViewById(R.id.btn_camera_pop_camera);
        Button btnAlbum = (Button) popView.findViewById(R.id.btn_camera_pop_album);
        Button btnCancel = (Button) popView.findViewById(R.id.btn_camera_pop_cancel);

        // 获取屏幕的高宽
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // 设置弹出窗体的宽和高
        popWindow = new PopupWindow(popView, width, height);
        popWindow.setAnimationStyle(R.style.AnimBottom);

        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false); // 设置非PopupWindow区域不可触摸
        btnAlbum.setText(phone1);           //设置按钮文字
        if (phone2.equals("")) {
            btnCamera.setVisibility(View.GONE);
        } else {
            btnCamera.setVisibility(View.VISIBLE);
        }
        btnCamera.setText(phone2+"(备用)");
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_camera_pop_album:
                        phone(phone1);

                        break;
                    case R.id.btn_camera_pop_camera:
                        if(!phone2.equals("")){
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
        // Translucent black backdrop with alpha 0x30 out of 0xFF.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }


    /**
     * 适配器+ViewHolder
     */
    class MyAdapter1 extends BaseAdapter {
        /**
         * Renders photoList_yiwancheng for gv_pic1: each tile loads its image and opens a
         * full-screen viewer of all the photos.
         */
        public MyAdapter1() {

        }

        @Override
        public int getCount() {
            return photoList_yiwancheng.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setdate() {
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            ViewHolder1 iv = new ViewHolder1();
            View v = getLayoutInflater().inflate(R.layout.order_detail_adapter_picwancheng, null);
            iv.iv_pic = (ImageView) v.findViewById(R.id.iv_pic);


            // Each tile's URL is the first entry of get_pic2 followed by the photo's picUrl.
            String[] array = getResources().getStringArray(R.array.get_pic2);
            String path = array[0];
            imageloader.addTask(path + photoList_yiwancheng.get(i).getPicUrl(), iv.iv_pic);

            iv.iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The viewer receives every picUrl in list order, without the get_pic2 prefix,
                    // whichever tile was tapped.
                    String myurls[] = new String[photoList_yiwancheng.size()];
                    for (int i = 0; i < photoList_yiwancheng.size(); i++) {
                        myurls[i] = photoList_yiwancheng.get(i).getPicUrl();
                    }
                    Intent intent = new Intent(OrderDetailActivity_jisi.this, ImageViewActivity.class);
                    intent.putExtra("urls", myurls);
                    startActivity(intent);
                }
            });
            return v;
        }

    }

    /**
     * Holds one tile's views; the adapters build a new one for each getView call.
     */
    class ViewHolder1 {
        ImageView iv_pic;
        ImageView iv_delete;
    }


    /**
     * 适配器+ViewHolder
     */
    class RwListAdapter extends BaseAdapter {
        /**
         * Renders sjzlist as the timeline, reusing convertView and caching its views in a
         * ViewHolder tag.
         */
        public RwListAdapter() {

        }

        @Override
        public int getCount() {
            return sjzlist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        public void chageData() {
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.adapter_order_shijianzhou, null);
                ViewHolder iv = new ViewHolder();
                iv.iv_zt = (ImageView) convertView.findViewById(R.id.iv_zt);
                iv.tv_jiedianname = (TextView) convertView.findViewById(R.id.tv_jiedianname);
                iv.tv_shijian = (TextView) convertView.findViewById(R.id.tv_shijian);
                iv.iv_line = (ImageView) convertView.findViewById(R.id.iv_line);
                convertView.setTag(iv);
            }
            ViewHolder iv = (ViewHolder) convertView.getTag();
            // isdangqian 1 draws the order_shijian_dq icon; any other value draws
            // order_shijian_wc.
            if (sjzlist.get(position).getIsdangqian() == 1) {
                iv.iv_zt.setImageDrawable(getResources().getDrawable(R.drawable.order_shijian_dq));
            } else {
                iv.iv_zt.setImageDrawable(getResources().getDrawable(R.drawable.order_shijian_wc));
            }
            // The last row hides the connecting line, and position 0 always shows it.
            if ((position + 1) == sjzlist.size()) {
                iv.iv_line.setVisibility(View.GONE);
            }
            if ((position) == 0) {
                iv.iv_line.setVisibility(View.VISIBLE);
            }
            iv.tv_jiedianname.setText(sjzlist.get(position).getBiaoti());
            iv.tv_shijian.setText(sjzlist.get(position).getShijian());
            return convertView;
        }


    }

    /**
     * Cached views of one timeline row, stored as the row view's tag.
     */
    class ViewHolder {
        ImageView iv_zt;
        TextView tv_jiedianname;
        TextView tv_shijian;
        ImageView iv_line;
    }
}
