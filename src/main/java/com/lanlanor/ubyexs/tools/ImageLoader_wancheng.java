package com.lanlanor.ubyexs.tools;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

/**
 * 图片加载（加载完成后通知）。Loads like ImageLoader, and once the picture is on the view it sends
 * 2222 (图片拉取完成) to the handler given with the task.
 */
public class ImageLoader_wancheng {
    private static final int WANCHENG = 2222;// 图片已拉取
    private static ImageLoader_wancheng imageLoader;
    private ImageLoader loader;

    private ImageLoader_wancheng(Context context) {
        loader = ImageLoader.getInstance(context);
    }

    /**
     * The handler is the caller's; the one that is told is the one passed to addTask.
     */
    public static synchronized ImageLoader_wancheng getInstance(Context context, Handler handler) {
        if (imageLoader == null) {
            imageLoader = new ImageLoader_wancheng(context);
        }
        return imageLoader;
    }

    public void addTask(String url, ImageView imageView, final Handler handler) {
        loader.addTask(url, imageView, new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(WANCHENG);
            }
        });
    }
}
