package org.jitsi.meet;

import android.net.Uri;
import android.util.Log;

import ce.DynamicLinks;

import com.google.firebase.crashlytics.CrashReporter;

import org.jitsi.meet.sdk.JitsiMeet;
import org.jitsi.meet.sdk.JitsiMeetActivity;

/**
 * Collects all the methods that integrate directly with the Google Play Services library.
 */
final class GoogleServicesHelper {

    /**
     * Do the Google Services initialization (currently - Crashlytics and Firebase Dynamic Links).
     */
    public static void initialize(final JitsiMeetActivity activity) {
        Log.d(
                activity.getClass().getSimpleName(),
                "Initializing Google Services");

        // Crash reporting
        CrashReporter.getInstance().setCollectionEnabled(!JitsiMeet.isCrashReportingDisabled(activity));

        // FirebaseDynamicLinks is used for the "Deep Linking" support.
        DynamicLinks.getInstance().getDynamicLink(activity.getIntent())
                .addOnSuccessListener(activity, linkData -> {
                    // Stays null when the intent carried no dynamic link, so a plain launch joins
                    // nothing.
                    Uri url = null;
                    if (linkData != null) {
                        url = linkData.getLink();
                    }

                    // A link whose data has no URL is ignored as well.
                    if (url != null) {
                        // Join the room URL carried by the dynamic link.
                        activity.join(url.toString());
                    }
                });
    }
}
