/*
 * Drives the 一键呼叫 order list, and for the toggle and error cases the 远程祭扫 list, against the local
 * backend on StandInServer.PORT. Each test opens a list, feeds it a location fix and waits for ten
 * adapter rows. It then acts through clicks, synthetic drags, or requests sent outside the app
 * with takeAs and infa. Results are read from adapter-built rows, the pull-to-refresh view's
 * private mode field, HomeActivity_new.jdzt and the backend's worker and order records.
 * JiedanXiangqiangTest imports and reuses the static helpers.
 */
package com.lanlanor.ubyexs.jiedan;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lanlanor.ubyexs.AppTestBase;
import com.lanlanor.ubyexs.HomeActivity_new;
import com.lanlanor.ubyexs.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 一键呼叫待接订单 (JiedanListActivity): list after a fix, sorting, paging, accepting state, taking. */
public class JiedanListActivityTest extends AppTestBase {

    // seed 10001..10012 from this fix: 10001 902 m, 10002 652 m, 10003 1468 m, 10004 2982 m ...
    static final double LAT = 39.91, LNG = 116.40;

    /**
     * Runs before every test, so each test is logged in as worker 101, the mrId that the take
     * assertions expect.
     */
    @Before
    public void worker101() {
        storeUser(101, "13800000001");
    }

    @Test
    public void fixListsOpenOrdersWithDistanceSortsAndPagesUp() {
        JiedanListActivity a = openWithFix(JiedanListActivity.class);
        assertEquals(Arrays.asList("￥180.00", "￥260.00", "￥99.00", "￥320.00", "￥150.00", "￥500.00", "￥210.00",
                "￥130.00", "￥88.00", "￥400.00"), col(a, R.id.tv_jiage));
        // Distances under 1000 m are expected in whole metres and longer ones in km with one
        // decimal: 1468 m gives 1.468, shown as "1.5km", and 2982 m shows as "3.0km".
        assertEquals(Arrays.asList("902m", "652m", "1.5km", "3.0km"), col(a, R.id.tv_juli).subList(0, 4));
        assertEquals("北京市东城区东华门街道1号", col(a, R.id.tv_dz).get(0));

        // The first sorted page starts ￥500, ￥400, ￥320, ￥270. ￥270 was not among the ten rows
        // loaded before, so the amount sort covers all twelve open orders, not just the rows on
        // screen.
        a.findViewById(R.id.tv_px_je).performClick();
        waitUntil("sorted by amount", () -> col(a, R.id.tv_jiage).get(0).equals("￥500.00"));
        assertEquals(Arrays.asList("￥500.00", "￥400.00", "￥320.00", "￥270.00"), col(a, R.id.tv_jiage).subList(0, 4));

        drag(a, true);
        waitUntil("page 2", () -> rows(a) == 12);
        assertEquals(Arrays.asList("￥99.00", "￥88.00"), col(a, R.id.tv_jiage).subList(10, 12));
    }

    @Test
    public void startAndStopAcceptingOneTapOrders() {
        JiedanListActivity a = start(JiedanListActivity.class);
        assertButtons(a, false);
        a.findViewById(R.id.bt_ksjd).performClick();
        // Tapping start sets both the shared flag and this worker's ordersState on the backend to
        // "1"; tapping stop below moves both to "3".
        waitUntil("accepting", () -> "1".equals(HomeActivity_new.jdzt));
        assertEquals("1", server.worker("13800000001").get("ordersState").getAsString());
        assertButtons(a, true);

        a.findViewById(R.id.bt_tzjd).performClick();
        waitUntil("stopped", () -> "3".equals(HomeActivity_new.jdzt));
        assertEquals("3", server.worker("13800000001").get("ordersState").getAsString());
        assertButtons(a, false);
    }

    @Test
    public void takeFromRowOpensDetailAndTakenOrderIsRefused() throws Exception {
        JiedanListActivity a = openWithFix(JiedanListActivity.class);
        row(a, 0).findViewById(R.id.tv_kaishi).performClick();
        waitForToast("接单成功");
        Intent detail = waitForStarted(a);
        assertEquals(JiedanXiangqiang_hj.class.getName(), detail.getComponent().getClassName());
        // isjiedan "1" marks a detail opened after a take; JiedanXiangqiangTest shows that such a
        // detail hides its take button.
        assertEquals("1", detail.getStringExtra("isjiedan"));
        assertEquals("10001", detail.getStringExtra("salesId"));
        assertEquals("101", server.order("10001").get("mrId").getAsString());
        // After a successful take the list reloads from the backend, so 10001 is gone and 10002
        // (￥260) comes first.
        waitUntil("reloaded without 10001", () -> col(a, R.id.tv_jiage).get(0).equals("￥260.00"));

        // Worker 102 takes 10002 outside the app. Row 0 still shows it because nothing reloaded,
        // so the next tap reaches the backend and is refused.
        takeAs(102, "10002", "0");
        row(a, 0).findViewById(R.id.tv_kaishi).performClick();
        waitForToast("订单已经被接走了~~~");
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("102", server.order("10002").get("mrId").getAsString());
    }

