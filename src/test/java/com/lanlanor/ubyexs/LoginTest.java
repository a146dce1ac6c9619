/*
 * Covers the splash, password login and setting a password by SMS code against StandInServer, and
 * one test against a fixed-reply HTTP server on the same port. Taps and typing go through small
 * helpers. Replies arrive on other threads, so results are awaited with waitForToast or
 * waitForStarted. Checks read the local user table, HomeActivity_new.jdzt and the server's worker
 * records.
 */
package com.lanlanor.ubyexs;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;

import com.lanlanor.ubyexs.bean.DataBaseUser;
import com.lanlanor.ubyexs.dao.UserDaoImpl;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash, password login, and setting a password with an SMS code. */
public class LoginTest extends AppTestBase {

    private static final String HOME = HomeActivity_new.class.getName();
    /**
     * The pattern needs 32 upper-case hex digits (16 bytes), a colon, and 64 more (32 bytes), so a
     * stored plain password cannot match.
     */
    private static final String HASHED = "[0-9A-F]{32}:[0-9A-F]{64}"; // 盐:PBKDF2, never the password

    @Test
    public void splashOpensLoginWithoutUserAndHomeWithOne() {
        WelcomeActivity first = start(WelcomeActivity.class);
        // No user is stored yet, so the splash shows 3 guide pages and goes on to login by itself
        // with logintype "1000".
        assertEquals(3, pages(first)); // first launch: the guide pages
        Intent next = waitForStarted(first); // the guide countdown moves on by itself
        assertEquals(Home_LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1000", next.getStringExtra("logintype"));
        assertTrue(first.isFinishing());

        storeUser(101, "13800000001");
        WelcomeActivity second = start(WelcomeActivity.class);
        // With a stored user there is a single page, and the skip button goes straight to the
        // home.
        assertEquals(1, pages(second));
        click(second, R.id.button_login); // 跳过
        assertEquals(HOME, shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    /** Home during the splash: its timer waits while the app is away and runs on when it is back. */
    @Test
    public void splashTimerWaitsWhileAway() throws Exception {
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
        splash.pause().stop();
        // Twelve 250 ms sleeps leave 3 s of real time while the splash is stopped, and nothing may
        // start in that span.
        for (int i = 0; i < 12; i++) {
            Thread.sleep(250);
            idle();
        }
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // Only after restart and resume may the timer go on and open login.
        splash.restart().resume();
        assertEquals(Home_LoginActivity.class.getName(), opened(splash.get()));
    }

    @Test
    public void logIn() {
        Home_LoginActivity login = start(Home_LoginActivity.class, loginIntent("1000"));
        // Both empty-field checks answer at once with no reply to wait for, and the phone is
        // checked before the password.
        click(login, R.id.button);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "13800000001");
        click(login, R.id.button);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.ed_code, "000000");
        click(login, R.id.button);
        // A wrong password is refused by the server, so the toast is awaited and no user is
        // stored.
        waitForToast("密码错误");
        assertTrue(users().isEmpty());

        type(login, R.id.ed_code, "123456");
        click(login, R.id.button);
        assertEquals(HOME, opened(login));
        assertTrue(login.isFinishing());
        DataBaseUser user = users().get(0);
        assertEquals(101, user.getUserId());
        assertEquals("13800000001", user.getPhoneNum());
        // Both area fields are stored as comma-joined text from the server's seed worker.
        assertEquals("东城区,西城区", user.getXsqy());
        assertEquals("1,2", user.getJsqy());
        assertEquals("北京市", user.getCity());
        assertTrue(user.getPassword().matches(HASHED));
        // The successful login replaces the "3" preset in set-up.
        assertEquals("0", HomeActivity_new.jdzt);

        Home_LoginActivity unsigned = start(Home_LoginActivity.class, loginIntent("1000"));
        type(unsigned, R.id.et_phone, "13800000003");
        type(unsigned, R.id.ed_code, "111111");
        click(unsigned, R.id.button);
        // This phone's worker has not signed up, so a correct login opens the set-password screen
        // rather than the home.
        Intent set = waitForStarted(unsigned);
        assertEquals(Home_LoginXiugaiActivity.class.getName(), set.getComponent().getClassName());
        // The set-password screen gets isxiugai "1", the phone, and the caller's logintype.
        assertEquals("1", set.getStringExtra("isxiugai"));
        assertEquals("13800000003", set.getStringExtra("phonenum"));
        assertEquals("1000", set.getStringExtra("logintype"));
    }

    @Test
    public void setPasswordWithCode() {
        Home_LoginXiugaiActivity screen = start(Home_LoginXiugaiActivity.class, setIntent("1"));
        Button code = screen.findViewById(R.id.bt_code);
        try {
            code.performClick();
            waitForToast("发送验证码成功");
            // The text must show 50 to 59 seconds left, so the countdown has started and the
            // button is locked meanwhile.
            waitUntil("countdown", () -> code.getText().toString().matches("重新发送5\\d"));
            assertFalse(code.isClickable());
            // lastCode gives the code the server sent for this phone, so the test can type the
            // right one later.
            String sent = server.lastCode("13800000003");

            // If the sent code is "000000" the test types "000001", otherwise "000000", so the
            // wrong code always differs from the sent one.
            type(screen, R.id.ed_code, sent.equals("000000") ? "000001" : "000000");
            type(screen, R.id.et_mima, "abc123");
            click(screen, R.id.button);
            waitForToast("验证码错误");
            // A refused code must leave the worker unsigned on the server.
            assertEquals("0", server.worker("13800000003").get("signState").getAsString());

            type(screen, R.id.ed_code, sent);
            click(screen, R.id.button);
            assertEquals(HOME, opened(screen));
            assertEquals("1", server.worker("13800000003").get("signState").getAsString());
            // The server keeps pwd as the exact 32-digit hex string given here, while the local
            // copy must match HASHED.
            assertEquals("E99A18C428CB38D5F260853678922E03", server.worker("13800000003").get("pwd").getAsString());
            assertEquals(103, users().get(0).getUserId());
            assertTrue(users().get(0).getPassword().matches(HASHED));
        } finally {
            // tdStop runs in finally, so it is called whether or not an assertion above fails.
            screen.tdStop();
        }
    }

    /** Login joins areas / cemIds of every power item; city from msPowerList[0], else mrPowerList[0]. */
    @Test
    public void loginJoinsPowerListsAndReturnsToCaller() throws Exception {
        // Single quotes stand for double quotes, which serve turns into real ones. The joins must
        // give "A区" + "B区,C区" = "A区,B区,C区" and "5" + "6,8" = "5,6,8". The city must be
        // msPowerList[0]'s 宁波市, and ordersState "2" must reach jdzt.
        String[] reply = {"{'revertCode':'200','infaData':{'messCode':'0','signState':'1','ordersState':'2',"
                + "'mrId':7,'mrPowerList':[{'areas':'A区','city':'杭州市'},{'areas':'B区,C区','city':'x'}],"
                + "'msPowerList':[{'cemIds':'5','city':'宁波市'},{'cemIds':'6,8','city':'y'}]}}"};
        // The fixed reply answers every login, whatever phone or password logInAs types.
        HttpServer fake = serve(reply);
        try {
            Home_LoginActivity login = start(Home_LoginActivity.class, loginIntent("1000"));
            logInAs(login);
            waitForStarted(login);
            DataBaseUser user = users().get(0);
            assertEquals(7, user.getUserId());
            assertEquals("A区,B区,C区", user.getXsqy());
            assertEquals("5,6,8", user.getJsqy());
            assertEquals("宁波市", user.getCity());
            assertEquals("2", HomeActivity_new.jdzt);

            // The table is emptied so the second login's row is the only one, which the size check
            // below needs.
            new UserDaoImpl(app).execSql("delete from DataBaseUser", null);
            // The greedy .*\] runs to the reply's last "]", which closes msPowerList since it is
            // the last list. The empty list must then give jsqy "" and the city of mrPowerList[0].
            reply[0] = reply[0].replaceAll("'msPowerList':\\[.*\\]", "'msPowerList':[]");
            // logintype "1" is the re-login opened from the home: it must finish with result 1 and
            // start no screen.
            Home_LoginActivity again = start(Home_LoginActivity.class, loginIntent("1")); // re-login from the home
            logInAs(again);
            waitUntil("finish", again::isFinishing);
            assertEquals(1, shadowOf(again).getResultCode());
            assertNull(shadowOf(again).getNextStartedActivity());
            List<DataBaseUser> users = users();
            assertEquals(1, users.size());
            assertEquals("", users.get(0).getJsqy());
            assertEquals("杭州市", users.get(0).getCity());
        } finally {
            // The fixed server is stopped even on failure; the next test's set-up starts
            // StandInServer again.
            fake.stop(0);
        }
    }

    @Test
    public void codeRefusedForBadOrUnknownPhone() {
        Home_LoginXiugaiActivity screen = start(Home_LoginXiugaiActivity.class, setIntent("0"));
        Button code = screen.findViewById(R.id.bt_code);
        try {
            // isxiugai "0" leaves the phone field editable for typing.
            assertTrue(screen.findViewById(R.id.et_phone).isEnabled()); // forgot-password mode: phone typed
            type(screen, R.id.et_phone, "1380000000");
            code.performClick();
            // A 10-digit number is refused on the device, so no request is sent and the button
            // text is unchanged.
            assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
            assertEquals("获取验证码", code.getText().toString());

            type(screen, R.id.et_phone, "13900000000");
            code.performClick();
            waitForToast("发送验证码失败：该手机号未注册");
            // After the server's refusal, the countdown must return the button to its first text
            // and unlock it.
            waitUntil("countdown reset", () -> code.getText().toString().equals("获取验证码") && code.isClickable());
            type(screen, R.id.ed_code, "123456");
            click(screen, R.id.button);
            // Even with a code typed, the missing new password is reported before anything is
            // sent.
            assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        } finally {
            screen.tdStop();
        }
    }

    /** Stops the stand-in and answers every request on its port with reply[0] (' made "). */
    private static HttpServer serve(String[] reply) throws Exception {
        // StandInServer must give up its port before the fixed server can bind to the same
        // address.
        StandInServer.stop();
        HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", StandInServer.PORT), 0);
        fake.createContext("/", ex -> {
            // A length of 0 makes HttpServer send the body chunked, so the reply needs no length
            // up front.
            ex.sendResponseHeaders(200, 0);
            // Single quotes are turned into double quotes on each request, so a change to reply[0]
            // takes effect on the next login.
            ex.getResponseBody().write(reply[0].replace('\'', '"').getBytes(StandardCharsets.UTF_8));
            ex.close();
        });
        fake.start();
        return fake;
    }

    private static int pages(WelcomeActivity splash) {
        return ((ViewPager) splash.findViewById(R.id.viewpager)).getAdapter().getCount();
    }

    private List<DataBaseUser> users() {
        return new UserDaoImpl(app).find();
    }

    private static String opened(Activity activity) {
        return waitForStarted(activity).getComponent().getClassName();
    }

    /**
     * Any text serves here, since only the fixed reply decides the outcome.
     */
    private static void logInAs(Home_LoginActivity login) {
        type(login, R.id.et_phone, "13800000009");
        type(login, R.id.ed_code, "x");
        click(login, R.id.button);
    }

    private Intent loginIntent(String logintype) {
        return new Intent(app, Home_LoginActivity.class).putExtra("logintype", logintype);
    }

    private Intent setIntent(String isxiugai) {
        return new Intent(app, Home_LoginXiugaiActivity.class).putExtra("isxiugai", isxiugai)
                .putExtra("logintype", "1000").putExtra("phonenum", "13800000003");
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Only the text is set, with no click or idle; the tests tap separately.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
