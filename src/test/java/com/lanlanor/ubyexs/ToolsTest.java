/*
 * Tests the public tool classes HttpReques, DownLoadAndInstallTools, DatePickerTool_renyi and
 * OpenGps through Robolectric shadows and loopback `HttpServer` instances. HttpReques callbacks
 * are recorded in order in `heard` by the listener() helper. An echo server sends back the method,
 * content type and body it received, which lets the form encoding be checked. The download tool's
 * background polling is found by scanning the stack of every live thread. The date picker is
 * driven through its dialog buttons, and the GPS tool through the location providers and Settings.
 */
package com.lanlanor.ubyexs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlanor.ubyexs.httpurlcon.HttpReques;
import com.lanlanor.ubyexs.httpurlcon.HttpRequestListen;
import com.lanlanor.ubyexs.tools.DatePickerTool_renyi;
import com.lanlanor.ubyexs.tools.DownLoadAndInstallTools;
import com.lanlanor.ubyexs.tools.OpenGps;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Public tools that no screen calls: HttpReques, DownLoadAndInstallTools, DatePickerTool_renyi, OpenGps. */
public class ToolsTest extends AppTestBase {

    /**
     * The listener() callbacks append "pre", "ok <body>" or "failure" in call order; JUnit makes a
     * new instance for each test, so the list starts empty.
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void httpRequesPostsFormAndHandsBodyToListener() throws Exception {
        // Status 200, with the request echoed back as the body.
        HttpServer echo = echo(200);
        try {
            Map<String, String> form = new LinkedHashMap<>();
            form.put("phone", "13800000001");
            // This value covers encoding: the space becomes +, 张 becomes %E5%BC%A0 and & becomes
            // %26; the LinkedHashMap keeps phone before name.
            form.put("name", "张 三&");
            new HttpReques(app, url(echo), form, listener()).execute();
            // This is read right after execute() with no wait, so onPreExecute has run on the
            // calling thread before the reply.
            assertEquals("pre", heard.get(0));
            waitUntil("reply", () -> heard.size() == 2);
            // The echoed body shows a POST with a urlencoded UTF-8 content type and the encoded
            // form.
            assertEquals("ok POST application/x-www-form-urlencoded; charset=UTF-8 "
                    + "phone=13800000001&name=%E5%BC%A0+%E4%B8%89%26", heard.get(1));
        } finally {
            echo.stop(0);
        }
    }

    /** A refused connection and an HTTP error status both show the toast and reach the listener's onFailure. */
    @Test
    public void httpRequesIoErrorsShowToast() throws Exception {
        // The echo server answers 500, an HTTP error status.
        HttpServer failing = echo(500);
        // The URL is kept so that, once the server stops, the same port refuses the connection.
        String down = url(failing);
        try {
            new HttpReques(app, down, new LinkedHashMap<>(), listener()).execute();
            waitForToast("网络错误,请检测网络设置！");
        } finally {
            failing.stop(0);
        }
        ShadowToast.reset();
        // The URL is reused after the server was stopped in finally, so the connection is refused.
        new HttpReques(app, down, new LinkedHashMap<>(), listener()).execute(); // nothing listens now
        waitForToast("网络错误,请检测网络设置！");
        // Each request gives exactly one "pre" and one "failure", which makes four entries.
        waitUntil("failures", () -> heard.size() == 4);
        assertEquals(Arrays.asList("pre", "failure", "pre", "failure"), heard);
    }

