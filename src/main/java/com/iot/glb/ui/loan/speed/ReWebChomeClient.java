/*
 * A WebChromeClient for an embedded page that does three jobs. It drives a ProgressBar from the
 * page's load progress, hiding the bar at 100 and showing it again on the next load. It passes
 * file-upload requests from the page to a callback supplied by the host. It asks the user before
 * granting a page's location request, using the progress bar's context for the dialog.
 */
package com.iot.glb.ui.loan.speed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class ReWebChomeClient extends WebChromeClient {
    private OpenFileChooserCallBack mOpenFileChooserCallBack;
    private ProgressBar progressBar;

    public ReWebChomeClient(OpenFileChooserCallBack openFileChooserCallBack , ProgressBar progressBar) {
        mOpenFileChooserCallBack = openFileChooserCallBack;
        this.progressBar = progressBar;
    }

    /**
     * Implemented by the host, which gets the upload callback and must later pass it the chosen
     * file. The callback is a ValueCallback<Uri> from the older entry points and a
     * ValueCallback<Uri[]> from onShowFileChooser.
     */
    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback uploadMsg, String acceptType);
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        if(newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            if(View.GONE == progressBar.getVisibility()) {
                progressBar.setVisibility(View.VISIBLE) ;
            }

            progressBar.setProgress(newProgress);
        }
    }


    /**
     * The openFileChooser methods are not overrides. Older WebView versions that predate
     * onShowFileChooser look them up by these signatures. The one-argument form passes an empty
     * accept type, and the three-argument form drops capture; both go through this method.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                String acceptType) {
        mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooser(uploadMsg, "");
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openFileChooser(uploadMsg, acceptType);
    }

    /**
     * Returning true tells the WebView that the host now owns uploadMsg and will answer it. The
     * accept types in fileChooserParams are not passed on; an empty accept type is sent instead.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
        mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg, "");
        return true;
    }

    // APP内部WEB获取定位
    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        new AlertDialog.Builder(progressBar.getContext())
                .setTitle(origin)
                .setMessage("请求获取您的位置信息")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passing false as the third argument means the choice is not remembered,
                        // so the prompt appears again on the next request.
                        callback.invoke(origin, true, false);//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

}
