/*
 * Displays one image: reads the "url" extra, puts the first entry of the kehuduan_pic string array
 * in front of it, and passes the combined address with iv_pic to ImageLoader.addTask. Tapping
 * iv_back finishes the activity.
 */
package com.lanlanor.ubyexs.order;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lanlanor.ubyexs.R;
import com.lanlanor.ubyexs.tools.ImageLoader;

public class OrderJiImageActivity extends Activity {

    ImageLoader imageLoader;
    private ImageView iv_pic;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_jisi_image);
        String url = getIntent().getStringExtra("url");
        imageLoader = ImageLoader.getInstance(this);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);

        // If the extra is missing, url is null, and string concatenation then appends the text
        // "null" to the base.
        String path1 = getResources().getStringArray(R.array.kehuduan_pic)[0];
        imageLoader.addTask(path1 + url,
                iv_pic);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
