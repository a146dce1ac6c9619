/*
 * Login screen that checks the phone and password fields, sends the phone and an MD5 hex of the
 * password to the server as JSON in a GET request, and acts on the parsed reply. A failure code
 * shows the server's message. A signState of "0" opens Home_LoginXiugaiActivity. Otherwise, when
 * no local user is stored, the single local user row is replaced, MyService starts, and push is
 * re-registered under the phone number; then, depending on the logintype extra, the screen either
 * returns a result or opens HomeActivity_new. A separate camera-permission flow uses request code
 * 321 for the system prompt and 123 for the app-settings round trip.
 */
package com.lanlanor.ubyexs;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanlanor.ubyexs.bean.DataBaseUser;
import com.lanlanor.ubyexs.bean.LoginBean;
import com.lanlanor.ubyexs.bean.LoginJieguoBean_new;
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
import java.security.SecureRandom;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import okhttp3.Request;

public class Home_LoginActivity extends AppCompatActivity {
 
    /**
     * One-entry permission list; the result and settings handlers only ever read index 0.
     */
    private String[] permissions = {Manifest.permission.CAMERA};
    private Button button;
    private Button photo1;
    private EditText ed_code, et_phone;
    private ImageView iv_delete;
    private TextView tv_wangji;
    /**
     * Holds the most recently parsed login reply and is overwritten by each response.
     */
    LoginJieguoBean_new resultBean;

