/*
 * Drives OrderDetailActivity under Robolectric against the `server` object from AppTestBase. Each
 * test starts the screen with an order id in the "salesId" extra and waits for the detail and
 * timeline replies. It then checks views, dialogs, toasts and popups, and checks the order the
 * server holds after a confirm. open() waits until the first field is filled, texts() reads the
 * nine detail fields in a fixed order, and timeline() turns the list rows into "title|time"
 * strings.
 */
package com.lanlanor.ubyexs.order;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlanor.ubyexs.AppTestBase;
import com.lanlanor.ubyexs.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 一键呼叫 order detail (OrderDetailActivity): fields, timeline, confirm served, the customer call. */
public class OrderDetailActivityTest extends AppTestBase {

    @Before
    public void logIn() {
        // Orders 10026 (worker 102) and 99999 (unknown) are the refusal cases below.
        storeUser(101, "13800000001"); // worker 101 holds 10021, 10022, 10024, 10025, 10028
    }

    /** Order 10021 (taken, flag 3) shows its fields and timeline; confirming marks it served. */
    @Test
    public void detailAndTimelineThenConfirmServed() {
        OrderDetailActivity a = open("10021");
        assertEquals(Arrays.asList("赵一", "男", "汉族", "北京市东城区东华门街道1号", "联系人0", "一键呼叫", "基础遗体接运套餐",
                "￥180.00", "13900000001"), texts(a));
        // The timeline arrives apart from the detail, so open() having waited for the fields does
        // not mean its four rows are there yet.
        waitUntil("timeline", () -> timeline(a).size() == 4);
        // Flag 3 is not finished, so the last step "完成" has no time yet and is the one drawn as
        // current.
        assertEquals(Arrays.asList("创建订单: 10021|2024-05-05 09:00:00", "订单付款时间|2024-05-05 09:01:00",
                "接单时间|2024-05-05 09:10:00", "完成|*"), timeline(a));

        assertEquals(View.VISIBLE, a.findViewById(R.id.bt_right).getVisibility());
        // The confirm button opens a dialog naming the order's package before anything is sent.
        a.findViewById(R.id.bt_right).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("基础遗体接运套餐", ((TextView) d.findViewById(R.id.tv_taocan_queren)).getText().toString());
        d.findViewById(R.id.bt_queren).performClick();
        waitForToast("确认成功");
        // A successful confirm closes the screen with result code 1, and the server then holds
        // flag 7 and a non-empty completion time.
        assertTrue(a.isFinishing());
        assertEquals(1, shadowOf(a).getResultCode());
        assertFalse(d.isShowing());
        assertEquals("7", server.order("10021").get("flag").getAsString());
        assertFalse(server.order("10021").get("compDatetime").getAsString().isEmpty());
    }

    /** The confirm button shows for flags 1–3 only; a finished order's last step carries its time. */
    @Test
    public void confirmButtonOnlyForOpenFlagsAndFinishedTimeline() {
        // Flags 5, 6 and 9 hide the button, while 10021 and 10028 (flag 3) show it.
        for (String id : new String[]{"10022", "10025"}) { // flags 5, 6
            assertEquals(id, View.GONE, open(id).findViewById(R.id.bt_right).getVisibility());
        }
        OrderDetailActivity done = open("10024"); // flag 9
        assertEquals(View.GONE, done.findViewById(R.id.bt_right).getVisibility());
        waitUntil("timeline", () -> timeline(done).size() == 4);
        // Unlike the open order 10021, the finished order's last row has its time and no "*".
        assertEquals("完成|2024-05-03 15:00:00", timeline(done).get(3)); // no longer drawn as current
        assertEquals(View.VISIBLE, open("10028").findViewById(R.id.bt_right).getVisibility()); // flag 3
    }

