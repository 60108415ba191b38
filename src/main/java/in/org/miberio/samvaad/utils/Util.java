/*
 * Static helpers for the app's WebView screens: a connectivity check, a styled toast, a URL syntax
 * check, a logged comparison against a quoted server value, a shared WebView configuration and
 * several URL classifiers. The classifiers test a URL string against fixed lists of https hosts.
 * isOurServer and isPayUBiz do prefix matches through startsWithOrigin, which also checks the
 * parsed host. The home-page and schedule checks need an exact string, and the login check uses
 * plain prefixes. No method keeps state between calls, and each list check throws on a null URL.
 */
package in.org.miberio.samvaad.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sdsmdg.tastytoast.TastyToast;

import in.org.miberio.samvaad.BuildConfig;

import java.net.URL;

public class Util {
    private static final String TAG = "Util";

    /**
     * Asks the system connectivity service, through the application context, for the active
     * network. It reports true only when a network exists and is both available and connected.
     * When no network is up, the null check gives false, and any exception is logged and also ends
     * in false.
     */
    public static boolean isConnected(Context mContext) {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            //noinspection ConstantConditions
            return activeNetwork != null &&
                    activeNetwork.isAvailable() &&
                    activeNetwork.isConnected();
        } catch (Exception e) {
            // Only the exception message is logged, under its own tag, and control falls through
            // to the false below.
            Log.e("Connectivity Exception", e.getMessage());
        }

