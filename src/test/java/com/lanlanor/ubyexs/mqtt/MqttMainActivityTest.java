package com.lanlanor.ubyexs.mqtt;

import android.util.Base64;

import com.lanlanor.ubyexs.AppTestBase;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;

/** The MQTT screen against Debian's mosquitto on loopback (stubs/mosquitto.conf; host name via stubs/hosts). */
public class MqttMainActivityTest extends AppTestBase {

    @Test
    public void connectsWithSignedPasswordAndShowsArrivals() throws Exception {
        Process broker = null;
        if (!open()) {
            broker = new ProcessBuilder("/usr/sbin/mosquitto", "-c", "stubs/mosquitto.conf")
                    .redirectErrorStream(true).redirectOutput(new File("target/mosquitto.log")).start();
            for (int i = 0; i < 100 && !open(); i++) {
                Thread.sleep(50);
            }
        }
        MqttClient publisher = new MqttClient("tcp://127.0.0.1:1883", "test-publisher-" + System.nanoTime(),
                new MemoryPersistence());
        try {
            MqttMainActivity screen = start(MqttMainActivity.class);
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec("YOUR_SECRET_KEY".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            assertEquals(Base64.encodeToString(mac.doFinal("GID_ubye".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP),
                    screen.sign);

            publisher.connect();
            publisher.publish("ubye/other", "0".getBytes(StandardCharsets.UTF_8), 1, false); // not subscribed
            publisher.publish("ubye/p2p", "1".getBytes(StandardCharsets.UTF_8), 1, false);
            waitForToast("3333"); // shown on the main thread (slip 8)
            assertEquals(1, ShadowToast.shownToastCount());
            // the first arrival did not drop the connection: the next one arrives too
            publisher.publish("ubye/MrPhone/exist", "2".getBytes(StandardCharsets.UTF_8), 1, false);
            waitUntil("second arrival", () -> ShadowToast.shownToastCount() == 2);
            assertEquals("3333", ShadowToast.getTextOfLatestToast());
        } finally {
            if (publisher.isConnected()) {
                publisher.disconnect();
            }
            publisher.close();
            if (broker != null) {
                broker.destroy();
                broker.waitFor();
            }
        }
    }

    private static boolean open() {
        try (Socket s = new Socket("127.0.0.1", 1883)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
