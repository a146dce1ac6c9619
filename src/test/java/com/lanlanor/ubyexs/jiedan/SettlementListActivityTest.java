/*
 * Tests the settlement list screen, opened with a worker id extra, against a backend server
 * reached over HTTP through the shared test base's start, waitUntil and idle helpers. Tests that
 * need two pages first seed twelve more settlements by calling backend endpoints directly; open
 * then starts the screen and waits for an exact row count. After that they drive date picking, the
 * all button, pull gestures and detail navigation. The checks read the activity's ruanwenlist, the
 * drawn rows, and the pull-to-refresh view's private mode through reflection.
 */
package com.lanlanor.ubyexs.jiedan;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanlanor.ubyexs.AppTestBase;
import com.lanlanor.ubyexs.R;
import com.lanlanor.ubyexs.order.OrderDetailActivity;
import com.lanlanor.ubyexs.order.OrderDetailActivity_jisi;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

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
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 结算记录 (SettlementListActivity), started as the home does: extra "mrid". Worker 101 has 4 settlements. */
public class SettlementListActivityTest extends AppTestBase {

    /**
     * Stores worker 101 before starting, so the screen's first request carries that user. It then
     * blocks until the backing list holds exactly rows entries, so the caller must pass the count
     * page 1 will give: 4 by default, or 10 once twelve more exist (4 + 12 = 16, split into pages
     * of 10 and 6).
     */
    private SettlementListActivity open(int rows) {
        storeUser(101, "13800000001");
        Intent intent = new Intent(app, SettlementListActivity.class).putExtra("mrid", "101");
        SettlementListActivity a = start(SettlementListActivity.class, intent);
        waitUntil("settlements", () -> a.ruanwenlist.size() == rows);
        return a;
    }

