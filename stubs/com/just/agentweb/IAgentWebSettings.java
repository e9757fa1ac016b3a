// Stand-in for AgentWeb's IAgentWebSettings (library not served): the settings of the WebView.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface IAgentWebSettings {
    /** Applies the settings to the WebView before its first load. */
    IAgentWebSettings toSetting(WebView webView);

    WebSettings getWebSettings();
}
