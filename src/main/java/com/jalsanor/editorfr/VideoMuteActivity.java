/*
 * Plays one chosen video, lets the user mark a start and an end on a two-thumb slice bar, and
 * writes that span with its audio removed to a new file through the bundled ffmpeg library.
 * Playback is driven by the play button and a Handler subclass that moves the bar's status thumb
 * every 50 ms until the right thumb is reached. Saving runs from the name dialog through a
 * free-space check into runTranscoding. That method shows a progress dialog and a notification,
 * then starts one thread for the ffmpeg run and another that polls vk.log for progress. Both
 * threads report back through a main-thread handler, which either stops the library or shows the
 * result and opens the preview screen. The time labels under the bar also serve as the -ss and -to
 * arguments, so their text format is part of the command.
 */
package com.jalsanor.editorfr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.netcompss.ffmpeg4android.CommandValidationException;
import com.netcompss.ffmpeg4android.GeneralUtils;
import com.netcompss.ffmpeg4android.ProgressCalculator;
import com.netcompss.loader.LoadJNI;
import com.renvavan.ripplebutton.widget.RippleButton;

import java.io.File;

/**
 * State for one mute job lives in fields (typed name, output path, vk, progress dialog,
 * notification builder) because the worker thread, the polling thread and the main-thread handler
 * all read it.
 */
public class VideoMuteActivity extends AppCompatActivity {

    /**
     * One fixed id for the progress notification, so each progress update and the final notice
     * replace the same entry rather than adding new ones.
     */
    private static int NOTIFICATION_ID = 0;

    /**
     * These four paths are set in onCreate before any job can start; the library runs in
     * workFolder and the status and progress readers both read vkLogPath.
     */
    String workFolder = null;
    String demoVideoFolder = null;
    String demoVideoPath = null;
    String vkLogPath = null;

    /**
     * Message codes sent to handler; they only need to differ from each other.
     */
    private final int STOP_TRANSCODING_MSG = -1;
    private final int FINISHED_TRANSCODING_MSG = 0;

    private Handler handler;
    public ProgressDialog progressBar;
    LoadJNI vk;
    NotificationManager mNotifyManager;
    Notification.Builder mBuilder;

    /**
     * Set only when the library rejects the command; it makes the reported status a fixed
     * validation text instead of a value read from vk.log.
     */
    private boolean commandValidationFailedFlag = false;

    RelativeLayout layout;
    /**
     * Quality choices; each click stores 1, 2 or 3 in Helper.VideoMute, which
     * runTranscodingUsingLoader branches on.
     */
    RadioButton btnHigh, btnMedium, btnLow;

    AdRequest adRequest;
    private InterstitialAd interstitial;
    RippleButton btnMutevideo;
    VideoView VideoView;
    ImageView btnplaypause;
    /**
     * TextLeft and TextRight show the thumb positions as mm:ss and are read back as ffmpeg's -ss
     * and -to values when a job starts.
     */
    TextView FileName, TextLeft, TextRight;
    VideoSliceSeekBar VideoSliceSeekBar;
    /**
     * VideoPlayerState only carries the file name here; onCreate stores it and reads it back for
     * setVideoPath.
     */
    private VideoPlayerState VideoPlayerState = new VideoPlayerState();
    private StateObserver VideoStateObserver = new StateObserver();
    /**
     * Path of the source video, used by the player, the free-space check and as the ffmpeg input.
     */
    String mFilename;

    /**
     * EdittextFilename is the bare name typed in the dialog; PassMuteVideoFilepath is the full
     * output path built from it on the worker thread and later read by the handler and the preview
     * screen.
     */
    String PassMuteVideoFilepath, EdittextFilename;
    /**
     * Source size in KB, filled by the Save action and compared against free space.
     */
    long SizeofFileKB;
    File MuteVideoFilepath;

