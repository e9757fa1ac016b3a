/*
 * Gives web-page screens a shared host: the page is built and starts loading right after the
 * subclass sets its layout. A file-chooser request from the page is kept in fileChooserCallback.
 * The Activity result only stores resultCode and data in onActivityResult. The subclass must then
 * call handleFileChooserResult, which reads that stored result together with the photo file
 * prepared by startFileChooser. Back-key presses and the resume, pause and destroy events go to
 * AgentWeb first; each is guarded by a null check because agentWeb stays null until setContentView
 * runs.
 */
package com.hz.hkrt.mercher.business;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.hz.hkrt.mercher.business.utils.H5FaceWebChromeClient;
import com.hz.hkrt.mercher.business.utils.WBH5FaceVerifySDK;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;

import java.io.File;

/**
 * 承载 AgentWeb 网页的 Activity 基类。setContentView 之后 agentWeb 即已建好并开始加载 getUrl()，
 * 子类提供 getWebViewContainer，可覆写 createWebViewClient / createDownloadListener。
 * 网页的文件选择：capture 时直接拍照（请求码 12），否则打开选择器并附带拍照（11），
 * 子类在 onActivityResult 中用 handleFileChooserResult 交回 fileChooserCallback；
 * 人脸核身的录像（17）和相机权限（11、12）由 H5FaceWebChromeClient / WBH5FaceVerifySDK 处理。
 */
public abstract class BaseAgentWebActivity extends AppCompatActivity {

    protected AgentWeb agentWeb;
    /**
     * The page's pending chooser request, if any. Only one is kept, and it is nulled once it has
     * been answered.
     */
    protected ValueCallback<Uri[]> fileChooserCallback;
    private H5FaceWebChromeClient faceWebChromeClient;
    /**
     * Both fields are prepared by startFileChooser. cameraUri stays null when camera permission is
     * missing, which later tells handleFileChooserResult not to look for a photo.
     */
    private File cameraFile;
    private Uri cameraUri;
    /**
     * The last result passed to onActivityResult, kept for handleFileChooserResult to read;
     * nothing here clears it.
     */
    private int chooserResultCode;
    private Intent chooserData;

    /**
     * initAgentWeb runs after super, so the container returned by getWebViewContainer can come
     * from the layout just set.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        initAgentWeb();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initAgentWeb();
    }

    /**
     * Builds the chrome client first, so it can be handed to the AgentWeb builder. The builder
     * then attaches a full-size WebView to the subclass's container and loads getUrl().
     */
    private void initAgentWeb() {
        faceWebChromeClient = new H5FaceWebChromeClient(this) {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The face-verification client may take the request itself; when it returns true,
                // nothing here may touch the callback.
                if (super.onShowFileChooser(webView, filePathCallback, fileChooserParams)) {
                    return true;
                }
                // An earlier request still waiting is answered with null before it is replaced, so
                // the page is never left without a reply.
                if (fileChooserCallback != null) {
                    fileChooserCallback.onReceiveValue(null);
                }
                fileChooserCallback = filePathCallback;
                startFileChooser(fileChooserParams);
                return true;
            }
        };
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(getWebViewContainer(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(-1, -1)
                .setAgentWebWebSettings(AbsAgentWebSettings.getInstance())
                .setWebViewClient(createWebViewClient())
                .setWebChromeClient(faceWebChromeClient)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(getUrl());
        // Installed on the underlying WebView only when a subclass supplies a listener.
        DownloadListener downloadListener = createDownloadListener();
        if (downloadListener != null) {
            agentWeb.getWebCreator().getWebView().setDownloadListener(downloadListener);
        }
    }

    @Nullable
    protected WebViewClient createWebViewClient() {
        return null;
    }

    @Nullable
    protected DownloadListener createDownloadListener() {
        return null;
    }

    @Nullable
    protected String getUrl() {
        return null;
    }

    @NonNull
    protected abstract ViewGroup getWebViewContainer();

    /**
     * 网页的文件选择：有相机权限时可拍照，照片写到 Pictures/h5photo（见 file_paths.xml）
     */
    private void startFileChooser(android.webkit.WebChromeClient.FileChooserParams params) {
        Intent capture = null;
        // Cleared on every call, so a chooser opened without the camera cannot pick up the URI
        // left from an earlier photo.
        cameraUri = null;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "h5photo");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            cameraFile = new File(dir, "chooser.jpg");
            // Deleting the previous photo means that a non-zero length later proves a new picture
            // was taken in this round.
            cameraFile.delete();
            // The authority is the package name plus ".fileProvider", so it must match the
            // provider declared for this app.
            cameraUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", cameraFile);
            capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            // The grant flags let the camera app write the photo to this content URI.
            capture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        try {
            // Direct capture runs only when camera permission is granted and the page asked for
            // capture. Otherwise the system chooser opens, with the camera offered as an extra
            // option whenever permission allows.
            if (capture != null && params.isCaptureEnabled()) {
                startActivityForResult(capture, 12);
            } else {
                Intent chooser = Intent.createChooser(params.createIntent(), null);
                if (capture != null) {
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
                }
                startActivityForResult(chooser, 11);
            }
        } catch (ActivityNotFoundException e) {
            fileChooserCallback.onReceiveValue(null);
            fileChooserCallback = null;
        }
    }

    /**
     * 把拍照（camera 为 true）或选择器的结果交给网页，每个回调只答一次
     */
    protected void handleFileChooserResult(boolean camera, ValueCallback<Uri[]> callback) {
        // Any result code other than RESULT_OK, such as a cancel, leaves results null. A
        // multi-select ClipData is read before the single getData(); for example, picking two
        // images gives an array of two URIs. A photo is used only when the chooser returned
        // nothing and the file is non-empty.
        if (callback == null) {
            return;
        }
        Uri[] results = null;
        if (chooserResultCode == Activity.RESULT_OK) {
            if (!camera && chooserData != null) {
                ClipData clipData = chooserData.getClipData();
                if (clipData != null && clipData.getItemCount() > 0) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        results[i] = clipData.getItemAt(i).getUri();
                    }
                } else if (chooserData.getData() != null) {
                    results = new Uri[]{chooserData.getData()};
                }
            }
            // 选择器里选了拍照，或直接拍照
            if (results == null && cameraUri != null && cameraFile.length() > 0) {
                results = new Uri[]{cameraUri};
            }
        }
        // The callback is always answered, with null when nothing was chosen. The field is cleared
        // only if it still holds this same callback, so a newer pending request survives.
        callback.onReceiveValue(results);
        if (callback == fileChooserCallback) {
            fileChooserCallback = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 子类随后以 handleFileChooserResult 交回文件选择（11、12）的结果
        chooserResultCode = resultCode;
        chooserData = data;
    }

    /**
     * Request codes 11 and 12 are camera permission requests made by the face-verification flow. A
     * denial, or an empty result, resets the SDK. On a grant, 11 resumes camera-plus-recording and
     * 12 resumes camera only.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11 || requestCode == 12) {
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                WBH5FaceVerifySDK.getInstance().resetReceive();
            } else if (requestCode == 11) {
                faceWebChromeClient.onCameraRecordPermissionGranted(true);
            } else {
                faceWebChromeClient.onCameraPermissionGranted();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first, for example to go back in web history. The default handling
        // runs only when AgentWeb does not consume it.
        if (agentWeb != null && agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The web lifecycle is forwarded before super in onResume, onPause and onDestroy, and is
        // skipped when agentWeb was never built.
        if (agentWeb != null) agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (agentWeb != null) agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (agentWeb != null) agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
