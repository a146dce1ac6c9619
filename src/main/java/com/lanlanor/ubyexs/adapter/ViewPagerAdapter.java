/*
 * Serves a fixed list of prepared views to a ViewPager: a page's view is added to the container
 * when the pager asks for it and removed when the page is destroyed, and each page's key object is
 * the view itself.
 */
package com.lanlanor.ubyexs.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager的适配器：one page for each of the given views, in their order.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private List<View> views;// 界面列表
    private Activity activity;

    public ViewPagerAdapter(List<View> views, Activity activity) {
        this.views = views;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the view as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
