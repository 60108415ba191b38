/*
 * Drives MainActivity under Robolectric. The tests cover the version label and log file on start,
 * device registration sent to a local HTTP server once every permission is granted, the forced
 * update dialog driven by a remote config file, the server change dialog behind the version label,
 * and the sign-up button's online check. Urls.URL and the config location property are
 * process-wide static state, so the @After hook puts both back. Permission requests show up as
 * started activities carrying the platform's request action, and the tests answer them by
 * returning a result intent in the same shape.
 */
package in.org.miberio.samvaad.activities;

import static android.os.Looper.getMainLooper;
import static in.org.miberio.samvaad.Waiting.waitFor;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import in.org.miberio.samvaad.R;
import in.org.miberio.samvaad.pojo.User;
import in.org.miberio.samvaad.utils.Urls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Read once at class load; used to restore the server after tests that change it and as the
     * URL the change dialog should show.
     */
    private static final String DEFAULT_URL = Urls.URL;
    /**
     * Extra keys that the platform puts on a permission request intent and expects back on the
     * answer.
     */
    private static final String REQUEST_PERMISSIONS_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String REQUEST_PERMISSIONS_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    @After
    public void restore() {
        // Without this reset, a test's local server URL would leak into the tests that run after
        // it.
        Urls.URL = DEFAULT_URL;
        // Cleared so later tests start without a config file.
        System.clearProperty(FirebaseRemoteConfig.LOCATION_PROPERTY);
    }

    /** Starts the screen and takes its permission request, which no test here answers. */
    private static MainActivity start() {
        // setup() takes the activity through create, start and resume, and that is when it asks
        // for permissions.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Consumes the request, so later getNextStartedActivity calls in a test see only what
        // follows it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        return activity;
    }

    /** Answers the screen's pending permission request as the system does; returns what was asked. */
    private static String[] answerPermissionRequest(MainActivity activity, int grantResult) {
        // A second call with no fresh request would get null here.
        Intent request = shadowOf(activity).getNextStartedActivity();
        String[] names = request.getStringArrayExtra(REQUEST_PERMISSIONS_NAMES);
        // Every permission asked for gets the same result. For example, a single CAMERA name
        // answered with PERMISSION_DENIED gives the results array {-1}.
        int[] results = new int[names.length];
        Arrays.fill(results, grantResult);
        // RESULT_OK with both arrays is what the activity's permission callback receives from the
        // system.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(REQUEST_PERMISSIONS_NAMES, names).putExtra(REQUEST_PERMISSIONS_RESULTS, results));
        return names;
    }

    @Test
    public void startShowsVersionAndCreatesLogFile() {
        MainActivity activity = start();
        // 1.16 is the app version that the update tests compare remote versions against.
        assertEquals("App Version : 1.16", ((TextView) activity.findViewById(R.id.versionTv)).getText().toString());
        assertNotNull(activity.getSupportActionBar());
        // The log file must exist right after start, before any permission is answered.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "miberio_samvaad_logs.txt").exists());
    }

    @Test
    public void deviceIsRegisteredOnlyOnceEveryPermissionIsGranted() throws Exception {
        // Written on the server's thread and read on the test thread, so a thread-safe list is
        // used.
        List<String> received = new CopyOnWriteArrayList<>();
        // Port 0 picks a free port, which is read back below into Urls.URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            // A content length of 2 matches the two-byte "{}" body.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes(UTF_8));
            exchange.close();
        });
        server.start();
        try {
            Urls.URL = "http://127.0.0.1:" + server.getAddress().getPort();
            // Everything except CAMERA is granted up front, so the screen's request asks for
            // CAMERA alone.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO);
            // Built directly rather than through start(), because the request is answered below
            // instead of only consumed.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

            String[] camera = {Manifest.permission.CAMERA};
            assertArrayEquals(camera, answerPermissionRequest(activity, PackageManager.PERMISSION_DENIED));
            // Leaves 200 ms for a stray registration to arrive after the denial; none may arrive.
            Thread.sleep(200);
            assertTrue(received.isEmpty());
            // A denial asks again.
            assertArrayEquals(camera, answerPermissionRequest(activity, PackageManager.PERMISSION_GRANTED));
            // Registration is sent off the main thread, so waitFor polls while idling the main
            // looper.
            waitFor(() -> !received.isEmpty());
            // Each recorded line is the method, the path, then the body after a space; the body is
            // cut off after this prefix.
            String prefix = "POST /conference/nojwt/login/installationdetails ";
            assertTrue(received.get(0), received.get(0).startsWith(prefix));
            // The body is the User JSON. The expected values come from the Build constants of
            // Robolectric's device.
            User user = new Gson().fromJson(received.get(0).substring(prefix.length()), User.class);
            assertEquals(Build.MODEL, user.deviceModel);
            assertEquals(String.valueOf(Build.VERSION.SDK_INT), user.androidVersion);
            // Only the SDK suffix of the full details is checked.
            assertTrue(user.fullDeviceDetails.endsWith(" : sdk=" + Build.VERSION.SDK_INT));
        } finally {
            // Stopped even when an assertion fails, so the port is released.
            server.stop(0);
        }
    }

    /** Starts the screen with the given remote config and waits for its update check. */
    private static MainActivity startWithConfig(String json) throws Exception {
        // A null json means no config file, which makes the screen's fetch fail.
        if (json != null) {
            // The property points remote config at this temporary file by its file URI.
            File config = File.createTempFile("config", ".json");
            Files.write(config.toPath(), json.getBytes(UTF_8));
            System.setProperty(FirebaseRemoteConfig.LOCATION_PROPERTY, config.toURI().toString());
        } else {
            System.clearProperty(FirebaseRemoteConfig.LOCATION_PROPERTY);
        }
        MainActivity activity = start();
        // Fetches run in order, so once this one is done the screen's own answer is on the looper.
        Task<Boolean> after = FirebaseRemoteConfig.getInstance().fetchAndActivate();
        // waitFor idles the main looper once more after the fetch completes, which delivers the
        // screen's answer before the dialog checks.
        waitFor(after::isComplete);
        return activity;
    }

    @Test
    public void forceUpdateDialogOpensTheStoreOnAVersionMismatch() throws Exception {
        // 1.17 differs from the app's 1.16, so the forced update dialog appears.
        MainActivity activity = startWithConfig("{\"isForceUpdateRequired\": true, \"requiredVersion\": \"1.17\"}");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New version available",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The dialog's button handling goes through the main looper, so the looper is idled before
        // the started intent is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link carries the app's package id.
        assertEquals("market://details?id=in.org.miberio.samvaad", store.getDataString());
    }

    @Test
    public void noUpdateDialogForTheSameVersionNorAfterAFailedFetch() throws Exception {
        // 1.16 equals the app's version, so no dialog appears even though the force flag is set.
        startWithConfig("{\"isForceUpdateRequired\": true, \"requiredVersion\": \"1.16\"}");
        assertNull(ShadowDialog.getLatestDialog());
        // A failed fetch leaves the values that were active.
        startWithConfig(null);
        // The active values still hold 1.16, so again no dialog appears.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void versionTapChangesTheServer() {
        MainActivity activity = start();
        TextView version = activity.findViewById(R.id.versionTv);
        // The label stays disabled while the dialog is up and is enabled again on save or cancel.
        version.performClick();
        assertFalse(version.isEnabled());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Shows the URL in force before any change is made.
        assertEquals(DEFAULT_URL, ((TextView) dialog.findViewById(R.id.currentEnvironmentTv)).getText().toString());
        Spinner scheme = dialog.findViewById(R.id.schemeSp);
        Spinner hostname = dialog.findViewById(R.id.hostnameSp);
        EditText typedHost = dialog.findViewById(R.id.hostNameEd);

        // Save with nothing chosen is refused with a toast, and the scheme is checked before the
        // host.
        dialog.findViewById(R.id.saveBtn).performClick();
        assertEquals("Select Scheme", ShadowToast.getTextOfLatestToast());
        // Position 2 gives http, as the URL asserted below shows. Position 0, the default, counts
        // as no scheme.
        scheme.setSelection(2);
        dialog.findViewById(R.id.saveBtn).performClick();
        assertEquals("Enter or select hostname", ShadowToast.getTextOfLatestToast());
        // A typed host with a port is accepted as it is, with no hostname picked in the spinner.
        typedHost.setText("127.0.0.1:8080");
        dialog.findViewById(R.id.saveBtn).performClick();
        // Save builds the scheme, then "://", then the host, stores the result in Urls.URL and
        // closes the dialog.
        assertEquals("http://127.0.0.1:8080", Urls.URL);
        assertFalse(dialog.isShowing());
        assertTrue(version.isEnabled());

        version.performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.schemeSp)).setSelection(1);
        ((EditText) dialog.findViewById(R.id.hostNameEd)).setText("typed.example");
        // Looked up again because each tap on the label shows a new dialog.
        hostname = dialog.findViewById(R.id.hostnameSp);
        // Position 1 gives https. With both a typed host and a picked hostname, the picked
        // hostname wins.
        hostname.setSelection(1);
        dialog.findViewById(R.id.saveBtn).performClick();
        assertEquals("https://" + hostname.getSelectedItem(), Urls.URL);

        version.performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and enables the label again.
        dialog.findViewById(R.id.cancelBtn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(version.isEnabled());
    }

    @Test
    public void signUpOpensTheMeetingScreenOnlyOnline() {
        MainActivity activity = start();
        // Robolectric reports an active network by default, so sign-up opens JoinActivity and
        // finishes this screen.
        activity.findViewById(R.id.signUpBtn).performClick();
        assertEquals(JoinActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        activity = start();
        // A null active network reads as offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.signUpBtn).performClick();
        assertEquals(activity.getString(R.string.no_internet_body), ShadowToast.getTextOfLatestToast());
        // Offline, sign-up shows a toast, starts nothing and leaves the screen open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
