/*
 * Shows a breakout room page in a WebView, reusing the meeting screen's join layout. onCreate
 * binds the layout's views into the public fields, applies the shared WebView setup, installs the
 * breakout room clients (each built with this activity), and loads the URL from the intent extra.
 * Each onResume starts the foreground notification service again with the page's current URL and
 * this class's name, so the notification leads back here. A file chooser result goes back to the
 * page through the callback held in uploadMessage.
 */
package in.org.miberio.samvaad.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import in.org.miberio.samvaad.R;
import in.org.miberio.samvaad.databinding.ActivityJoinBinding;
import in.org.miberio.samvaad.utils.BreakoutRoomChromeClient;
import in.org.miberio.samvaad.utils.BreakoutRoomWebViewClient;
import in.org.miberio.samvaad.utils.ForegroundNotificationService;
import in.org.miberio.samvaad.utils.Util;

/**
 * Breakout room screen: loads the URL in the "joinUrlOrMeetingId" extra; reaching a home page
 * closes it, back to the meeting.
 */
public class BreakoutRoomActivity extends AppCompatActivity {

    public WebView webView;
    public ProgressBar progressBar;
    public FrameLayout customViewContainer;
    public AlertDialog alertDialog;
    /**
     * Pending file chooser callback of the page. It is answered once and then cleared in
     * onActivityResult, so a result that arrives with no pending callback is ignored.
     */
    public ValueCallback<Uri[]> uploadMessage;
    public View mCustomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityJoinBinding joinBind = DataBindingUtil.setContentView(this, R.layout.activity_join);
        webView = joinBind.webView;
        progressBar = joinBind.progressBar;
        customViewContainer = joinBind.customViewContainer;

        Util.setupWebView(webView);
        webView.setWebViewClient(new BreakoutRoomWebViewClient(this));
        webView.setWebChromeClient(new BreakoutRoomChromeClient(this));
        webView.loadUrl(getIntent().getStringExtra("joinUrlOrMeetingId"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getUrl gives the page shown now, which can differ from the extra after in-page
        // navigation.
        startService(new Intent(this, ForegroundNotificationService.class)
                .putExtra("inputExtra", webView.getUrl())
                .putExtra("FromWhere", BreakoutRoomActivity.class.getCanonicalName()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the file chooser that BreakoutRoomChromeClient starts.
        if (requestCode == 100 && uploadMessage != null) {
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            // Cleared so the same callback is never answered twice.
            uploadMessage = null;
        }
    }
}
