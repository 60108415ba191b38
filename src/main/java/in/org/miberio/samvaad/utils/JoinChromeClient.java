/*
 * Connects the join WebView's browser-side events to JoinActivity, working directly on that
 * activity's public fields. Besides permission, image-chooser, fullscreen-video and progress
 * handling, it opens page-requested windows in a dialog holding a second WebView whose
 * JoinWebViewClient shares the activity. The joinBreakoutRoom flag set here is read and cleared by
 * JoinWebViewClient, so the two classes work as a pair. onShowCustomView and onHideCustomView must
 * alternate, with mCustomView marking an active fullscreen view.
 */
package in.org.miberio.samvaad.utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import in.org.miberio.samvaad.R;
import in.org.miberio.samvaad.activities.JoinActivity;
import in.org.miberio.samvaad.databinding.WindowLayoutBinding;

@SuppressWarnings("SpellCheckingInspection")
public class JoinChromeClient extends WebChromeClient {

    /**
     * The WebView made by the latest onCreateWindow call; each new window replaces it.
     */
    public WebView newWebView;
    private static final String TAG = "MyChorme";

    private final JoinActivity mActivity;
    private Bitmap mDefaultVideoPoster;
    private View mVideoProgressView;

    /**
     * Kept by onShowCustomView and called by onHideCustomView to report the fullscreen view
     * closed.
     */
    private CustomViewCallback customViewCallback;

    //MAIN CONSTRUCTOR
    public JoinChromeClient(JoinActivity activity) {
        mActivity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.d(TAG, "onJsAlert: ");
        return super.onJsAlert(view, url, message, result);
    }

    /**
     * A page's new window opens in a dialog; its first own-server URL opens BreakoutRoomActivity.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Each new window gets its own inflated layout, WebView and Dialog; WindowChromeClient is
        // handed the dialog.
        WindowLayoutBinding windowBinding = WindowLayoutBinding.inflate(LayoutInflater.from(mActivity));
        newWebView = Util.setupWebView(windowBinding.webView);
        Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(windowBinding.getRoot());
        WindowChromeClient windowChromeClient = new WindowChromeClient(mActivity, windowBinding, newWebView);
        windowChromeClient.setDialogWindow(dialog);
        // JoinWebViewClient on the same activity, so the flag set below decides where this
        // WebView's first own-server URL goes.
        newWebView.setWebViewClient(new JoinWebViewClient(mActivity));
        newWebView.setWebChromeClient(windowChromeClient);
        dialog.show();
        // Set before the transport is completed, so it is already in place when the new WebView's
        // first navigation reaches JoinWebViewClient.
        mActivity.joinBreakoutRoom = true;
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);
        // Sending the message after the transport holds the new WebView lets the requested window
        // load into it; true reports the window as created.
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        for (String permission : request.getResources()) {
            Log.d(TAG, "onPermissionRequest: " + permission);
        }
        Uri origin = request.getOrigin();
        // Origins that are null or fail Util.isOurServer are denied; the rest get every requested
        // resource, both answers on the main thread via runOnUiThread.
        if (origin == null || !Util.isOurServer(origin.toString())) {
            mActivity.runOnUiThread(request::deny);
            return;
        }
        mActivity.runOnUiThread(() -> request.grant(request.getResources()));
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

        // An older pending callback is answered with null before being replaced, so only one
        // chooser is outstanding.
        if (mActivity.uploadMessage != null) {
            mActivity.uploadMessage.onReceiveValue(null);
            mActivity.uploadMessage = null;
        }
        // Kept on the activity so the result of the request-code-100 picker can be handed back.
        mActivity.uploadMessage = filePathCallback;
        Intent intent = fileChooserParams.createIntent();

        try {
            // Forces an image-only picker regardless of what the page asked for.
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            mActivity.startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
            // No picker app: the stored callback is cleared and false reports the chooser as not
            // shown.
            mActivity.uploadMessage = null;
            Toast.makeText(mActivity, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        Log.d(TAG, "onShowCustomView: ");
        // The orientation argument is ignored.
        onShowCustomView(view, callback);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second fullscreen request while one is showing is refused by reporting it hidden at
        // once.
        if (mActivity.mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }
        mActivity.mCustomView = view;
        // The page is hidden and the container shown so the fullscreen view takes its place.
        mActivity.webView.setVisibility(View.GONE);
        mActivity.customViewContainer.setVisibility(View.VISIBLE);
        mActivity.customViewContainer.addView(view);
        customViewCallback = callback;
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (mVideoProgressView == null) {
            // Inflated once, then reused for every later video load.
            mVideoProgressView = LayoutInflater.from(mActivity).inflate(R.layout.video_progress_layout, null);
        }
        return mVideoProgressView;
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        // Nothing to undo if no fullscreen view is showing.
        if (mActivity.mCustomView == null)
            return;


        mActivity.webView.setVisibility(View.VISIBLE);
        mActivity.customViewContainer.setVisibility(View.GONE);

        // Hide the custom view.
        mActivity.mCustomView.setVisibility(View.GONE);

        // Remove the custom view from its container.
        mActivity.customViewContainer.removeView(mActivity.mCustomView);
        // Notifies the WebView through the callback kept by onShowCustomView, after the view is
        // detached.
        customViewCallback.onCustomViewHidden();

        // Clearing this lets onShowCustomView accept the next request.
        mActivity.mCustomView = null;
    }

    //Show loader on url load
    @Override
    public void onProgressChanged(WebView view, int progress) {

        Log.d(TAG, "onProgressChanged: " + progress);

        // These checks do not test the current visibility: at 50 the bar is set visible, at 95 it
        // is set visible and then gone, and at 5 or below nothing changes.
        if (progress > 5)
            mActivity.progressBar.setVisibility(View.VISIBLE);

        if (progress > 90) {
            mActivity.progressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, progress);
    }
}
