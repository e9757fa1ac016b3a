/*
 * Static wrappers over the system AudioManager, fetched from the application context on every
 * call, for reading stream volumes and the ringer mode and for setting the media (music stream)
 * volume.
 */
package com.hz.hkrt.mercher.business.utils;

import android.content.Context;
import android.media.AudioManager;

import com.hz.hkrt.mercher.App;

public class PhoneAudioHelper {

    public static int getMaxMediaVolume() {
        return getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getMediaVolume() {
        return getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getStreamMaxVolume(int streamType) {
        return ((AudioManager) App.getContext().getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(streamType);
    }

    public static int getStreamVolume(int streamType) {
        return ((AudioManager) App.getContext().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(streamType);
    }

    public static int getRingerMode() {
        return ((AudioManager) App.getContext().getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
    }

    /**
     * volume is an absolute index from 0 to getMaxMediaVolume(). No show-UI flag is passed, so no
     * volume panel appears; the flag only removes queued or playing feedback sound and vibration.
     */
    public static void setMediaVolume(int volume) {
        ((AudioManager) App.getContext().getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

}