    /** Pull-up stays on while rows are missing and goes off once all are in; pull-down goes back to page 1. */
    @Test
    public void pagingTurnsPullUpOffOnceAllRowsAreIn() throws Exception {
        JiedanListActivity a = openWithFix(JiedanListActivity.class);
        assertEquals(PullToRefreshBase.Mode.BOTH, mode(a));
        drag(a, true);
        waitUntil("page 2", () -> rows(a) == 12);
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, mode(a));
        drag(a, false);
        waitUntil("page 1 again", () -> rows(a) == 10);
        assertEquals(PullToRefreshBase.Mode.BOTH, mode(a));
        assertEquals("￥180.00", col(a, R.id.tv_jiage).get(0));

        // two taken elsewhere: the rest fits on one page, so pull-up is off from the first load
        takeAs(102, "10001", "0");
        // With 10001 and 10002 taken, ten open orders remain, and a new list gets all of them on
        // page 1.
        takeAs(102, "10002", "0");
        JiedanListActivity b = openWithFix(JiedanListActivity.class);
        assertEquals(10, rows(b));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, mode(b));
    }

    /**
     * ordersState keeps two flags: 一键呼叫 accepts at 0/1, 远程祭扫 at 0/2; each list flips only its own.
     * (From 3 and 1 on this list, and 3 and 2 on the other, see the start/stop tests.)
     */
    @Test
    public void eachListTogglesOnlyItsOwnAcceptingFlag() {
        // Each case is {list, jdzt before, jdzt after}. In {"one","0","2"} both lists start
        // accepting; stop is tapped on the one-tap list, leaving only remote accepting ("2"). In
        // {"jisi","1","0"} remote starts off; start is tapped, and both end up accepting ("0").
        String[][] cases = {{"one", "0", "2"}, {"one", "2", "0"}, {"jisi", "0", "1"}, {"jisi", "1", "0"}};
        for (String[] c : cases) {
            HomeActivity_new.jdzt = c[1];
            Activity a = c[0].equals("one") ? start(JiedanListActivity.class) : start(JiedanListActivity_jisi.class);
            boolean accepting = c[0].equals("one") ? "01".contains(c[1]) : "02".contains(c[1]);
            assertButtons(a, accepting);
            a.findViewById(accepting ? R.id.bt_tzjd : R.id.bt_ksjd).performClick();
            waitUntil(c[0] + " from " + c[1], () -> c[2].equals(HomeActivity_new.jdzt));
            assertEquals(c[2], server.worker("13800000001").get("ordersState").getAsString());
            assertButtons(a, !accepting);
        }
    }

    /** An answer that is not the server's JSON (a proxy's error page): "服务异常", nothing else changes. */
    @Test
    public void replyThatFailsToParse() throws Exception {
        JiedanListActivity a = openWithFix(JiedanListActivity.class);
        // The remote list is started before the fix, so the single giveFix below loads its rows
        // too; the one-tap list already has its rows.
        JiedanListActivity_jisi j = start(JiedanListActivity_jisi.class);
        giveFix(LAT, LNG);
        waitUntil("remote rows", () -> rows(j) == 10);

        // The backend is stopped and a plain HttpServer takes its port on 127.0.0.1. It answers
        // every request with status 200 and an HTML body, so the failure comes from parsing, not
        // from the HTTP status.
        StandInServer.stop();
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), StandInServer.PORT), 0);
        proxy.createContext("/", ex -> {
            byte[] b = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        proxy.start();
        try {
            drag(a, false);
            waitForToast("服务异常");
            assertEquals(10, rows(a));
            assertEquals("￥180.00", col(a, R.id.tv_jiage).get(0));

            // Clears recorded toasts, so each following 服务异常 has to come from its own request.
            ShadowToast.reset();
            a.findViewById(R.id.bt_ksjd).performClick();
            waitForToast("服务异常");
            assertEquals("3", HomeActivity_new.jdzt);
            assertButtons(a, false);

            ShadowToast.reset();
            row(j, 0).findViewById(R.id.tv_kaishi).performClick();
            waitForToast("服务异常");
            assertNull(shadowOf(j).getNextStartedActivity());

            // a take so answered on the one-tap list and on both detail screens: "服务异常", no crash
            ShadowToast.reset();
            row(a, 0).findViewById(R.id.tv_kaishi).performClick();
            waitForToast("服务异常");
            assertNull(shadowOf(a).getNextStartedActivity());
            ((ListView) a.findViewById(R.id.lv_list)).performItemClick(row(a, 0), 0, 0);
            // Both detail screens are started from the intents fired by item clicks on row 0,
            // while the HTML server is still answering.
            Activity hj = start(JiedanXiangqiang_hj.class, waitForStarted(a));
            ((ListView) j.findViewById(R.id.lv_list)).performItemClick(row(j, 0), 0, 0);
            for (Activity d : new Activity[] {hj, start(Jiedanxiangqing_jisi.class, waitForStarted(j))}) {
                ShadowToast.reset();
                d.findViewById(d instanceof JiedanXiangqiang_hj ? R.id.bt_jd : R.id.bt_ksjd).performClick();
                waitForToast("服务异常");
            }
        } finally {
            // Runs even when an assertion fails: it stops the HTML server with no delay and starts
            // the backend again on the same port.
            proxy.stop(0);
            StandInServer.start();
        }
    }

    /** Left before the first fix and destroyed, the screen stops locating: the fix loads only the screen opened again. */
    @Test
    public void destroyedListNoLongerLocates() {
        // setup() takes the activity through create, start and resume, so it starts locating, but
        // it is destroyed before any fix arrives.
        ActivityController<JiedanListActivity> left = Robolectric.buildActivity(JiedanListActivity.class).setup();
        left.pause().stop().destroy();
        JiedanListActivity again = start(JiedanListActivity.class);
        giveFix(LAT, LNG);
        waitUntil("rows", () -> rows(again) == 10);
        assertEquals(0, rows(left.get()));
    }

    private <T extends Activity> T openWithFix(Class<T> cls) {
        T a = start(cls);
        giveFix(LAT, LNG);
        waitUntil("rows", () -> rows(a) == 10);
        return a;
    }

    static void assertButtons(Activity a, boolean accepting) {
        int on = accepting ? View.VISIBLE : View.GONE, off = accepting ? View.GONE : View.VISIBLE;
        assertEquals(on, a.findViewById(R.id.iv_jdz).getVisibility());
        assertEquals(on, a.findViewById(R.id.bt_tzjd).getVisibility());
        assertEquals(off, a.findViewById(R.id.bt_ksjd).getVisibility());
    }

    static int rows(Activity a) {
        return ((ListView) a.findViewById(R.id.lv_list)).getAdapter().getCount();
    }

    /** Row i as the list's adapter makes it (its take control is bound to that row). */
    static View row(Activity a, int i) {
        ListView lv = a.findViewById(R.id.lv_list);
        // Passing no recycled view asks the adapter for a freshly bound row, so a click on the
        // returned view acts on row i's current data.
        return lv.getAdapter().getView(i, null, lv);
    }

    static List<String> col(Activity a, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows(a); i++) {
            out.add(((TextView) row(a, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    static Object mode(Activity a) throws Exception {
        // mode is private in PullToRefreshBase, so it is read by reflection from the
        // ptrScrollView_home view and compared with Mode constants.
        Field f = PullToRefreshBase.class.getDeclaredField("mode");
        f.setAccessible(true);
        return f.get(a.findViewById(R.id.ptrScrollView_home));
    }

    /** A finger drag over the pull-to-refresh view: upwards at the bottom of the list, or downwards at its top. */
    static void drag(Activity a, boolean up) {
        PullToRefreshScrollView p = a.findViewById(R.id.ptrScrollView_home);
        ScrollView sv = p.getRefreshableView();
        // Scrolling to the content's height puts the inner ScrollView at its bottom, so an upward
        // drag pulls from the end; scrolling to zero puts it at the top for a downward pull.
        sv.scrollTo(0, up ? sv.getChildAt(0).getHeight() : 0);
        long t = SystemClock.uptimeMillis();
        // The finger moves 250 px at x 100: from y 300 to 50 for a pull-up, or from 50 to 300 for
        // a pull-down, over 100 ms of event time.
        float from = up ? 300 : 50, to = up ? 50 : 300;
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, to, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, to, 0));
        idle();
    }

    /** Another worker's app takes the order (the same request the app sends). */
    static void takeAs(int mrId, String salesId, String salesType) throws Exception {
        // All three values, mrId included, go into the JSON as strings, in the same order_jiedan
        // form the app sends.
        infa("order_jiedan", "{\"salesId\":\"" + salesId + "\",\"salesType\":\"" + salesType + "\",\"mrId\":\"" + mrId + "\"}");
    }

    /** A request to the stand-in backend from outside the app. */
    static void infa(String infaName, String json) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + StandInServer.PORT + "/ubye/infa?infaName=" + infaName + "&infaValue="
                + URLEncoder.encode(json, "UTF-8")).openStream()) {
            // Reading the whole body ensures the request has completed before the caller goes on;
            // the reply is not checked.
            in.readAllBytes();
        }
    }
}
