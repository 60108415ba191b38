/*
 * Drives JoinActivity and BreakoutRoomActivity under Robolectric by calling their WebView clients
 * directly, as a real WebView would. The tests cover loading, the new-window dialog and its
 * hand-off to the breakout room, link routing, SSL errors, closing the breakout room on a home
 * page, file chooser results, the foreground notification, and camera and microphone grants.
 * Robolectric's WebView fetches nothing, so the tests read the last loaded URL and the registered
 * clients from its shadow. Dialog button clicks are handled through the main looper, so each click
 * is followed by idling the looper before checking the result.
 */
package in.org.miberio.samvaad.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewFactory;
import android.webkit.WebViewFactoryProvider;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import in.org.miberio.samvaad.R;
import in.org.miberio.samvaad.utils.BreakoutRoomChromeClient;
import in.org.miberio.samvaad.utils.BreakoutRoomWebViewClient;
import in.org.miberio.samvaad.utils.ForegroundNotificationService;
import in.org.miberio.samvaad.utils.JoinChromeClient;
import in.org.miberio.samvaad.utils.JoinWebViewClient;
import in.org.miberio.samvaad.utils.Urls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class MeetingScreensTest {

    /**
     * Sample room URL whose host the clients treat as their own server. In the main WebView it
     * loads in place, from a new window it opens the breakout room, and its origin is granted
     * camera access.
     */
    private static final String ROOM_URL = "https://join.confhub-a.example/app/room/1";

    private static JoinActivity startJoin() {
        return Robolectric.buildActivity(JoinActivity.class).setup().get();
    }

    private static BreakoutRoomActivity startBreakoutRoom() {
        // BreakoutRoomActivity reads the URL to load from this extra.
        return Robolectric.buildActivity(BreakoutRoomActivity.class,
                new Intent().putExtra("joinUrlOrMeetingId", ROOM_URL)).setup().get();
    }

    @Test
    public void joinScreenLoadsTheServerWithItsClients() {
        JoinActivity activity = startJoin();
        // Robolectric's WebView records each load instead of fetching it.
        assertEquals(Urls.URL, shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(shadowOf(activity.webView).getWebViewClient() instanceof JoinWebViewClient);
        assertTrue(shadowOf(activity.webView).getWebChromeClient() instanceof JoinChromeClient);
        // JoinActivity itself enables only multiple windows, so JavaScript being on comes from
        // Util.setupWebView.
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void newWindowOpensInADialogAndItsFirstOwnServerUrlOpensTheBreakoutRoom() {
        JoinActivity activity = startJoin();
        WebView.WebViewTransport transport = activity.webView.new WebViewTransport();
        // The transport carries the new window's WebView back. The message is the one a real
        // WebView would send to display it.
        Message resultMsg = Message.obtain(new Handler(getMainLooper()), 0, transport);
        // A true result means the client took the window. The same call sets joinBreakoutRoom and
        // shows the dialog.
        assertTrue(shadowOf(activity.webView).getWebChromeClient().onCreateWindow(activity.webView, false, true, resultMsg));
        assertTrue(activity.joinBreakoutRoom);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The client placed its new WebView into the transport and gave that WebView its own
        // clients.
        WebView window = transport.getWebView();
        shadowOf(window).getWebChromeClient().onReceivedTitle(window, "Breakout rooms");
        assertEquals("Breakout rooms", ((TextView) dialog.findViewById(R.id.title)).getText().toString());

        WebViewClient windowClient = shadowOf(window).getWebViewClient();
        // A link to another host from the window opens as a custom tab in the browser package
        // asserted below, and the flag stays set.
        assertTrue(windowClient.shouldOverrideUrlLoading(window, "https://other.example/help"));
        Intent customTab = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.chrome", customTab.getPackage());
        assertTrue(activity.joinBreakoutRoom);

        // The first own-server URL in the window opens the breakout room, carrying that URL as its
        // extra, and clears the flag.
        assertTrue(windowClient.shouldOverrideUrlLoading(window, ROOM_URL));
        Intent breakoutRoom = shadowOf(activity).getNextStartedActivity();
        assertEquals(BreakoutRoomActivity.class.getName(), breakoutRoom.getComponent().getClassName());
        assertEquals(ROOM_URL, breakoutRoom.getStringExtra("joinUrlOrMeetingId"));
        // With the flag cleared, the same URL now loads in the window and nothing else starts.
        assertFalse(windowClient.shouldOverrideUrlLoading(window, ROOM_URL));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void otherLinksStayInGoToTheDiallerOrToChrome() {
        JoinActivity activity = startJoin();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // A false result means the WebView keeps the load. Both of these URLs stay in the meeting
        // screen.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://secure.payu.in/_payment"));
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, ROOM_URL));

        // tel: links are taken over and are first confirmed in a dialog.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "tel:+911234567890"));
        AlertDialog dial = (AlertDialog) ShadowDialog.getLatestDialog();
        dial.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent dialler = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dialler.getAction());
        // The plus sign of the number arrives as %2B in the dial data.
        assertEquals("tel:%2B911234567890", dialler.getDataString());

        // With activity checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException. Here the client ends in a toast instead of a crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://other.example/help"));
        assertEquals("Chrome browser not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sslErrorIsShownAndTheLoadCancelled() {
        JoinActivity activity = startJoin();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        RecordingSslErrorHandler handler = new RecordingSslErrorHandler();
        // The certificate can be null; the dialog message follows the error kind, which here is
        // expired.
        client.onReceivedSslError(activity.webView, handler, new SslError(SslError.SSL_EXPIRED, (SslCertificate) null, ROOM_URL));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("SSL Certification Expired The page will not be loaded",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Even the positive button cancels the load, so a page with an SSL error is never loaded.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("cancel", handler.answer);

        handler = new RecordingSslErrorHandler();
        // An untrusted certificate closed with the negative button is cancelled as well.
        client.onReceivedSslError(activity.webView, handler, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, ROOM_URL));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("cancel", handler.answer);

        // The breakout room's client handles a host mismatch the same way.
        BreakoutRoomActivity breakoutRoom = startBreakoutRoom();
        handler = new RecordingSslErrorHandler();
        shadowOf(breakoutRoom.webView).getWebViewClient().onReceivedSslError(breakoutRoom.webView, handler,
                new SslError(SslError.SSL_IDMISMATCH, (SslCertificate) null, ROOM_URL));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("cancel", handler.answer);
    }

    /**
     * Records which answer the client gave; the field stays null if the client answered neither.
     */
    private static class RecordingSslErrorHandler extends SslErrorHandler {
        String answer;

        @Override
        public void proceed() {
            answer = "proceed";
        }

        @Override
        public void cancel() {
            answer = "cancel";
        }
    }

    @Test
    public void breakoutRoomLoadsItsUrlAndClosesOnAHomePage() {
        BreakoutRoomActivity activity = startBreakoutRoom();
        assertEquals(ROOM_URL, shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(shadowOf(activity.webView).getWebChromeClient() instanceof BreakoutRoomChromeClient);
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        assertTrue(client instanceof BreakoutRoomWebViewClient);
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, ROOM_URL + "/poll"));
        assertFalse(activity.isFinishing());
        client.shouldOverrideUrlLoading(activity.webView, "https://join.confhub-a.example/app/");
        assertTrue(activity.isFinishing());
    }

    /** Robolectric has no WebView provider; this one parses a chooser's result as a device's does. */
    private static void installWebViewProvider() {
        ClassLoader loader = MeetingScreensTest.class.getClassLoader();
        Object statics = Proxy.newProxyInstance(loader, new Class<?>[]{WebViewFactoryProvider.Statics.class},
                (proxy, method, args) -> "parseFileChooserResult".equals(method.getName())
                        && (int) args[0] == Activity.RESULT_OK && args[1] != null
                        ? new Uri[]{((Intent) args[1]).getData()} : null);
        // The provider proxy returns the Statics proxy from every method, so
        // FileChooserParams.parseResult in onActivityResult reaches it.
        ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", Proxy.newProxyInstance(loader,
                new Class<?>[]{WebViewFactoryProvider.class}, (proxy, method, args) -> statics));
    }

    @After
    public void removeWebViewProvider() {
        // The provider is a static field, so leaving it set would leak into other tests.
        ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", null);
    }

    @Test
    public void chosenFileReachesThePage() {
        installWebViewProvider();
        JoinActivity activity = startJoin();
        // A one-cell array lets the lambda store the value it receives.
        Uri[][] chosen = new Uri[1][];
        // A true result means the client takes over the chooser and keeps the callback until a
        // result comes back.
        assertTrue(shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView,
                value -> chosen[0] = value, new ImageChooserParams()));
        IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, chooser.requestCode);
        assertEquals("image/*", chooser.intent.getType());

        Uri image = Uri.parse("content://media/images/1");
        // The result passes through onActivityResult and parseResult into the stored callback.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, chosen[0]);
        // Cleared after delivery, so a later result is not sent to the page again.
        assertNull(activity.uploadMessage);
    }

    @Test
    public void notificationLeadsBackToTheScreenInFront() {
        // The controller is kept so that this screen can be destroyed later.
        ActivityController<JoinActivity> join = Robolectric.buildActivity(JoinActivity.class).setup();
        // Each screen's onResume starts the service naming itself, so the newest start decides the
        // notification's target.
        assertEquals(JoinActivity.class, serviceNotificationTarget());
        startBreakoutRoom();
        assertEquals(BreakoutRoomActivity.class, serviceNotificationTarget());

        // Only destroying the meeting screen stops the service.
        join.destroy();
        assertEquals(ForegroundNotificationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    /** Runs the service as the screen in front started it; returns where its notification leads. */
    private static Class<?> serviceNotificationTarget() {
        // Takes the oldest start not yet consumed, so the calls must follow the order in which the
        // screens resumed.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // startCommand(0, 1) delivers the started intent with flags 0 and start id 1.
        ForegroundNotificationService service = Robolectric.buildService(ForegroundNotificationService.class, started)
                .create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The notification and its channel share one id.
        assertEquals("exampleServiceChannel", notification.getChannelId());
        assertEquals("exampleServiceChannel", service.getSystemService(NotificationManager.class)
                .getNotificationChannel("exampleServiceChannel").getId());
        // Removing the task makes the service stop itself.
        service.onTaskRemoved(null);
        assertTrue(shadowOf(service).isStoppedBySelf());
        try {
            // The notification's tap intent names the activity class that the user returns to.
            return Class.forName(shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void cameraAndMicrophoneAreGrantedToOwnServerOriginsOnly() {
        JoinActivity activity = startJoin();
        WebChromeClient client = shadowOf(activity.webView).getWebChromeClient();
        // Both requests ask for the same resources and differ only in origin.
        FakePermissionRequest own = new FakePermissionRequest("https://join.confhub-a.example/");
        FakePermissionRequest other = new FakePermissionRequest("https://other.example/");
        // The answers may come through the main looper, so it is idled before checking.
        client.onPermissionRequest(own);
        client.onPermissionRequest(other);
        shadowOf(getMainLooper()).idle();
        // The own origin gets exactly the resources it asked for. The other origin is denied and
        // granted nothing.
        assertArrayEquals(own.getResources(), own.granted);
        assertTrue(other.denied);
        assertNull(other.granted);
    }

    /**
     * Records whether the client granted or denied the request, and which resources it granted.
     */
    private static class FakePermissionRequest extends PermissionRequest {
        private final Uri origin;
        String[] granted;
        boolean denied;

        FakePermissionRequest(String origin) {
            this.origin = Uri.parse(origin);
        }

        @Override
        public Uri getOrigin() {
            return origin;
        }

        @Override
        public String[] getResources() {
            return new String[]{RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE};
        }

        @Override
        public void grant(String[] resources) {
            granted = resources;
        }

        @Override
        public void deny() {
            denied = true;
        }
    }

    private static class ImageChooserParams extends WebChromeClient.FileChooserParams {
        @Override
        public int getMode() {
            return MODE_OPEN;
        }

        @Override
        public String[] getAcceptTypes() {
            return new String[]{"image/*"};
        }

        @Override
        public boolean isCaptureEnabled() {
            return false;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public String getFilenameHint() {
            return null;
        }

        @Override
        public Intent createIntent() {
            return new Intent(Intent.ACTION_GET_CONTENT);
        }
    }
}
