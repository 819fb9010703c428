/*
 * Checks how ProgressCalculator turns an ffmpeg log into a percentage, and how LoadJNI.run, given
 * the work folder, ends the vk.log there with a status line that GeneralUtils.getReturnCodeFromLog
 * reads. Progress comes from the latest time= value against the Duration line, held at 99 until
 * the job has ended and set to 100 after it. A failed run, an input that fails validation and a
 * deleted log all read as Failed.
 */
package com.netcompss.ffmpeg4android;

import com.netcompss.loader.LoadJNI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The job's rules as the tool screens use them: the progress that the dialog and notification
 * show, and the status that ends the log.
 */
public class FfmpegJobTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String work() {
        return folder.getRoot().getPath() + "/";
    }

    @Test
    public void progressFollowsTheLogUntilTheJobEnds() throws Exception {
        String log = work() + "vk.log";
        ProgressCalculator progress = new ProgressCalculator(log);
        // With no log yet, progress is 0, and it stays 0 while the log has a duration but no time.
        assertEquals(0, progress.calcProgress());
        try (FileWriter writer = new FileWriter(log)) {
            writer.write("Input #0\n  Duration: 00:01:40.00, start: 0.000000\n");
        }
        assertEquals(0, progress.calcProgress());
        try (FileWriter writer = new FileWriter(log, true)) {
            writer.write("frame=1 time=00:00:10.00 bitrate=1\rframe=2 time=00:00:25.50 bitrate=1\r");
        }
        // The last time= on the carriage-return-separated line counts: 25.5 s of 100 s gives 25.
        assertEquals(25, progress.calcProgress());
        try (FileWriter writer = new FileWriter(log, true)) {
            writer.write("frame=3 time=00:01:40.00 bitrate=1\r");
        }
        // A time equal to the duration still gives only 99, since 100 is kept for the job's end.
        assertEquals(99, progress.calcProgress());

        // A one-pixel plain PPM image, so a real ffmpeg run completes quickly and ends the same
        // log.
        try (FileWriter writer = new FileWriter(work() + "in.ppm")) {
            writer.write("P3 1 1 255 0 0 255\n");
        }
        new LoadJNI().run(new String[]{"ffmpeg", "-i", work() + "in.ppm", work() + "out.png"}, work(), null);
        assertEquals(100, progress.calcProgress());
        assertEquals("Transcoding Status: Finished", GeneralUtils.getReturnCodeFromLog(log));
    }

    @Test
    public void aJobThatFailsOrCannotRunEndsItsLogAsFailed() throws Exception {
        String log = work() + "vk.log";
        // An empty file named .mp4 exists but is no video, so ffmpeg runs and fails.
        assertTrue(new File(work() + "text.mp4").createNewFile());
        new LoadJNI().run(new String[]{"ffmpeg", "-i", work() + "text.mp4", work() + "out.mp4"}, work(), null);
        assertEquals("Transcoding Status: Failed", GeneralUtils.getReturnCodeFromLog(log));
        try {
            // A missing input is refused with CommandValidationException naming the file, before
            // ffmpeg runs, yet the log still ends as Failed.
            new LoadJNI().run(new String[]{"ffmpeg", "-i", work() + "missing.mp4", work() + "out.mp4"}, work(), null);
            fail("ran a command whose input is missing");
        } catch (CommandValidationException expected) {
            assertTrue(expected.getMessage().contains("missing.mp4"));
        }
        assertEquals("Transcoding Status: Failed", GeneralUtils.getReturnCodeFromLog(log));
        // A failed job also reads as 100, since the job has ended.
        assertEquals(100, new ProgressCalculator(log).calcProgress());
        assertTrue(new File(log).delete());
        // With no log file at all, the status still reads as Failed.
        assertEquals("Transcoding Status: Failed", GeneralUtils.getReturnCodeFromLog(log));
    }
}
