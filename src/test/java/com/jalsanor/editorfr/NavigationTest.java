/*
 * Walks the app's navigation with two clips made once in the Movies folder. It covers the home
 * screen and its two buttons, opening each single-video tool and the joiner by tapping clips in
 * the picker list, and opening the file in each My Video list in the preview that suits its type.
 * Each check finds the started screen with Screens.next, then asserts the Helper paths and the
 * start and end labels the tool shows.
 */
package com.jalsanor.editorfr;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private static File video, second;

    @Before
    public void videos() throws Exception {
        if (video == null) {
            // Clears Screens.MOVIES once before making the clips, so files from earlier runs are
            // gone from the picker. The static fields keep both clips for later tests.
            Screens.delete(Screens.MOVIES);
            video = Screens.video("clip.mp4", 4, "320x240");
            second = Screens.video("second.mp4", 2, "320x240");
        }
    }

    private StartActivity home() {
        return Screens.open(StartActivity.class, new Intent());
    }

    @Test
    public void startShowsHomeAndLoadsFontAndStoreLink() {
        StartActivity home = home();
        assertEquals("Video Editor With Music", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
        assertNotNull(Helper.txtface);
        // Starting must have loaded the font into Helper.txtface and set Helper.package_name to
        // the store link.
        assertEquals("https://play.google.com/store/apps/details?id=com.jalsanor.editorfr", Helper.package_name);
        home.findViewById(R.id.BtnVideoEditor).performClick();
        Screens.next(home, VideoEditorActivity.class);
        home.findViewById(R.id.BtnMyVideo).performClick();
        Screens.next(home, MyVideoEditorActivity.class);
    }

    @Test
    public void eachToolOpensFromTheListWithTheVideoLoaded() {
        int[] buttons = {R.id.BtnVideoCutter, R.id.BtnVideoMute, R.id.BtnFastMotionVideo, R.id.BtnSlowMotionVideo,
                R.id.BtnVideoSplitter, R.id.BtnVideoRotate, R.id.BtnVideoMirror, R.id.BtnVideoToGIF};
        Class<?>[] tools = {VideoCutterActivity.class, VideoMuteActivity.class, FastMotionVideoActivity.class,
                SlowMotionVideoActivity.class, VideoSplitterActivity.class, VideoRotateActivity.class,
                VideoMirrorActivity.class, VideoToGIFActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            ListVideoActivity list = Screens.pickFromMenu(buttons[i]);
            Screens.tapVideo(list, video);
            Activity tool = Screens.next(list, tools[i].asSubclass(Activity.class));
            assertEquals(video.getPath(), Helper.mainvideopath);
            // The slice defaults to the whole four-second clip, so the labels read 00:00 and
            // 00:04.
            assertLabels(tool, "00:00", "00:04");
        }
    }

    @Test
    public void joinerTakesTwoVideosThenOpens() {
        ListVideoActivity list = Screens.pickFromMenu(R.id.BtnVideoJoiner);
        Screens.tapVideo(list, video);
        // After one tap the joiner list waits for a second video, so nothing has started yet.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        Screens.tapVideo(list, second);
        VideoJoinerActivity joiner = Screens.next(list, VideoJoinerActivity.class);
        assertEquals(video.getPath(), Helper.mainvideopath);
        assertEquals(second.getPath(), Helper.secondvideopath);
        // The second clip's full path is shown in FileName2.
        assertEquals(second.getPath(), ((TextView) joiner.findViewById(R.id.FileName2)).getText().toString());
        assertLabels(joiner, "00:00", "00:04");
    }

    private static void assertLabels(Activity tool, String start, String end) {
        assertEquals(start, ((TextView) tool.findViewById(R.id.start)).getText().toString());
        assertEquals(end, ((TextView) tool.findViewById(R.id.end)).getText().toString());
    }

    @Test
    public void eachMyVideoListOpensItsFilesPreview() throws Exception {
        int[] buttons = {R.id.BtnVideoCutter, R.id.BtnVideoCompressor, R.id.BtnVideoToMP3, R.id.BtnAudioVideoMixer,
                R.id.BtnVideoMute, R.id.BtnVideoJoiner, R.id.BtnVideoToPhoto, R.id.BtnVideoConverter,
                R.id.BtnFastMotionVideo, R.id.BtnSlowMotionVideo, R.id.BtnVideoSplitter, R.id.BtnVideoRotate,
                R.id.BtnVideoMirror, R.id.BtnVideoToGIF};
        // Index-aligned with buttons. The splitter's output sits in a subfolder named after the
        // file, with a numbered name, a0.mp4.
        String[] files = {"VideoCutter/a.mp4", "VideoCompressor/a.mp4", "VideoToMP3/a.mp3", "AudioVideoMixer/a.mp4",
                "VideoMute/a.mp4", "VideoJoiner/a.mp4", "VideoToPhoto/a.jpg", "VideoConverter/a.mkv",
                "FastMotionVideo/a.mp4", "SlowMotionVideo/a.mp4", "VideoSplitter/a/a0.mp4", "VideoRotate/a.mp4",
                "VideoMirror/a.mp4", "VideoToGIF/a.gif"};
        // Wipes earlier results so each list holds only the file made below.
        Screens.delete(new File("/sdcard/VideoEditor"));
        for (String file : files) {
            File target = new File("/sdcard/VideoEditor/" + file);
            target.getParentFile().mkdirs();
            // A jpg target gets a single frame with -frames:v 1; every other target is a
            // one-second cut with -t 1.
            Screens.ffmpeg("-i", video.getPath(), file.endsWith(".jpg") ? "-frames:v" : "-t", "1", target.getPath());
        }
        for (int i = 0; i < buttons.length; i++) {
            Activity preview = Screens.openFromMyVideo(buttons[i], new File("/sdcard/VideoEditor/" + files[i]));
            String[] previews = {"MyEditVideoPreViewActivity", "MyPhotoPreViewActivity", "MyGIFPreViewActivity"};
            // kind picks the expected preview: 1 for jpg, 2 for gif and 0 otherwise. So the mp3 is
            // expected to open in the video preview too.
            int kind = files[i].endsWith(".jpg") ? 1 : files[i].endsWith(".gif") ? 2 : 0;
            assertEquals(previews[kind], preview.getClass().getSimpleName());
            if (kind == 0) {
                // Video previews must already be playing once opened.
                assertTrue(((MyEditVideoPreViewActivity) preview).VideoView.isPlaying());
            }
        }
    }
}
