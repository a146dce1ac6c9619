/*
 * onCreate, onRequestPermissionsResult and onActivityResult form one chain: permission, capture,
 * copy, then finish. Every branch ends in finish, and only a copy that completes sets a result, so
 * the caller must check for code 111.
 */
package com.lanlanor.ubyexs.order.video;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.lanlanor.ubyexs.tools.ToastTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 录视频：once CAMERA is granted, hands the recording to the system camera (ACTION_VIDEO_CAPTURE),
 * copies the video it returns into a file of this app and finishes with result code 111 and the
 * file's absolute path in the "picurl" extra. Cancelled or failed, it finishes with no result.
 */
public class MainVideoActivity extends Activity {
    /**
     * Serves as both the permission request code and the capture request code; the two arrive in
     * separate callbacks, so sharing it causes no mix-up.
     */
    private static final int LUZHI = 1;// 系统相机录像
    /**
     * The caller must look for this code, not RESULT_OK, to get the path.
     */
    private static final int RESULT_VIDEO = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipping here avoids a second capture request; the first request's result is still
        // delivered to the recreated activity.
        if (savedInstanceState != null) {
            // 重建时相机已经打开了
            return;
        }
        // The app declares CAMERA, so the camera app may be used only once it is granted
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            luzhi();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, LUZHI);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array means the request was interrupted and counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            luzhi();
        } else {
            ToastTools.showShort(this, "请允许使用相机");
            finish();
        }
    }

    /**
     * 打开系统相机录像
     */
    private void luzhi() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        try {
            // startActivityForResult throws ActivityNotFoundException when no app handles video
            // capture; that becomes a message and a finish.
            startActivityForResult(intent, LUZHI);
        } catch (ActivityNotFoundException e) {
            ToastTools.showShort(this, "没有可用的相机");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != LUZHI) {
            return;
        }
        // Without a returned Uri there is nothing to copy, so the activity finishes with no result
        // set.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                File file = saveVideo(data);
                Intent intent = new Intent();
                intent.putExtra("picurl", file.getAbsolutePath());
                // Reached only when the copy completed, since saveVideo throws before returning
                // otherwise.
                setResult(RESULT_VIDEO, intent);
            } catch (IOException e) {
                e.printStackTrace();
                ToastTools.showShort(this, "视频保存失败");
            }
        }
        finish();
    }

    /**
     * 把相机录好的视频存到本应用的目录（Movies）, as VID_<time>.mp4.
     */
    private File saveVideo(Intent data) throws IOException {
        // getExternalFilesDir returns null when external storage is unavailable, and internal
        // storage is used instead.
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        // The name carries the current time in milliseconds, e.g. a time of 1234 gives
        // VID_1234.mp4.
        File file = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
        // The content is read from the returned Uri through the ContentResolver.
        InputStream in = getContentResolver().openInputStream(data.getData());
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                // Both streams are closed in finally, in reverse order of opening, even when a
                // read or write throws.
                out.close();
            }
        } finally {
            in.close();
        }
        return file;
    }
}
