/*
 * Lets a user reset the password with a phone verification code and then logs them in. The code
 * button asks the server to send a code and starts a 60-second countdown; the submit button sends
 * the phone, the code and an MD5 hex of the new password to the login interface. Both requests are
 * GETs to the first entry of R.array.get_nation, with the method name in infaName and the bean's
 * JSON in infaValue. CheckOutTime is shared by three parts: the TdHM thread lowers it once a
 * second, mHandler redraws bt_code from it, and a failed code request sets it to zero. On success
 * the local user row is rewritten, MyService and push registration start, and the home screen
 * opens according to logintype.
 */
package com.lanlanor.ubyexs;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanlanor.ubyexs.bean.DataBaseUser;
import com.lanlanor.ubyexs.bean.LoginBean;
import com.lanlanor.ubyexs.bean.LoginJieguoBean_new;
import com.lanlanor.ubyexs.bean.MrPowerList;
import com.lanlanor.ubyexs.bean.MsPowerList;
import com.lanlanor.ubyexs.bean.RegisterBean;
import com.lanlanor.ubyexs.bean.UserBean;
import com.lanlanor.ubyexs.dao.UserDao;
import com.lanlanor.ubyexs.dao.UserDaoImpl;
import com.lanlanor.ubyexs.tools.JsonPluginsUtil;
import com.lanlanor.ubyexs.tools.MyPrograssDialog;
import com.lanlanor.ubyexs.tools.ToastTools;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import example.okhttp.OkHttpUtils;
import example.okhttp.callback.StringCallback;

import java.security.MessageDigest;

import okhttp3.Request;

public class Home_LoginXiugaiActivity extends AppCompatActivity {

