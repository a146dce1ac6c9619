/*
 * Exercises the message list screen and its detail screen against the local backend that
 * `StandInServer` runs. A stored worker's list loads ten messages per page, newest first, and a
 * pull-up appends the rest, up to twelve. Tapping an unread row hides its dot and starts the
 * detail screen, which marks that one message read on the server. The tests also check the pull
 * mode as pages fill, pull-downs that reload page 1, failed pulls, and replies that show 服务异常. The
 * helpers rebuild rows from the adapter, read the widget's mode by reflection and play a touch
 * drag.
 */
package com.lanlanor.ubyexs;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Message list (XiaoxiliebiaoActivity) and detail (XiaoxiDetailActivity). */
public class MessagesTest extends AppTestBase {

    @Test
    public void listPagesAndOpeningOneMarksItRead() {
        // Worker 101 is stored before the screen starts; the third test shows that without a
        // stored worker a pull sends nothing.
        storeUser(101, "13800000001");
        XiaoxiliebiaoActivity screen = start(XiaoxiliebiaoActivity.class);
        final ListView list = screen.findViewById(R.id.lv_list);
        // The first page holds ten rows, and a pull-up later brings the count to twelve.
        waitUntil("page 1", () -> list.getAdapter().getCount() == 10);
        // newest first: 12, 11, 10, 9, 8 ... (8 is read)
        assertEquals("订单消息12", text(list, 0, R.id.img_order_title1));
        assertEquals("第12条消息内容", text(list, 0, R.id.img_order_title2));
        // Row 0 is message 12, which is unread, so its iv_weidu dot shows; row 4 is message 8,
        // which is already read.
        assertTrue(dot(row(list, 0)));
        assertEquals(false, dot(row(list, 4)));
        // Order messages get the xiaoxi_order icon and announcements get xiaoxi_gonggao; row 2 is
        // 系统公告10.
        assertEquals(R.drawable.xiaoxi_order, icon(row(list, 0)));
        assertEquals(R.drawable.xiaoxi_gonggao, icon(row(list, 2)));

        // A pull-up (down == false) loads the next page and appends it, so 10 + 2 = 12 rows.
        pull(screen, false);
        waitUntil("page 2", () -> list.getAdapter().getCount() == 12);
        // The last row, index 11, is the oldest message.
        assertEquals("系统公告1", text(list, 11, R.id.img_order_title1));

        // No row view is passed; the screen works from position 2 alone.
        list.performItemClick(null, 2, 0); // 系统公告10, unread
        Intent open = waitForStarted(screen);
        // The row is rebuilt from the adapter after the tap, so the dot check sees the changed
        // item and not a stale view.
        assertEquals(false, dot(row(list, 2))); // the dot hides, the icon stays
        assertEquals(R.drawable.xiaoxi_gonggao, icon(row(list, 2)));
        XiaoxiDetailActivity detail = start(XiaoxiDetailActivity.class, open);
        assertEquals("系统公告10", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("第10条消息内容", ((TextView) detail.findViewById(R.id.tv_context)).getText().toString());
        // Only message 10 turns to "1" on the server; its neighbour 9 stays "0", so the mark-read
        // request names one message.
        waitUntil("marked read", () -> server.message(10).get("readFlag").getAsString().equals("1"));
        assertEquals("0", server.message(9).get("readFlag").getAsString());
    }

    /** Pull-up stays on while rows are missing and goes off when all are in; pull-down starts again at page 1. */
    @Test
    public void pullUpOffOnceAllRowsAreInAndPullDownReloadsPageOne() throws Exception {
        storeUser(101, "13800000001");
        XiaoxiliebiaoActivity screen = start(XiaoxiliebiaoActivity.class);
        final ListView list = screen.findViewById(R.id.lv_list);
        PullToRefreshScrollView ptr = screen.findViewById(R.id.ptrScrollView_home);
        waitUntil("page 1", () -> list.getAdapter().getCount() == 10);
        // The mode is BOTH while rows are still missing on the server, so a pull-up is still
        // possible.
        assertEquals(PullToRefreshBase.Mode.BOTH, mode(ptr));
        pull(screen, false);
        waitUntil("page 2", () -> list.getAdapter().getCount() == 12);
        // With all 12 rows in, only pull-down is left.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, mode(ptr));

        // A pull-down replaces the rows with page 1 instead of adding to them, and it turns
        // pull-up back on.
        pull(screen, true);
        waitUntil("page 1 again", () -> list.getAdapter().getCount() == 10 && mode(ptr) == PullToRefreshBase.Mode.BOTH);
        assertEquals("订单消息12", text(list, 0, R.id.img_order_title1));
    }

    /** A pull with no stored worker ends at once; a failed pull keeps the rows shown and the page reached. */
    @Test
    public void pullsThatSendNothingOrFailEndAndKeepRowsAndPage() throws Exception {
        XiaoxiliebiaoActivity none = start(XiaoxiliebiaoActivity.class);
        PullToRefreshScrollView ptr0 = none.findViewById(R.id.ptrScrollView_home);
        // With no stored worker, the first load still ends and sets the mode to PULL_FROM_START.
        waitUntil("first load", () -> mode(ptr0) == PullToRefreshBase.Mode.PULL_FROM_START);
        pull(none, true);
        // This is checked right after the gesture with no wait, because a pull with no worker ends
        // at once.
        assertFalse(ptr0.isRefreshing());

        storeUser(101, "13800000001");
        XiaoxiliebiaoActivity screen = start(XiaoxiliebiaoActivity.class);
        final ListView list = screen.findViewById(R.id.lv_list);
        PullToRefreshScrollView ptr = screen.findViewById(R.id.ptrScrollView_home);
        waitUntil("page 1", () -> list.getAdapter().getCount() == 10);
        // With the server stopped, the requests that follow fail.
        StandInServer.stop();
        pull(screen, true);
        waitUntil("pull-down failed", () -> !ptr.isRefreshing());
        // The failed pull-down leaves the ten rows of page 1 in place.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("订单消息12", text(list, 0, R.id.img_order_title1));
        pull(screen, false);
        waitUntil("pull-up failed", () -> !ptr.isRefreshing());
        // After the restart, a pull-up gives page 2 (12 rows), so the failed pull-up did not move
        // the page counter on.
        StandInServer.start();
        pull(screen, false);
        waitUntil("page 2", () -> list.getAdapter().getCount() == 12);
    }

    /** A list reply that does not parse, or a mark-read the server refuses, shows 服务异常. */
    @Test
    public void badRepliesShowServiceError() throws Exception {
        storeUser(101, "13800000001");
        // Message 13 belongs to another worker, so the server refuses to mark it read and it keeps
        // readFlag "0".
        Intent other = new Intent(app, XiaoxiDetailActivity.class).putExtra("msgId", 13); // another worker's
        start(XiaoxiDetailActivity.class, other);
        waitForToast("服务异常");
        assertEquals("0", server.message(13).get("readFlag").getAsString());

        ShadowToast.reset();
        StandInServer.stop();
        // Something else has to answer on the same PORT, so `StandInServer` is stopped first; this
        // server replies 200 with an HTML body that the list cannot parse.
        HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", StandInServer.PORT), 0);
        fake.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write("<html>502 Bad Gateway</html>".getBytes("UTF-8"));
            ex.close();
        });
        fake.start();
        try {
            XiaoxiliebiaoActivity screen = start(XiaoxiliebiaoActivity.class);
            waitForToast("服务异常");
            // The parse failure leaves the list empty.
            assertEquals(0, ((ListView) screen.findViewById(R.id.lv_list)).getAdapter().getCount());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            fake.stop(0);
        }
    }

    /**
     * With a null convertView, getView builds a fresh row from the adapter's current data, so rows
     * off screen can be read too.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static boolean dot(View row) {
        return row.findViewById(R.id.iv_weidu).getVisibility() == View.VISIBLE;
    }

    private static int icon(View row) {
        // The shadow's getCreatedFromResId gives the resource id the drawable was loaded from,
        // which the tests compare with R.drawable values.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_order)).getDrawable()).getCreatedFromResId();
    }

    private static PullToRefreshBase.Mode mode(PullToRefreshScrollView ptr) throws Exception {
        // The field is looked up on PullToRefreshBase itself, because getDeclaredField does not
        // search superclasses.
        Field f = PullToRefreshBase.class.getDeclaredField("mode");
        f.setAccessible(true);
        return (PullToRefreshBase.Mode) f.get(ptr);
    }

    /** Drags the list from its top down (pull-down) or from its bottom up (pull-up). */
    private static void pull(XiaoxiliebiaoActivity screen, boolean down) {
        PullToRefreshScrollView ptr = screen.findViewById(R.id.ptrScrollView_home);
        // The inner scroll view is put at its top (0) or pushed far past its end (100000), so the
        // drag starts from the edge the pull needs.
        ptr.getRefreshableView().scrollTo(0, down ? 0 : 100000);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // The finger goes through y = 300, 175, 50 on the way up; for a pull-down, 350 - y
            // mirrors this to 50, 175, 300, a drag of 250 pixels downward.
            float y = i == 0 ? 300 : i == 1 ? 175 : 50;
            // Events are stamped 20 ms apart from one down time, so all four form one gesture;
            // each event is recycled after it is dispatched.
            MotionEvent ev = MotionEvent.obtain(t, t + i * 20, actions[i], 100, down ? 350 - y : y, 0);
            ptr.dispatchTouchEvent(ev);
            ev.recycle();
        }
        // idle() runs after the release, so the third test can check isRefreshing right away.
        idle();
    }
}
