/*
 * Decides, for JoinActivity's WebViews, which navigations load in place and which leave them, and
 * cancels loads that hit certificate errors. Both shouldOverrideUrlLoading forms call
 * handleLoadingUrl. Own-server pages stay in place unless the activity's joinBreakoutRoom flag,
 * set by JoinChromeClient when a page opens a new window, diverts the next one to
 * BreakoutRoomActivity. A second Util check keeps more pages in place, tel: links ask before
 * dialing, and anything else opens in a custom tab.
 */
package in.org.miberio.samvaad.utils;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;

import in.org.miberio.samvaad.activities.BreakoutRoomActivity;
import in.org.miberio.samvaad.activities.JoinActivity;

public class JoinWebViewClient extends WebViewClient {

    private static final String TAG = "JoinWebViewClient";

    private JoinActivity mActivity;

    public JoinWebViewClient(JoinActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, SslError error) {

        // The dialog is stored in the activity's alertDialog field, replacing any earlier
        // reference.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity.webView.getContext());
        mActivity.alertDialog = builder.create();
        String message;
        // e.g. SSL_IDMISMATCH gives "SSL Certification host miss match The page will not be
        // loaded".
        switch (error.getPrimaryError()) {
            case SslError.SSL_NOTYETVALID:
                message = "SSL Certification not yet valid";
                break;
            case SslError.SSL_EXPIRED:
                message = "SSL Certification Expired";
                break;
            case SslError.SSL_IDMISMATCH:
                message = "SSL Certification host miss match";
                break;
            case SslError.SSL_UNTRUSTED:
                message = "SSL not trusted";
                break;
            default:
                message = "SSL Certification Error";
                break;
        }
        message += " The page will not be loaded";
        mActivity.alertDialog.setTitle("SSL Certification Error");
        mActivity.alertDialog.setMessage(message);

        // Both buttons cancel, so the load never proceeds past the certificate error.
        mActivity.alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sslErrorHandler.cancel();
                    }
                });
        mActivity.alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sslErrorHandler.cancel();
                    }
                });

        // Not shown once the activity is finishing, as its window is going away.
        if (!mActivity.isFinishing()) {
            mActivity.alertDialog.show();
        }
    }

    private boolean handleLoadingUrl(WebView webView, String url) {
        Log.d(TAG, "shouldOverrideUrlLoading: " + url);

        // Own-server pages other than presentation downloads. The flag is one-shot: the first such
        // URL after it is set clears it and goes to BreakoutRoomActivity as joinUrlOrMeetingId,
        // and true stops this WebView loading it; later ones load in place. The flag lives on the
        // activity, so whichever of its WebViews navigates first consumes it.
        if (Util.isOurServer(url) && !url.contains("/bigbluebutton/presentation/download/")) {
            if (mActivity.joinBreakoutRoom) {
                mActivity.joinBreakoutRoom = false;
                Intent openBreakoutRoomWithUrl = new Intent(mActivity, BreakoutRoomActivity.class);
                openBreakoutRoomWithUrl.putExtra("joinUrlOrMeetingId", url);
                mActivity.startActivity(openBreakoutRoomWithUrl);
                return true;
            }
            return false;
        }


        // URLs the second Util check accepts also load in place, ahead of the tel: and custom-tab
        // rules.
        if (Util.isPayUBiz(url)) {
            return false;
        }

        if (url.startsWith(Constants.TEL_PREFIX)) {
            // Every "tel:" is removed; e.g. tel:+123 becomes +123 and is re-encoded as tel:%2B123,
            // and ACTION_DIAL only opens the dialer.
            String newPhoneNo = url.replace(Constants.TEL_PREFIX, "");
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setMessage("Do you want to join mobile audio");
            builder.setPositiveButton("Yes", (dialog, which) -> {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(String.format("tel:%s", Uri.encode(newPhoneNo))));
                mActivity.startActivity(intent);
            });
            builder.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
            builder.show();
            return true;
        }

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        CustomTabsIntent customTabsIntent = builder.build();
        // Pinned to one browser package; if it is missing, launchUrl throws
        // ActivityNotFoundException and a toast is shown instead, still returning true.
        customTabsIntent.intent.setPackage("com.android.chrome");
        try {
            customTabsIntent.launchUrl(mActivity, Uri.parse(url));
        } catch (ActivityNotFoundException exception) {
            Util.showTastyToast(mActivity, "Chrome browser not available", 3);
        }
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return handleLoadingUrl(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        return handleLoadingUrl(webView, request.getUrl().toString());
    }
}
