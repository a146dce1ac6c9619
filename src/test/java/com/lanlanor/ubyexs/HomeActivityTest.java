/*
 * Drives the home screen with a stored worker. Each entry button must start its screen, and the
 * settlements entry must carry the worker id. Log-out must open login and empty the user table.
 * The home then stays only when login answers with result code 1.
 */
package com.lanlanor.ubyexs;

import android.app.Activity;
import android.content.Intent;

import com.lanlanor.ubyexs.dao.UserDaoImpl;
import com.lanlanor.ubyexs.jiedan.JiedanListActivity;
import com.lanlanor.ubyexs.jiedan.JiedanListActivity_jisi;
import com.lanlanor.ubyexs.jiedan.OrderListActivity;
import com.lanlanor.ubyexs.jiedan.SettlementListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's entries and log-out. */
public class HomeActivityTest extends AppTestBase {

    @Test
    public void entriesOpenTheirScreensAndLogOutClearsTheUser() {
        storeUser(101, "13800000001");
        HomeActivity_new home = start(HomeActivity_new.class);
        // Each tap consumes the intent it started, so every assertion sees only its own button's
        // result.
        assertEquals(JiedanListActivity.class.getName(), tap(home, R.id.bt_yjhj).getComponent().getClassName());
        assertEquals(JiedanListActivity_jisi.class.getName(), tap(home, R.id.bt_ycjs).getComponent().getClassName());
        assertEquals(OrderListActivity.class.getName(), tap(home, R.id.bt_wddd).getComponent().getClassName());
        Intent settlements = tap(home, R.id.bt_jsjl);
        assertEquals(SettlementListActivity.class.getName(), settlements.getComponent().getClassName());
        // The stored int user id reaches the settlements screen as the String "101".
        assertEquals("101", settlements.getStringExtra("mrid"));
        assertEquals(XiaoxiliebiaoActivity.class.getName(), tap(home, R.id.bt_xiaoxi).getComponent().getClassName());

        Intent login = tap(home, R.id.bt_tuichu);
        assertEquals(Home_LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("logintype"));
        // Log-out has already removed the stored worker by the time login opens.
        assertTrue(new UserDaoImpl(app).find().isEmpty());
    }

    /** The login opened by log-out answers 1 when the worker logs in again: the home stays; else it closes. */
    @Test
    public void homeStaysOnlyWhenLoggedInAgain() {
        storeUser(101, "13800000001");
        HomeActivity_new home = start(HomeActivity_new.class);
        home.findViewById(R.id.bt_tuichu).performClick();
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        // Result code 1 is the answer of a successful re-login, and after it the home must not
        // finish.
        shadowOf(home).receiveResult(login.intent, 1, new Intent());
        assertFalse(home.isFinishing());

        home.findViewById(R.id.bt_tuichu).performClick();
        login = shadowOf(home).getNextStartedActivityForResult();
        // Any other answer, here RESULT_CANCELED with no data, must close the home.
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertTrue(home.isFinishing());
    }

    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling first lets work posted by the click start its activity before the next started
        // activity is read.
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
