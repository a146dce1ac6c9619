package com.lanlanor.ubyexs.jiedan;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanlanor.ubyexs.AppTestBase;
import com.lanlanor.ubyexs.R;
import com.lanlanor.ubyexs.order.OrderDetailActivity;
import com.lanlanor.ubyexs.order.OrderDetailActivity_jisi;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static com.lanlanor.ubyexs.jiedan.JiedanListActivityTest.row;
import static com.lanlanor.ubyexs.jiedan.SearchTest.drawerOpen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的订单 (OrderListActivity): list, drawer filters, row actions, paging. Worker 101 has 11 orders. */
public class OrderListActivityTest extends AppTestBase {

    private OrderListActivity open() {
        storeUser(101, "13800000001");
        OrderListActivity a = start(OrderListActivity.class);
        waitUntil("first page", () -> a.ruanwenlist.size() == 10);
        return a;
    }

    @Test
    public void myOrdersFilterOpenCallRouteAndConfirm() throws Exception {
        OrderListActivity a = open();
        assertEquals(Arrays.asList("20026", "10028", "20022", "20021", "10022", "10021", "20023", "10023", "20024",
                "10024"), shown(a));
        // 筛选: 一键呼叫 + 服务中, 完成
        click(a, R.id.tv_saixuan);
        assertTrue(drawerOpen(a));
        click(a, R.id.tv_yjhj);
        click(a, R.id.tv_fwz);
        click(a, R.id.tv_wancheng);
        waitUntil("filtered", () -> ids(a).equals(Arrays.asList("10028", "10021")));
        assertFalse(drawerOpen(a));
        assertEquals("服务中", text(row(a, 1), R.id.tv_zhuangtai));
        // 重置 then 完成: no filter again
        click(a, R.id.tv_saixuan);
        click(a, R.id.tv_chongzhi);
        click(a, R.id.tv_wancheng);
        waitUntil("all again", () -> ids(a).size() == 10);

        // a row opens its detail by type
        ListView lv = a.findViewById(R.id.lv_list);
        lv.performItemClick(row(a, 5), 5, 0);
        ShadowActivity.IntentForResult detail = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(OrderDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("10021", detail.intent.getStringExtra("salesId"));
        assertEquals(1, detail.requestCode);
        lv.performItemClick(row(a, 0), 0, 0);
        detail = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(OrderDetailActivity_jisi.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("20026", detail.intent.getStringExtra("salesId"));
        assertEquals("3", detail.intent.getStringExtra("flag"));

        // 联系客户 on 10021: the customer's number and the spare one
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        row(a, 5).findViewById(R.id.tv_lianxikehu).performClick();
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("13600000021(备用)", text(pop, R.id.btn_camera_pop_camera));
        pop.findViewById(R.id.btn_camera_pop_album).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
        pop.findViewById(R.id.btn_camera_pop_camera).performClick();
        assertEquals("tel:13600000021", shadowOf(a).getNextStartedActivity().getDataString());
        pop.findViewById(R.id.btn_camera_pop_cancel).performClick();
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());

        // 路径规划 with the Gaode app: a drive route from the fix to the order's place
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(gaode);
        giveFix(39.90, 116.40);
        row(a, 5).findViewById(R.id.tv_lujingguihua).performClick();
        assertEquals("正在获取位置", ShadowToast.getTextOfLatestToast());
        Intent route = waitForStarted(a);
        assertEquals("com.autonavi.minimap", route.getPackage());
        assertTrue(route.getDataString(), route.getDataString().startsWith("amapuri://route/plan/"));
        assertTrue(route.getDataString(), route.getDataString().contains("&slat=39.9&slon=116.4&"));
        assertTrue(route.getDataString(), route.getDataString().contains("&dlat=39.91&dlon=116.41&"));

        // 确认完成 on 一键呼叫 10021: the dialog names the package, the server marks it served
        row(a, 5).findViewById(R.id.tv_querenwancheng).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("基础遗体接运套餐", text(dialog.getWindow().getDecorView(), R.id.tv_taocan_queren));
        dialog.findViewById(R.id.bt_queren).performClick();
        waitUntil("served", () -> "7".equals(server.order("10021").get("flag").getAsString()));
        waitUntil("reloaded", () -> "7".equals(a.ruanwenlist.get(5).getFlag()));
        assertEquals("已完成", text(row(a, 5), R.id.tv_zhuangtai));
        assertEquals(View.GONE, row(a, 5).findViewById(R.id.ll_btns).getVisibility());
        assertFalse(dialog.isShowing());
    }

    /** 完成 turns the toggles into salesType / salesFlag: status 服务中 = "2,3", 已完成 = "7,8,9", both = all five. */
    @Test
    public void filterComposesTypeAndFlags() {
        OrderListActivity a = open();
        click(a, R.id.tv_ywc);
        click(a, R.id.tv_wancheng);
        waitUntil("finished only", () -> ids(a).equals(Arrays.asList("20023", "10023", "20024", "10024")));
        // both statuses and 远程祭扫: flags 2,3,7,8,9 of type 1
        click(a, R.id.tv_fwz);
        click(a, R.id.tv_ycjs);
        click(a, R.id.tv_wancheng);
        waitUntil("remote", () -> ids(a).equals(Arrays.asList("20026", "20022", "20021", "20023", "20024")));
        // both types selected: no type filter; a toggle tapped twice is off again (已完成 off -> "2,3")
        click(a, R.id.tv_yjhj);
        click(a, R.id.tv_ywc);
        click(a, R.id.tv_wancheng);
        waitUntil("in service, both types", () -> ids(a).equals(Arrays.asList("20026", "10028", "20022", "20021",
                "10021")));
        // the applied filter stays for a pull-down, though the toggles were reset without 完成
        click(a, R.id.tv_chongzhi);
        a.ruanwenlist.clear();
        pull(a, true);
        waitUntil("pull keeps filter", () -> ids(a).size() == 5);
    }

    /** Page 1 keeps pull-up on; once every row is in, pull-up is switched off; pull-down goes back to page 1. */
    @Test
    public void pagingSwitchesPullUpOff() throws Exception {
        OrderListActivity a = open();
        assertEquals(PullToRefreshBase.Mode.BOTH, mode(a));
        pull(a, false);
        waitUntil("page 2", () -> a.ruanwenlist.size() == 11);
        assertEquals("10025", a.ruanwenlist.get(10).getSalesId());
        // 10025 is 已取消: bound to the recycled row of 10021 (服务中) it shows no action buttons
        ListView list = a.findViewById(R.id.lv_list);
        assertEquals(View.GONE, list.getAdapter().getView(10, row(a, 5), list).findViewById(R.id.ll_btns).getVisibility());
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, mode(a));
        pull(a, true);
        waitUntil("page 1 again", () -> a.ruanwenlist.size() == 10);
        assertEquals(PullToRefreshBase.Mode.BOTH, mode(a));
        // a detail answering result 1 (confirmed there) reloads page 1
        ListView lv = a.findViewById(R.id.lv_list);
        lv.performItemClick(row(a, 5), 5, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        a.ruanwenlist.clear();
        shadowOf(a).receiveResult(detail, 1, null);
        waitUntil("reload after detail", () -> a.ruanwenlist.size() == 10);
    }

    /** A pull-up that fails (backend down) says 服务异常, and the next pull-up asks for that page again. */
    @Test
    public void failedPullUpAsksForThePageAgain() {
        OrderListActivity a = open();
        StandInServer.stop();
        pull(a, false);
        waitForToast("服务异常");
        server = StandInServer.start();
        pull(a, false);
        waitUntil("page 2", () -> a.ruanwenlist.size() == 11);
    }

    /** 确认完成 of a 远程祭扫 order opens its detail; without CALL_PHONE nothing is dialled; without the Gaode
     *  app the route opens the amap web page; a confirm the server refuses shows 服务异常. */
    @Test
    public void rowActionsBranches() throws Exception {
        OrderListActivity a = open();
        row(a, 0).findViewById(R.id.tv_querenwancheng).performClick();
        ShadowActivity.IntentForResult jisi = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(OrderDetailActivity_jisi.class.getName(), jisi.intent.getComponent().getClassName());
        assertEquals("20026", jisi.intent.getStringExtra("salesId"));
        assertEquals(1, jisi.requestCode);

        shadowOf(a).clearNextStartedActivities();
        row(a, 1).findViewById(R.id.tv_lianxikehu).performClick(); // 10028: no spare number
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(View.GONE, pop.findViewById(R.id.btn_camera_pop_camera).getVisibility());
        pop.findViewById(R.id.btn_camera_pop_album).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        assertNull(shadowOf(a).getNextStartedActivity()); // no ACTION_CALL
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);

        giveFix(39.90, 116.40);
        row(a, 1).findViewById(R.id.tv_lujingguihua).performClick();
        Intent web = waitForStarted(a);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString(), web.getDataString().startsWith(
                "http://uri.amap.com/navigation?from=116.4,39.9,startpoint&to=116.4150,39.9150,midwaypoint&mode=car"));

