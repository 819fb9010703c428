/*
 * Lists files under /sdcard/VideoEditor/VideoConverter, titled R.string.VideoConverter.
 */
package com.jalsanor.editorfr;

public class MyVideoConverterActivity extends MyVideoListActivity {

    public MyVideoConverterActivity() {
        super("VideoConverter", R.string.VideoConverter);
    }
}
