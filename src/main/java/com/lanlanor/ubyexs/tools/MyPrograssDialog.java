/*
 * A spinner progress dialog with no title and a fixed waiting message, which the back key can
 * close but a touch outside the dialog cannot.
 */
package com.lanlanor.ubyexs.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

public class MyPrograssDialog extends ProgressDialog{
	public MyPrograssDialog(Context context) {
		super(context);
		//去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置可通过返回键取消Dialog
		setCancelable(true);
		//设置点击屏幕外Dialog不消失
		setCanceledOnTouchOutside(false);
		//为圆形进度条
		setProgressStyle(ProgressDialog.STYLE_SPINNER);
		setMessage("正在请求，请稍候...");
	}
}
