/*
 * Tests the 远程祭扫 list of open orders, its detail screen, and orders pushed to the lists, against
 * the server state exposed through `server`. Most tests store worker 101, start the list, give a
 * location fix and wait for ten rows (openWithFix). They then take orders from a row button or
 * from the detail screen, page with drag, and check the order's mrId and flag on the server. Row
 * and column reading, dragging, the mode and takes by another worker come from static helpers of
 * JiedanListActivityTest. The push test logs in as another worker and places orders through the
 * backend's kehu_xiadan call.
 */
package com.lanlanor.ubyexs.jiedan;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanlanor.ubyexs.AppTestBase;
import com.lanlanor.ubyexs.HomeActivity_new;
import com.lanlanor.ubyexs.Home_LoginActivity;
import com.lanlanor.ubyexs.R;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVibrator;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static com.lanlanor.ubyexs.jiedan.JiedanListActivityTest.LAT;
import static com.lanlanor.ubyexs.jiedan.JiedanListActivityTest.LNG;
import static com.lanlanor.ubyexs.jiedan.JiedanListActivityTest.assertButtons;
import static com.lanlanor.ubyexs.jiedan.JiedanListActivityTest.col;
import static com.lanlanor.ubyexs.jiedan.JiedanListActivityTest.drag;
import static com.lanlanor.ubyexs.jiedan.JiedanListActivityTest.mode;
import static com.lanlanor.ubyexs.jiedan.JiedanListActivityTest.row;
import static com.lanlanor.ubyexs.jiedan.JiedanListActivityTest.rows;
import static com.lanlanor.ubyexs.jiedan.JiedanListActivityTest.takeAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 远程祭扫待接订单 (JiedanListActivity_jisi), its detail (Jiedanxiangqing_jisi), and new orders pushed to the lists. */
public class JiedanListActivityJisiTest extends AppTestBase {

    @Test
    public void fixListsOpenOrdersAndDetailTakesTheOrder() {
        // Row prices come back in list order; row 1 turns out to be order 20002.
        JiedanListActivity_jisi a = openWithFix();
        assertEquals(Arrays.asList("￥199.00", "￥299.00", "￥159.00", "￥399.00", "￥259.00", "￥129.00", "￥229.00",
                "￥189.00", "￥349.00", "￥179.00"), col(a, R.id.tv_jiage));
        View second = row(a, 1);
        assertEquals("鲜花祭扫套餐", text(second, R.id.tv_title));
        assertEquals("北京市石景山区石景山路9号八宝山人民公墓", text(second, R.id.tv_dz));
        assertEquals("2024-05-16", text(second, R.id.tv_datetime));
        // These rows hide the tv_juli distance view.
        assertEquals(View.GONE, second.findViewById(R.id.tv_juli).getVisibility());

        ListView lv = a.findViewById(R.id.lv_list);
        // A plain row tap sends isjiedan "0", whereas taking through the row button sends "1".
        lv.performItemClick(second, 1, 0);
        Intent intent = waitForStarted(a);
        assertEquals("0", intent.getStringExtra("isjiedan"));
        Jiedanxiangqing_jisi d = start(Jiedanxiangqing_jisi.class, intent);
        assertEquals("鲜花祭扫套餐", text(d, R.id.tv_tcname));
        assertEquals("￥299.00", text(d, R.id.tv_price));
        assertEquals("郑七", text(d, R.id.tv_deadname));
        assertEquals("八宝山人民公墓2区2排2号", text(d, R.id.tv_xxdizhi));
        assertEquals("愿您安息", text(d, R.id.tv_xiangshuo));

        // Taking from the detail screen sets mrId 101 and flag "3" on order 20002 and hides the
        // button.
        d.findViewById(R.id.bt_ksjd).performClick();
        waitForToast("接单成功");
        assertEquals(View.GONE, d.findViewById(R.id.bt_ksjd).getVisibility());
        assertEquals("101", server.order("20002").get("mrId").getAsString());
        assertEquals("3", server.order("20002").get("flag").getAsString());
    }

