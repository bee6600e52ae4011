/*
 * Unlike the AppRTC demo's audio manager, this one tracks no Bluetooth device and uses no
 * proximity sensor, so BLUETOOTH is never offered and the route never flips between speaker and
 * earpiece when the phone is held to the ear.
 */
package org.appspot.apprtc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the AppRTC demo's audio manager (not a published library): routes call audio
 * through Android's AudioManager. start() saves the audio state, takes voice-call focus and
 * MODE_IN_COMMUNICATION and listens for wired headsets; the available devices are the speaker, the
 * earpiece (while no headset is plugged in) and a plugged-in wired headset, which then wins over the
 * default device. selectAudioDevice switches the speakerphone on for SPEAKER_PHONE and off otherwise
 * and tells the events listener; stop() gives everything back.
 */
public class AppRTCAudioManager {
    private static final String TAG = "AppRTCAudioManager";

    public enum AudioDevice {
        SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE
    }

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    private final Context mContext;
    private final AudioManager mAudioManager;
    private AudioManagerEvents mEvents;
    private boolean mRunning = false;
    private AudioDevice mDefaultDevice = AudioDevice.SPEAKER_PHONE;
    private AudioDevice mSelectedDevice = AudioDevice.NONE;
    private final Set<AudioDevice> mAvailable = new LinkedHashSet<>();
    private boolean mHasWiredHeadset = false;
    private int mSavedMode = AudioManager.MODE_NORMAL;
    private boolean mSavedSpeakerOn = false;
    private boolean mSavedMicMute = false;

    private final AudioManager.OnAudioFocusChangeListener mFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.d(TAG, "onAudioFocusChange: " + focusChange);
        }
    };

    private final BroadcastReceiver mHeadsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mHasWiredHeadset = intent.getIntExtra("state", 0) == 1;
            updateAudioDeviceState();
        }
    };

    private AppRTCAudioManager(Context context) {
        mContext = context.getApplicationContext();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public static AppRTCAudioManager create(Context context) {
        return new AppRTCAudioManager(context);
    }

    @SuppressWarnings("deprecation")
    public void start(AudioManagerEvents events) {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mEvents = events;
        mSavedMode = mAudioManager.getMode();
        mSavedSpeakerOn = mAudioManager.isSpeakerphoneOn();
        mSavedMicMute = mAudioManager.isMicrophoneMute();
        mAudioManager.requestAudioFocus(mFocusListener, AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        mAudioManager.setMicrophoneMute(false);
        mHasWiredHeadset = mAudioManager.isWiredHeadsetOn();
        mSelectedDevice = AudioDevice.NONE;
        updateAudioDeviceState();
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mHeadsetReceiver, filter, 4 /* Context.RECEIVER_NOT_EXPORTED (API 33) */);
        } else {
            mContext.registerReceiver(mHeadsetReceiver, filter);
        }
    }

    @SuppressWarnings("deprecation")
    public void stop() {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        try {
            mContext.unregisterReceiver(mHeadsetReceiver);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "headset receiver was not registered");
        }
        mAudioManager.setSpeakerphoneOn(mSavedSpeakerOn);
        mAudioManager.setMicrophoneMute(mSavedMicMute);
        mAudioManager.setMode(mSavedMode);
        mAudioManager.abandonAudioFocus(mFocusListener);
        mAvailable.clear();
        mSelectedDevice = AudioDevice.NONE;
        mEvents = null;
    }

    public void setDefaultAudioDevice(AudioDevice device) {
        // Any device other than EARPIECE or SPEAKER_PHONE becomes SPEAKER_PHONE here, where the
        // demo logs an error and keeps its default; EARPIECE is also taken without checking that
        // the device has one.
        mDefaultDevice = device == AudioDevice.EARPIECE || device == AudioDevice.SPEAKER_PHONE
                ? device : AudioDevice.SPEAKER_PHONE;
        if (mRunning) {
            updateAudioDeviceState();
        }
    }

    public void selectAudioDevice(AudioDevice device) {
        if (!mAvailable.contains(device)) {
            Log.e(TAG, "Can not select " + device + " from available " + mAvailable);
            return;
        }
        setAudioDeviceInternal(device);
        notifyChanged();
    }

    public AudioDevice getSelectedAudioDevice() {
        return mSelectedDevice;
    }

    public Set<AudioDevice> getAudioDevices() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(mAvailable));
    }

    private void updateAudioDeviceState() {
        mAvailable.clear();
        if (mHasWiredHeadset) {
            mAvailable.add(AudioDevice.WIRED_HEADSET);
        } else {
            mAvailable.add(AudioDevice.EARPIECE);
        }
        // The speakerphone stays listed while a wired headset is plugged in, whereas the demo then
        // offers the headset alone.
        mAvailable.add(AudioDevice.SPEAKER_PHONE);
        AudioDevice device;
        if (mHasWiredHeadset) {
            device = AudioDevice.WIRED_HEADSET;
        } else if (mSelectedDevice == AudioDevice.NONE || mSelectedDevice == AudioDevice.WIRED_HEADSET
                || !mAvailable.contains(mSelectedDevice)) {
            device = mAvailable.contains(mDefaultDevice) ? mDefaultDevice : AudioDevice.SPEAKER_PHONE;
        } else {
            device = mSelectedDevice;
        }
        setAudioDeviceInternal(device);
        notifyChanged();
    }

    private void setAudioDeviceInternal(AudioDevice device) {
        mAudioManager.setSpeakerphoneOn(device == AudioDevice.SPEAKER_PHONE);
        mSelectedDevice = device;
    }

    private void notifyChanged() {
        if (mEvents != null) {
            mEvents.onAudioDeviceChanged(mSelectedDevice, getAudioDevices());
        }
    }
}
