/*
 * Opens the 一键呼叫 detail screen from a list loaded at the shared fix, either by an item click or by
 * a take from a row. It checks the screen's text, its map markers and its take button against the
 * backend's order records. The marker positions are found by reading private fields of AMap,
 * Marker and MarkerOptions through reflection.
 */
package com.lanlanor.ubyexs.jiedan;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lanlanor.ubyexs.AppTestBase;
import com.lanlanor.ubyexs.R;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

import static com.lanlanor.ubyexs.jiedan.JiedanListActivityTest.LAT;
import static com.lanlanor.ubyexs.jiedan.JiedanListActivityTest.LNG;
import static com.lanlanor.ubyexs.jiedan.JiedanListActivityTest.col;
import static com.lanlanor.ubyexs.jiedan.JiedanListActivityTest.row;
import static com.lanlanor.ubyexs.jiedan.JiedanListActivityTest.rows;
import static com.lanlanor.ubyexs.jiedan.JiedanListActivityTest.takeAs;
import static org.junit.Assert.assertEquals;

/** 一键呼叫 order detail with its route (JiedanXiangqiang_hj), opened from the list. */
public class JiedanXiangqiangTest extends AppTestBase {

    @Test
    public void rowOpensRouteWithMarkersAndDistanceAndTakesOrder() throws Exception {
        JiedanListActivity list = openList();
        ListView lv = list.findViewById(R.id.lv_list);
        // Row 2 is order 10003 (￥99); the item click fires the detail intent, which start then
        // opens.
        lv.performItemClick(row(list, 2), 2, 0);
        JiedanXiangqiang_hj d = start(JiedanXiangqiang_hj.class, waitForStarted(list));

        assertEquals("基础遗体接运套餐", text(d, R.id.tv_tc));
        assertEquals("￥99.00", text(d, R.id.tv_jg));
        assertEquals("孙三", text(d, R.id.tv_gsr));
        assertEquals("北京市朝阳区建外街道3号", text(d, R.id.tv_dz));
        // 1468 m from the fix to 10003's address
        assertEquals("1.5公里", text(d, R.id.tv_gl));
        // Markers are read from AMap's private markers list; the first sits at the fix and the
        // second at the order's place.
        List<Marker> markers = field(AMap.class, "markers", ((MapView) d.findViewById(R.id.route_map)).getMap());
        assertEquals(2, markers.size());
        assertMarker(markers.get(0), LAT, LNG);
        assertMarker(markers.get(1), 39.923, 116.397);

        d.findViewById(R.id.bt_jd).performClick();
        waitForToast("接单成功");
        assertEquals(View.GONE, d.findViewById(R.id.bt_jd).getVisibility());
        assertEquals("101", server.order("10003").get("mrId").getAsString());
        // A take from the detail hides its button and leaves the order with worker 101 at flag
        // "3".
        assertEquals("3", server.order("10003").get("flag").getAsString());
    }

    /** Opened after a take it offers no take button; an order taken meanwhile is refused and the button stays. */
    @Test
    public void detailAfterTakeAndDetailOfTakenOrder() throws Exception {
        JiedanListActivity list = openList();
        // Taking row 0 (10001) opens a detail already marked as taken, so bt_jd is hidden. Its 902
        // m shows in whole 米, whereas 1468 m in the test above became "1.5公里".
        row(list, 0).findViewById(R.id.tv_kaishi).performClick();
        JiedanXiangqiang_hj taken = start(JiedanXiangqiang_hj.class, waitForStarted(list));
        assertEquals(View.GONE, taken.findViewById(R.id.bt_jd).getVisibility());
        assertEquals("赵一", text(taken, R.id.tv_gsr));
        assertEquals("902米", text(taken, R.id.tv_gl));

        ListView lv = list.findViewById(R.id.lv_list);
        waitUntil("reloaded", () -> col(list, R.id.tv_jiage).get(0).equals("￥260.00"));
        lv.performItemClick(row(list, 0), 0, 0);
        JiedanXiangqiang_hj d = start(JiedanXiangqiang_hj.class, waitForStarted(list));
        assertEquals("钱二", text(d, R.id.tv_gsr));
        // Worker 102 takes 10002 after its detail has opened, so the tap is refused and the take
        // button stays visible.
        takeAs(102, "10002", "0");
        d.findViewById(R.id.bt_jd).performClick();
        waitForToast("订单已经被接走了~~~");
        assertEquals(View.VISIBLE, d.findViewById(R.id.bt_jd).getVisibility());
        assertEquals("102", server.order("10002").get("mrId").getAsString());
    }

    private JiedanListActivity openList() {
        // This class has no @Before, so the worker is stored here before the list opens.
        storeUser(101, "13800000001");
        JiedanListActivity a = start(JiedanListActivity.class);
        giveFix(LAT, LNG);
        waitUntil("rows", () -> rows(a) == 10);
        return a;
    }

    private static void assertMarker(Marker m, double lat, double lng) throws Exception {
        // Marker keeps its MarkerOptions in a private options field, and that object's private
        // position field holds the LatLng.
        LatLng p = field(MarkerOptions.class, "position", field(Marker.class, "options", m));
        assertEquals(lat, p.latitude, 1e-9);
        assertEquals(lng, p.longitude, 1e-9);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Class<?> cls, String name, Object of) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(of);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
