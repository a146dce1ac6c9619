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
 * 图片加载（加载完成后通知）。Like ImageLoader, and once the picture is on the view it sends 2222
 * (图片拉取完成) to the handler given with the task.
 */
public class ImageLoader_wancheng {
    private static final int WANCHENG = 2222;// 图片已拉取
    private static ImageLoader_wancheng imageLoader;
    private LruCache<String, Bitmap> mCache;// 内存缓存
    private ExecutorService mPool;// 下载线程
    private Handler mMainHandler;// 主线程

    private ImageLoader_wancheng(Context context) {
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        mPool = Executors.newFixedThreadPool(3);
        mMainHandler = new Handler(Looper.getMainLooper());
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

    public void addTask(final String url, final ImageView imageView, final Handler handler) {
        imageView.setTag(url);
        Bitmap bitmap = mCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            handler.sendEmptyMessage(WANCHENG);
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
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bm);
                            handler.sendEmptyMessage(WANCHENG);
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
