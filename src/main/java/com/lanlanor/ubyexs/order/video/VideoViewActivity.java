package com.lanlanor.ubyexs.order.video;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lanlanor.ubyexs.R;

/**
 * 播放订单完成视频。The caller passes the video path in the "url" extra; it is appended to the first
 * entry of get_pic2, the base of the completed photos.
 */
public class VideoViewActivity extends Activity {

    private VideoView videoview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        String url = getIntent().getStringExtra("url");
        videoview = (VideoView) findViewById(R.id.videoview);

        String path = getResources().getStringArray(R.array.get_pic2)[0];
        videoview.setMediaController(new MediaController(this));
        videoview.setVideoURI(Uri.parse(path + url));
        videoview.start();
    }
}