    @Test
    public void listPickDateAllAndDetail() {
        SettlementListActivity a = open(4);
        // Read from each drawn row's tv_ddbh rather than from the backing list, so this checks the
        // order the adapter renders.
        assertEquals(Arrays.asList("20023", "10023", "20024", "10024"), shown(a));
        View first = row(a, 0);
        assertEquals("远程祭扫-代客祭扫套餐", text(first, R.id.tv_biaoti));
        assertEquals("2024-05-04", text(first, R.id.tv_dqrq));
        assertEquals("359.10", text(first, R.id.tv_jsje));
        assertEquals("399.00", text(first, R.id.tv_tcje));
        assertEquals("一键呼叫-基础遗体接运套餐", text(row(a, 1), R.id.tv_biaoti));

        // Month is given 1-12 here; pickDate subtracts one for the picker.
        pickDate(a, 2024, 5, 3);
        waitUntil("2024-05-03", () -> ids(a).equals(Arrays.asList("20024", "10024")));
        a.findViewById(R.id.tv_all).performClick();
        waitUntil("all", () -> ids(a).size() == 4);

        ListView lv = a.findViewById(R.id.lv_list);
        // Position 1 (order 10023) must open OrderDetailActivity for result with request code 1.
        // Position 0 (order 20023) must open OrderDetailActivity_jisi and pass its flag, so the
        // target screen depends on the row clicked.
        lv.performItemClick(row(a, 1), 1, 0);
        ShadowActivity.IntentForResult detail = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(OrderDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("10023", detail.intent.getStringExtra("salesId"));
        assertEquals(1, detail.requestCode);
        lv.performItemClick(row(a, 0), 0, 0);
        detail = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(OrderDetailActivity_jisi.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("20023", detail.intent.getStringExtra("salesId"));
        assertEquals("9", detail.intent.getStringExtra("flag"));
    }

    /**
     * A picked date loads page 1 even after paging, and stays in force for pull-down,
     * pull-up and the return from a detail. Twelve more settlements of today make two pages.
     */
    @Test
    public void pickedDateKeptForPullsAndPaging() throws Exception {
        // Must run before open, because the screen loads on start; this raises the total to 16.
        settleTwelveMore();
        // The date is taken from the server's completion time of an order just confirmed, keeping
        // the yyyy-MM-dd prefix, so the test agrees with the server's clock rather than the test
        // JVM's.
        String today = server.order("10021").get("compDatetime").getAsString().substring(0, 10);

        SettlementListActivity a = open(10);
        // Pull-up stays enabled while more pages may follow.
        assertEquals(PullToRefreshBase.Mode.BOTH, mode(a));
        pull(a, false);
        waitUntil("page 2", () -> a.ruanwenlist.size() == 16);
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, mode(a)); // all 16 in: no more pull-up

        pickDate(a, 2024, 5, 4);
        waitUntil("2024-05-04, page 1", () -> ids(a).equals(Arrays.asList("20023", "10023")));
        // Emptying the list first proves that the two rows seen next come from the pull-down's own
        // request and are not left over.
        a.ruanwenlist.clear();
        pull(a, true);
        waitUntil("pull-down keeps the date", () -> ids(a).equals(Arrays.asList("20023", "10023")));

        String[] ymd = today.split("-");
        pickDate(a, Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
        // Ten rows with a single distinct date means page 1 holds only that day's settlements.
        waitUntil("today, page 1", () -> a.ruanwenlist.size() == 10 && dates(a).equals(today));
        pull(a, false);
        // 12 = 10 + 2: page 2 of the same date. Had the date been dropped, the pull would have
        // reached the other dated rows as well.
        waitUntil("today, page 2", () -> a.ruanwenlist.size() == 12);
        assertEquals(today, dates(a));

        // back from a detail with result 1 (confirmed there): page 1 of the same date
        ListView lv = a.findViewById(R.id.lv_list);
        lv.performItemClick(row(a, 0), 0, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        // Result code 1 stands for a confirmation in the detail; the screen then reloads page 1,
        // so the count falls from 12 to 10 while the date stays.
        shadowOf(a).receiveResult(detail, 1, null);
        waitUntil("reloaded", () -> a.ruanwenlist.size() == 10);
        assertEquals(today, dates(a));
    }

    /** A pull-up that fails (backend down) says 服务异常, and the next pull-up asks for that page again. */
    @Test
    public void failedPullUpAsksForThePageAgain() throws Exception {
        settleTwelveMore();
        SettlementListActivity a = open(10);
        // With the server down, the pull-up below fails and must show the service error toast.
        StandInServer.stop();
        pull(a, false);
        waitForToast("服务异常");
        server = StandInServer.start();
        // Seeds the twelve again after the restart, so a second page exists for the retry.
        settleTwelveMore();
        pull(a, false);
        // 16 rows means the retry asked for page 2 again and not page 3.
        waitUntil("page 2", () -> a.ruanwenlist.size() == 16);
    }

    /** Twelve more settlements of 101, all of today: its six orders in service and six open ones taken. */
    private static void settleTwelveMore() throws Exception {
        // Orders this worker already holds; each is confirmed complete.
        String[] mine = {"10021", "10022", "10028", "20021", "20022", "20026"};
        for (String id : mine) {
            get("order_detail_quedingwancheng", "{\"salesId\":\"" + id + "\",\"mrId\":\"101\"}");
        }
        // Orders 10001 to 10006 are first taken by worker 101, then confirmed, giving six more
        // settlements.
        for (int i = 1; i <= 6; i++) {
            get("order_jiedan", "{\"salesId\":\"1000" + i + "\",\"salesType\":\"0\",\"mrId\":\"101\"}");
            get("order_detail_quedingwancheng", "{\"salesId\":\"1000" + i + "\",\"mrId\":\"101\"}");
        }
    }

    /** 选择日期, set the date in the picker, 确定 (month 1-12). */
    private static void pickDate(SettlementListActivity a, int year, int month, int day) {
        a.findViewById(R.id.tv_find).performClick();
        DatePickerDialog dd = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, hence month - 1.
        dd.getDatePicker().updateDate(year, month - 1, day);
        dd.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued main-thread work, so the request for the picked date has started.
        idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<String> ids(SettlementListActivity a) {
        return a.ruanwenlist.stream().map(r -> r.getSalesId()).collect(Collectors.toList());
    }

    private static List<String> shown(SettlementListActivity a) {
        ListView lv = a.findViewById(R.id.lv_list);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            ids.add(text(row(a, i), R.id.tv_ddbh));
        }
        return ids;
    }

    /** The settlement dates in the list, joined ("a,b" when they differ). */
    private static String dates(SettlementListActivity a) {
        // distinct before joining, so a list of one date yields just that date, and a mixed list
        // yields "a,b".
        return a.ruanwenlist.stream().map(r -> r.getBalanceDate()).distinct().collect(Collectors.joining(","));
    }

    private static PullToRefreshBase.Mode mode(SettlementListActivity a) throws Exception {
        // mode is declared private in PullToRefreshBase, so it is looked up on that class and made
        // accessible.
        Field f = PullToRefreshBase.class.getDeclaredField("mode");
        f.setAccessible(true);
        return (PullToRefreshBase.Mode) f.get(a.findViewById(R.id.ptrScrollView_home));
    }

    /** A finger drag down at the top (refresh) or up at the bottom (load more). */
    private static void pull(SettlementListActivity a, boolean down) {
        PullToRefreshBase<?> ptr = a.findViewById(R.id.ptrScrollView_home);
        ((ScrollView) ptr.getRefreshableView()).scrollTo(0, down ? 0 : 1 << 20);
        // The drag goes from y 200 to 600 (down) or to -200 (up), 400 px either way, in four equal
        // moves; for down that is 300, 400, 500 and 600.
        float from = 200, to = down ? 600 : -200;
        long t = android.os.SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 4; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 4, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, to, 0));
        // Lets the refresh listener and the load it starts run.
        idle();
    }

    /** A request to the stand-in backend from elsewhere (not this screen). */
    private static void get(String infaName, String json) throws Exception {
        // Calls the backend directly with infaName and the URL-encoded JSON as infaValue. It
        // requires status 200 and closes the stream, so each step has finished before the next is
        // sent.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/ubye/infa?infaName=" + infaName
                + "&infaValue=" + URLEncoder.encode(json, "UTF-8")).openConnection();
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
