/*
 * Sends phone-state broadcasts through Robolectric. It checks the ringer mode, the stream mutes
 * and the onCallInfo events that reach the JS side. The events are read from the list that the
 * React context stub fills. IDLE should silence and mute, RINGING should restore normal sound, and
 * a broadcast with no state, or with OFFHOOK, should change nothing.
 */
package org.jitsi.meet.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PhoneStateReciverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = app.getSystemService(AudioManager.class);
    /**
     * The holder keeps one React context for the whole process, so this list can hold events that
     * earlier broadcasts left there.
     */
    private final List<Map.Entry<String, Object>> jsEvents =
            ReactInstanceManagerHolder.getReactInstanceManager().getCurrentReactContext().emittedEvents;

    private void broadcastPhoneState(String state) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Leaving the extra out covers a broadcast that carries no state.
        if (state != null) {
            intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        }
        app.sendBroadcast(intent);
        // Robolectric queues broadcast delivery on the main looper, so it is idled here to deliver
        // the broadcast before any assertion runs.
        shadowOf(getMainLooper()).idle();
    }

    private Map.Entry<String, Object> lastJsEvent() {
        // This throws when the list is empty, so call it only after a broadcast that emits an
        // event.
        return jsEvents.get(jsEvents.size() - 1);
    }

    @Test
    public void callEndMutesAndRingingRestoresSoundTellingJs() {
        broadcastPhoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals("onCallInfo", lastJsEvent().getKey());
        assertEquals(Collections.singletonMap("callStatus", "Idle"), lastJsEvent().getValue());
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertTrue(audio.isStreamMute(AudioManager.STREAM_RING));
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));

        broadcastPhoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals("onCallInfo", lastJsEvent().getKey());
        assertEquals(Collections.singletonMap("callStatus", "Received"), lastJsEvent().getValue());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertFalse(audio.isStreamMute(AudioManager.STREAM_RING));
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void broadcastWithoutStateOrOffHookChangesNothing() {
        // Starts from the silent, muted state, so that sound left normal after the next two
        // broadcasts would show they changed something.
        broadcastPhoneState(TelephonyManager.EXTRA_STATE_IDLE);
        // The count is taken now, because the list may already hold events from other tests.
        int events = jsEvents.size();
        broadcastPhoneState(null);
        broadcastPhoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertEquals(events, jsEvents.size());
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }
}
