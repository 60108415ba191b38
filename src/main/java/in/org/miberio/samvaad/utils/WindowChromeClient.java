/*
 * Decides page permission requests for the window's WebView, swaps that WebView for a fullscreen
 * custom view and back, and writes page titles into the bound title view. Fullscreen state lives
 * in the activity's mCustomView field. onShowCustomView sets it, onHideCustomView clears it, and a
 * show while it is set is refused, so a hide has to come before the next show.
 */
package in.org.miberio.samvaad.utils;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import in.org.miberio.samvaad.R;
import in.org.miberio.samvaad.activities.JoinActivity;
import in.org.miberio.samvaad.databinding.WindowLayoutBinding;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Chrome client for the WebView of a pop-up window that JoinActivity's page opens. It handles
 * page permission requests, fullscreen custom views (such as video) and the window's title.
 */
public class WindowChromeClient extends WebChromeClient {

    private static final String TAG = "WindowChromeClient";
    private final JoinActivity mActivity;
    private View mVideoProgressView;
    /**
     * Holds the fullscreen custom view while the WebView is hidden; it comes from the window
     * layout binding.
     */
    private final FrameLayout mCustomViewContainer;
    private Dialog firstDialog;
    private Dialog secondDialog;
    private Bitmap mDefaultVideoPoster;
    /**
     * Callback for the custom view now on screen; onHideCustomView calls it to tell WebView the
     * view is gone.
     */
    private CustomViewCallback customViewCallback;
    private WindowLayoutBinding binding;
    private WebView webView, newWebView;

    public WindowChromeClient(JoinActivity activity, WindowLayoutBinding windowLayoutBinding, WebView webView) {
        this.mActivity = activity;
        this.mCustomViewContainer = windowLayoutBinding.customViewContainer;
        this.webView = webView;
        this.binding = windowLayoutBinding;

    }

    /**
     * The first dialog passed is kept for the life of this client; every later call replaces only
     * the second.
     */
    public void setDialogWindow(Dialog dialog) {
        if (firstDialog == null) {
            firstDialog = dialog;
        } else {
            secondDialog = dialog;
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    /**
     * Grants every requested resource only when the origin string exactly matches an entry in
     * Util.isOurServerHomePage; a null origin or any other origin is denied. The grant or deny is
     * posted to the UI thread through runOnUiThread.
     */
    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        String[] permissions = request.getResources();
        for (String s : permissions)
            Log.d(TAG, "onPermissionRequest: " + s);
        Uri origin = request.getOrigin();
        final boolean allowed = origin != null && Util.isOurServerHomePage(origin.toString());
        mActivity.runOnUiThread(() -> {
            if (allowed) {
                request.grant(request.getResources());
            } else {
                request.deny();
            }
        });
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        this.onShowCustomView(view, callback);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A custom view is already shown, so the new one is refused at once through its own
        // callback and the first stays in place.
        if (mActivity.mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }

        mActivity.mCustomView = view;
        webView.setVisibility(View.GONE);
        mCustomViewContainer.setVisibility(View.VISIBLE);
        mCustomViewContainer.addView(view);
        customViewCallback = callback;
    }

    /**
     * Inflated on the first request without a parent and reused afterwards.
     */
    @Override
    public View getVideoLoadingProgressView() {

        if (mVideoProgressView == null) {
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            mVideoProgressView = inflater.inflate(R.layout.video_progress_layout, null);
        }
        return mVideoProgressView;
    }

    @Override
    public void onHideCustomView() {

        super.onHideCustomView();
        if (mActivity.mCustomView == null)
            return;

        webView.setVisibility(View.VISIBLE);
        mCustomViewContainer.setVisibility(View.GONE);

        mActivity.mCustomView.setVisibility(View.GONE);

        // The view is removed and the callback told before the field is cleared, so the next
        // onShowCustomView finds the container empty and mCustomView null.
        mCustomViewContainer.removeView(mActivity.mCustomView);
        customViewCallback.onCustomViewHidden();

        mActivity.mCustomView = null;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        Log.d(TAG, "onReceivedTitle: " + title);
        if (!TextUtils.isEmpty(title)) {
            // Titles that are plain URLs are not shown
            try {
                new URL(title);
            } catch (MalformedURLException e) {
                binding.title.setText(title);
            }
        }

    }

    @Override
    public void onRequestFocus(WebView view) {
        super.onRequestFocus(view);
        Log.d(TAG, "onRequestFocus: " + view.getUrl());
    }

}
