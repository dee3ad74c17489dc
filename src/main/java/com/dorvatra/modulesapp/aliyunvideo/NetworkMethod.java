/*
 * Declares showToast and sub, which the @JavascriptInterface annotation lets a WebView expose to
 * page JavaScript.
 */
package com.dorvatra.modulesapp.aliyunvideo;

import android.webkit.JavascriptInterface;

public class NetworkMethod {
    @JavascriptInterface
    public void showToast(String message){

    }
    @JavascriptInterface
    public void sub(int a,int b){

    }
}