    /** Error replies: an unknown order and confirming another worker's order both show "服务异常";
     *  the screen stays and the server's order is unchanged. */
    @Test
    public void errorRepliesShowServiceError() {
        // Built with start() rather than open(), because open() waits for the name field and a
        // refused order never fills it.
        OrderDetailActivity unknown = start(OrderDetailActivity.class,
                new Intent(app, OrderDetailActivity.class).putExtra("salesId", "99999"));
        // Waiting for two toasts makes sure both replies have been handled before the fields are
        // checked.
        waitUntil("detail and timeline refused", () -> ShadowToast.shownToastCount() == 2); // each shows "服务异常"
        assertEquals("服务异常", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) unknown.findViewById(R.id.tv_gsr_name)).getText().toString());
        assertEquals(View.GONE, unknown.findViewById(R.id.bt_right).getVisibility());

        // Clears the two toasts of the unknown order before the second case.
        ShadowToast.reset();
        OrderDetailActivity other = open("10026"); // flag 3, taken by worker 102
        other.findViewById(R.id.bt_right).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.bt_queren).performClick();
        waitForToast("服务异常");
        // A refused confirm keeps the screen open but still closes the dialog, and the server
        // keeps flag 3.
        assertFalse(other.isFinishing());
        assertFalse(d.isShowing());
        assertEquals("3", server.order("10026").get("flag").getAsString());
    }

    /** The phone icon: the spare number shows as "(备用)" only when there is one; a call is placed
     *  only once CALL_PHONE is granted. */
    @Test
    public void callPopupShowsSpareNumberAndCallsWithPermission() {
        OrderDetailActivity a = open("10021");
        a.findViewById(R.id.iv_kehudianhua).performClick();
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        // The popup reuses the camera and album button ids: the camera slot holds the spare number
        // and the album slot the main one.
        TextView spare = pop.findViewById(R.id.btn_camera_pop_camera);
        assertEquals(View.VISIBLE, spare.getVisibility());
        assertEquals("13600000021(备用)", spare.getText().toString());
        pop.findViewById(R.id.btn_camera_pop_album).performClick();
        // Without CALL_PHONE granted, the tap starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        pop.findViewById(R.id.btn_camera_pop_album).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
        // The spare button dials the number without its "(备用)" suffix.
        spare.performClick();
        assertEquals("tel:13600000021", shadowOf(a).getNextStartedActivity().getDataString());

        // Order 10022 has no spare number, so the spare slot is hidden and the main slot shows the
        // plain number.
        OrderDetailActivity noSpare = open("10022");
        noSpare.findViewById(R.id.iv_kehudianhua).performClick();
        View pop2 = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(View.GONE, pop2.findViewById(R.id.btn_camera_pop_camera).getVisibility());
        assertEquals("13900000002", ((TextView) pop2.findViewById(R.id.btn_camera_pop_album)).getText().toString());
    }

    /**
     * Returns only after the name field is non-empty, so it hangs on orders the server refuses.
     */
    private OrderDetailActivity open(String salesId) {
        OrderDetailActivity a = start(OrderDetailActivity.class,
                new Intent(app, OrderDetailActivity.class).putExtra("salesId", salesId));
        waitUntil("detail " + salesId, () -> !texts(a).get(0).isEmpty());
        return a;
    }

    private static List<String> texts(Activity a) {
        List<String> l = new ArrayList<>();
        // Read in the order of the expected list: name, gender, ethnicity, address, contact,
        // service type, package, amount, customer phone.
        for (int id : new int[]{R.id.tv_gsr_name, R.id.tv_gsr_xingbie, R.id.tv_gsr_minzu, R.id.tv_gsr_xiangxidizhi,
                R.id.tv_gsr_lianxiren, R.id.tv_fuwu_leixing, R.id.tv_fuwu_xiangmu, R.id.tv_fuwu_jine, R.id.tv_kehudianhua}) {
            l.add(((TextView) a.findViewById(id)).getText().toString());
        }
        return l;
    }

    /** Timeline rows as "title|time", with "*" after the time on the step drawn as current. */
    private static List<String> timeline(Activity a) {
        ListView lv = a.findViewById(R.id.lv_sjz);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Rows are built straight from the adapter with no recycled view, so every row is read
            // whether or not the list has laid it out.
            View row = lv.getAdapter().getView(i, null, lv);
            // The current step is recognised by the resource its status icon was created from.
            boolean current = shadowOf(((ImageView) row.findViewById(R.id.iv_zt)).getDrawable())
                    .getCreatedFromResId() == R.drawable.order_shijian_dq;
            rows.add(((TextView) row.findViewById(R.id.tv_jiedianname)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.tv_shijian)).getText() + (current ? "*" : ""));
        }
        return rows;
    }
}
