/*
 * Opens an MQTT connection when the activity is created, subscribes to two topics, and reports
 * connection events, arriving messages and deliveries through log lines and short toasts. onCreate
 * builds the client id from a fixed group prefix plus the device's ANDROID_ID. It signs the group
 * part with the secret key to form the password, installs a callback, and then connects on a new
 * thread because connect blocks. The callback subscribes again after every completed connection,
 * including automatic reconnects. onDestroy disconnects and closes the same client, so it relies
 * on onCreate having created sampleClient.
 */
package com.lanlanor.ubyexs.mqtt;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.lanlanor.ubyexs.R;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttMainActivity extends AppCompatActivity {

	final String broker = "tcp://post-cn-v0h0fxh9n0e.mqtt.aliyuncs.com:1883";
	final String acessKey = "YOUR_ACCESS_KEY";
	final String secretKey = "YOUR_SECRET_KEY";
	final String topic = "ubye";
	// 客户端ID：GroupID@@@设备ID，设备ID取本机的 ANDROID_ID，每台设备各不相同
	String clientId;

	/**
	 * Result of MacSignature.macSignature over the group part of clientId and secretKey; it is
	 * used as the connection password.
	 */
	String sign;
	/**
	 * In-memory persistence, so in-flight QoS 2 message state does not survive a process restart.
	 */
	MemoryPersistence persistence = new MemoryPersistence();
	MqttClient sampleClient;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		try {
			
			// For an ANDROID_ID of abc the id becomes GID_ubye@@@abc, and the split at @@@ below
			// yields GID_ubye as the signed group part.
			clientId = "GID_ubye@@@" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			sampleClient = new MqttClient(broker, clientId, persistence);
			MqttConnectOptions connOpts = new MqttConnectOptions();
			System.out.println("Connecting to broker: "+broker);
			
			sign = MacSignature.macSignature(clientId.split("@@@")[0], secretKey);
			final String[] topicFilters = {"ubye/MrPhone/exist","ubye/p2p"};
			// One QoS per filter, matched by index; both topics request QoS 2, which is
			// exactly-once delivery.
			final int[] qos = {2,2 };
			
			connOpts.setUserName(acessKey);
			connOpts.setServerURIs(new String[] { broker });
			connOpts.setPassword(sign.toCharArray());
			// With a clean session the server keeps no subscriptions across connections, which is
			// why connectComplete subscribes again.
			connOpts.setCleanSession(true);
			// If nothing is exchanged for 90 seconds the client pings the broker, and a dead link
			// then surfaces through connectionLost.
			connOpts.setKeepAliveInterval(90);
			connOpts.setAutomaticReconnect(true);
			Log.e("1111111111111111","11111111111");
			sampleClient.setCallback(new MqttCallbackExtended() {
				@Override
				public void connectComplete(boolean reconnect, String serverURI) {
					Log.e("22222222222222","222222222222222"+reconnect);
					//subscribe  订阅
					try {
						Log.e("9999999999999","999999999999999");
						// Runs on the client's callback thread after each connect or reconnect; a
						// failure here is only printed.
						sampleClient.subscribe(topicFilters,qos);
					} catch (MqttException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void connectionLost(Throwable throwable) {
					Log.e("33333333333","333333333333");
					//自动重连
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(MqttMainActivity.this, "2222", Toast.LENGTH_SHORT).show();
						}
					});
					System.out.println("mqtt connection lost");
				}

				@Override
				public void messageArrived(String s, MqttMessage mqttMessage) throws Exception {
					Log.e("44444444444444"+s,"4444444444444"+new String(mqttMessage.getPayload()));
					// Callbacks arrive off the UI thread, so the toast is posted through
					// runOnUiThread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(MqttMainActivity.this, "3333", Toast.LENGTH_SHORT).show();
						}
					});
					System.out.println("messageArrived:"+s+"------"+new String(mqttMessage.getPayload()));
				}

				@Override
				public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
					Log.e("55555555555555","55555555555555");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(MqttMainActivity.this, "4444", Toast.LENGTH_SHORT).show();
						}
					});
					System.out.println("deliveryComplete:"+iMqttDeliveryToken.getMessageId());
				}
			
			});
			
			// 连接会阻塞，放到子线程中进行，不占用UI线程
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// This runs on the worker thread and blocks until the broker accepts or
						// refuses. connectComplete also subscribes, so after the first connect the
						// same two filters are requested twice with the same QoS.
						sampleClient.connect(connOpts);
						sampleClient.subscribe(topicFilters,qos);
						Log.e("6666666666666666","666666666666666");
					} catch (MqttException me) {
						me.printStackTrace();
						Log.e("77777777777777","77777777777777");
					}
				}
			}).start();
		} catch (Exception me) {
			me.printStackTrace();
			Log.e("77777777777777","77777777777777");
		}
		Log.e("88888888888888888","88888888888888");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 页面销毁时断开并关闭连接，避免连接和线程堆积
		try {
			// Disconnect is attempted only while connected; close then releases the client in
			// either case.
			if (sampleClient.isConnected()) {
				sampleClient.disconnect();
			}
			sampleClient.close();
		} catch (MqttException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handler that shows a toast for each event and appends the payload for arriving messages.
	 * onCreate installs the anonymous callback above instead.
	 */
	class AdvancedCallbackHandler implements MqttCallbackExtended {


		@Override
		public void connectComplete(boolean reconnect, String serverURI) {
			Toast.makeText(MqttMainActivity.this, "3", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void connectionLost(Throwable cause) {
			Toast.makeText(MqttMainActivity.this, "3", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void messageArrived(String topic, MqttMessage message) throws Exception {

			Toast.makeText(MqttMainActivity.this, "3"+new String(message.getPayload()), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void deliveryComplete(IMqttDeliveryToken token) {

			Toast.makeText(MqttMainActivity.this, "3", Toast.LENGTH_SHORT).show();

		}



	}

}