        // 10028 was completed elsewhere meanwhile
        get("order_detail_quedingwancheng", "{\"salesId\":\"10028\",\"mrId\":\"101\"}");
        row(a, 1).findViewById(R.id.tv_querenwancheng).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_queren).performClick();
        waitForToast("服务异常");
        waitUntil("dialog closed", () -> !dialog.isShowing());
        assertEquals("服务中", text(row(a, 1), R.id.tv_zhuangtai));
    }

    private static void click(OrderListActivity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The orders in the list the adapter reads. */
    private static List<String> ids(OrderListActivity a) {
        return a.ruanwenlist.stream().map(r -> r.getSalesId()).collect(Collectors.toList());
    }

    private static List<String> shown(OrderListActivity a) {
        List<String> ids = new ArrayList<>();
        ListView lv = a.findViewById(R.id.lv_list);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            ids.add(text(row(a, i), R.id.tv_salseid).replace("编号：", ""));
        }
        return ids;
    }


    private static PullToRefreshBase.Mode mode(OrderListActivity a) throws Exception {
        Field f = PullToRefreshBase.class.getDeclaredField("mode");
        f.setAccessible(true);
        return (PullToRefreshBase.Mode) f.get(a.findViewById(R.id.ptrScrollView_home));
    }

    /** A finger drag down at the top (refresh) or up at the bottom (load more). */
    private static void pull(OrderListActivity a, boolean down) {
        PullToRefreshBase<?> ptr = a.findViewById(R.id.ptrScrollView_home);
        ptr.getRefreshableView().scrollTo(0, down ? 0 : 1 << 20);
        float from = 200, to = down ? 600 : -200;
        long t = android.os.SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 4; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 4, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, to, 0));
        idle();
    }

    /** A request to the stand-in backend from elsewhere (not this screen). */
    private static void get(String infaName, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/ubye/infa?infaName=" + infaName
                + "&infaValue=" + URLEncoder.encode(json, "UTF-8")).openConnection();
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