    @Test
    public void downloadToolsCheckFileAndEnqueue() throws Exception {
        DownLoadAndInstallTools tools = new DownLoadAndInstallTools(app);
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The cache directory holds no "ubyexs12.apk" yet, so the check is false.
        assertFalse(tools.checkfile("ubyexs", "12"));
        DownLoadAndInstallTools.cache.mkdirs();
        // The file name checkfile expects is name + version + ".apk" in
        // DownLoadAndInstallTools.cache.
        assertTrue(new File(DownLoadAndInstallTools.cache, "ubyexs12.apk").createNewFile());
        assertTrue(tools.checkfile("ubyexs", "12"));
        // The same name with another version does not match the file created for version 12.
        assertFalse(tools.checkfile("ubyexs", "13"));

        // This queues one DownloadManager request, and lastDownload holds its id for the lookups
        // below.
        tools.startDownload("ubyexs", "http://127.0.0.1:18080/pic/ubyexs.apk", "13");
        try {
            assertEquals(1, shadowOf(manager).getRequestCount());
            ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(DownLoadAndInstallTools.lastDownload));
            assertEquals("http://127.0.0.1:18080/pic/ubyexs.apk", request.getUri().toString());
            // The title is the name and the version joined by a space.
            assertEquals("ubyexs 13", request.getTitle().toString());
            assertTrue(request.getDestination().toString().endsWith("/ubyexs13.apk"));
            assertEquals("开始下载了。。。", ShadowToast.getTextOfLatestToast());
        } finally {
            // finally makes sure the request is removed even when an assertion fails.
            manager.remove(DownLoadAndInstallTools.lastDownload); // ends the tool's polling thread
        }
    }

    /** A failed download and a removed (cancelled) one each end the tool's polling thread, with no crash. */
    @Test
    public void downloadPollingEndsWhenFailedOrRemoved() throws Exception {
        DownLoadAndInstallTools tools = new DownLoadAndInstallTools(app);
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler catches uncaught exceptions from any thread, the polling thread
        // among them, so a crash shows up in `crashes` instead of being lost; the old handler
        // comes back in finally.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            // Two rounds: version 14 is marked failed and version 15 is removed.
            for (boolean failed : new boolean[] {true, false}) {
                tools.startDownload("ubyexs", "http://127.0.0.1:18080/pic/ubyexs.apk", failed ? "14" : "15");
                // The thread has to be seen alive first, or the check that it has ended would
                // prove nothing.
                waitUntil("polling", ToolsTest::polling);
                if (failed) {
                    shadowOf(shadowOf(manager).getRequest(DownLoadAndInstallTools.lastDownload)).setStatus(DownloadManager.STATUS_FAILED);
                } else {
                    manager.remove(DownLoadAndInstallTools.lastDownload);
                }
                // Waits at most 60 × 250 ms, 15 seconds, for the thread to go.
                for (int i = 0; i < 60 && polling(); i++) {
                    Thread.sleep(250);
                }
                assertFalse(polling());
            }
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }

    /** 确定 writes the picked date zero-padded and moves the focus on; 取消 writes nothing. */
    @Test
    public void datePickerWritesPickedDate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView date = new TextView(activity), next = new EditText(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(date);
        root.addView(next);
        activity.setContentView(root);
        DatePickerTool_renyi tool = new DatePickerTool_renyi(activity, date, next);
        // Month 5 and day 7 are written as "05" and "07".
        tool.setTime(2024, 5, 7);
        click((DatePickerDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("2024-05-07", date.getText().toString());
        assertTrue(next.isFocused());

        tool.setTime(2023, 11, 20);
        // After 取消 the text keeps the date set by the earlier 确定.
        click((DatePickerDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("2024-05-07", date.getText().toString());
        assertEquals(0, DatePickerTool_renyi.StartDateKz);
    }

    @Test
    public void gpsOpenWhenEitherProviderIsOn() throws Exception {
        ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With both providers off, isOPen is false; turning on either one alone makes it true.
        assertFalse(OpenGps.isOPen(app));
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertTrue(OpenGps.isOPen(app));
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(OpenGps.isOPen(app));

        // After the call, LOCATION_MODE reads as high accuracy.
        new OpenGps().openGPS(true, app); // high accuracy: GPS on
        assertEquals(Settings.Secure.LOCATION_MODE_HIGH_ACCURACY, Settings.Secure.getInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE));
    }

    private static boolean polling() {
        // startsWith also matches nested and anonymous classes named DownLoadAndInstallTools$...,
        // so a polling thread that runs such a class is found.
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(DownLoadAndInstallTools.class.getName())));
    }

    private static void click(DatePickerDialog dialog, int which) {
        // idle() follows the click so the dialog's listener effects show before the caller
        // asserts.
        dialog.getButton(which).performClick();
        idle();
    }

    private HttpRequestListen listener() {
        return new HttpRequestListen() {
            public void onPreExecute() {
                heard.add("pre");
            }

            public void onSuccess(String result) {
                heard.add("ok " + result);
            }

            public void onFailure() {
                heard.add("failure");
            }
        };
    }

    /** A loopback server answering with the status and "method content-type body". */
    private static HttpServer echo(final int status) throws Exception {
        // Port 0 lets the system pick a free port, and url() reads it back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The reply is "method content-type body", with the request body decoded as UTF-8.
            byte[] out = (ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            // The exact length is sent before the body; with status 500 the body is still written.
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        return server;
    }

    private static String url(HttpServer server) {
        // The context "/" answers any path, so "/form" reaches the handler.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/form";
    }
}
