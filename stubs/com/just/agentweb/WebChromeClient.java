// Stand-in for AgentWeb's WebChromeClient (library not served): the platform WebChromeClient.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