    private EditText et_phone, et_mima, ed_code;
    private Button bt_code, button;
    private Button photo1;
    private AlertDialog dialog;
    /**
     * Only element 0 is ever requested or checked, by startRequestPermission,
     * onRequestPermissionsResult and onActivityResult.
     */
    private String[] permissions = {
            Manifest.permission.CAMERA};
    /**
     * Set from the "logintype" extra in onCreate. After a successful reset, "1" opens the home
     * screen in a cleared task, "1000" opens it and finishes this screen, and any other value
     * leaves the user here.
     */
    private String logintype = "0";
    UserBean resultBean;
    UserDao userDao;
    MyPrograssDialog prograssDialog = null;
    /**
     * Set from the "isxiugai" extra; any value other than "0" locks the phone field to phonenum.
     */
    String isxiugai = "1";
    String phonenum = "";
    private ImageView iv_delete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_xiugai);
        prograssDialog = new MyPrograssDialog(this);
        Intent intent = getIntent();
        logintype = intent.getStringExtra("logintype");
        isxiugai = intent.getStringExtra("isxiugai");
        phonenum = intent.getStringExtra("phonenum");
        userDao = new UserDaoImpl(this);
        button = (Button) this.findViewById(R.id.button);
        bt_code = (Button) this.findViewById(R.id.bt_code);
        ed_code = (EditText) this.findViewById(R.id.ed_code);
        et_phone = (EditText) this.findViewById(R.id.et_phone);
        et_mima = (EditText) this.findViewById(R.id.et_mima);
        iv_delete = (ImageView) this.findViewById(R.id.iv_delete);
        // When locked, the phone number comes from the caller and cannot be edited, so the clear
        // icon is hidden as well.
        if (!isxiugai.equals("0")) {
            et_phone.setEnabled(false);
            et_phone.setFocusable(false);
            et_phone.setText(phonenum);
            et_phone.setKeyListener(null);
            iv_delete.setVisibility(View.GONE);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is checked in order, and the first empty one stops the submit with
                // its own toast. The progress dialog is shown only after all three pass, and
                // register's onAfter dismisses it.
                if (et_phone.getText() == null || et_phone.getText().toString().equals("")) {
                    ToastTools.showShort(Home_LoginXiugaiActivity.this, "请输入手机号");
                    return;
                }
                if (ed_code.getText() == null || ed_code.getText().toString().equals("")) {
                    ToastTools.showShort(Home_LoginXiugaiActivity.this, "请输入验证码");
                    return;
                }
                if (et_mima.getText() == null || et_mima.getText().toString().equals("")) {
                    ToastTools.showShort(Home_LoginXiugaiActivity.this, "请输入新密码");
                    return;
                }
                prograssDialog.show();
                register(et_phone.getText().toString(), ed_code.getText().toString(), et_mima.getText().toString());
            }
        });
        bt_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A phone number counts as valid only if it has exactly 11 characters; no other
                // format is checked.
                if (et_phone.getText() == null || et_phone.getText().toString().equals("") || et_phone.getText().length() != 11) {
                    ToastTools.showShort(Home_LoginXiugaiActivity.this, "请输入正确的手机号");
                    return;
                }
                getcode(et_phone.getText().toString());
                // Sets up a fresh 60-second countdown. A count still running is not reset, but
                // mHandler makes the button unclickable while the count is above zero.
                if (CheckOutTime <= 0)
                    CheckOutTime = 60;
                // Stops any previous ticker before starting a new one, so only one thread lowers
                // CheckOutTime each second.
                tdStop();
                tdStart();
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_phone.setText("");
            }
        });
    }

    //提醒用户开启权限
    private void showDialogTipUserRequestPermission() {

        // Non-cancelable: the user must either retry the permission request or leave the screen.
        new AlertDialog.Builder(this)
                .setTitle("读写权限不可用")
                .setMessage("由于佑拜需要获取读写权限；\n否则，您将无法正常使用佑拜")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        startRequestPermission();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                finish();
            }
        }).setCancelable(false).show();

    }

    //开始提交请求权限
    private void startRequestPermission() {
        // 321 is the request code that onRequestPermissionsResult matches before it reads the
        // result.
        ActivityCompat.requestPermissions(this, permissions, 321);
    }

    //用户权限 申请 的回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reads grantResults[0] only, matching the single entry in the permissions array.
        if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //验证是否许可权限
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, permissions[0] + "", Toast.LENGTH_SHORT).show();
                // After a denial, a false rationale means the system will no longer show its
                // prompt, so the user is sent to app settings; otherwise the screen closes.
                boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                if (!showRationale) {
                    //用户选择了不再询问，引导用户去应用设置中开启
                    showDialogTipUserGoToAppSettting();
                } else {
                    finish();
                }
            } else {
                Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showDialogTipUserGoToAppSettting() {
        dialog = new AlertDialog.Builder(this)
                .setTitle("读写权限不可用")
                .setMessage("请在-应用设置-权限-中，允许佑拜使用读写权限，否则无法正常使用")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        goToAppSetting();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCancelable(false).show();
    }

    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // 123 lets onActivityResult recognise the return from the settings page and check the
        // permission again.
        startActivityForResult(intent, 123);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If the permission is still not granted on return, the settings dialog is shown
            // again, so the user loops until they grant it or tap cancel.
            int permissionResult = ContextCompat.checkSelfPermission(this, permissions[0]);
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                showDialogTipUserGoToAppSettting();
            }
        }
    }

    /**
     * Clearing the flag lets the thread leave its loop after its current sleep; the reference is
     * dropped at once so tdStart can replace it.
     */
    protected void tdStop() {
        if (tdHM != null) {
            tdHM.setFlag(false);
            tdHM = null;
        }
    }

    protected void tdStart() {
        tdHM = new TdHM();
        tdHM.setFlag(true);
        tdHM.start();
    }

    /**
     * Seconds left before another code can be requested; 0 means the button is enabled. It is
     * volatile because TdHM, the network callbacks and mHandler all read or write it.
     */
    public volatile int CheckOutTime = 0;
    private TdHM tdHM = null;
    //新开线程，每秒减一
    class TdHM extends Thread {
        private volatile boolean flag = false;

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        @Override
        public void run() {
            while (flag) {
                // Counts down only while positive and clamps at zero, so the value never goes
                // negative. For example, 60 becomes 59 on the first tick and 0 after sixty ticks.
                if (CheckOutTime > 0) {
                    CheckOutTime--;
                    if (CheckOutTime <= 0)
                        CheckOutTime = 0;
                }
                // UI widgets cannot be touched from this thread, so each tick is handed to
                // mHandler to redraw the button.
                mHandler.sendEmptyMessage(0);
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Created as a field initializer during construction, so it binds to the looper of the thread
     * that builds the activity and runs handleMessage there. With CheckOutTime at 59 the button
     * reads "重新发送59" and cannot be clicked; at 0 it is enabled again with its original label.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //已经获取验证码
            if (CheckOutTime > 0) {
                //设置获取验证码按钮不能点击
                bt_code.setClickable(false);
                // The countdown number is appended directly, so the label changes every second.
                bt_code.setText("重新发送" + CheckOutTime);
            } else {
                bt_code.setClickable(true);
                bt_code.setText("获取验证码");
            }
        }
    };

    private boolean flag = false;

    /*
     * 获取验证码
     */
    private void getcode(String phone) {
        // 获取接口地址
        String path = getResources()
                .getStringArray(R.array.get_nation)[0];
        //方法名
        String mothed = getResources().getString(R.string.map_getcode);
        // Identifier "0" marks this as a code-sending request, unlike "4" in register.
        RegisterBean registerBean = new RegisterBean();
        registerBean.setPhone(phone);
        registerBean.setIdntifer("0");
        String json = JsonPluginsUtil.beanToJson(registerBean);
        OkHttpUtils.get().url(path).addParams("infaName", mothed)
                .addParams("infaValue", json).build().connTimeOut(20000).readTimeOut(20000).execute(new StringCallback() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                Log.e("aaaaaaaaaaaaaaa", "aaaaaaaaaaaaa");
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                resultBean = JsonPluginsUtil.jsonToBean(response, UserBean.class);
                // Here revertCode is compared as an int, while register compares its revertCode as
                // the string "200".
                if (resultBean.getRevertCode() == 200) {
                    ToastTools.showShort(Home_LoginXiugaiActivity.this, "发送验证码成功");
                } else {
                    ToastTools.showShort(Home_LoginXiugaiActivity.this, "发送验证码失败：" + resultBean.getRevertName());
                    // Setting the count to zero makes the next tick re-enable the button, so the
                    // user can retry at once.
                    CheckOutTime = 0;
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                Log.e("ccccccccccccccc", "cccccccccccccc" + e.toString());
                ToastTools.showShort(Home_LoginXiugaiActivity.this, "发送验证码失败：网络错误");
                // A network failure also zeroes the countdown so the code can be requested again.
                CheckOutTime = 0;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                Log.e("ddddddddddddddddddddd", "dddddddddddddddddd");
            }
        });

    }

    //用于存储返回数据的
    LoginJieguoBean_new loginJieguoBean;

    /*提交验证码和新密码，成功后保存用户信息并进入首页
     */
    public void register(String phone, String code, String password) {
        String path = getResources()
                .getStringArray(R.array.get_nation)[0];
        String mothed = getResources().getString(R.string.login);
        LoginBean loginBean = new LoginBean();
        loginBean.setPhone(phone);
        // Identifier "4" selects the verification-code reset mode of the login interface. The
        // server receives only the MD5 hex of the password, not the plain text.
        loginBean.setIdntifer("4");
        loginBean.setCode(code);
        loginBean.setPwd(MD5(password));
        String json = JsonPluginsUtil.beanToJson(loginBean);
        OkHttpUtils.get().url(path).addParams("infaName", mothed)
                .addParams("infaValue", json).build().connTimeOut(20000).readTimeOut(20000).execute(new StringCallback() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                Log.e("aaaaaaaaaaaaaaa", "aaaaaaaaaaaaa");
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                loginJieguoBean = JsonPluginsUtil.jsonToBean(response, LoginJieguoBean_new.class);
                Log.e("登录结果", "登录结果" + response);
                if (loginJieguoBean.getRevertCode().equals("200")) {
                    // A messCode of "1" means the server refused the request; its messValue is
                    // shown and nothing is saved locally.
                    if (loginJieguoBean.getInfaData().getMessCode().equals("1")) {
                        ToastTools.showShort(Home_LoginXiugaiActivity.this, loginJieguoBean.getInfaData().getMessValue());
                    } else {
                        DataBaseUser dataBaseUser = new DataBaseUser();
                        // Clears the single-user table before building the new record. It is
                        // cleared again just before the insert, so the table ends up with exactly
                        // one row.
                        userDao.execSql("delete from DataBaseUser", null);
                        dataBaseUser.setUserId(loginJieguoBean.getInfaData().getMrId());
                        if (et_phone.getText() == null || et_phone.getText().toString().equals("")) {
                            ToastTools.showShort(Home_LoginXiugaiActivity.this, "手机号有误");
                            return;
                        }
                        dataBaseUser.setPhoneNum(et_phone.getText().toString());
                        // The password kept locally comes from Home_LoginActivity.saltedHash, not
                        // from the MD5 sent to the server.
                        dataBaseUser.setPassword(Home_LoginActivity.saltedHash(et_mima.getText().toString()));

                        //模块权限返回处理
                        String xsqy = "";
                        String jsqy = "";
                        String city = "";
                        // Joins the areas of every MrPowerList entry with commas and no trailing
                        // comma. For example, entries "A" and "B" give "A,B". The city always
                        // comes from entry 0.
                        if (loginJieguoBean.getInfaData().getMrPowerList().size() > 0) {
                            for (int i = 0; i < loginJieguoBean.getInfaData().getMrPowerList().size(); i++) {
                                city = loginJieguoBean.getInfaData().getMrPowerList().get(0).getCity();
                                if (i + 1 == loginJieguoBean.getInfaData().getMrPowerList().size()) {
                                    xsqy += loginJieguoBean.getInfaData().getMrPowerList().get(i).getAreas();
                                } else {
                                    xsqy += loginJieguoBean.getInfaData().getMrPowerList().get(i).getAreas() + ",";
                                }
                            }
                        }
                        // Builds jsqy from each entry's cemIds in the same way. When this list is
                        // non-empty, its entry 0 city replaces the one taken from MrPowerList.
                        if (loginJieguoBean.getInfaData().getMsPowerList().size() > 0) {
                            for (int i = 0; i < loginJieguoBean.getInfaData().getMsPowerList().size(); i++) {
                                city = loginJieguoBean.getInfaData().getMsPowerList().get(0).getCity();
                                if (i + 1 == loginJieguoBean.getInfaData().getMsPowerList().size()) {
                                    jsqy += loginJieguoBean.getInfaData().getMsPowerList().get(i).getCemIds();
                                } else {
                                    jsqy += loginJieguoBean.getInfaData().getMsPowerList().get(i).getCemIds() + ",";
                                }
                            }
                        }
                        dataBaseUser.setXsqy(xsqy);
                        dataBaseUser.setJsqy(jsqy);
                        dataBaseUser.setCity(city);
                        userDao.execSql("delete from DataBaseUser", null);
                        userDao.insert(dataBaseUser);
                        // MyService is started only after a successful reset and save.
                        Intent intentOne = new Intent(Home_LoginXiugaiActivity.this, MyService.class);
                        startService(intentOne);

                        //先注销 再注册
                        XGPushManager.unregisterPush(Home_LoginXiugaiActivity.this, new XGIOperateCallback() {
                            @Override
                            public void onSuccess(Object data, int flag) {
                                XGPushManager.registerPush(Home_LoginXiugaiActivity.this,  //绑定手机号
                                        et_phone.getText().toString(),
                                        new XGIOperateCallback() {
                                            @Override
                                            public void onSuccess(Object data, int flag) {
                                                Log.e("腾讯信鸽", "注册成功，设备token为：" + data);
                                            }

                                            @Override
                                            public void onFail(Object data, int errCode, String msg) {
                                                Log.e("腾讯信鸽", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                                                // The dialog may already be dismissed by onAfter;
                                                // this call just makes sure it is closed after a
                                                // registration failure.
                                                prograssDialog.dismiss();
                                            }
                                        });
                            }

                            @Override
                            public void onFail(Object o, int i, String s) {

                            }
                        });
                        if (logintype.equals("1")){
                            Intent intent = new Intent(Home_LoginXiugaiActivity.this, HomeActivity_new.class);
                            // Clears the back stack, so Back from the home screen does not return
                            // to this screen or the login screens.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            prograssDialog.dismiss();
                        }else if (logintype.equals("1000")){
                            // Keeps the existing task and removes only this screen.
                            Intent intent = new Intent(Home_LoginXiugaiActivity.this, HomeActivity_new.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } else {
                    // Any revertCode other than "200" gets a generic message, and no local data is
                    // changed.
                    ToastTools.showShort(Home_LoginXiugaiActivity.this, "服务异常");
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                Log.e("ccccccccccccccc", "cccccccccccccc" + e.toString());
                ToastTools.showShort(Home_LoginXiugaiActivity.this, "网络错误,请检测网络设置！");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs after both success and error, so the dialog shown on submit is always
                // closed.
                prograssDialog.dismiss();
                Log.e("ddddddddddddddddddddd", "dddddddddddddddddd");
            }

        });
    }


    /**
     * Hashes the UTF-8 bytes of the password. Any checked exception is rethrown unchecked, so the
     * caller never gets a null hash.
     */
    private String MD5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes("utf-8"));
            byte messageDigest[] = digest.digest();

            return toHex(messageDigest);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Turns each byte into two uppercase hex digits, so a 16-byte MD5 digest becomes 32
     * characters. For example, byte 0xA3 (-93): shifting right by 4 sign-extends to 0xFA, and
     * masking with 0x0f gives 0xA, so 'A'; the low nibble 3 gives '3', making "A3". The mask on
     * the high nibble is what removes the sign extension.
     */
    private static String toHex(byte[] bytes) {
        final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            ret.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return ret.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticker so it does not keep posting to mHandler after the screen is gone.
        tdStop();
    }
}