    @Test
    public void startAndStopAcceptingRemoteOrders() {
        storeUser(101, "13800000001");
        JiedanListActivity_jisi a = start(JiedanListActivity_jisi.class);
        // The button state is checked as false before accepting and as true after.
        assertButtons(a, false);
        a.findViewById(R.id.bt_ksjd).performClick();
        // The static HomeActivity_new.jdzt and the worker's ordersState on the server both move to
        // "2" on start and to "3" on stop.
        waitUntil("accepting", () -> "2".equals(HomeActivity_new.jdzt));
        assertEquals("2", server.worker("13800000001").get("ordersState").getAsString());
        assertButtons(a, true);

        a.findViewById(R.id.bt_tzjd).performClick();
        waitUntil("stopped", () -> "3".equals(HomeActivity_new.jdzt));
        assertEquals("3", server.worker("13800000001").get("ordersState").getAsString());
        assertButtons(a, false);
    }

    @Test
    public void takeFromRowOpensDetailAndTakenOrderIsRefused() throws Exception {
        JiedanListActivity_jisi a = openWithFix();
        // The row's tv_kaishi takes order 20001 straight away, without opening the detail first.
        row(a, 0).findViewById(R.id.tv_kaishi).performClick();
        waitForToast("接单成功");
        Intent detail = waitForStarted(a);
        assertEquals(Jiedanxiangqing_jisi.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("isjiedan"));
        assertEquals("20001", detail.getStringExtra("salesId"));
        assertEquals("101", server.order("20001").get("mrId").getAsString());
        // After the take, the list reloads without 20001, so row 0 becomes 20002 at ￥299.00.
        waitUntil("reloaded without 20001", () -> col(a, R.id.tv_jiage).get(0).equals("￥299.00"));

        // Worker 102 takes 20002 on the server, so the new row 0 is refused with a toast and no
        // screen starts.
        takeAs(102, "20002", "1");
        row(a, 0).findViewById(R.id.tv_kaishi).performClick();
        waitForToast("订单已经被接走了~~~");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** A take answered after a reload (the first order taken elsewhere meanwhile) opens the order taken, not the row now in its place. */
    @Test
    public void takeAnsweredAfterAReloadOpensTheOrderTaken() throws Exception {
        JiedanListActivity_jisi a = openWithFix();
        // Worker 102 takes 20001 first, so the reload drops that row.
        takeAs(102, "20001", "1");
        drag(a, false);
        // Waits at most 200 × 25 ms while the main looper is idle, that is until the reload's
        // reply is posted but not yet run, so the tap below hits the old rows.
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(25); // until the reload's reply is in, not yet shown
        }
        row(a, 1).findViewById(R.id.tv_kaishi).performClick();
        Intent detail = waitForStarted(a);
        // Whatever order the detail names must be one that worker 101 now holds.
        assertEquals("101", server.order(detail.getStringExtra("salesId")).get("mrId").getAsString());
    }

    /** After paging, pull-down shows page 1, not the last page alone; pull-up is off once all are in. */
    @Test
    public void pullDownAfterPagingShowsPageOne() throws Exception {
        JiedanListActivity_jisi a = openWithFix();
        assertEquals(PullToRefreshBase.Mode.BOTH, mode(a));
        // In drag, true is a pull-up; the next page adds one row, giving 11.
        drag(a, true);
        waitUntil("page 2", () -> rows(a) == 11);
        assertEquals("￥219.00", col(a, R.id.tv_jiage).get(10));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, mode(a));

