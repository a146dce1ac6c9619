/*
 * Shared base for Robolectric screen tests. Before each test it starts and resets StandInServer
 * and presets HomeActivity_new.jdzt. Helpers store a logged-in worker, start activities, and idle
 * the main looper. Replies come from other threads, so waitUntil polls while idling until a
 * condition holds; other helpers wait for a toast or the next started activity, or feed a GPS fix.
 */
package com.lanlanor.ubyexs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.lanlanor.ubyexs.bean.DataBaseUser;
import com.lanlanor.ubyexs.dao.UserDaoImpl;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up of the screen tests: the stand-in backend, a stored worker, waiting for replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;
    protected StandInServer server;

    @Before
    public void startServer() {
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start();
        // Resetting right after start means each test begins from the server's seed data, whatever
        // earlier tests changed.
        server.reset();
        // jdzt is preset to a value no tested login produces, so a test can see a login overwrite
        // it.
        HomeActivity_new.jdzt = "3";
    }

    /** Stores the logged-in worker as a login does (seed: 101 / 13800000001 has orders of both kinds). */
    protected void storeUser(int mrId, String phone) {
        DataBaseUser user = new DataBaseUser();
        user.setUserId(mrId);
        user.setPhoneNum(phone);
        // Empty strings rather than nulls fill the fields the tests do not use.
        user.setPassword("");
        user.setXsqy("");
        user.setJsqy("");
        user.setCity("");
        new UserDaoImpl(app).insert(user);
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs create, start and resume; the idle that follows runs work those steps
        // posted to the main looper.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app, cls));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (replies come from other threads). */
    protected static void waitUntil(String what, Callable<Boolean> condition) {
        try {
            // The poll allows 200 tries with 25 ms sleeps, about 5 s plus idling time, before the
            // fail below.
            for (int i = 0; i < 200; i++) {
                idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(25);
            }
        } catch (Exception e) {
            // An exception from the condition or an interrupted sleep becomes an AssertionError
            // carrying the label.
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    protected static void waitForToast(final String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Intent waitForStarted(final Activity activity) {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the value seen by the
        // successful check is kept in the array for the return.
        waitUntil("next activity", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A location fix from the device, as the GPS provider reports it. */
    protected void giveFix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // The looper clock is moved on 2 s after the fix is given, so work timed within that span
        // runs before the test goes on.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }
}
