package com.jalsanor.editorfr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Moves through the app as a user does, and makes the videos that a user would pick.
 */
class Screens {
    static final File MOVIES = new File("/sdcard/Movies");

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The screen that the given one has just started, checked to be of the expected class.
     */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(expected, intent);
    }

    /**
     * From the home screen into the Video Editor menu, then the tool of the given button.
     */
    static ListVideoActivity pickFromMenu(int button) {
        StartActivity home = open(StartActivity.class, new Intent());
        home.findViewById(R.id.BtnVideoEditor).performClick();
        VideoEditorActivity menu = next(home, VideoEditorActivity.class);
        menu.findViewById(button).performClick();
        return next(menu, ListVideoActivity.class);
    }

    static void tapVideo(ListVideoActivity list, File file) {
        ListView rows = (ListView) list.findViewById(R.id.list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            list.cursor.moveToPosition(i);
            if (list.cursor.getString(list.cursor.getColumnIndexOrThrow("_data")).equals(file.getPath())) {
                shadowOf(rows).performItemClick(i);
                return;
            }
        }
        throw new AssertionError(file + " is not in the list");
    }

    /**
     * From the home screen to the tool of the given button, with the given files picked in the list.
     */
    static <T extends Activity> T tool(int button, Class<T> screen, File... picks) {
        ListVideoActivity list = pickFromMenu(button);
        for (File pick : picks) {
            tapVideo(list, pick);
        }
        return next(list, screen);
    }

    static void slice(Activity tool, int left, int right) {
        VideoSliceSeekBar slice = (VideoSliceSeekBar) tool.findViewById(R.id.seek_bar);
        slice.setRightProgress(right);
        slice.setLeftProgress(left);
    }

    /**
     * Presses the start control, saves under the name, waits for "Success!", presses OK and
     * returns the screen that opens.
     */
    static <T extends Activity> T run(Activity tool, int start, String name, Class<T> next) throws Exception {
        start(tool, start, name);
        pressOk(awaitResult());
        return next(tool, next);
    }

    /**
     * Presses the start control and saves under the name, which starts the job.
     */
    static void start(Activity tool, int start, String name) {
        if (start == R.id.Done) {
            shadowOf(tool).clickMenuItem(R.id.Done);
        } else {
            tool.findViewById(start).performClick();
        }
        idle();
        saveAs(name);
    }

    /**
     * From the home screen to the My Video list of the given button, where the file must show; a
     * tap on it opens its preview, which shows its path.
     */
    static Activity openFromMyVideo(int button, File file) throws Exception {
        StartActivity home = open(StartActivity.class, new Intent());
        home.findViewById(R.id.BtnMyVideo).performClick();
        MyVideoEditorActivity menu = next(home, MyVideoEditorActivity.class);
        menu.findViewById(button).performClick();
        MyVideoListActivity list = (MyVideoListActivity) next(menu, started(menu));
        ListView rows = (ListView) list.findViewById(R.id.list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (list.pathAt(i).equals(file.getPath())) {
                shadowOf(rows).performItemClick(i);
                Activity preview = next(list, started(list));
                assertEquals(file.getPath(), ((TextView) preview.findViewById(R.id.FileName)).getText().toString());
                return preview;
            }
        }
        throw new AssertionError(file + " is not in its My Video list");
    }

    private static Class<? extends Activity> started(Activity from) throws ClassNotFoundException {
        return Class.forName(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()).asSubclass(Activity.class);
    }

    /**
     * Types the name into the open file-name dialog and presses Save.
     */
    static void saveAs(String name) {
        AlertDialog naming = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup fields = (ViewGroup) shadowOf(naming).getView();
        ((EditText) fields.getChildAt(fields.getChildCount() - 1)).setText(name);
        naming.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /**
     * Waits, with the progress dialog showing, until the job's result dialog shows, and returns
     * it after checking that it tells of success.
     */
    static AlertDialog awaitResult() throws InterruptedException {
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        for (int waited = 0; ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog; waited += 50) {
            assertTrue("no result after 120 s", waited < 120000);
            Thread.sleep(50);
            idle();
        }
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) shadowOf(result).getView()).getText().toString().startsWith("Success!"));
        return result;
    }

    /**
     * Presses the OK of the result dialog, wherever the screen put it.
     */
    static void pressOk(AlertDialog result) {
        Button ok = result.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (!"OK".contentEquals(ok.getText())) {
            ok = result.getButton(AlertDialog.BUTTON_POSITIVE);
        }
        ok.performClick();
        idle();
    }

    /**
     * What ffprobe says of the file's entries, such as "stream=width,height", one value a line.
     */
    static String probe(File file, String entries, String... options) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error"));
        command.addAll(Arrays.asList(options));
        command.addAll(Arrays.asList("-show_entries", entries, "-of", "csv=p=0", file.getPath()));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                out.append(line.trim()).append('\n');
            }
        }
        assertEquals(out.toString(), 0, process.waitFor());
        return out.toString().trim();
    }

    /**
     * The duration in seconds of the file's first stream of the given type, "video" or "audio".
     */
    static double duration(File file, String type) throws Exception {
        for (String line : probe(file, "stream=codec_type,duration").split("\n")) {
            if (line.startsWith(type + ",")) {
                return Double.parseDouble(line.substring(type.length() + 1));
            }
        }
        throw new AssertionError(file + " has no " + type);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A video with sound of the given length, made with ffmpeg into the device's Movies folder.
     */
    static File video(String name, int seconds, String size) throws Exception {
        MOVIES.mkdirs();
        File file = new File(MOVIES, name);
        ffmpeg("-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=" + size + ":rate=25",
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-g", "25", "-shortest", file.getPath());
        return file;
    }

    static void ffmpeg(String... arguments) throws Exception {
        String[] command = new String[arguments.length + 4];
        command[0] = "ffmpeg";
        command[1] = "-v";
        command[2] = "error";
        command[3] = "-y";
        System.arraycopy(arguments, 0, command, 4, arguments.length);
        Process process = new ProcessBuilder(command).inheritIO().redirectInput(new File("/dev/null")).start();
        assertEquals(0, process.waitFor());
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            delete(child);
        }
        file.delete();
    }
}
