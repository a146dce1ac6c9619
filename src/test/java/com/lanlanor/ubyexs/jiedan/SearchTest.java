package com.lanlanor.ubyexs.jiedan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlanor.ubyexs.AppTestBase;
import com.lanlanor.ubyexs.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static com.lanlanor.ubyexs.jiedan.JiedanListActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search (SousuoLiuActivity_order) and its results (OrderListActivity_sousuojieguo), worker 101. */
public class SearchTest extends AppTestBase {

    @Test
    public void searchHistoryAndResults() {
        storeUser(101, "13800000001");
        OrderListActivity list = start(OrderListActivity.class);
        list.findViewById(R.id.rl_sousuo).performClick();
        Intent toSearch = shadowOf(list).getNextStartedActivity();
        assertEquals(SousuoLiuActivity_order.class.getName(), toSearch.getComponent().getClassName());

        // a keyword with the search action opens the results with it and enters the history
        SousuoLiuActivity_order search = start(SousuoLiuActivity_order.class, toSearch);
        Intent results = search(search, "1390000000");
        assertEquals(OrderListActivity_sousuojieguo.class.getName(), results.getComponent().getClassName());
        assertEquals("1390000000", results.getStringExtra("phone"));
        assertTrue(search.isFinishing());

        // the results: 101's orders whose customer phone holds the keyword
        OrderListActivity_sousuojieguo found = start(OrderListActivity_sousuojieguo.class, results);
        waitUntil("results", () -> ids(found).equals(Arrays.asList("10028", "10022", "10021", "10023", "10024",
                "10025")));
        // 筛选 and 完成 work; 已完成 narrows to flags 7,8,9
        found.findViewById(R.id.tv_saixuan).performClick();
        assertTrue(drawerOpen(found));
        found.findViewById(R.id.tv_ywc).performClick();
        found.findViewById(R.id.tv_wancheng).performClick();
        waitUntil("finished", () -> ids(found).equals(Arrays.asList("10023", "10024")));
        assertFalse(drawerOpen(found));
        View first = row(found, 0);
        assertEquals("编号：10023", ((TextView) first.findViewById(R.id.tv_salseid)).getText().toString());
        assertEquals("已完成", ((TextView) first.findViewById(R.id.tv_zhuangtai)).getText().toString());

        // the history label searches again
        SousuoLiuActivity_order again = start(SousuoLiuActivity_order.class);
        assertEquals(Collections.singletonList("1390000000"), labels(again));
        assertEquals(View.VISIBLE, again.findViewById(R.id.search_history_ll).getVisibility());
        ((ViewGroup) again.findViewById(R.id.flowlayout)).getChildAt(0).performClick();
        Intent byLabel = shadowOf(again).getNextStartedActivity();
        assertEquals(OrderListActivity_sousuojieguo.class.getName(), byLabel.getComponent().getClassName());
        assertEquals("1390000000", byLabel.getStringExtra("phone"));
        assertTrue(again.isFinishing());

        // clearing the history
        SousuoLiuActivity_order third = start(SousuoLiuActivity_order.class);
        third.findViewById(R.id.iv_qingchulishi).performClick();
        assertEquals("清除搜索历史成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, labels(third).size());
        assertEquals(View.GONE, third.findViewById(R.id.search_history_ll).getVisibility());
        assertEquals(0, labels(start(SousuoLiuActivity_order.class)).size());
    }

    /**
     * History is newest first, a keyword searched again is not entered twice, but one that is part of a
     * saved keyword is; an empty one is refused.
     */
    @Test
    public void historyOrderDedupAndEmptyKeyword() {
        search(start(SousuoLiuActivity_order.class), "137");
        search(start(SousuoLiuActivity_order.class), "13900000008");
        search(start(SousuoLiuActivity_order.class), "137");
        search(start(SousuoLiuActivity_order.class), "1390000");
        SousuoLiuActivity_order s = start(SousuoLiuActivity_order.class);
        assertEquals(Arrays.asList("1390000", "13900000008", "137"), labels(s));

        ((EditText) s.findViewById(R.id.et_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());
        assertFalse(s.isFinishing());
        assertEquals(3, labels(s).size());
    }

    /** A pull-down on fresh results, before any filter, keeps every kind as the first load did. */
    @Test
    public void pullDownOnFreshResultsKeepsEveryKind() {
        storeUser(101, "13800000001");
        Intent intent = new Intent(app, OrderListActivity_sousuojieguo.class).putExtra("phone", "13");
        OrderListActivity_sousuojieguo found = start(OrderListActivity_sousuojieguo.class, intent);
        waitUntil("results", () -> ids(found).size() == 10);
        List<String> first = ids(found);
        assertTrue(first.contains("20026"));
        JiedanListActivityTest.drag(found, false);
        waitUntil("reloaded", () -> !ids(found).isEmpty());
        assertEquals(first, ids(found));
    }

    /** In the results the status 服务中 sends flag "3" only (flag 5 is left out), and a type narrows it further. */
    @Test
    public void resultsFilterFlagsAndType() {
        storeUser(101, "13800000001");
        Intent intent = new Intent(app, OrderListActivity_sousuojieguo.class).putExtra("phone", "13");
        OrderListActivity_sousuojieguo found = start(OrderListActivity_sousuojieguo.class, intent);
        waitUntil("results", () -> ids(found).size() == 10);
        found.findViewById(R.id.tv_fwz).performClick();
        found.findViewById(R.id.tv_wancheng).performClick();
        waitUntil("in service", () -> ids(found).equals(Arrays.asList("20026", "10028", "20022", "20021", "10021")));
        assertEquals("进行中", ((TextView) row(found, 0).findViewById(R.id.tv_zhuangtai)).getText().toString());
        found.findViewById(R.id.tv_ycjs).performClick();
        found.findViewById(R.id.tv_wancheng).performClick();
        waitUntil("remote in service", () -> ids(found).equals(Arrays.asList("20026", "20022", "20021")));
        assertEquals("远程祭思", ((TextView) row(found, 0).findViewById(R.id.tv_biaoti)).getText().toString());
        // 重置 clears the applied filters and the toggles: a pull-down brings every kind back
        found.findViewById(R.id.tv_chongzhi).performClick();
        assertEquals(found.getResources().getColor(R.color.c3), ((TextView) found.findViewById(R.id.tv_yjhj)).getCurrentTextColor());
        JiedanListActivityTest.drag(found, false);
        waitUntil("reset", () -> ids(found).size() == 10);
        found.findViewById(R.id.tv_ycjs).performClick();
        found.findViewById(R.id.tv_wancheng).performClick();
        waitUntil("remote", () -> ids(found).equals(Arrays.asList("20026", "20022", "20021", "20023", "20024")));
    }

    /**
     * 路径规划 before the first fix says the location is being fetched, and routes once it is there; a
     * pull-up that fails (backend down) says 服务异常, and the next pull-up asks for that page again.
     */
    @Test
    public void resultsRouteBeforeFixAndFailedPullUp() {
        storeUser(101, "13800000001");
        Intent intent = new Intent(app, OrderListActivity_sousuojieguo.class).putExtra("phone", "13");
        OrderListActivity_sousuojieguo found = start(OrderListActivity_sousuojieguo.class, intent);
        waitUntil("results", () -> ids(found).size() == 10);
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(gaode);
        row(found, 1).findViewById(R.id.tv_lujingguihua).performClick();
        assertEquals("正在获取位置", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(found).getNextStartedActivity());
        giveFix(39.90, 116.40);
        row(found, 1).findViewById(R.id.tv_lujingguihua).performClick();
        assertEquals("com.autonavi.minimap", shadowOf(found).getNextStartedActivity().getPackage());

        StandInServer.stop();
        JiedanListActivityTest.drag(found, true);
        waitForToast("服务异常");
        server = StandInServer.start();
        JiedanListActivityTest.drag(found, true);
        waitUntil("page 2", () -> ids(found).size() == 11);
    }

    /** Types the keyword and presses the keyboard's search key; returns the screen it started. */
    private static Intent search(SousuoLiuActivity_order s, String keyword) {
        EditText input = s.findViewById(R.id.et_input);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        return shadowOf(s).getNextStartedActivity();
    }

    private static List<String> labels(SousuoLiuActivity_order s) {
        ViewGroup flow = s.findViewById(R.id.flowlayout);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            l.add(((TextView) flow.getChildAt(i)).getText().toString());
        }
        return l;
    }

    /** The orders in the list the adapter reads. */
    private static List<String> ids(OrderListActivity_sousuojieguo a) {
        return a.ruanwenlist.stream().map(r -> r.getSalesId()).collect(Collectors.toList());
    }

    /** Runs the drawer's slide (moved in computeScroll); is it open? */
    static boolean drawerOpen(Activity a) {
        DrawerLayout drawer = a.findViewById(R.id.id_drawerlayout);
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(Gravity.RIGHT);
    }
}
