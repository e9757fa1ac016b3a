// Stand-in for okhttputils' FileCallBack (com.zhy, library not served): writes the body to
// destFileDir/destFileName and hands over that file.
package com.zhy.http.okhttp.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import okhttp3.Response;

/**
 * Buffers the whole body and reports no progress, unlike okhttputils' FileCallBack, which streams
 * the body in chunks and calls inProgress.
 */
public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception {
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) throw new java.io.IOException("cannot create " + dir);
        File file = new File(dir, destFileName);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(response.body().bytes());
        }
        return file;
    }
}
