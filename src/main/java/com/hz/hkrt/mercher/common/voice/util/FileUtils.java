package com.hz.hkrt.mercher.common.voice.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

public class FileUtils {

    /**
     * Opens an uncompressed asset, e.g. "sound2/tts_wan.wav". The caller closes the descriptor.
     */
    public static AssetFileDescriptor openAsset(Context context, String fileName) throws IOException {
        return context.getAssets().openFd(fileName);
    }
}
