/*
 * Runs five tools end to end: each test opens a tool from the menu through the Screens helpers and
 * presses start with a chosen output name. It then checks the written file with Screens.probe or
 * Screens.duration and the path Helper hands on, and finally opens the file from its My Video
 * list. The source clip is four seconds at 320x240 and is made once, in a static field. The output
 * folder is wiped before every test, so no old results remain.
 */
package com.jalsanor.editorfr;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The compressor, video to MP3, audio video mixer, video to photo and converter, each from the
 * Video Editor menu to its result, which then shows in its My Video list and opens in its preview.
 */
@RunWith(RobolectricTestRunner.class)
public class FiveToolJobsTest {
    private static final String OUT = "/sdcard/VideoEditor/";
    private static File video;

    @Before
    public void setUp() throws Exception {
        // The static field keeps the generated clip across this class's tests, so it is generated
        // only on the first setUp.
        if (video == null) {
            video = Screens.video("five.mp4", 4, "320x240");
        }
        Screens.delete(new File(OUT));
    }

    @Test
    public void compressorWritesASmallerFileTheLowerTheLevel() throws Exception {
        VideoCompressorActivity compressor = Screens.tool(R.id.BtnVideoCompressor, VideoCompressorActivity.class, video);
        compressor.findViewById(R.id.btnhigh).performClick();
        // The name given to run reappears as the output file name checked below.
        Screens.run(compressor, R.id.btnstart, "high", MyEditVideoPreViewActivity.class);
        File high = new File(OUT + "VideoCompressor/high.mp4");
        assertEquals(high.getPath(), Helper.VideoViewPath);
        compressor = Screens.tool(R.id.BtnVideoCompressor, VideoCompressorActivity.class, video);
        compressor.findViewById(R.id.btnlow).performClick();
        Screens.run(compressor, R.id.btnstart, "low", MyEditVideoPreViewActivity.class);
        File low = new File(OUT + "VideoCompressor/low.mp4");
        // Low (100k) must give a smaller file than high (1000k); the message prints both sizes on
        // failure.
        assertTrue(low.length() + " < " + high.length(), low.length() < high.length());
        // Re-encoding must keep the four-second length to within a quarter second.
        assertEquals(4, Screens.duration(low, "video"), 0.25);
        Screens.openFromMyVideo(R.id.BtnVideoCompressor, low);
    }

    @Test
    public void toMp3WritesTheVideosSound() throws Exception {
        Screens.run(Screens.tool(R.id.BtnVideoToMP3, VideoToMP3Activity.class, video), R.id.btnstart, "sound", MyVideoToMP3Activity.class);
        File mp3 = new File(OUT + "VideoToMP3/sound.mp3");
        // A single expected line means exactly one stream, mp3 audio, so the video stream was
        // dropped.
        assertEquals("mp3,audio", Screens.probe(mp3, "stream=codec_name,codec_type"));
        assertEquals(4, Screens.duration(mp3, "audio"), 0.25);
        Screens.openFromMyVideo(R.id.BtnVideoToMP3, mp3);
        ListView rows = (ListView) Screens.open(MyVideoToMP3Activity.class, new Intent()).findViewById(R.id.list);
        View row = rows.getAdapter().getView(0, null, rows);
        // The row shows the duration as m:ss, here 0:04 for the four-second sound.
        assertEquals("0:04", ((TextView) row.findViewById(R.id.fileduartion)).getText().toString());
        // The adapter's player must be in the END state, the state a MediaPlayer reaches once
        // released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(((MyVideoToMP3Adapter) rows.getAdapter()).mp).getState());
    }

    @Test
    public void mixerPutsThePickedAudioInPlaceOfTheVideosSound() throws Exception {
        File music = new File("/sdcard/Music/tune.mp3");
        music.getParentFile().mkdirs();
        // A ten-second stereo tone at 22050 Hz; that rate and channel count are what the probe
        // below expects in the mixed file's audio.
        Screens.ffmpeg("-f", "lavfi", "-i", "sine=frequency=880:duration=10:sample_rate=22050", "-ac", "2", music.getPath());
        AudioVideoMixerActivity mixer = Screens.tool(R.id.BtnAudioVideoMixer, AudioVideoMixerActivity.class, video, music);
        assertEquals(music.getPath(), Helper.mainaudiopath);
        Screens.run(mixer, R.id.btnstart, "mixed", MyEditVideoPreViewActivity.class);
        File mixed = new File(OUT + "AudioVideoMixer/mixed.mp4");
        assertEquals("h264,video\naac,audio,22050,2", Screens.probe(mixed, "stream=codec_name,codec_type,sample_rate,channels"));
        assertEquals(4, Screens.duration(mixed, "video"), 0.25);
        Screens.openFromMyVideo(R.id.BtnAudioVideoMixer, mixed);
    }

    @Test
    public void toPhotoSavesTheFrameAtTheSlicesStart() throws Exception {
        VideoToPhotoActivity photo = Screens.tool(R.id.BtnVideoToPhoto, VideoToPhotoActivity.class, video);
        // A slice of 2000..4000 ms puts 00:02 in the start label, and that text becomes the seek
        // time.
        Screens.slice(photo, 2000, 4000);
        assertEquals("00:02", photo.TextLeft.getText().toString());
        Screens.run(photo, R.id.btnstart, "frame", MyPhotoPreViewActivity.class);
        File jpeg = new File(OUT + "VideoToPhoto/frame.jpg");
        assertEquals(jpeg.getPath(), Helper.VideoToPhotoPath);
        // The frame keeps the clip's 320x240 size.
        assertEquals("mjpeg,320,240", Screens.probe(jpeg, "stream=codec_name,width,height"));
        Screens.openFromMyVideo(R.id.BtnVideoToPhoto, jpeg);
    }

    @Test
    public void converterWritesEachContainer() throws Exception {
        int[] choices = {R.id.btnmp4, R.id.btnavi, R.id.btnmkv};
        // Each entry is the file extension, then a word expected in the probed format name;
        // Matroska is reported as matroska, not mkv. The order must match choices and the
        // CONTAINERS order in VideoConverterActivity.
        String[] containers = {"mp4:mp4", "avi:avi", "mkv:matroska"};
        for (int i = 0; i < choices.length; i++) {
            VideoConverterActivity converter = Screens.tool(R.id.BtnVideoConverter, VideoConverterActivity.class, video);
            converter.findViewById(choices[i]).performClick();
            // Every round uses the same output name, so only the extension keeps the three files
            // apart.
            Screens.run(converter, R.id.btnstart, "converted", MyEditVideoPreViewActivity.class);
            String[] container = containers[i].split(":");
            File converted = new File(OUT + "VideoConverter/converted." + container[0]);
            assertEquals(converted.getPath(), Helper.VideoViewPath);
            assertTrue(Screens.probe(converted, "format=format_name").contains(container[1]));
            // Probe output is text, so the format duration is parsed before the tolerance check.
            assertEquals(4, Double.parseDouble(Screens.probe(converted, "format=duration")), 0.25);
        }
        Screens.openFromMyVideo(R.id.BtnVideoConverter, new File(OUT + "VideoConverter/converted.avi"));
    }
}
