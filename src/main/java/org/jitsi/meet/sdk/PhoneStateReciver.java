/*
 * Reacts to phone-state broadcasts by changing the device's ringer and stream mutes and notifying
 * the React Native JavaScript side. onReceive reads the call state from the intent. On ringing it
 * calls changeAudioSetting with false, which restores the normal ringer and unmutes the streams,
 * then emits an onCallInfo event with callStatus Received. On idle it emits callStatus Idle and
 * then calls changeAudioSetting with true, which silences the ringer and mutes the streams. The
 * off-hook state changes nothing.
 */
package org.jitsi.meet.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class PhoneStateReciver extends BroadcastReceiver {
    public static final String TAG = PhoneStateReciver.class.getName();

    /**
     * When isEnabled is true, the ringer goes silent and the system, notification, alarm, ring and
     * music streams are muted. When it is false, each of those same settings is reversed, so both
     * branches must list the same streams to stay symmetric.
     */
    public void changeAudioSetting(Context con, Boolean isEnabled ){
        AudioManager audioManager = (AudioManager) con.getSystemService(Context.AUDIO_SERVICE);
        if(isEnabled){

            Log.i("onToggleIsChecked" , "ToggleClick Is On");
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            Log.i("RINGER_MODE_SILENT" , "Set to true");
            audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, true);
            Log.i("STREAM_SYSTEM" , "Set to true");
            audioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
            Log.i("STREAM_NOTIFICATION" , "Set to true");
            audioManager.setStreamMute(AudioManager.STREAM_ALARM, true);
            Log.i("STREAM_ALARM" , "Set to true");
            audioManager.setStreamMute(AudioManager.STREAM_RING, true);
            Log.i("STREAM_RING" , "Set to true");
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            Log.i("STREAM_MUSIC" , "Set to true");

        }else{


            Log.i("onToggleIsChecked" , "ToggleClick Is Off");

            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            Log.i(".RINGER_MODE_NORMAL" , "Set to true");
            audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
            Log.i("STREAM_SYSTEM" , "Set to False");
            audioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
            Log.i("STREAM_NOTIFICATION" , "Set to False");
            audioManager.setStreamMute(AudioManager.STREAM_ALARM, false);
            Log.i("STREAM_ALARM" , "Set to False");
            audioManager.setStreamMute(AudioManager.STREAM_RING, false);
            Log.i("STREAM_RING" , "Set to False");
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            Log.i("STREAM_MUSIC" , "Set to False");

        }

    }
    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            Log.d(TAG,"Receiver start");
            // The three checks below are separate ifs, but at most one matches because the state
            // constants differ.
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

            //Incoming Call
            if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                WritableMap params = Arguments.createMap();
                params.putString("callStatus", "Received");
                changeAudioSetting(context,false);
                // The event goes through the current React context's device event emitter, so
                // JavaScript listeners subscribe to onCallInfo and read callStatus from the map.
                ReactInstanceManagerHolder.getReactInstanceManager().getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onCallInfo",params);
                //Notify JS of the incoming call
            }

            //Outgoing Call: nothing to do
            if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            }

            //Call Ended
            if(state.equals(TelephonyManager.EXTRA_STATE_IDLE)){
                WritableMap params = Arguments.createMap();
                params.putString("callStatus", "Idle");
                ReactInstanceManagerHolder.getReactInstanceManager().getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onCallInfo",params);
                // The event is emitted before muting, the reverse of the ringing branch's order.
                changeAudioSetting(context,true);
            }
        }catch (Exception e) {
            // Any exception in the try block ends handling of this broadcast once the stack trace
            // is printed, so later steps in that branch are skipped.
            e.printStackTrace();
        }
    }
}
