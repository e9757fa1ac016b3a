/*
 * Sits between a WebView and WBH5FaceVerifySDK on face verification pages. Video file-chooser
 * requests and camera-capture permission requests are handed to the SDK. The SDK proceeds at once
 * if the app holds the camera permission; otherwise it waits while the system permission dialog
 * runs. The host activity must route the results of request codes 11 and 12 back into the two
 * public methods.
 */
package com.hz.hkrt.mercher.business.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.just.agentweb.WebChromeClient;

/**
 * H5 人脸核身页面用的 WebChromeClient：录像请求和相机请求交给 WBH5FaceVerifySDK。
 * 没有相机权限时先申请（录像 11，相机 12），宿主 Activity 在 onRequestPermissionsResult 中
 * 授权后调用 onCameraRecordPermissionGranted / onCameraPermissionGranted，拒绝则调用
 * WBH5FaceVerifySDK.resetReceive()。
 */
public class H5FaceWebChromeClient extends WebChromeClient {

    private final Activity activity;

    public H5FaceWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * 只处理录像请求；其它文件选择返回 false
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Choosers that do not accept video return false, and the SDK keeps no callback for them.
        if (!WBH5FaceVerifySDK.getInstance().receiveVideoRequest(filePathCallback, fileChooserParams)) {
            return false;
        }
        if (hasCameraPermission()) {
            WBH5FaceVerifySDK.getInstance().recordVideo(activity);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 11);
        }
        // Returning true means the SDK now holds the callback and answers it later.
        return true;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        boolean video = false;
        for (String resource : request.getResources()) {
            if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {
                video = true;
            }
        }
        // Requests without a video capture resource are denied outright. A video request is later
        // granted with all its resources, including any audio it asked for.
        if (!video) {
            request.deny();
            return;
        }
        WBH5FaceVerifySDK.getInstance().receiveCameraRequest(request);
        if (hasCameraPermission()) {
            WBH5FaceVerifySDK.getInstance().grantCamera();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 12);
        }
    }

    /**
     * 录像用的相机权限已授予；recordVerify 为 false 时不再录像，取消这次请求
     */
    public void onCameraRecordPermissionGranted(boolean recordVerify) {
        if (recordVerify) {
            WBH5FaceVerifySDK.getInstance().recordVideo(activity);
        } else {
            WBH5FaceVerifySDK.getInstance().resetReceive();
        }
    }

    public void onCameraPermissionGranted() {
        WBH5FaceVerifySDK.getInstance().grantCamera();
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }
}
