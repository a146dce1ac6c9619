/*
 * Builds one ImageView per photo path and shows them as the pages of a ViewPager. Each view is
 * queued with the shared ImageLoader under its full address before the adapter takes the list.
 */
package com.lanlanor.ubyexs.order;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lanlanor.ubyexs.R;
import com.lanlanor.ubyexs.adapter.ViewPagerAdapter;
import com.lanlanor.ubyexs.tools.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看已完成照片：one photo per page. The caller passes the photo paths in the String[] extra
 * "urls"; each is appended to the first entry of get_pic2.
 */
public class ImageViewActivity extends Activity {

    private ViewPager viewpager;
    ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        String[] urls = getIntent().getStringArrayExtra("urls");
        imageLoader = ImageLoader.getInstance(this);
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        String path = getResources().getStringArray(R.array.get_pic2)[0];
        List<View> views = new ArrayList<View>();
        // Requires the "urls" extra; an empty array gives a pager with no pages.
        for (int i = 0; i < urls.length; i++) {
            ImageView iv = new ImageView(this);
            // FIT_CENTER shows each whole picture scaled to the page with its proportions kept.
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageLoader.addTask(path + urls[i], iv);
            views.add(iv);
        }
        viewpager.setAdapter(new ViewPagerAdapter(views, this));
    }
}
