package com.lanlanor.ubyexs.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载。addTask fetches the picture on a worker thread, keeps it in a memory cache and sets
 * it on the ImageView on the main thread. The view is tagged with its url, so a recycled list row
 * only gets the picture it asked for last.
 */
public class ImageLoader {
    private static ImageLoader imageLoader;
    private LruCache<String, Bitmap> mCache;// 内存缓存
    private ExecutorService mPool;// 下载线程
    private Handler mHandler;// 主线程

    private ImageLoader(Context context) {
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        mPool = Executors.newFixedThreadPool(3);
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(context);
        }
        return imageLoader;
    }

    public void addTask(final String url, final ImageView imageView) {
        addTask(url, imageView, null);
    }

    /**
     * done (may be null) runs on the main thread once the picture is on the view.
     */
    void addTask(final String url, final ImageView imageView, final Runnable done) {
        imageView.setTag(url);
        Bitmap bitmap = mCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            if (done != null) {
                done.run();
            }
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bm = getBitmap(url);
                if (bm == null) {
                    return;
                }
                mCache.put(url, bm);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 还是这张图才设置
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bm);
                            if (done != null) {
                                done.run();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 下载图片, null when it cannot be fetched or decoded.
     */
    private Bitmap getBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
