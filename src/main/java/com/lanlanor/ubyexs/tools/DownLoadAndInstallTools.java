/*
 * Downloads an APK with the system DownloadManager into the public Downloads folder, polls its
 * status on a background thread every five seconds, and opens the package installer when the
 * download succeeds. startDownload enqueues the request, stores its id in the static lastDownload
 * and starts queryDownloadStatus, which polls that id and calls installApk on success. The
 * constructor must run first, because it sets the static mgr and cache that the other methods use.
 * File names are apkname directly followed by branchid and ".apk".
 */
package com.lanlanor.ubyexs.tools;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

public class DownLoadAndInstallTools {
	/**
	 * These statics are reassigned by each constructor call, so every instance uses the manager
	 * and folder from the most recent one.
	 */
	public static DownloadManager mgr = null;
	/**
	 * Stays -1 until the first enqueue; each polling thread reads it once when it starts.
	 */
	public static long lastDownload = -1L;
	private Context context;
	public static File cache;

	public DownLoadAndInstallTools(Context context) {
		this.context = context;
		// 文件存放位置
		this.cache = new File(Environment.getExternalStorageDirectory(), "download");
		// 下载管理器
		this.mgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	/**
	 * checkfile(检查文件名称)
	 * 
	 * @return boolean 返回类型
	 */
	public boolean checkfile(String apkname, String branchid) {
		// No separator is added: "app" and "7" give download/app7.apk, the same name that
		// startDownload saves and installApk opens.
		String filename = cache + "/" + apkname + branchid + ".apk";
		File file = new File(filename);
		return file.exists();
	}
	/**
	 * startDownload(下载APK文件)
	 * 
	 * @return void 返回类型
	 */
	public void startDownload(String apkname, String url, String branchid) {
		Uri uri = Uri.parse(url);
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
		DownloadManager.Request dwreq = new DownloadManager.Request(uri);
		dwreq.setTitle(apkname + " " + branchid);
		dwreq.setDescription(apkname + " " + branchid);
		// 设置文件放哪里
		dwreq.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkname + branchid + ".apk");
		dwreq.setMimeType("application/com.trinea.download.file");
		// 设置在下载时在notification栏中更新下载进度
		dwreq.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		dwreq.setShowRunningNotification(true);

		// enqueue returns the id that every later status query filters on.
		lastDownload = mgr.enqueue(dwreq);
		Toast.makeText(context, "开始下载了。。。", Toast.LENGTH_LONG).show();
		queryDownloadStatus(apkname, branchid, context);
	}

	/**
	 * queryDownloadStatus(查询当前下载进度)
	 *
	 * @return void 返回类型
	 */
	public void queryDownloadStatus(String apkname, String branchid, Context context) {

		Runnable queryRunable = new Runnable() {
			long totalsize = 0;
			long dowsize = 0;
			boolean downok = false;
			Cursor c;

			public void run() {
				// Copied once, so a later startDownload does not change the id this loop polls.
				long dow_id = lastDownload;
				DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(dow_id);
				Cursor first = dm.query(query);
				if (first != null) {
					int sizeCol = first.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
					// Yields 0 when no row matches the id.
					totalsize = first.moveToFirst() ? first.getLong(sizeCol) : 0;
					first.close();
				}
				// Pending, running and paused statuses keep polling; the loop ends on success, on
				// failure, or when the row disappears because the download was cancelled.
				while (!downok) {
					c = mgr.query(new DownloadManager.Query().setFilterById(dow_id));
					if (c != null) {
						if (!c.moveToFirst()) {
							// 查不到下载记录（下载已取消），结束查询
							c.close();
							break;
						}
						// 已经下载的字节数
						dowsize = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));

						// 下载状态
						int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
						
						if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
							// Ends the loop after this pass; installApk then runs on this
							// background thread.
							downok = true;
							//下载成功后自动安装更新包。
							installApk(apkname,branchid);
						} else if (DownloadManager.STATUS_FAILED == c.getInt(columnIndex)) {
							// 下载失败，结束查询
							c.close();
							break;
						}
					}
					// An interrupt is only printed, and polling goes on.
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Closes this pass's cursor; the two break paths close theirs before leaving.
					if (c != null) {
						c.close();
					}
				}
			}
		};

		Thread background = new Thread(queryRunable);
		background.start();

	}

	/**
	 * 直接调用安装包接口，安装APK文件<br/>
	 * 通过Intent.ACTION_VIEW 打开下载目录中的APK文件
	 *
	 * void 返回类型
	 */
	public void installApk(String apkname, String branchid) {
		// Built from cache, not from the download's own URI, so installation depends on cache
		// naming the folder that setDestinationInExternalPublicDir wrote to.
		String filename = "/" + apkname + branchid + ".apk";
		String filename1 = cache + filename;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filename1)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