    UserDao userDao;
    /**
     * Replaced in onCreate by the "logintype" intent extra; the success path compares it with "1"
     * and "1000", and any other value leaves this screen open.
     */
    private String logintype = "0";
    /**
     * Shown just before the request and dismissed in onAfter, in the push failure callback, and on
     * the logintype "1" path.
     */
    MyPrograssDialog prograssDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        prograssDialog = new MyPrograssDialog(this);
        logintype = getIntent().getStringExtra("logintype");
        userDao = new UserDaoImpl(this);
        button = (Button) findViewById(R.id.button);
        ed_code = (EditText) findViewById(R.id.ed_code);
        et_phone = (EditText) findViewById(R.id.et_phone);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        tv_wangji = (TextView)findViewById(R.id.tv_wangji);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is checked before the password, so when both are empty only the phone
                // prompt appears; the request is sent only when both are non-empty.
                if (et_phone.getText() != null && !et_phone.getText().toString().equals("")) {
                    if (ed_code.getText() != null && !ed_code.getText().toString().equals("")) {
                        prograssDialog.show();
                        register(et_phone.getText().toString(), ed_code.getText().toString());
                    } else {
                        ToastTools.showShort(Home_LoginActivity.this, "请输入密码");
                    }
                } else {
                    ToastTools.showShort(Home_LoginActivity.this, "请输入手机号");
                }

            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_phone.setText("");
            }
        });
        tv_wangji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(Home_LoginActivity.this,Home_LoginXiugaiActivity.class);
                // isxiugai "0" marks this entry from the forgot-password link; the server-driven
                // entry further down passes "1" along with the phone number.
                intent1.putExtra("isxiugai","0");
                intent1.putExtra("logintype",logintype);
                startActivity(intent1);
            }
        });

    }

    /**
     * The dialog cannot be cancelled, so the user must choose between re-requesting the permission
     * and closing the activity.
     */
    private void showDialogTipUserRequestPermission() {
        new AlertDialog.Builder(this)
                .setTitle("读写权限不可用")
                .setMessage("由于佑拜需要获取读写权限；\n否则，您将无法正常使用佑拜")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startRequestPermission();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCancelable(false).show();

    }
    private void startRequestPermission() {
        // Request code 321 must match the check in onRequestPermissionsResult, or the result is
        // ignored.
        ActivityCompat.requestPermissions(this, permissions, 321);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runtime permissions exist only from API 23 (M), and shouldShowRequestPermissionRationale
        // below is an API 23 method, so older versions skip this block.
        if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Only the first result is read because the request holds a single permission.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "" + permissions[0], Toast.LENGTH_SHORT).show();
                // After a denial, a false rationale flag means the system will no longer show the
                // prompt, so only app settings can grant it; a true flag means a plain denial, and
                // the activity finishes.
                boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                if (!showRationale) {
                    showDialogTipUserGoToAppSettting();
                } else
                    finish();
            } else {
                Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Keeps a reference to the most recently shown settings dialog.
     */
    private AlertDialog dialog;

    private void showDialogTipUserGoToAppSettting() {

        dialog = new AlertDialog.Builder(this)
                .setTitle("读写权限不可用")
                .setMessage("请在-应用设置-权限-中，允许佑拜使用读写权限，否则无法正常使用")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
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
        // Request code 123 ties the return from system settings to the recheck in
        // onActivityResult.
        startActivityForResult(intent, 123);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionResult = ContextCompat.checkSelfPermission(this, permissions[0]);
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                // The settings dialog reappears after every return until the permission is granted
                // or the user cancels, which finishes the activity.
                showDialogTipUserGoToAppSettting();
            }
        }
    }

    /**
     * Performs the login call despite its name. The endpoint is the first entry of the get_nation
     * array, the method name comes from the login string, and both connect and read time out after
     * 20000 ms.
     */
    public void register(final String phone, String code) {
        String path = getResources().getStringArray(R.array.get_nation)[0];
        String method = getResources().getString(R.string.login);
        LoginBean loginBean = new LoginBean();
        loginBean.setPhone(phone);
        // The identifier is fixed at "3" for every request built here.
        loginBean.setIdntifer("3");
        // Only an MD5 hex digest of the password is sent, so the server has to compare it against
        // the same unsalted uppercase form.
        loginBean.setPwd(MD5(code));
        String data = JsonPluginsUtil.beanToJson(loginBean);

        // The interface name and the JSON body travel as the query parameters infaName and
        // infaValue.
        OkHttpUtils.get().url(path)
                .addParams("infaName", method)
                .addParams("infaValue", data)
                .build()
                .connTimeOut(20000L)
                .readTimeOut(20000L)
                .execute(new StringCallback() {

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // Only a toast is shown here; dismissing the progress dialog is left to
                        // onAfter.
                        ToastTools.showShort(Home_LoginActivity.this, "网络错误,请检测网络设置！");
                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        // The reply is parsed with JsonPluginsUtil; the Gson instance above is not
                        // used for it.
                        resultBean = JsonPluginsUtil.jsonToBean(response, LoginJieguoBean_new.class);
                        // revertCode "200" means the service answered; within that, messCode "1"
                        // is a login failure whose messValue is shown to the user as is.
                        if (resultBean.getRevertCode().equals("200")) {
                            if (resultBean.getInfaData().getMessCode().equals("1")) {
                                ToastTools.showShort(Home_LoginActivity.this,
                                        resultBean.getInfaData().getMessValue());
                            } else {
                                // The order state is stored in a static field of HomeActivity_new
                                // before the signState branch, so it is set on both paths.
                                HomeActivity_new.jdzt = resultBean.getInfaData().getOrdersState();
                                // signState "0" sends the user to Home_LoginXiugaiActivity with
                                // the phone number instead of completing the login here.
                                if (resultBean.getInfaData().getSignState().equals("0")){
                                    Intent intent = new Intent(Home_LoginActivity.this,Home_LoginXiugaiActivity.class);
                                    intent.putExtra("logintype",logintype);
                                    intent.putExtra("isxiugai","1");
                                    intent.putExtra("phonenum",phone);
                                    startActivity(intent);
                                }else {
                                    DataBaseUser dataBaseUser = new DataBaseUser();
                                    List<DataBaseUser> list = userDao.find();
                                    // The local record is written only when the table is empty; if
                                    // a row already exists, this branch does nothing further.
                                    if (list == null || list.size() <= 0) {
                                        dataBaseUser.setUserId(resultBean.getInfaData().getMrId());
                                        // The phone number is read again from the input field
                                        // rather than from the phone parameter used for the
                                        // request.
                                        if (et_phone.getText() != null && !et_phone.getText().toString().equals("")) {
                                            dataBaseUser.setPhoneNum(et_phone.getText().toString());
                                            // A fresh random salt is drawn on each call, so the
                                            // stored value differs after every login even for the
                                            // same password.
                                            dataBaseUser.setPassword(saltedHash(ed_code.getText().toString()));

                                            String xsqy = "";
                                            String jsqy = "";
                                            String city = "";
                                            // Joins the areas of all MrPowerList entries with
                                            // commas and no trailing comma; for areas "A", "B" and
                                            // "C" the loop builds "A,B,C". The city is always
                                            // taken from element 0.
                                            if (resultBean.getInfaData().getMrPowerList().size() > 0) {
                                                for (int i = 0; i < resultBean.getInfaData().getMrPowerList().size(); i++) {
                                                    city = resultBean.getInfaData().getMrPowerList().get(0).getCity();
                                                    if (i + 1 == resultBean.getInfaData().getMrPowerList().size()) {
                                                        xsqy += resultBean.getInfaData().getMrPowerList().get(i).getAreas();
                                                    } else {
                                                        xsqy += resultBean.getInfaData().getMrPowerList().get(i).getAreas() + ",";
                                                    }
                                                }

                                            }
                                            if (resultBean.getInfaData().getMsPowerList().size() > 0) {
                                                for (int i = 0; i < resultBean.getInfaData().getMsPowerList().size(); i++) {
                                                    // A non-empty MsPowerList overwrites the city set
                                                    // from MrPowerList with its own first city, and its
                                                    // cemIds are joined the same way as the areas.
                                                    city = resultBean.getInfaData().getMsPowerList().get(0).getCity();
                                                    if (i + 1 == resultBean.getInfaData().getMsPowerList().size()) {
                                                        jsqy += resultBean.getInfaData().getMsPowerList().get(i).getCemIds();
                                                    } else {
                                                        jsqy += resultBean.getInfaData().getMsPowerList().get(i).getCemIds() + ",";
                                                    }
                                                }

                                            }
                                            dataBaseUser.setXsqy(xsqy);
                                            dataBaseUser.setJsqy(jsqy);
                                            dataBaseUser.setCity(city);
                                            // Deleting every row before the insert keeps at most
                                            // one stored user.
                                            userDao.execSql("delete from DataBaseUser", null);
                                            userDao.insert(dataBaseUser);

                                            Intent intentOne = new Intent(Home_LoginActivity.this, MyService.class);
                                            startService(intentOne);

                                            // Registration runs inside the unregister success
                                            // callback so it starts only after the old binding is
                                            // removed; if unregistering fails, no new registration
                                            // is attempted.
                                            XGPushManager.unregisterPush(Home_LoginActivity.this, new XGIOperateCallback() {
                                                @Override
                                                public void onSuccess(Object data, int flag) {
                                                    // Re-register push under the phone number as account
                                                    XGPushManager.registerPush(Home_LoginActivity.this, et_phone.getText().toString(), new XGIOperateCallback() {
                                                        @Override
                                                        public void onSuccess(Object data, int flag) {

                                                        }

                                                        @Override
                                                        public void onFail(Object data, int errCode, String msg) {
                                                            // Dismisses the progress dialog when push
                                                            // registration fails; nothing else is done on that
                                                            // failure.
                                                            prograssDialog.dismiss();
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onFail(Object data, int flag, String msg) {
                                                }
                                            });
                                            // Logintype "1" hands result code 1 back to the
                                            // calling activity, while "1000" starts
                                            // HomeActivity_new; both then finish this screen.
                                            if (logintype.equals("1")) {
                                                Intent intent = new Intent();
                                                setResult(1, intent);
                                                finish();
                                                prograssDialog.dismiss();
                                            } else if (logintype.equals("1000")) {
                                                Intent intent = new Intent(Home_LoginActivity.this, HomeActivity_new.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        } else {
                                            ToastTools.showShort(Home_LoginActivity.this, "手机号有误");
                                        }
                                    }
                                }

                            }
                        } else {
                            ToastTools.showShort(Home_LoginActivity.this, "服务异常");
                        }


                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        prograssDialog.dismiss();

                    }


                });
    }

    /**
     * Returns the 32-character uppercase hex MD5 of the UTF-8 bytes; checked exceptions from the
     * digest lookup or the encoding are rethrown unchecked.
     */
    private String MD5(String strObj) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            byte[] temp;
            temp = md.digest(strObj.getBytes("utf-8"));
            return toHex(temp);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    // 本地只存加盐的 PBKDF2 摘要（盐:摘要），不存明文密码
    static String saltedHash(String pwd) {
        try {
            // The 16 random salt bytes, 10000 iterations and 256-bit output give 32 salt hex
            // characters, a colon and 64 hash hex characters, 97 in all.
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            PBEKeySpec spec = new PBEKeySpec(pwd.toCharArray(), salt, 10000, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return toHex(salt) + ":" + toHex(hash);
        } catch (Exception e) {
            // Failures such as an unavailable PBKDF2WithHmacSHA1 algorithm surface as a
            // RuntimeException inside the response callback.
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes each byte as two uppercase hex digits, high nibble first, so the output is always
     * twice the input length.
     */
    private static String toHex(byte[] bytes) {

        final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
        StringBuilder ret = new StringBuilder(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++) {
            // The 0x0f mask is needed because a negative byte shifts right with sign extension;
            // for byte -1 (0xFF), -1 >> 4 is still -1, and masking gives 15, that is 'F', where
            // the raw value would be a negative index.
            ret.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);
            // The low nibble needs only the mask, so byte -1 again gives 15, and the pair becomes
            // "FF".
            ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }

        return ret.toString();
    }


    @Override
    protected void onDestroy() {
        // Nothing is released here beyond the base class cleanup.
        super.onDestroy();

    }
}
