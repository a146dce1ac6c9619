/*
 * Shows a date picker dialog that the user can leave only through its two buttons, and writes the
 * confirmed date into a TextView as yyyy-MM-dd with month and day zero-padded. Both setTime
 * overloads build the same dialog and differ only in the start date: the creation date, or one the
 * caller gives with a 1-based month. Each confirm button sets the static StartDateKz to 1 and then
 * passes the picker's values to the shared callBack, which writes the text only while that flag is
 * 1; cancel resets it to 0. After a confirmed pick, the optional second TextView gets focus.
 */
package com.lanlanor.ubyexs.tools;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

public class DatePickerTool_renyi {
	private Activity activity;
	private TextView textView;
	private TextView textView1;
	/**
	 * Static, so its value is shared by every instance; callBack writes the text only while it is
	 * 1.
	 */
	public static int StartDateKz = 0;
	
	private String startTimeyear = "";
	private String startTimedmonth = "";
	private String startTimedday = "";
	
	/**
	 * Read once at construction, so the no-argument setTime opens on the date when this tool was
	 * created, not when the dialog is shown.
	 */
	private final Calendar calendar = Calendar.getInstance();

	public DatePickerTool_renyi(Activity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	public DatePickerTool_renyi(Activity activity, TextView textView, TextView textView1) {
		this.activity = activity;
		this.textView = textView;
		this.textView1 = textView1;
	}

	DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// 修改的时候直接用上面的三个参数
			startTimeyear = year + "";
			// DatePicker months are 0-based, so 1 is added; monthOfYear 2 becomes "3", then "03"
			// after padding.
			startTimedmonth = (monthOfYear + 1) + "";
			startTimedday = dayOfMonth + "";
			if (startTimedmonth.length() == 1) {
				startTimedmonth = "0" + startTimedmonth;
			}
			if (startTimedday.length() == 1) {
				startTimedday = "0" + startTimedday;
			}
			// The confirm buttons set the flag to 1 just before calling this listener, so a call
			// made while it is 0 changes nothing.
			if (StartDateKz == 1)
				textView.setText(startTimeyear + "-" + startTimedmonth + "-" + startTimedday);
			
		}
	};

	// -------对话框的选择日期类--------------//
	public void setTime() {
		final DatePickerDialog dd = new DatePickerDialog(activity, callBack, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		// Not cancelable, so the back key does not close the dialog; only the two buttons do.
		dd.setCancelable(false);
		dd.setTitle("选择日期");
		dd.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				StartDateKz = 1;
				// Reads the picker's current values directly instead of relying on the dialog's
				// own date-set callback.
				callBack.onDateSet(dd.getDatePicker(), dd.getDatePicker().getYear(), dd.getDatePicker().getMonth(),
						dd.getDatePicker().getDayOfMonth());
				//监听到按键后，跳转焦点
				if(textView1 != null)
					textView1.requestFocus();
			}
		});
		dd.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				StartDateKz = 0;
			}
		});
		dd.show();
	}

	public void setTime(int year,int month,int day) {
		// The caller passes a 1-based month, and the dialog takes it 0-based; month 12 becomes 11.
		final DatePickerDialog dd = new DatePickerDialog(activity, callBack, year, month-1, day);
		dd.setCancelable(false);
		dd.setTitle("选择日期");
		dd.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				StartDateKz = 1;
				callBack.onDateSet(dd.getDatePicker(), dd.getDatePicker().getYear(), dd.getDatePicker().getMonth(),
						dd.getDatePicker().getDayOfMonth());
				//监听到按键后，跳转焦点
				if(textView1 != null)
					textView1.requestFocus();
			}
		});
		dd.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				StartDateKz = 0;
			}
		});

		dd.show();
	}
}
