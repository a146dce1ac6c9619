// Stand-in for the Luban image compressor (top.zibin.luban): with(Context).load(List<String>)
// .ignoreBy(kb).setTargetDir(dir).setCompressListener(l).launch().
// Images over ignoreBy KB are scaled down and written as JPEG into the target dir; smaller ones come
// back as they are. The work runs on one background thread, so results reach the main thread in the
// order loaded.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    // 压缩后长边不超过这个像素数
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder();
    }

    public static class Builder {

        private final Handler main = new Handler(Looper.getMainLooper());
        private final List<String> paths = new ArrayList<>();
        private int ignoreKb = 100;
        private String targetDir;
        private OnCompressListener listener;

        public Builder load(List<String> list) {
            paths.addAll(list);
            return this;
        }

        public Builder ignoreBy(int kb) {
            ignoreKb = kb;
            return this;
        }

        public Builder setTargetDir(String dir) {
            targetDir = dir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener l) {
            listener = l;
            return this;
        }

        public void launch() {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart();
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < paths.size(); i++) {
                        try {
                            final File out = compress(paths.get(i), i);
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess(out);
                                }
                            });
                        } catch (final IOException e) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(e);
                                }
                            });
                        }
                    }
                }
            }, "luban-stand-in").start();
        }

        private File compress(String path, int index) throws IOException {
            File src = new File(path);
            if (!src.isFile()) {
                throw new FileNotFoundException(path);
            }
            if (src.length() <= ignoreKb * 1024L) {
                return src;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            if (bitmap == null) {
                throw new IOException("not an image: " + path);
            }
            File out = new File(targetDir, System.currentTimeMillis() + "_" + index + ".jpg");
            FileOutputStream fos = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, fos);
            } finally {
                fos.close();
                bitmap.recycle();
            }
            return out;
        }
    }
}
