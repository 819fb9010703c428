/*
 * Lists files under /sdcard/VideoEditor/VideoJoiner, titled R.string.VideoJoiner.
 */
package com.jalsanor.editorfr;

public class MyVideoJoinerActivity extends MyVideoListActivity {

    public MyVideoJoinerActivity() {
        super("VideoJoiner", R.string.VideoJoiner);
    }
}