        // drag(a, false) is a pull-down, which replaces the 11 rows with the 10 of page 1.
        drag(a, false);
        waitUntil("page 1", () -> rows(a) == 10);
        assertEquals("￥199.00", col(a, R.id.tv_jiage).get(0));
        assertEquals(PullToRefreshBase.Mode.BOTH, mode(a));
    }

    /**
     * Worker 102 takes 一键呼叫 only. He logs in and opens both lists; a customer places a 远程祭扫
     * order, then a 一键呼叫 order beside him: only the second is pushed to him, the phone vibrates and the
     * one-tap list reloads with it. Once he accepts 远程祭扫 too, the next such order reaches that list, and
     * paging shows its row.
     */
    @Test
    public void placedOrderIsPushedToWorkersWhoTakeItsKind() throws Exception {
        // With logintype "1000" and these credentials, the login screen signs in worker 102.
        Home_LoginActivity login = start(Home_LoginActivity.class,
                new Intent(app, Home_LoginActivity.class).putExtra("logintype", "1000"));
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000002");
        ((EditText) login.findViewById(R.id.ed_code)).setText("654321");
        login.findViewById(R.id.button).performClick();
        waitForStarted(login);
        JiedanListActivity one = start(JiedanListActivity.class);
        JiedanListActivity_jisi a = start(JiedanListActivity_jisi.class);
        // The fix comes after both lists have started, and both then load ten rows.
        giveFix(LAT, LNG);
        waitUntil("rows", () -> rows(one) == 10 && rows(a) == 10);
        // The wait checks that the first distance changed from 902m, so the sort applied before
        // the push.
        one.findViewById(R.id.tv_px_jl).performClick(); // farthest first; a push reloads nearest first
        waitUntil("by distance", () -> !col(one, R.id.tv_juli).get(0).equals("902m"));
        // The remote list is left at page 2 (11 rows), so an unwanted reload would show up as 10
        // rows.
        drag(a, true);
        waitUntil("remote page 2", () -> rows(a) == 11);

        // salesType '1' is a 远程祭扫 order and '0' a 一键呼叫 order.
        placeOrder("{'salesType':'1','packName':'代客祭扫套餐','packPrice':'199.00','picUrl':'pack/jisi1.png'}");
        placeOrder("{'salesType':'0','packName':'基础遗体接运套餐','packPrice':'666.00','picUrl':'pack/yjhj1.png',"
                + "'deadLatitude':'39.91','deadLongitude':'116.40','deadAddr':'北京市东城区东华门街道9号'}");
        waitUntil("one-tap reloaded", () -> col(one, R.id.tv_jiage).get(0).equals("￥666.00"));
        // The one-tap order placed at 39.91, 116.40 shows 0m from the worker's fix.
        assertEquals("0m", col(one, R.id.tv_juli).get(0));
        ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        // The push vibrates for 1000 ms.
        assertEquals(1000, vibrator.getMilliseconds());
        // Only two broadcasts are sent: the push action and jiedan_xd; placing the remote order
        // sent none to this worker.
        assertEquals(Arrays.asList(XGPushBaseReceiver.ACTION_PUSH_MESSAGE, "com.lanlanor.jiedan_xd"), broadcasts());
        // Still 11 rows, so the remote list was not reloaded.
        assertEquals(11, rows(a));

        a.findViewById(R.id.bt_ksjd).performClick();
        // Accepting both kinds sets jdzt to "0" and reloads the remote list at page 1.
        waitUntil("accepting both, remote page 1", () -> "0".equals(HomeActivity_new.jdzt) && rows(a) == 10);
        drag(a, true);
        // Page 2 now holds the first placed order too, 12 rows in all.
        waitUntil("remote page 2 with the first placed order", () -> rows(a) == 12);
        // The clock moves 1 second on, so the earlier 1000 ms vibration ends and isVibrating later
        // shows only the new push.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(vibrator.isVibrating());
        placeOrder("{'salesType':'1','packName':'鲜花祭扫套餐','packPrice':'299.00','picUrl':'pack/jisi2.png',"
                + "'cemName':'福田公墓','cemAddr':'北京市海淀区福田路1号','sweepLanguage':'一路走好'}");
        waitUntil("remote list vibrates", vibrator::isVibrating);
        // Index 3 comes after the two earlier broadcasts and this push's own action.
        assertEquals("com.lanlanor.jiedan_js", broadcasts().get(3));
        waitUntil("remote page 1 reloaded by the push", () -> rows(a) == 10);
        drag(a, true);
        // After the push reloads page 1, paging gives 13 rows with the newest order last, at index
        // 12.
        waitUntil("remote page 2 with the placed orders", () -> rows(a) == 13);
        assertEquals("鲜花祭扫套餐", text(row(a, 12), R.id.tv_title));
        // The address column is cemAddr followed by cemName.
        assertEquals("北京市海淀区福田路1号福田公墓", text(row(a, 12), R.id.tv_dz));
    }

    /** Detail rules: opened after a take it shows the row as a row tap would, with no take button; an order taken meanwhile is refused, the button stays. */
    @Test
    public void detailAfterTakeAndDetailOfTakenOrder() throws Exception {
        JiedanListActivity_jisi a = openWithFix();
        // A row-button take of order 20001, whose detail is opened from the started intent.
        row(a, 0).findViewById(R.id.tv_kaishi).performClick();
        Jiedanxiangqing_jisi taken = start(Jiedanxiangqing_jisi.class, waitForStarted(a));
        assertEquals(View.GONE, taken.findViewById(R.id.bt_ksjd).getVisibility());
        assertEquals("代客祭扫套餐", text(taken, R.id.tv_tcname));
        // tv_mdname shows the same address-plus-cemetery text as the list row.
        assertEquals("北京市海淀区福田路1号福田公墓", text(taken, R.id.tv_mdname));
        assertEquals("愿您安息", text(taken, R.id.tv_xiangshuo));

        waitUntil("reloaded", () -> col(a, R.id.tv_jiage).get(0).equals("￥299.00"));
        ListView lv = a.findViewById(R.id.lv_list);
        // After the reload, row 0 is 20002, opened by a plain tap with its take button showing.
        lv.performItemClick(row(a, 0), 0, 0);
        Jiedanxiangqing_jisi d = start(Jiedanxiangqing_jisi.class, waitForStarted(a));
        // Worker 102 takes 20002 while the detail is open, so this take is refused.
        takeAs(102, "20002", "1");
        d.findViewById(R.id.bt_ksjd).performClick();
        waitForToast("订单已经被接走了~~~");
        assertEquals(View.VISIBLE, d.findViewById(R.id.bt_ksjd).getVisibility());
        // The refused take leaves worker 102 on the order.
        assertEquals("102", server.order("20002").get("mrId").getAsString());
    }

    private JiedanListActivity_jisi openWithFix() {
        storeUser(101, "13800000001");
        JiedanListActivity_jisi a = start(JiedanListActivity_jisi.class);
        giveFix(LAT, LNG);
        // Page 1 holds ten rows once the fix is in.
        waitUntil("rows", () -> rows(a) == 10);
        return a;
    }

    /** A customer places a paid order at the stand-in backend (' made "). */
    private static void placeOrder(String json) throws Exception {
        // Single quotes in the test JSON become double quotes before it is sent to the kehu_xiadan
        // call.
        JiedanListActivityTest.infa("kehu_xiadan", json.replace('\'', '"'));
    }

    /** The actions of the broadcasts sent so far. */
    private List<String> broadcasts() {
        // Actions come in the order the broadcasts were sent, which the index checks above rely
        // on.
        return shadowOf(app).getBroadcastIntents().stream().map(Intent::getAction).collect(Collectors.toList());
    }

    private static String text(Object parent, int id) {
        // The parent can be a row View or an Activity; each is cast to its own type, since both
        // offer findViewById.
        View v = parent instanceof View ? ((View) parent).findViewById(id) : ((android.app.Activity) parent).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
