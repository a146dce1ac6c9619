/*
 * Reads salesType from the JSON custom content of each pushed text message and turns it into one
 * of two app broadcasts, so the order lists learn of new orders without handling pushes
 * themselves.
 */
package com.lanlanor.ubyexs;

import android.content.Context;
import android.content.Intent;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信鸽推送的接收器。新订单的推送在自定义内容里带 salesType 和 salesId:
 * salesType "0" (一键呼叫) 发广播 com.lanlanor.jiedan_xd, "1" (远程祭扫) 发 com.lanlanor.jiedan_js,
 * 接单列表 (JiedanListActivity / JiedanListActivity_jisi) 收到后震动并刷新。
 */
public class MessageReceiver extends XGPushBaseReceiver {

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String salesType;
        try {
            // Content that is not valid JSON is ignored; a missing salesType matches neither case
            // below, so nothing is sent.
            salesType = new JSONObject(message.getCustomContent()).optString("salesType");
        } catch (JSONException e) {
            return;
        }
        if (salesType.equals("0")) {
            context.sendBroadcast(new Intent("com.lanlanor.jiedan_xd"));
        } else if (salesType.equals("1")) {
            context.sendBroadcast(new Intent("com.lanlanor.jiedan_js"));
        }
    }
}
