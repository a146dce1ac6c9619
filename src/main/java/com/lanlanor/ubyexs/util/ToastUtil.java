package com.lanlanor.ubyexs.util;

import android.content.Context;

import com.lanlanor.ubyexs.tools.ToastTools;

/**
 * 提示工具（地图和列表用）。All of them are short toasts, shown on the main thread.
 */
public class ToastUtil {

    public static void show(Context context, String info) {
        ToastTools.showShort(context, info);
    }

    public static void showShortToast(Context context, String info) {
        ToastTools.showShort(context, info);
    }

    /**
     * 路线查询失败。errorCode is the code the route search answered with (1000 = success).
     */
    public static void showerror(Context context, int errorCode) {
        ToastTools.showShort(context, "查询失败，错误码：" + errorCode);
    }
}
