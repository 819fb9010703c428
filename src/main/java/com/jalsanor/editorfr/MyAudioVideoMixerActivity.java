/*
 * Lists files under /sdcard/VideoEditor/AudioVideoMixer, titled R.string.AudioVideoMixer.
 */
package com.jalsanor.editorfr;

public class MyAudioVideoMixerActivity extends MyVideoListActivity {

    public MyAudioVideoMixerActivity() {
        super("AudioVideoMixer", R.string.AudioVideoMixer);
    }
}
