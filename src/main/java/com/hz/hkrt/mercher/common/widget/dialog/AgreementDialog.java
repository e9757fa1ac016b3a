/*
 * Shows a modal dialog that embeds the user agreement web page in an AgentWeb view and closes it
 * only through its button. The constructor inflates the layout, wires the button and starts
 * loading Api.userAgreementUrl, so the page loads before showDialog is called. When a page under
 * Api.h5BaseUrl finishes with a title, the web client pushes the token and merchant number into it
 * through JavaScript. Clicking the button tears down the dialog and the web view, then calls the
 * listener.
 */
package com.hz.hkrt.mercher.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hz.hkrt.mercher.PubConstant;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.HomeActivity;
import com.hz.hkrt.mercher.business.network.Api;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.WebViewClient;

public class AgreementDialog {
    TextView protocolText;
    TextView agreeButton;
    Dialog dialog;
    Context context;
    private ErrorLayoutEntity errorLayoutEntity;
    protected AgentWeb agentWeb;
    OnClickNoAgreeListener listener;

    public AgreementDialog(Context context, OnClickNoAgreeListener listener) {
        this.listener = listener;
        this.context = context;
        dialog = new Dialog(context, R.style.noticeDialog);
        dialog.setContentView(R.layout.agreement_dialog);
        // Touching outside the dialog or pressing Back does not close it, so the button handler is
        // the only place this class dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        agreeButton = dialog.findViewById(R.id.tv_yes_agree);
        protocolText = dialog.findViewById(R.id.tv_pro);
        agreeButton.setOnClickListener(view -> onAgreeClicked(listener, view));
        // Runs last because it looks up R.id.container inside the dialog, which only exists after
        // setContentView has run.
        initWebView();
    }

    public interface OnClickNoAgreeListener {
        void onDisagree();
    }

    private void dismissDialog() {
        dialog.dismiss();
    }

    private void initWebView() {
        ErrorLayoutEntity le = getErrorLayoutEntity();
        // The context must be an Activity or this cast throws. The web view fills the container
        // (-1 is MATCH_PARENT), uses strict security checks and shows the error layout from
        // getErrorLayoutEntity.
        agentWeb = AgentWeb.with((Activity) context)
                .setAgentWebParent(dialog.findViewById(R.id.container), new ViewGroup.LayoutParams(-1, -1))
                .useDefaultIndicator(-1, -1)
                .setWebChromeClient(null)
                .setWebViewClient(createWebViewClient())
                .setWebView(null)
                .setPermissionInterceptor(null)
                .setWebLayout(null)
                .setAgentWebUIController(null)
                .interceptUnkownUrl()
                .setOpenOtherPageWays(null)
                .useMiddlewareWebChrome(new MiddlewareWebChromeBase() {
                })
                .useMiddlewareWebClient(new MiddlewareWebClientBase() {
                })
                .setAgentWebWebSettings(AbsAgentWebSettings.getInstance())
                .setMainFrameErrorView(le.errorPageLayoutId, le.reloadViewId)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .go(Api.userAgreementUrl);
    }

    /**
     * Dismisses first and destroys the web view, then reports onDisagree; a null listener throws
     * only after the dialog is already gone.
     */
    private void onAgreeClicked(OnClickNoAgreeListener listener, View view) {
        dismissDialog();
        agentWeb.getWebLifeCycle().onDestroy();
        listener.onDisagree();
    }

    @NonNull
    protected ErrorLayoutEntity getErrorLayoutEntity() {
        // The entity is created on first use and reused afterwards, so the @NonNull contract holds
        // on every call.
        if (errorLayoutEntity == null) errorLayoutEntity = new ErrorLayoutEntity();
        return errorLayoutEntity;
    }

    protected static class ErrorLayoutEntity {
        private int errorPageLayoutId = R.layout.agentweb_error_page;
        /**
         * Stays 0 because nothing in this class assigns it.
         */
        private int reloadViewId;
    }

    @Nullable
    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The JS calls run only once a page of the app's H5 site reports a non-empty title;
                // the token is sent first, then callAgreement with "3" and the merchant number.
                if (!TextUtils.isEmpty(view.getTitle()) && url.startsWith(Api.h5BaseUrl + "/")) {
                    // By this point the context must be a HomeActivity with a non-null loginBean,
                    // or these casts and calls throw.
                    System.out.println("merchantNo=" + ((HomeActivity) context).loginBean.getMerchNo());

                    agentWeb.getJsAccessEntrace().quickCallJs("callToken", PubConstant.token);
                    agentWeb.getJsAccessEntrace().quickCallJs("callAgreement", "3", ((HomeActivity) context).loginBean.getMerchNo());
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }
        };

    }

    public void showDialog() {
        dialog.show();
    }
}
