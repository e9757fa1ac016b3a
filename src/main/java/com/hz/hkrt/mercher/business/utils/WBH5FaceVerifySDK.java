/*
 * Keeps, in one shared instance, a single pending video callback and a single pending camera
 * permission request from a face verification page. Video is recorded by the system camera app and
 * handed back through handleActivityResult. The camera request is answered by grantCamera or
 * denied by resetReceive. A newer request replaces an older one, and the older one is answered
 * with null or denied so the page is not left waiting.
 */
package com.hz.hkrt.mercher.business.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * H5 人脸核身的本地部分（单例）。核身本身是外部服务，不在本应用内实现：这里只记下网页的录像请求
 * （文件选择 accept=video）和相机权限请求（getUserMedia），录像交给系统相机（请求码 17），
 * 结果由宿主 Activity 的 onActivityResult 经 handleActivityResult 交回网页。
 */
public class WBH5FaceVerifySDK {

    public static final int VIDEO_REQUEST = 17;

    private static final WBH5FaceVerifySDK instance = new WBH5FaceVerifySDK();

    private ValueCallback<Uri[]> videoCallback;
    private PermissionRequest cameraRequest;

    private WBH5FaceVerifySDK() {
    }

    public static WBH5FaceVerifySDK getInstance() {
        return instance;
    }

    /**
     * 网页的文件选择若是要录像，记下回调并返回 true；否则返回 false，交给别处处理
     */
    public boolean receiveVideoRequest(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        String[] types = params == null ? null : params.getAcceptTypes();
        boolean video = false;
        if (types != null) {
            for (String type : types) {
                if (type != null && type.startsWith("video")) {
                    video = true;
                }
            }
        }
        if (!video) {
            return false;
        }
        // If the same callback is passed twice, it is kept and not cancelled.
        if (videoCallback != null && videoCallback != callback) {
            videoCallback.onReceiveValue(null);
        }
        videoCallback = callback;
        return true;
    }

    /**
     * 网页申请相机（getUserMedia），等相机权限后由 grantCamera 放行
     */
    public void receiveCameraRequest(PermissionRequest request) {
        if (cameraRequest != null && cameraRequest != request) {
            cameraRequest.deny();
        }
        cameraRequest = request;
    }

    public void grantCamera() {
        if (cameraRequest != null) {
            // Grants every resource the page asked for, then drops the request so it cannot be
            // answered twice.
            cameraRequest.grant(cameraRequest.getResources());
            cameraRequest = null;
        }
    }

    /**
     * 用系统相机录像，结果回到 onActivityResult(17)
     */
    public void recordVideo(Activity activity) {
        // With no pending callback there is nowhere to deliver a video, so the camera is not
        // opened.
        if (videoCallback == null) {
            return;
        }
        try {
            activity.startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), VIDEO_REQUEST);
        } catch (ActivityNotFoundException e) {
            // If no app can record video, pending requests are cancelled instead of left open.
            resetReceive();
        }
    }

    /**
     * @return true 表示是录像的结果并已交回网页
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != VIDEO_REQUEST || videoCallback == null) {
            return false;
        }
        Uri[] results = null;
        // A cancelled recording, or a result without a Uri, delivers null, which tells the page
        // nothing was chosen.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            results = new Uri[]{data.getData()};
        }
        videoCallback.onReceiveValue(results);
        videoCallback = null;
        return true;
    }

    /**
     * 取消进行中的请求（如用户拒绝相机权限），网页随后可以重新发起
     */
    public void resetReceive() {
        if (videoCallback != null) {
            videoCallback.onReceiveValue(null);
            videoCallback = null;
        }
        if (cameraRequest != null) {
            cameraRequest.deny();
            cameraRequest = null;
        }
    }
}
