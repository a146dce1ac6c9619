// Stand-in for OnCompressListener of the Luban image compressor (top.zibin.luban).
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
