/*
 * Drives each editing tool through its real screens under Robolectric and checks the file that the
 * job writes under the output folder, using ffprobe through Screens. Input videos are made with
 * ffmpeg; the private tool helper picks a video as a user does and then sets the slice in
 * milliseconds, and preview runs the job to its preview screen and reads the result's path from
 * Helper.VideoViewPath. setUp empties the output folder before each test, so checks on a folder's
 * contents or absence see only that test's files. Other tests cover cancelling a running job, a
 * job whose input has vanished, refused saves, the kept file extension and the progress
 * notification.
 */
package com.jalsanor.editorfr;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;

import com.netcompss.ffmpeg4android.GeneralUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each tool's job from the Video Editor menu to the screen after its "Success!" dialog, on a video
 * made with ffmpeg, with the result checked by ffprobe.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolJobsTest {
    /**
     * Root of every result path that the tests expect; each tool writes into its own subfolder,
     * such as VideoCutter, and the file takes the name typed in the save dialog.
     */
    private static final String OUT = "/sdcard/VideoEditor/";
    /**
     * Kept in static fields and made only while null, so tests that see an earlier value reuse the
     * file instead of running ffmpeg again.
     */
    private static File video, longVideo;

    @Before
    public void setUp() throws Exception {
        if (video == null) {
            video = Screens.video("job.mp4", 4, "320x240");
        }
        // Without this, results from earlier tests would stay, and the splitter's file counts and
        // the check that no VideoCutter folder exists after a refused save could fail.
        Screens.delete(new File(OUT));
    }

    /**
     * A video of two minutes and over 1 MB, long enough to cancel its job while it runs.
     */
    private static File longVideo() throws Exception {
        // 120 s of 25 fps video, small in frame but long enough that the cut job is still running
        // when progress is first seen.
        if (longVideo == null) {
            longVideo = Screens.video("long.mp4", 120, "64x48");
        }
        return longVideo;
    }

    /**
     * Starts cutting the whole long video at the largest size, a job that runs for seconds.
     */
    private static VideoCutterActivity startLongCut(String name) throws Exception {
        // Slice 0..120000 ms covers the whole two-minute video, so the job has the most work.
        VideoCutterActivity cutter = tool(R.id.BtnVideoCutter, VideoCutterActivity.class, longVideo(), 0, 120000);
        // The high size is used because it makes the job run longer, leaving time to cancel it or
        // to watch its notification.
        cutter.findViewById(R.id.btnhigh).performClick();
        cutter.findViewById(R.id.btncut).performClick();
        Screens.saveAs(name);
        return cutter;
    }

    /**
     * Picks the tool and the video as a user does, then sets the slice in milliseconds.
     */
    private static <T extends Activity> T tool(int button, Class<T> screen, File file, int left, int right) {
        // The joiner needs two picks, so the same file is tapped twice; the first pick's slice is
        // then joined with the whole second pick, which gives the 6 s and 8 s results checked
        // later.
        T tool = button == R.id.BtnVideoJoiner ? Screens.tool(button, screen, file, file) : Screens.tool(button, screen, file);
        // Must come after the tool screen is open, since the slice bar belongs to that screen; the
        // values are milliseconds of the picked video.
        Screens.slice(tool, left, right);
        return tool;
    }

    private static File preview(Activity tool, int start, String name) throws Exception {
        Screens.run(tool, start, name, MyEditVideoPreViewActivity.class);
        // The preview screen has just opened, so this reads the path of the file the job just
        // wrote.
        return new File(Helper.VideoViewPath);
    }

    @Test
    public void cutterCutsTheSliceAtTheChosenSize() throws Exception {
        VideoCutterActivity cutter = tool(R.id.BtnVideoCutter, VideoCutterActivity.class, video, 1000, 3000);
        cutter.findViewById(R.id.btnhigh).performClick();
        File high = preview(cutter, R.id.btncut, "high");
        // The typed name "high" becomes high.mp4 in the tool's own subfolder.
        assertEquals(OUT + "VideoCutter/high.mp4", high.getPath());
        // The high choice scales the 320x240 input to 800x600; -select_streams v keeps the audio
        // stream out of the output.
        assertEquals("800,600", Screens.probe(high, "stream=width,height", "-select_streams", "v"));
        // Slice 1000..3000 ms gives 2 s; the 0.25 s tolerance covers frame and audio packet
        // rounding.
        assertEquals(2, Screens.duration(high, "video"), 0.25);
        assertEquals(2, Screens.duration(high, "audio"), 0.25);

        cutter = tool(R.id.BtnVideoCutter, VideoCutterActivity.class, video, 0, 4000);
        cutter.findViewById(R.id.btnlow).performClick();
        File low = preview(cutter, R.id.btncut, "low");
        // The low choice gives 160x120, and the full slice 0..4000 ms keeps all 4 s.
        assertEquals("160,120", Screens.probe(low, "stream=width,height", "-select_streams", "v"));
        assertEquals(4, Screens.duration(low, "video"), 0.25);
    }

    @Test
    public void muteKeepsTheSliceWithoutSound() throws Exception {
        File first = preview(tool(R.id.BtnVideoMute, VideoMuteActivity.class, video, 1000, 3000), R.id.btnmutevideo, "first");
        assertEquals(OUT + "VideoMute/first.mp4", first.getPath());
        // codec_type prints one line per stream, so a lone "video" shows that the output has no
        // audio stream at all.
        assertEquals("video", Screens.probe(first, "stream=codec_type"));
        // 1000..3000 ms gives 2 s, and 0..3000 ms below gives 3 s, so the slice is honoured.
        assertEquals(2, Screens.duration(first, "video"), 0.25);
        File second = preview(tool(R.id.BtnVideoMute, VideoMuteActivity.class, video, 0, 3000), R.id.btnmutevideo, "second");
        assertEquals(3, Screens.duration(second, "video"), 0.25);
    }

    @Test
    public void rotateTurnsTheWholeVideo() throws Exception {
        VideoRotateActivity rotate = tool(R.id.BtnVideoRotate, VideoRotateActivity.class, video, 1000, 3000);
        rotate.findViewById(R.id.btn90Degree).performClick();
        File quarter = preview(rotate, R.id.Done, "quarter");
        assertEquals(OUT + "VideoRotate/quarter.mp4", quarter.getPath());
        // A quarter turn swaps 320x240 into 240x320, and the full 4 s remain even though the slice
        // was 1000..3000 ms, so rotation ignores the slice.
        assertEquals("240,320", Screens.probe(quarter, "stream=width,height", "-select_streams", "v"));
        assertEquals(4, Screens.duration(quarter, "video"), 0.25);

        rotate = tool(R.id.BtnVideoRotate, VideoRotateActivity.class, video, 0, 4000);
        rotate.findViewById(R.id.btn180degree).performClick();
        File half = preview(rotate, R.id.Done, "half");
        assertEquals("320,240", Screens.probe(half, "stream=width,height", "-select_streams", "v"));
        // A half turn keeps 320x240, and both streams stay, in the order video then audio.
        assertEquals("video\naudio", Screens.probe(half, "stream=codec_type"));
    }

    @Test
    public void mirrorKeepsTheSliceAtItsSize() throws Exception {
        File first = preview(tool(R.id.BtnVideoMirror, VideoMirrorActivity.class, video, 1000, 3000), R.id.btnmirrorvideo, "first");
        assertEquals(OUT + "VideoMirror/first.mp4", first.getPath());
        // Mirroring keeps the input's 320x240 frame size.
        assertEquals("320,240", Screens.probe(first, "stream=width,height", "-select_streams", "v"));
        assertEquals(2, Screens.duration(first, "video"), 0.25);
        File second = preview(tool(R.id.BtnVideoMirror, VideoMirrorActivity.class, video, 0, 3000), R.id.btnmirrorvideo, "second");
        assertEquals(3, Screens.duration(second, "video"), 0.25);
    }

    @Test
    public void fastMotionSpeedsUpTheSlice() throws Exception {
        FastMotionVideoActivity fast = tool(R.id.BtnFastMotionVideo, FastMotionVideoActivity.class, video, 0, 4000);
        // btnX1 gives double speed: the 4 s slice becomes 2 s, in both video and audio.
        fast.findViewById(R.id.btnX1).performClick();
        File twice = preview(fast, R.id.Done, "twice");
        assertEquals(OUT + "FastMotionVideo/twice.mp4", twice.getPath());
        assertEquals(2, Screens.duration(twice, "video"), 0.25);
        assertEquals(2, Screens.duration(twice, "audio"), 0.25);

        fast = tool(R.id.BtnFastMotionVideo, FastMotionVideoActivity.class, video, 1000, 3000);
        fast.findViewById(R.id.btnX4).performClick();
        // btnX4 gives four times speed: the 2 s slice becomes 0.5 s, checked with a tighter 0.1 s
        // tolerance.
        assertEquals(0.5, Screens.duration(preview(fast, R.id.Done, "fourfold"), "video"), 0.1);
    }

    @Test
    public void slowMotionSlowsPictureAndSoundAlike() throws Exception {
        File first = preview(tool(R.id.BtnSlowMotionVideo, SlowMotionVideoActivity.class, video, 1000, 3000), R.id.Done, "first");
        assertEquals(OUT + "SlowMotionVideo/first.mp4", first.getPath());
        // Slow motion doubles the slice: 2 s becomes 4 s in both streams, and 4 s becomes 8 s
        // below.
        assertEquals(4, Screens.duration(first, "video"), 0.25);
        assertEquals(4, Screens.duration(first, "audio"), 0.25);
        File second = preview(tool(R.id.BtnSlowMotionVideo, SlowMotionVideoActivity.class, video, 0, 4000), R.id.Done, "second");
        assertEquals(8, Screens.duration(second, "video"), 0.25);
    }

    @Test
    public void splitterCutsTheWholeVideoIntoSegmentsOfTheChosenLength() throws Exception {
        // 25 s, so a 10 s split leaves a shorter last piece and a 20 s split gives two pieces.
        File longer = Screens.video("split.mp4", 25, "160x120");
        // The slice 1000..3000 ms is set but does not limit the split, which covers the whole 25
        // s.
        VideoSplitterActivity splitter = tool(R.id.BtnVideoSplitter, VideoSplitterActivity.class, longer, 1000, 3000);
        splitter.findViewById(R.id.btn10Sec).performClick();
        // Success leads to the splitter's own result list screen instead of a preview.
        Screens.run(splitter, R.id.Done, "ten", MyVideoSplitterActivity.class);
        String[] ten = new File(OUT + "VideoSplitter/ten").list();
        // 25 s in 10 s segments gives 10, 10 and 5 s, so three files in the folder named after the
        // typed name.
        assertEquals(3, ten.length);
        assertEquals(10, Screens.duration(new File(OUT + "VideoSplitter/ten/ten0.mp4"), "video"), 0.25);

        splitter = tool(R.id.BtnVideoSplitter, VideoSplitterActivity.class, longer, 0, 25000);
        splitter.findViewById(R.id.btn20Sec).performClick();
        Screens.run(splitter, R.id.Done, "twenty", MyVideoSplitterActivity.class);
        assertEquals(2, new File(OUT + "VideoSplitter/twenty").list().length);
        // 25 s in 20 s segments gives 20 and 5 s; the second file, numbered from 0, holds the 5 s
        // rest.
        assertEquals(5, Screens.duration(new File(OUT + "VideoSplitter/twenty/twenty1.mp4"), "video"), 0.25);
    }

    @Test
    public void joinerPutsTheWholeSecondVideoAfterTheFirstOnesSlice() throws Exception {
        VideoJoinerActivity joiner = tool(R.id.BtnVideoJoiner, VideoJoinerActivity.class, video, 1000, 3000);
        joiner.findViewById(R.id.btnhigh).performClick();
        File high = preview(joiner, R.id.btnVideoJoiner, "high");
        assertEquals(OUT + "VideoJoiner/high.mp4", high.getPath());
        // The joiner's high size is 640x480, unlike the cutter's 800x600.
        assertEquals("640,480", Screens.probe(high, "stream=width,height", "-select_streams", "v"));
        // The first pick's 2 s slice plus the whole 4 s second pick gives 6 s.
        assertEquals(6, Screens.duration(high, "video"), 0.25);
        assertEquals(6, Screens.duration(high, "audio"), 0.25);

        joiner = tool(R.id.BtnVideoJoiner, VideoJoinerActivity.class, video, 0, 4000);
        joiner.findViewById(R.id.btnlow).performClick();
        File low = preview(joiner, R.id.btnVideoJoiner, "low");
        assertEquals("160,120", Screens.probe(low, "stream=width,height", "-select_streams", "v"));
        // The full 4 s slice plus the whole 4 s second pick gives 8 s.
        assertEquals(8, Screens.duration(low, "video"), 0.25);
    }

    @Test
    public void toGifMakesOneFrameASecondOfTheSlice() throws Exception {
        // A frame at each whole second from the slice's start to its end, both included.
        Screens.run(tool(R.id.BtnVideoToGIF, VideoToGIFActivity.class, video, 1000, 3000), R.id.btnVideoToGIF, "first", MyGIFPreViewActivity.class);
        // The GIF path comes from Helper.VideoToGIFPath, set by the job, not from the preview
        // path.
        File first = new File(Helper.VideoToGIFPath);
        assertEquals(OUT + "VideoToGIF/first.gif", first.getPath());
        // -count_frames makes ffprobe decode the file so nb_read_frames is a real count: slice
        // 1000..3000 ms gives frames at 1, 2 and 3 s, so 3, and 0..4000 ms gives 5.
        assertEquals("gif,3", Screens.probe(first, "stream=codec_name,nb_read_frames", "-count_frames"));
        Screens.run(tool(R.id.BtnVideoToGIF, VideoToGIFActivity.class, video, 0, 4000), R.id.btnVideoToGIF, "second", MyGIFPreViewActivity.class);
        assertEquals("gif,5", Screens.probe(new File(Helper.VideoToGIFPath), "stream=codec_name,nb_read_frames", "-count_frames"));
    }

    @Test
    public void cancelEndsTheRunningFfmpeg() throws Exception {
        VideoCutterActivity cutter = startLongCut("cancel");
        // The dialog showing after the save is the job's progress dialog.
        ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Waiting for non-zero progress shows that ffmpeg has started and is writing its log
        // before Cancel is pressed.
        for (int waited = 0; progress.getProgress() == 0; waited += 50) {
            assertTrue("no progress after 60 s", waited < 60000);
            Thread.sleep(50);
            Screens.idle();
        }
        // The progress dialog's negative button is its Cancel.
        progress.getButton(ProgressDialog.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        // The status line appears in the log once ffmpeg has stopped; 10 s is the limit for the
        // stop to take effect.
        for (int waited = 0; !new String(Files.readAllBytes(Paths.get(cutter.vkLogPath))).contains(GeneralUtils.STATUS); waited += 50) {
            assertTrue("ffmpeg still runs 10 s after Cancel", waited < 10000);
            Thread.sleep(50);
        }
        // A cancelled job's log ends with the Failed status.
        assertTrue(GeneralUtils.getReturnCodeFromLog(cutter.vkLogPath).endsWith("Failed"));
        // pgrep exits with 1 when no process command line contains the output path, so no ffmpeg
        // for this job still runs.
        assertEquals(1, new ProcessBuilder("pgrep", "-f", "VideoCutter/cancel.mp4").start().waitFor());
        // The short wait and idle let any late callback from the job run, so the checks below
        // would catch a result dialog or a next screen shown after cancel.
        Thread.sleep(300);
        Screens.idle();
        assertSame(progress, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(cutter).getNextStartedActivity());
    }

    /**
     * Each screen's button, the screen, and its start control.
     */
    private static final Object[][] SCREENS = {
            {R.id.BtnVideoCutter, VideoCutterActivity.class, R.id.btncut},
            {R.id.BtnVideoMute, VideoMuteActivity.class, R.id.btnmutevideo},
            {R.id.BtnVideoJoiner, VideoJoinerActivity.class, R.id.btnVideoJoiner},
            {R.id.BtnVideoMirror, VideoMirrorActivity.class, R.id.btnmirrorvideo},
            {R.id.BtnVideoRotate, VideoRotateActivity.class, R.id.Done},
            {R.id.BtnFastMotionVideo, FastMotionVideoActivity.class, R.id.Done},
            {R.id.BtnSlowMotionVideo, SlowMotionVideoActivity.class, R.id.Done},
            {R.id.BtnVideoSplitter, VideoSplitterActivity.class, R.id.Done},
            {R.id.BtnVideoToGIF, VideoToGIFActivity.class, R.id.btnVideoToGIF},
            {R.id.BtnVideoCompressor, VideoCompressorActivity.class, R.id.btnstart}};

    @Test
    public void failedJobTellsItsStatusAndShowsNoResult() throws Exception {
        // Every row is run in turn, and the screen's class name is added to the assertion messages
        // so a failure names the tool.
        for (Object[] screen : SCREENS) {
            // Made again on each pass because the file is deleted below.
            File gone = Screens.video("gone.mp4", 2, "160x120");
            Class<? extends Activity> type = ((Class<?>) screen[1]).asSubclass(Activity.class);
            int start = (Integer) screen[2];
            // The compressor row, whose start control is btnstart, is opened without setting a
            // slice; all other rows get the slice 0..2000 ms.
            Activity tool = start == R.id.btnstart ? Screens.tool((Integer) screen[0], type, gone)
                    : tool((Integer) screen[0], type, gone, 0, 2000);
            // Deleted after being picked and before the job starts, so the job runs on a path that
            // no longer exists and must fail.
            assertTrue(gone.delete());
            Screens.start(tool, start, "gone");
            assertTrue(type.getSimpleName(), ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
            ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
            // The job's end is seen as the progress dialog closing, within 30 s.
            for (int waited = 0; progress.isShowing(); waited += 50) {
                assertTrue("no end after 30 s", waited < 30000);
                Thread.sleep(50);
                Screens.idle();
            }
            Thread.sleep(300);
            Screens.idle();
            // No result dialog replaced the progress dialog, the failure is told by a toast ending
            // in "Failed", and no next screen starts.
            assertSame(type.getSimpleName(), progress, ShadowAlertDialog.getLatestAlertDialog());
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("Failed"));
            assertNull(shadowOf(tool).getNextStartedActivity());
        }
    }

    @Test
    public void resultKeepsTheVideosFourLetterExtension() throws Exception {
        File mpeg = Screens.video("clip.mpeg", 2, "160x120");
        // The first seven rows are cutter, mute, joiner, mirror, rotate, fast and slow motion, the
        // tools whose success opens the preview screen.
        for (Object[] screen : Arrays.copyOf(SCREENS, 7)) {
            Activity tool = tool((Integer) screen[0], ((Class<?>) screen[1]).asSubclass(Activity.class), mpeg, 0, 2000);
            // The typed name "four" takes the input's four-letter extension, giving four.mpeg
            // rather than a cut or replaced one.
            assertEquals("four.mpeg", preview(tool, (Integer) screen[2], "four").getName());
        }
    }

    @Test
    public void saveStartsNoJobWithoutANameOrWithoutFreeSpace() throws Exception {
        // The long video, over 1 MB, is used so that it cannot fit into the zero free space set
        // below.
        VideoCutterActivity cutter = tool(R.id.BtnVideoCutter, VideoCutterActivity.class, longVideo(), 0, 120000);
        cutter.findViewById(R.id.btncut).performClick();
        // An empty name is refused with a toast and starts no job.
        Screens.saveAs("");
        assertEquals("Please Enter File Name", ShadowToast.getTextOfLatestToast());
        // Registers /sdcard with 1000 blocks and none of them free or available, so any space
        // check finds no room.
        ShadowStatFs.registerStats("/sdcard", 1000, 0, 0);
        cutter.findViewById(R.id.btncut).performClick();
        Screens.saveAs("full");
        assertEquals("Out of Memory!......", ShadowToast.getTextOfLatestToast());
        // Neither refused save shows a progress dialog, and since setUp emptied the output folder,
        // no tool subfolder was made.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        assertFalse(new File(OUT + "VideoCutter").exists());
    }

    @Test
    public void progressNotificationFollowsTheJobThenSaysComplete() throws Exception {
        VideoCutterActivity cutter = startLongCut("notified");
        // The notification id used by the job is 0.
        ShadowNotificationManager notifications = shadowOf((NotificationManager) cutter.getSystemService(Context.NOTIFICATION_SERVICE));
        int progress = 0;
        // Polls the notification's progress extra until it is non-zero, that is, until the job has
        // posted real progress; a missing notification counts as 0.
        for (int waited = 0; progress == 0; waited += 50) {
            assertTrue("no progress notification after 60 s", waited < 60000);
            Thread.sleep(50);
            Notification running = notifications.getNotification(0);
            progress = running == null ? 0 : running.extras.getInt(Notification.EXTRA_PROGRESS);
        }
        assertEquals("Video Cutter in progress", notifications.getNotification(0).extras.getString(Notification.EXTRA_TEXT));
        // Waits for and checks the "Success!" dialog, which ends the job.
        Screens.awaitResult();
        // The complete notification carries a progress maximum of 0; the loop waits up to 5 s for
        // it to replace the running one.
        for (int waited = 0; notifications.getNotification(0).extras.getInt(Notification.EXTRA_PROGRESS_MAX) != 0; waited += 50) {
            assertTrue("no complete notification 5 s after the job", waited < 5000);
            Thread.sleep(50);
        }
        assertEquals("Video Cutter complete", notifications.getNotification(0).extras.getString(Notification.EXTRA_TEXT));
    }
}
