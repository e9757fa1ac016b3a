// Stand-in for AgentWeb's WebViewClient (library not served): the platform WebViewClient.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