        return false;
    }

    /**
     * Hands msg to the TastyToast library with its short duration. flag is passed through
     * unchanged as the toast type, so it has to be one of that library's type constants.
     */
    public static void showTastyToast(Context ctx, String msg, int flag) {
        TastyToast.makeText(ctx, msg, TastyToast.LENGTH_SHORT, flag);
    }

    public static boolean isValid(String url) {
        try {
            new URL(url).toURI();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Compares a raw server value, which arrives still wrapped in double quote characters, with a
     * plain value, ignoring case. For example, a serverValue of Yes inside quote marks matched
     * with value yes gives true, while an unquoted Yes gives false. serverKey is used only in the
     * log lines, and a null serverValue throws at the first log line.
     */
    public static boolean myEquals(String serverKey, String serverValue,
                                   String value) {
        // The comparison here is evaluated only for the debug log and the LogReport line; the
        // returned value is computed again below.
        Log.d("JoinActivity2","serverKey "+serverKey+" ->serverValue "+serverValue+" equals to "+value+" ="+serverValue.equalsIgnoreCase("\"" + value + "\""));
        LogReport.writeLog("serverKey "+serverKey+" ->serverValue "+serverValue+" equals to "+value+" ="+serverValue.equalsIgnoreCase("\"" + value + "\""));
        // An unquoted null from the server means no value, so it returns false without any
        // comparison.
        if(serverValue.equalsIgnoreCase("null")){
            return false;
        }else{
            return serverValue.equalsIgnoreCase("\"" + value + "\"");
        }

    }

    /**
     * This is a prefix match, so any path or query under a listed origin returns true. The match
     * is case-sensitive, and only https is accepted. The www entry includes the trailing slash, so
     * the bare www origin does not match. The host must end where a listed one does. A null input
     * throws.
     */
    public static boolean isOurServer(String url) {
        if (startsWithOrigin(url, "https://join.confhub-a.example") || startsWithOrigin(url, "https://qa.confhub-a.example")
                || startsWithOrigin(url, "https://meet.confhub-b.example") || startsWithOrigin(url, "https://site1.confhub-a.example")
                || startsWithOrigin(url, "https://site2.confhub-b.example") || startsWithOrigin(url, "https://dev.confhub-a.example")
                || startsWithOrigin(url, "https://demo.confhub-a.example") || startsWithOrigin(url, "https://www.confhub-c.example/")
                || startsWithOrigin(url, "https://aws.confhub-c.example") || startsWithOrigin(url, "https://join1.confhub-c.example")
                || startsWithOrigin(url, "https://join2.confhub-c.example") || startsWithOrigin(url, "https://join3.confhub-c.example")
                || startsWithOrigin(url, "https://join4.confhub-c.example") || startsWithOrigin(url, "https://join5.confhub-c.example")
                || startsWithOrigin(url, "https://qa.confhub-c.example") || startsWithOrigin(url, "https://external.confhub-a.example")
                || startsWithOrigin(url, "https://devnew.confhub-a.example") || startsWithOrigin(url, "https://qanew.confhub-c.example")
                || startsWithOrigin(url, "https://preprod.confhub-c.example") || startsWithOrigin(url, "https://preprodlb.confhub-c.example")
                || startsWithOrigin(url, "https://preprod1.confhub-c.example") || startsWithOrigin(url, "https://preprod2.confhub-c.example")
                || startsWithOrigin(url, "https://preprod3.confhub-c.example") || startsWithOrigin(url, "https://joinlb.confhub-c.example")
                || startsWithOrigin(url, "https://bbnd02.confhub-c.example") || startsWithOrigin(url, "https://bbnd01.confhub-c.example")
                || startsWithOrigin(url, "https://bblb.confhub-c.example") || startsWithOrigin(url, "https://joinlb.confhub-a.example")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Needs an exact, case-sensitive match against fixed strings, so a query, fragment, extra path
     * segment or different letter case gives false. Hosts appear in several forms, such as ending
     * in /app/, in /app, in a bare slash or right after the host name. WindowChromeClient passes a
     * permission request's origin string here, so only origins written exactly as listed get their
     * permissions.
     */
    public static boolean isOurServerHomePage(String url) {
        if (url.equals("https://join.confhub-a.example/app/")
                || url.equals("https://qa.confhub-a.example/app/")
                || url.equals("https://meet.confhub-b.example/app/")
                || url.equals("https://site1.confhub-a.example/app/")
                || url.equals("https://site2.confhub-b.example/app/")
                || url.equals("https://dev.confhub-a.example/app/")
                || url.equals("https://demo.confhub-a.example/app/") || url.equals("https://www.confhub-c.example/app/")
                || url.equals("https://aws.confhub-c.example/app/") || url.equals("https://join1.confhub-c.example/app/")
                || url.equals("https://join2.confhub-c.example/app/") || url.equals("https://join3.confhub-c.example/app/")
                || url.equals("https://join4.confhub-c.example/app/") || url.equals("https://join5.confhub-c.example/app/")
                || url.equals("https://qa.confhub-c.example/app/") || url.equals("https://joinlb.confhub-a.example/app/")
                || url.equals("https://external.confhub-a.example/app/")
                || url.equals("https://devnew.confhub-a.example/app/")
                || url.equals("https://qanew.confhub-c.example/app/") || url.equals("https://preprod.confhub-c.example/app/")
                || url.equals("https://preprodlb.confhub-c.example/app/")
                || url.equals("https://preprod1.confhub-c.example/app/")
                || url.equals("https://preprod2.confhub-c.example/app/")
                || url.equals("https://preprod3.confhub-c.example/app/") || url.equals("https://joinlb.confhub-c.example/app/")
                || url.equals("https://bbnd02.confhub-c.example/app/") || url.equals("https://bbnd01.confhub-c.example/app/")
                || url.equals("https://bblb.confhub-c.example/app/") || url.equals("https://join.confhub-a.example/app")
                || url.equals("https://qa.confhub-a.example/app")
                || url.equals("https://meet.confhub-b.example/app")
                || url.equals("https://site1.confhub-a.example/app")
                || url.equals("https://site2.confhub-b.example/app")
                || url.equals("https://dev.confhub-a.example/app")
                || url.equals("https://demo.confhub-a.example/app") || url.equals("https://www.confhub-c.example/app")
                || url.equals("https://aws.confhub-c.example/app") || url.equals("https://join1.confhub-c.example/app")
                || url.equals("https://join2.confhub-c.example/app") || url.equals("https://join3.confhub-c.example/app")
                || url.equals("https://join4.confhub-c.example/app") || url.equals("https://join5.confhub-c.example/app")
                || url.equals("https://qa.confhub-c.example/app") || url.equals("https://joinlb.confhub-a.example/app")
                || url.equals("https://external.confhub-a.example/app")
                || url.equals("https://devnew.confhub-a.example/app")
                || url.equals("https://qanew.confhub-c.example/app") || url.equals("https://preprod.confhub-c.example/app")
                || url.equals("https://preprodlb.confhub-c.example/app") || url.equals("https://preprod1.confhub-c.example/app")
                || url.equals("https://preprod2.confhub-c.example/app") || url.equals("https://preprod3.confhub-c.example/app")
                || url.equals("https://joinlb.confhub-c.example/app") || url.equals("https://bbnd02.confhub-c.example/app")
                || url.equals("https://bbnd01.confhub-c.example/app") || url.equals("https://bblb.confhub-c.example/app")
                || url.equals("https://join.confhub-a.example/") || url.equals("https://qa.confhub-a.example/")
                || url.equals("https://meet.confhub-b.example/") || url.equals("https://site1.confhub-a.example/")
                || url.equals("https://site2.confhub-b.example/") || url.equals("https://dev.confhub-a.example/")
                || url.equals("https://demo.confhub-a.example/") || url.equals("https://www.confhub-c.example/")
                || url.equals("https://aws.confhub-c.example/") || url.equals("https://join1.confhub-c.example/")
                || url.equals("https://join2.confhub-c.example/") || url.equals("https://join3.confhub-c.example/")
                || url.equals("https://join4.confhub-c.example/") || url.equals("https://join5.confhub-c.example/")
                || url.equals("https://qa.confhub-c.example/") || url.equals("https://joinlb.confhub-a.example/")
                || url.equals("https://external.confhub-a.example/") || url.equals("https://devnew.confhub-a.example/")
                || url.equals("https://qanew.confhub-c.example/") || url.equals("https://preprod.confhub-c.example/")
                || url.equals("https://preprodlb.confhub-c.example/") || url.equals("https://preprod1.confhub-c.example/")
                || url.equals("https://preprod2.confhub-c.example/") || url.equals("https://preprod3.confhub-c.example/")
                || url.equals("https://joinlb.confhub-c.example/") || url.equals("https://bbnd02.confhub-c.example/")
                || url.equals("https://bbnd01.confhub-c.example/") || url.equals("https://bblb.confhub-c.example/")
                || url.equals("https://join.confhub-a.example") || url.equals("https://qa.confhub-a.example")
                || url.equals("https://meet.confhub-b.example") || url.equals("https://site1.confhub-a.example")
                || url.equals("https://site2.confhub-b.example") || url.equals("https://dev.confhub-a.example")
                || url.equals("https://demo.confhub-a.example") || url.equals("https://www.confhub-c.example")
                || url.equals("https://aws.confhub-c.example") || url.equals("https://join1.confhub-c.example")
                || url.equals("https://join2.confhub-c.example") || url.equals("https://join3.confhub-c.example")
                || url.equals("https://join4.confhub-c.example") || url.equals("https://join5.confhub-c.example")
                || url.equals("https://qa.confhub-c.example") || url.equals("https://joinlb.confhub-a.example")
                || url.equals("https://external.confhub-a.example") || url.equals("https://devnew.confhub-a.example")
                || url.equals("https://qanew.confhub-c.example")) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * Configures the given WebView in place and returns the same instance so calls can be chained.
     * Scripts, DOM storage and media playback without a user gesture are switched on. File access,
     * both from the page and from file URLs, is off, while content provider access stays on.
     */
    public static WebView setupWebView(WebView webView) {
        webView.setKeepScreenOn(true);
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // A fixed desktop browser user agent replaces the WebView default, so every request from
        // this view reports this string.
        webSettings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/78.0.3904.97 Safari/537.36");

        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        // This is a static switch, so in a debug build it enables remote debugging for every
        // WebView in the process, not just this one.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE sends each load to the network instead of using cached copies. The
        // clearCache(true) call below also removes disk files left from earlier use.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setAllowFileAccess(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Cache and back history are wiped each time a WebView is set up, so calling this on a
        // view that already shows a page drops its back stack.
        webView.clearCache(true);
        webView.clearHistory();
        CookieManager cookieManager = CookieManager.getInstance();
        // WebView rejects third-party cookies by default; this turns them on for this one view, so
        // content from other hosts embedded in its pages can keep cookies.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        return webView;
    }

    public static boolean isSchedulePage(String url) {
        if (url.equals("https://join.confhub-a.example/app/schedule")
                || url.equals("https://qa.confhub-a.example/app/schedule")
                || url.equals("https://meet.confhub-b.example/app/schedule")
                || url.equals("https://site1.confhub-a.example/app/schedule")
                || url.equals("https://site2.confhub-b.example/app/schedule")
                || url.equals("https://dev.confhub-a.example/app/schedule")
                || url.equals("https://demo.confhub-a.example/app/schedule")
                || url.equals("https://aws.confhub-c.example/app/schedule")
                || url.equals("https://www.confhub-c.example/app/schedule")
                || url.equals("https://join1.confhub-c.example/app/schedule")
                || url.equals("https://join2.confhub-c.example/app/schedule")
                || url.equals("https://join3.confhub-c.example/app/schedule")
                || url.equals("https://join4.confhub-c.example/app/schedule")
                || url.equals("https://join5.confhub-c.example/app/schedule")
                || url.equals("https://qa.confhub-c.example/app/schedule")
                || url.equals("https://external.confhub-a.example/app/schedule")
                || url.equals("https://devnew.confhub-a.example/app/schedule")
                || url.equals("https://qanew.confhub-c.example/app/schedule")
                || url.equals("https://preprod.confhub-c.example/app/schedule")
                || url.equals("https://preprodlb.confhub-c.example/app/schedule")
                || url.equals("https://preprod1.confhub-c.example/app/schedule")
                || url.equals("https://preprod2.confhub-c.example/app/schedule")
                || url.equals("https://preprod3.confhub-c.example/app/schedule")
                || url.equals("https://joinlb.confhub-c.example/app/schedule")
                || url.equals("https://bbnd02.confhub-c.example/app/schedule")
                || url.equals("https://bbnd01.confhub-c.example/app/schedule")
                || url.equals("https://bblb.confhub-c.example/app/schedule")
                || url.equals("https://joinlb.confhub-a.example/app/schedule")) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * Prefix match against the listed payment gateway hosts, so any path under them returns true.
     * The host must end where a listed one does.
     */
    public static boolean isPayUBiz(String url) {
        // None of these origins ends with a slash, so startsWithOrigin also compares the parsed
        // host for each one. A listed host followed by a dot and more labels therefore fails.
        if (startsWithOrigin(url, "https://test.payu.in") || startsWithOrigin(url, "https://acssimuat.payubiz.in")
                || startsWithOrigin(url, "https://api.payu.in") || startsWithOrigin(url, "https://secure.payu.in")) {

            return true;
        } else {
            return false;
        }
    }

    public static boolean isOurServerLoginPage(String url) {
        if (url.startsWith("https://join.confhub-a.example/app/login")
                || url.startsWith("https://qa.confhub-a.example/app/login")
                || url.startsWith("https://meet.confhub-b.example/app/login")
                || url.startsWith("https://site1.confhub-a.example/app/login")
                || url.startsWith("https://site2.confhub-b.example/app/login")
                || url.startsWith("https://dev.confhub-a.example/app/login")
                || url.startsWith("https://demo.confhub-a.example/app/login")
                || url.startsWith("https://www.confhub-c.example/app/login")
                || url.startsWith("https://aws.confhub-c.example/app/login")
                || url.startsWith("https://join1.confhub-c.example/app/login")
                || url.startsWith("https://join2.confhub-c.example/app/login")
                || url.startsWith("https://join3.confhub-c.example/app/login")
                || url.startsWith("https://join4.confhub-c.example/app/login")
                || url.startsWith("https://join5.confhub-c.example/app/login")
                || url.startsWith("https://qa.confhub-c.example/app/login")
                || url.startsWith("https://joinlb.confhub-a.example/app/login")
                || url.startsWith("https://devnew.confhub-a.example/app/login")
                || url.startsWith("https://qanew.confhub-c.example/app/login")
                || url.startsWith("https://preprod.confhub-c.example/app/login")
                || url.startsWith("https://preprodlb.confhub-c.example/app/login")
                || url.startsWith("https://preprod1.confhub-c.example/app/login")
                || url.startsWith("https://preprod2.confhub-c.example/app/login")
                || url.startsWith("https://preprod3.confhub-c.example/app/login")
                || url.startsWith("https://joinlb.confhub-c.example/app/login")
                || url.startsWith("https://bbnd02.confhub-c.example/app/login")
                || url.startsWith("https://bbnd01.confhub-c.example/app/login")
                || url.startsWith("https://bblb.confhub-c.example/app/login")) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * True when url starts with origin and, unless origin ends with a slash, url's host is the one
     * that origin names.
     */
    private static boolean startsWithOrigin(String url, String origin) {
        return url.startsWith(origin) && (origin.endsWith("/") || origin.equals("https://" + Uri.parse(url).getHost()));
    }
}
