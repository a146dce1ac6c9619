/*
 * Tests the MQTT screen against a mosquitto broker on loopback port 1883, which is started as a
 * process unless something already listens there, while a Paho client publishes messages. Every
 * screen is built through screen(), which records its controller; stop() then destroys those still
 * alive, disconnects and closes the publisher, and ends the broker only if this test started it. A
 * subscription is detected through a log tag, and an arrival through the toasts it shows.
 */
package com.lanlanor.ubyexs.mqtt;

import android.provider.Settings;
import android.util.Base64;

import com.lanlanor.ubyexs.AppTestBase;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The MQTT screen against Debian's mosquitto on loopback (stubs/mosquitto.conf; host name via stubs/hosts). */
public class MqttMainActivityTest extends AppTestBase {

    /**
     * Controllers of all started screens, so teardown can destroy each one and its client stops
     * reconnecting.
     */
    private final List<ActivityController<MqttMainActivity>> screens = new ArrayList<>();

    @Test
    public void connectsWithSignedPasswordAndShowsArrivals() throws Exception {
        Process broker = startBroker();
        // A nanoTime-based client id, because an MQTT broker drops an existing connection when
        // another client connects with the same id.
        MqttClient publisher = new MqttClient("tcp://127.0.0.1:1883", "test-publisher-" + System.nanoTime(),
                new MemoryPersistence());
        try {
            MqttMainActivity screen = screen();
            waitSubscribed(1);
            // The expected sign is HMAC-SHA1 over the group id with the key, Base64-encoded
            // without line breaks, and it must equal the screen's sign field.
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec("YOUR_SECRET_KEY".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            assertEquals(Base64.encodeToString(mac.doFinal("GID_ubye".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP),
                    screen.sign);

            publisher.connect();
            // Sent to a topic the screen does not subscribe to, so a toast count of exactly 1
            // shows that only the subscribed topic produced a toast.
            publisher.publish("ubye/other", "0".getBytes(StandardCharsets.UTF_8), 1, false); // not subscribed
            publisher.publish("ubye/p2p", "1".getBytes(StandardCharsets.UTF_8), 1, false);
            waitForToast("3333"); // shown on the main thread
            assertEquals(1, ShadowToast.shownToastCount());
            // the first arrival did not drop the connection: the next one arrives too
            publisher.publish("ubye/MrPhone/exist", "2".getBytes(StandardCharsets.UTF_8), 1, false);
            waitUntil("second arrival", () -> ShadowToast.shownToastCount() == 2);
            assertEquals("3333", ShadowToast.getTextOfLatestToast());
        } finally {
            stop(publisher, broker);
        }
    }

    /** Two devices each keep their own connection and get the message; a destroyed screen lets its connection go. */
    @Test
    public void eachDeviceConnectsAndDestroyDisconnects() throws Exception {
        Process broker = startBroker();
        MqttClient publisher = new MqttClient("tcp://127.0.0.1:1883", "test-publisher-" + System.nanoTime(),
                new MemoryPersistence());
        try {
            // Each screen gets a different ANDROID_ID before it starts, so the two connect with
            // distinct client ids; had they clashed, the broker would drop one and a 2222 toast
            // would show.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "1a2b3c4d5e6f7a8b");
            MqttMainActivity first = screen();
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9c8d7e6f5a4b3c2d");
            screen();
            waitSubscribed(2);
            publisher.connect();
            publisher.publish("ubye/p2p", "1".getBytes(StandardCharsets.UTF_8), 1, false);
            waitUntil("both devices", () -> ShadowToast.shownToastCount() == 2);
            assertFalse(ShadowToast.showedToast("2222")); // neither device was put off the broker

            // Destroys only the first screen; its client must then report that it is disconnected.
            screens.get(0).pause().stop().destroy();
            assertFalse(first.sampleClient.isConnected());
        } finally {
            stop(publisher, broker);
        }
    }

    /** A broker that takes the connection but never answers (it goes away 20 s on) does not hold up the screen's start. */
    @Test
    public void silentBrokerDoesNotHoldTheStart() throws Exception {
        // Binds 1883 so connections are accepted but never answered; the scheduled task closes the
        // socket after 20 s, and the screen's start must return within 15 s.
        try (ServerSocket silent = new ServerSocket(1883, 50, InetAddress.getByName("127.0.0.1"))) {
            Executors.newSingleThreadScheduledExecutor().schedule(() -> {
                silent.close();
                return null;
            }, 20, TimeUnit.SECONDS);
            long begin = System.nanoTime();
            start(MqttMainActivity.class);
            assertTrue(System.nanoTime() - begin < TimeUnit.SECONDS.toNanos(15));
        }
    }

    /** The screen connects and subscribes off the main thread, then logs. */
    private static void waitSubscribed(int count) {
        // The number of log entries under this tag must equal the number of screens that have
        // subscribed.
        waitUntil("subscribed", () -> ShadowLog.getLogsForTag("6666666666666666").size() == count);
    }

    /** A started screen, destroyed at the test's end so that its client stops reconnecting. */
    private MqttMainActivity screen() {
        // setup runs the activity through create, start and resume.
        screens.add(Robolectric.buildActivity(MqttMainActivity.class).setup());
        idle();
        return screens.get(screens.size() - 1).get();
    }

    private static Process startBroker() throws Exception {
        // Reuses a broker that is already listening and returns null, so stop leaves it running.
        if (open()) {
            return null;
        }
        Process broker = new ProcessBuilder("/usr/sbin/mosquitto", "-c", "stubs/mosquitto.conf")
                .redirectErrorStream(true).redirectOutput(new File("target/mosquitto.log")).start();
        // Polls for at most 100 × 50 ms = 5 s and returns the process even if the port never
        // opens.
        for (int i = 0; i < 100 && !open(); i++) {
            Thread.sleep(50);
        }
        return broker;
    }

    private void stop(MqttClient publisher, Process broker) throws Exception {
        for (ActivityController<MqttMainActivity> screen : screens) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        if (publisher.isConnected()) {
            publisher.disconnect();
        }
        publisher.close();
        // A null broker was not started here and is left alone.
        if (broker != null) {
            broker.destroy();
            broker.waitFor();
        }
    }

    /**
     * True when anything accepts a connection on 1883; any failure to connect counts as closed.
     */
    private static boolean open() {
        try (Socket s = new Socket("127.0.0.1", 1883)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