    /**
     * Source extension including the dot, appended to the typed name so the output keeps the
     * source container.
     */
    String filenameextesio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.videomuteactivity);

        // The request is built up front so the banner below can load it; a failure here only
        // leaves adRequest null.
        try {
            layout = (RelativeLayout) findViewById(R.id.adView);
            adRequest = new AdRequest.Builder().build();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The banner container is shown and filled only with a network; offline it is removed
            // from the layout so it takes no space.
            if (isOnline()) {
                layout.setVisibility(View.VISIBLE);

                try {
                    AdView adView = new AdView(this);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(Helper.BannerAd);
                    layout.addView(adView);
                    adView.loadAd(adRequest);
                } catch (Exception e) {
                }
            } else {
                layout.setVisibility(View.GONE);
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (NoSuchMethodError nse) {
            nse.printStackTrace();
        }

        // Uses the custom toolbar title view for the text and hides the action bar's own title so
        // the title is not drawn twice.
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView TxtTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        TxtTitle.setText(R.string.VideoMute);
        TxtTitle.setTypeface(Helper.txtface);

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(25);
        }

        // demoVideoFolder is on shared storage and receives a copy of vk.log after each run;
        // workFolder is the app's private files directory with a trailing slash.
        demoVideoFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/videokit/";
        demoVideoPath = demoVideoFolder + "in.mp4";
        workFolder = getApplicationContext().getFilesDir() + "/";
        vkLogPath = workFolder + "vk.log";

        // Library helpers prepare workFolder and demoVideoFolder before any run, so the first
        // vk.run finds what it needs there.
        GeneralUtils.copyLicenseFromAssetsToSDIfNeeded(this, workFolder);
        GeneralUtils.copyDemoVideoFromAssetsToSDIfNeeded(this, demoVideoFolder);
        GeneralUtils.isLicenseValid(getApplicationContext(), workFolder);

        FileName = (TextView) findViewById(R.id.FileName);
        FileName.setText(Helper.mainvideopath);
        FileName.setTypeface(Helper.txtface);
        // The same path is shown in the header and kept in mFilename for playback and transcoding.
        mFilename = Helper.mainvideopath;

        VideoPlayerState.setFilename(mFilename);
        VideoView = (VideoView) findViewById(R.id.video_view);
        VideoSliceSeekBar = (VideoSliceSeekBar) findViewById(R.id.seek_bar);
        btnplaypause = (ImageView) findViewById(R.id.btnplaypause);
        btnHigh = (RadioButton) findViewById(R.id.btnhigh);
        btnHigh.setText("High");
        btnHigh.setTypeface(Helper.txtface);
        btnMedium = (RadioButton) findViewById(R.id.btnmedium);
        btnMedium.setText("Medium");
        btnMedium.setTypeface(Helper.txtface);
        btnLow = (RadioButton) findViewById(R.id.btnlow);
        btnLow.setText("Low");
        btnLow.setTypeface(Helper.txtface);

        btnMutevideo = (RippleButton) findViewById(R.id.btnmutevideo);
        btnMutevideo.setText("Mute Video");
        btnMutevideo.setTypeface(Helper.txtface);

        TextLeft = (TextView) findViewById(R.id.start);
        TextRight = (TextView) findViewById(R.id.end);


        // Toggles playback of the selected slice only: starting always rewinds to the left thumb,
        // and StateObserver stops at the right thumb.
        btnplaypause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Pausing unblocks the slice so the thumbs can be dragged again and hides the
                    // moving status thumb.
                    if (VideoView.isPlaying()) {

                        btnplaypause.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.mipmap.pause));
                        VideoView.pause();
                        VideoSliceSeekBar.setSliceBlocked(false);
                        VideoSliceSeekBar.removeVideoStatusThumb();
                    } else {
                        // Playback starts from the left thumb, the slice is locked while it plays,
                        // and the observer begins the 50 ms position updates.
                        VideoView.seekTo(VideoSliceSeekBar.getLeftProgress());
                        VideoView.start();
                        // here we listen for the video progress
                        VideoSliceSeekBar.setSliceBlocked(true);
                        VideoSliceSeekBar.videoPlayingProgress(VideoSliceSeekBar.getLeftProgress());
                        VideoStateObserver.startVideoProgressObserving();
                        btnplaypause.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.mipmap.play));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The three buttons are kept mutually exclusive by hand: each click checks itself and
        // unchecks the other two.
        btnHigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                btnHigh.setChecked(true);
                btnMedium.setChecked(false);
                btnLow.setChecked(false);
                Helper.VideoMute = 1;

            }
        });
        // Choosing Medium also requests and shows an interstitial ad before storing the choice.
        btnMedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsCall();

                btnHigh.setChecked(false);
                btnMedium.setChecked(true);
                btnLow.setChecked(false);
                Helper.VideoMute = 2;

            }
        });
        btnLow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                btnHigh.setChecked(false);
                btnMedium.setChecked(false);
                btnLow.setChecked(true);
                Helper.VideoMute = 3;
            }
        });
        // Opens the name dialog; transcoding only starts from that dialog's Save action.
        btnMutevideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenDailog();
            }
        });

        // The seek bar can only be sized once the player knows the duration, so all bar setup
        // waits for onPrepared.
        VideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                try {

                    // here we have to check the thumbs changes
                    VideoSliceSeekBar.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
                        @Override
                        public void SeekBarValueChanged(int leftThumb, int rightThumb) {
                            try {
                                // Labels use two-digit minutes, e.g. a left thumb at 65000 ms
                                // shows "01:05", and that exact text becomes the -ss argument.
                                TextLeft.setText(getTimeForTrackFormat(leftThumb, true));
                                TextRight.setText(getTimeForTrackFormat(rightThumb, true));
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "Set left and right time", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    try {
                        // The bar works in milliseconds: range 0..duration with both thumbs
                        // spanning the whole clip at first.
                        VideoSliceSeekBar.setMaxValue(mp.getDuration());
                        VideoSliceSeekBar.setLeftProgress(0);
                        VideoSliceSeekBar.setRightProgress(mp.getDuration());
                        // Minimum thumb gap of a tenth of the duration, e.g. 6000 for a 60000 ms
                        // clip; a clip under 10 ms gives 0 by integer division.
                        VideoSliceSeekBar.setProgressMinDiff(mp.getDuration() / 10);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Invalid set Seekbar", Toast.LENGTH_SHORT).show();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Starts loading the video; onPrepared above fires once it is ready.
        VideoView.setVideoPath(VideoPlayerState.getFilename());
    }

    /**
     * Builds a dialog asking for the output file name; Save checks the name and free space, then
     * starts the job.
     */
    public void OpenDailog() {
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            LinearLayout layout = new LinearLayout(this);
            TextView tvMessage = new TextView(this);
            tvMessage.setTextColor(Color.BLACK);
            tvMessage.setTextSize(20);
            final EditText etInput = new EditText(this);
            etInput.setSingleLine();
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(tvMessage);
            layout.addView(etInput);
            alert.setTitle("Video Mute");
            alert.setView(layout);
            // The Cancel action sits on the positive button and Save on the negative one, so the
            // labels, not the button slots, say what each does.
            alert.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alert.setNegativeButton("Save", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    EdittextFilename = etInput.getText().toString();
                    // An empty name shows a toast and starts nothing; the dialog closes either
                    // way, so the user must tap the mute button again.
                    if (EdittextFilename.isEmpty()) {
                        Toast.makeText(VideoMuteActivity.this, "Please Enter File Name", Toast.LENGTH_LONG).show();
                    }
                 else {
                        // FIle Size
                        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                        // The block count is cast to long before multiplying, since blocks times
                        // block size passes the int range on volumes over 2 GB.
                        long bytesAvailable = (long) stat.getAvailableBlocks() * stat.getBlockSize();
                        File file = new File(mFilename);
                        SizeofFileKB = 0;
                        SizeofFileKB = file.length() / 1024;
                        // Both sides are whole megabytes by integer division, e.g. 500 MB free
                        // against a 700000 KB file (683 MB) fails, while any file under 1024 KB
                        // counts as 0 MB and always passes.
                        if (bytesAvailable / 1024 / 1024 >= SizeofFileKB / 1024) {
                            dialog.cancel();
                            runTranscoding();
                        } else {
                            Toast.makeText(getApplicationContext(), "Out of Memory!......", Toast.LENGTH_SHORT).show();
                            dialog.cancel();
                        }
                    }
                }
            });
            alert.show();

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread, since it is created with the activity, and drives the status thumb
     * during playback by re-posting itself every 50 ms.
     */
    private class StateObserver extends Handler {
        /**
         * Guards against two message chains: startVideoProgressObserving only sends when the flag
         * is clear, and handleMessage clears it before scheduling the next round.
         */
        private boolean alreadyStarted = false;
        private Runnable observerWork = new Runnable() {
            @Override
            public void run() {
                startVideoProgressObserving();
            }
        };

        private void startVideoProgressObserving() {
            if (!alreadyStarted) {
                alreadyStarted = true;
                // The first update is immediate; later rounds come through observerWork after a 50
                // ms delay.
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {

            // Clearing the flag here lets observerWork's call to startVideoProgressObserving send
            // the next message.
            alreadyStarted = false;
            VideoSliceSeekBar.videoPlayingProgress(VideoView.getCurrentPosition());
            // Keeps polling only while playing and before the right thumb; reaching the right
            // thumb or an external pause ends the chain.
            if (VideoView.isPlaying() && VideoView.getCurrentPosition() < VideoSliceSeekBar.getRightProgress()) {
                postDelayed(observerWork, 50);
            } else {
                // Stops playback at the right thumb and unlocks the bar, the same end state as a
                // manual pause.
                if (VideoView.isPlaying()) {
                    VideoView.pause();
                }
                VideoSliceSeekBar.setSliceBlocked(false);
                VideoSliceSeekBar.removeVideoStatusThumb();
            }
        }
    }

    /**
     * Turns milliseconds into minutes:seconds, dropping the leftover milliseconds; with the flag
     * set, minutes under 10 get a leading zero.
     */
    public static String getTimeForTrackFormat(int timeInMills, boolean display2DigitsInMinsSection) {
        // Example: 754321 ms gives minutes 12 and seconds (754321 - 720000) / 1000 = 34, so
        // "12:34"; 125000 ms with the flag gives "02:05".
        int minutes = timeInMills / (1000 * 60);
        int seconds = (timeInMills - minutes * (1000 * 60)) / 1000;

        String result = "";

        // Minutes have no upper bound, so a 75-minute point prints "75:00" rather than an hours
        // field.
        if (!display2DigitsInMinsSection || minutes >= 10) result += minutes + ":";
        else result += "0" + minutes + ":";

        if (seconds < 10) result += "0" + seconds;
        else result += seconds;

        return result;
    }

    /**
     * Runs on the background thread from runTranscoding: builds the output path, runs ffmpeg
     * through LoadJNI and posts a failure status to the UI thread; success is reported by the
     * caller's finished message.
     */
    private void runTranscodingUsingLoader() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen may turn off during a long
        // run; the finally block below releases it.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK");
        wakeLock.acquire();
        // Each value of Helper.VideoMute leads to the same steps and the same command in the
        // branches below.
        if (Helper.VideoMute == 1) {
            File filenamepath = new File(Helper.mainvideopath);
            // Keeps the source name from its last dot as the extension, so "clip.mp4" gives
            // ".mp4" and the output uses the source container.
            filenameextesio = filenamepath.getName().substring(
                    filenamepath.getName().lastIndexOf('.'),
                    filenamepath.getName().length());

            // mkdirs creates the whole output folder chain if needed and does nothing when it
            // already exists.
            MuteVideoFilepath = new File("/sdcard/VideoEditor/VideoMute");
            MuteVideoFilepath.mkdirs();
            // Example: typed name "trip" and source "clip.mp4" give
            // "/sdcard/VideoEditor/VideoMute/trip.mp4"; an existing file of that name is the
            // output target.
            PassMuteVideoFilepath = MuteVideoFilepath.getAbsolutePath() + "/" + EdittextFilename + filenameextesio;

            // -ss and -to before -i seek the input to the label times, "-vcodec copy" copies the
            // video stream without re-encoding, and "-an" leaves out all audio.
            String[] complexCommand = {"ffmpeg", "-ss", TextLeft.getText().toString(), "-to", TextRight.getText().toString(), "-i", mFilename,
                    "-vcodec", "copy", "-an", PassMuteVideoFilepath};

            vk = new LoadJNI();
            try {
                // The call blocks this worker thread until ffmpeg ends, fails or is stopped by
                // fExit from the handler.
                vk.run(complexCommand, workFolder, getApplicationContext());
                // copying vk.log (internal native log) to the videokit folder
                GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);

            } catch (CommandValidationException e) {
                commandValidationFailedFlag = true;

            } catch (Throwable e) {
                Log.e("ffmpeg4android", "vk run exeption.", e);

            } finally {
                // Released in finally so a failed or rejected command still lets the CPU sleep.
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                    Log.i("ffmpeg4android", "Wake lock released");
                } else {
                    Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
                }
            }
            // The status comes from the return code the library wrote into vk.log, unless the
            // command failed validation first.
            final String status;
            if (commandValidationFailedFlag) {
                status = "Command Vaidation Failed";
            } else {
                status = GeneralUtils.getReturnCodeFromLog(vkLogPath);
            }

            // The dialog and toast may only be touched on the UI thread, so the status check is
            // posted there.
            this.runOnUiThread(new Runnable() {
                public void run() {

                    if (!status.equals("Transcoding Status: Finished")) {
                        // A failed or cancelled job tells its status; the finished message
                        // that follows then finds no progress dialog and shows no result.
                        progressBar.dismiss();
                        progressBar = null;
                        Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else if (Helper.VideoMute == 2) {
            // Same extension rule as the first branch: the text from the last dot to the end of
            // the name.
            File filenamepath = new File(Helper.mainvideopath);
            filenameextesio = filenamepath.getName().substring(
                    filenamepath.getName().lastIndexOf('.'),
                    filenamepath.getName().length());

            MuteVideoFilepath = new File("/sdcard/VideoEditor/VideoMute");
            MuteVideoFilepath.mkdirs();
            PassMuteVideoFilepath = MuteVideoFilepath.getAbsolutePath() + "/" + EdittextFilename + filenameextesio;

            // The same trim-and-drop-audio command as in the first branch.
            String[] complexCommand = {"ffmpeg", "-ss", TextLeft.getText().toString(), "-to", TextRight.getText().toString(), "-i", mFilename,
                    "-vcodec", "copy", "-an", PassMuteVideoFilepath};

            vk = new LoadJNI();
            try {
                vk.run(complexCommand, workFolder, getApplicationContext());
                // copying vk.log (internal native log) to the videokit folder
                GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);

            } catch (CommandValidationException e) {
                commandValidationFailedFlag = true;

            } catch (Throwable e) {
                Log.e("ffmpeg4android", "vk run exeption.", e);

            } finally {
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                    Log.i("ffmpeg4android", "Wake lock released");
                } else {
                    Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
                }
            }
            final String status;
            if (commandValidationFailedFlag) {
                status = "Command Vaidation Failed";
            } else {
                status = GeneralUtils.getReturnCodeFromLog(vkLogPath);
            }

            this.runOnUiThread(new Runnable() {
                public void run() {

                    if (!status.equals("Transcoding Status: Finished")) {
                        progressBar.dismiss();
                        progressBar = null;
                        Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            // Covers 3 and any other value, including the value held before any quality button is
            // clicked.
            File filenamepath = new File(Helper.mainvideopath);
            filenameextesio = filenamepath.getName().substring(
                    filenamepath.getName().lastIndexOf('.'),
                    filenamepath.getName().length());

            MuteVideoFilepath = new File("/sdcard/VideoEditor/VideoMute");
            MuteVideoFilepath.mkdirs();
            PassMuteVideoFilepath = MuteVideoFilepath.getAbsolutePath() + "/" + EdittextFilename + filenameextesio;

            String[] complexCommand = {"ffmpeg", "-ss", TextLeft.getText().toString(), "-to", TextRight.getText().toString(), "-i", mFilename,
                    "-vcodec", "copy", "-an", PassMuteVideoFilepath};

            vk = new LoadJNI();
            try {
                vk.run(complexCommand, workFolder, getApplicationContext());
                // copying vk.log (internal native log) to the videokit folder
                GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);

            } catch (CommandValidationException e) {
                commandValidationFailedFlag = true;

            } catch (Throwable e) {
                Log.e("ffmpeg4android", "vk run exeption.", e);

            } finally {
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                    Log.i("ffmpeg4android", "Wake lock released");
                } else {
                    Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
                }
            }
            final String status;
            if (commandValidationFailedFlag) {
                status = "Command Vaidation Failed";
            } else {
                status = GeneralUtils.getReturnCodeFromLog(vkLogPath);
            }

            this.runOnUiThread(new Runnable() {
                public void run() {

                    if (!status.equals("Transcoding Status: Finished")) {
                        progressBar.dismiss();
                        progressBar = null;
                        Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

    }

    /**
     * Entry point for a job once a name is accepted: must run on the UI thread, and starts a
     * worker thread and a progress-polling thread that both outlive this call.
     */
    @SuppressLint("NewApi")
    public void runTranscoding() {

        // Not cancelable by back or outside touch; its own Cancel button is the only way to stop
        // the job from the UI.
        progressBar = new ProgressDialog(this);
        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBar.setTitle("Video Mute");
        progressBar.setMessage("Please Wait...");
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setCancelable(false);
        progressBar.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The handler turns this into vk.fExit; if the worker has not yet created vk, the
                // handler skips it.
                handler.sendEmptyMessage(STOP_TRANSCODING_MSG);
            }
        });
        // The notification is prepared before either thread starts because the polling thread uses
        // mBuilder and mNotifyManager.
        progressBar.show();

        // for Notification
        prepareProgressNotification();

        // Runs the blocking ffmpeg job off the UI thread, then posts the finished message for the
        // handler to show the result.
        Thread backgroundTask = new Thread() {

            @Override
            public void run() {
                try {

                    runTranscodingUsingLoader();

                    // Sent after every run that returns, failed or not; after a failed run
                    // progressBar is already null, so the handler shows nothing.
                    handler.sendEmptyMessage(FINISHED_TRANSCODING_MSG);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.e("threadmessage", e.getMessage());
                }
            }
        };
        backgroundTask.start();

        // For progress
        Thread progressPollingTask = new Thread() {
            // Built together with the thread object and bound to vkLogPath, the same log the
            // library writes during the run.
            ProgressCalculator pc = new ProgressCalculator(vkLogPath);
            @Override
            public void run() {
                try {

                    // Polls every 300 ms. A 0 reading is taken as no progress yet and is not
                    // shown; values from 1 to 99 update both the dialog and the notification;
                    // exactly 100 leaves the loop.
                    while (true) {
                        sleep(300);
                        int progress = pc.calcProgress();
                        if (progress == 0 || progress >= 100) {
                            if (progress == 100) {
                                break;
                            }
                        } else {
                            // This and the notification call run on the polling thread, not the UI
                            // thread.
                            progressBar.setProgress(progress);
                            mBuilder.setProgress(100, progress, false);
                            try {
                                mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
                            } catch (Exception e) {
                                // Notification failures are logged and polling continues, so the
                                // dialog still updates.
                                Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
                            }
                        }
                    }
                    pc.initCalcParamsForNextInter();
                    // A 0/0 non-indeterminate progress hides the bar in the notification, leaving
                    // only the completion text.
                    mBuilder.setContentText("Video Mute complete").setProgress(0, 0, false);
                    try {
                        mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.e("threadmessage", e.getMessage());
                }
            }
        };
        progressPollingTask.start();
    }

    /**
     * Sets up the shared builder and manager read by the polling thread; the title and text here
     * stay until the completion text replaces them.
     */
    private void prepareProgressNotification() {
        try {
            mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mBuilder = new Notification.Builder(this);
            mBuilder.setContentTitle("Video Mute").setContentText("Video Mute in progress").setSmallIcon(R.mipmap.ic_launcher);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    {
        // Instance initializer: the handler is created when the activity is constructed, on the
        // main thread, so messages from the worker threads are handled on the UI thread. It runs
        // the result steps for the finished message only; the stop message only calls fExit.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // A message arriving before runTranscoding has created the dialog, or after a
                // failed job took it away, is ignored.
                if (progressBar != null && msg.what == FINISHED_TRANSCODING_MSG) {

                    try {
                        // Closes the progress dialog, asks the media scanner to index the new file
                        // so gallery apps can see it, then shows the output path.
                        progressBar.dismiss();
                        // Let the media scanner pick up the new file
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        // Uses the path the worker built, which the worker set before sending this
                        // message.
                        File f = new File(PassMuteVideoFilepath);
                        Uri contentUri = Uri.fromFile(f);
                        mediaScanIntent.setData(contentUri);
                        getApplicationContext().sendBroadcast(mediaScanIntent);

                        AlertDialog.Builder builder = new AlertDialog.Builder(VideoMuteActivity.this);
                        TextView alterdialogtextview = new TextView(getApplicationContext());
                        builder.setTitle("Save File Location");
                        alterdialogtextview.setText("Success!,New Video Mute path :" + PassMuteVideoFilepath);
                        alterdialogtextview.setTextSize(20);
                        alterdialogtextview.setTextColor(Color.BLACK);
                        builder.setView(alterdialogtextview);
                        // OK shows an interstitial, stores the output path in Helper.VideoViewPath
                        // for the preview screen, opens it with CLEAR_TOP and closes this screen.
                        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                AdsCall();
                                Intent j = new Intent(getApplicationContext(), MyEditVideoPreViewActivity.class);
                                Helper.VideoViewPath = PassMuteVideoFilepath;
                                j.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(j);
                                finish();
                            }
                        });
                        AlertDialog alert1 = builder.create();
                        // Size is in pixels, so the dialog's physical size varies with screen
                        // density.
                        alert1.getWindow().setLayout(600, 320);
                        alert1.show();

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Checked apart from the finished message so a stop request is handled whether or
                // not a dialog is set.
                if (msg.what == STOP_TRANSCODING_MSG && vk != null) {

                    vk.fExit(getApplicationContext());
                }
            }
        };
    }

    /**
     * Back always returns to the video list with CLEAR_TOP and closes this screen, rather than
     * popping the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent j = new Intent(getApplicationContext(), ListVideoActivity.class);
        j.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(j);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Home returns to the list like Back; the share, more-apps and rate items start other apps and
     * then fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            Intent intent2 = new Intent(this, ListVideoActivity.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent2);
            finish();
            return true;
        } else {
            if (id == R.id.shareapp) {
                // The share text is the fixed share string followed by the package name value.
                String selectedText = Helper.share_string + Helper.package_name;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, selectedText);
                startActivity(sendIntent);
            } else if (id == R.id.moreapp) {
                Uri uri1 = Uri.parse(Helper.account_string);
                Intent myAppLinkToMarket1 = new Intent(Intent.ACTION_VIEW, uri1);
                try {
                    startActivity(myAppLinkToMarket1);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                }
            } else if (id == R.id.rateus) {
                Uri uri1 = Uri.parse(Helper.package_name);
                Intent myAppLinkToMarket1 = new Intent(Intent.ACTION_VIEW, uri1);
                try {
                    startActivity(myAppLinkToMarket1);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                }
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * True when an active network exists and is connected or connecting; used only to decide
     * whether to show the banner.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Each call builds a new request and a new interstitial, and the ad is shown as soon as it
     * loads; load failures are ignored and nothing is shown.
     */
    public void AdsCall() {

        try {
            adRequest = new AdRequest.Builder().build();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Create the interstitial.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(Helper.InterstitialAd);
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The load callback can arrive after the user has left, in which case show()
                    // runs on the ad object created by this call.
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }

    }
}
