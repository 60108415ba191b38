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
import in.org.miberio.samvaad.utils.ForegroundNotificationService;
import in.org.miberio.samvaad.utils.JoinChromeClient;
import in.org.miberio.samvaad.utils.JoinWebViewClient;
import in.org.miberio.samvaad.utils.Urls;
import in.org.miberio.samvaad.utils.Util;

/**
 * Meeting screen: the server's site in a WebView. A page's new window opens in a dialog, and the
 * first own-server URL of that window opens BreakoutRoomActivity.
 */
public class JoinActivity extends AppCompatActivity {

    public WebView webView;
    public ProgressBar progressBar;
    public FrameLayout customViewContainer;
    public AlertDialog alertDialog;
    // Set when a page opens a new window; JoinWebViewClient clears it on the breakout room URL.
    public boolean joinBreakoutRoom;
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
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new JoinWebViewClient(this));
        webView.setWebChromeClient(new JoinChromeClient(this));
        webView.loadUrl(Urls.URL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The notification leads back to the screen in front.
        startService(new Intent(this, ForegroundNotificationService.class)
                .putExtra("inputExtra", webView.getUrl())
                .putExtra("FromWhere", JoinActivity.class.getCanonicalName()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the file chooser that JoinChromeClient starts.
        if (requestCode == 100 && uploadMessage != null) {
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            uploadMessage = null;
        }
    }

    @Override
    protected void onDestroy() {
        stopService(new Intent(this, ForegroundNotificationService.class));
        super.onDestroy();
    }
}
