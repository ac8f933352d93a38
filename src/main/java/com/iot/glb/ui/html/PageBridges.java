package com.iot.glb.ui.html;

import android.net.Uri;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The JavaScript bridges of a WebView screen, installed only while the view shows a page on the
 * host the screen opened with: a link to another site loads without them, and going back to the
 * screen's own pages puts them back.
 */
public class PageBridges {
    private final WebView webView;
    private final Map<String, Object> bridges = new LinkedHashMap<>();
    private String trustedHost;

    public PageBridges(WebView webView) {
        this.webView = webView;
    }

    /** Installs the bridge under name, as WebView.addJavascriptInterface does, and keeps it. */
    public void add(Object bridge, String name) {
        bridges.put(name, bridge);
        webView.addJavascriptInterface(bridge, name);
    }

    /** The host of url (the screen's first page) is the one the bridges serve. */
    public void trust(String url) {
        trustedHost = host(url);
    }

    /** Called before url loads: the bridges go on for the trusted host and off for any other. */
    public void update(String url) {
        boolean trusted = trustedHost != null && trustedHost.equalsIgnoreCase(host(url));
        for (Map.Entry<String, Object> bridge : bridges.entrySet()) {
            if (trusted) {
                webView.addJavascriptInterface(bridge.getValue(), bridge.getKey());
            } else {
                webView.removeJavascriptInterface(bridge.getKey());
            }
        }
    }

    /** Goes back one page, with the bridges set for the page it returns to. */
    public void goBack() {
        WebBackForwardList history = webView.copyBackForwardList();
        int i = history.getCurrentIndex();
        if (i > 0 && history.getItemAtIndex(i - 1) != null) {
            update(history.getItemAtIndex(i - 1).getUrl());
        }
        webView.goBack();
    }

    private static String host(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }
}
