/*
 * Lets the user pick a time range of the video at Helper.mainvideopath and cut it into a new file
 * with FFmpeg, run through LoadJNI. onCreate connects a VideoView to a VideoSliceSeekBar, whose
 * two thumbs set the mm:ss start and end labels. The play button plays only the span between the
 * thumbs, driven by the StateObserver polling loop. The Cut button opens a file-name dialog, which
 * checks free space and then calls runTranscoding. That shows a progress dialog and notification,
 * then starts one thread that runs the FFmpeg command at the resolution chosen through
 * Helper.VideoCutter and another that polls vk.log for progress; results return to the main thread
 * through the handler field.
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

public class VideoCutterActivity extends AppCompatActivity {
    /**
     * Container for the banner ad. onCreate shows it only when a network is active and hides it
     * otherwise.
     */
    RelativeLayout layout;
    /**
     * File name typed in the save dialog, without extension. It is set before runTranscoding
     * starts and becomes the base of the output file name.
     */
    String EdittextFilename;
    /**
     * Built anew for each cut in runTranscoding. A failed run sets it to null, which is how the
     * handler tells a failed job from a successful one when the finished message arrives.
     */
    public ProgressDialog progressBar;
    AdRequest adRequest;
    NotificationManager mNotifyManager;
    Notification.Builder mBuilder;
    /**
     * A single id, so each progress update replaces the same notification instead of adding a new
     * one.
     */
    private static int NOTIFICATION_ID = 0;
    /**
     * Output folder for cut videos; it is recreated with mkdirs on every run.
     */
    File CutVideoFilepath;
    ImageView btnplaypause;
    RadioButton btnHigh, btnLow, btnMedium;
    RippleButton btncutvideo;
    TextView TextLeft, TextRight, FileName;
    /**
     * Source video path, copied from Helper.mainvideopath in onCreate. It is the FFmpeg -i input
     * and the file measured by the free-space check.
     */
    String mFilename;
    /**
     * Full output path. The worker thread writes it, and the main-thread handler reads it only
     * after the finished message, so the value is set before it is used.
     */
    String PassCutVideoFilepath;
    VideoSliceSeekBar VideoSliceSeekBar;
    VideoView VideoView;
    /**
     * Created anew on the worker thread for each run. The cancel message acts on whichever
     * instance is current and does nothing while it is still null.
     */
    LoadJNI vk;
    /**
     * workFolder is the app's internal files directory and holds the license and vk.log.
     * demoVideoFolder sits on external storage and receives a copy of vk.log after each run.
     */
    String workFolder = null;
    String demoVideoFolder = null;
    String demoVideoPath = null;
    String vkLogPath = null;
    /**
     * Message codes for the handler field: -1 comes from the progress dialog's Cancel button, and
     * 0 from the transcoding thread after the loader returns.
     */
    private final int STOP_TRANSCODING_MSG = -1;
    private final int FINISHED_TRANSCODING_MSG = 0;
    /**
     * Set when vk.run rejects the command, and read to choose the status text. Nothing in this
     * class sets it back to false.
     */
    private boolean commandValidationFailedFlag = false;
    /**
     * Holds the source file name, which the VideoView is given at the end of onCreate.
     */
    private VideoPlayerState VideoPlayerState = new VideoPlayerState();
    /**
     * Main-thread handler that follows playback and stops it at the right thumb.
     */
    private StateObserver VideoStateObserver = new StateObserver();
    private Handler handler = new Handler() {
        // This handler is created with the activity, so it runs on the main thread. The finished
        // message of a job that succeeded dismisses the progress dialog, sends the output to the
        // media scanner and shows the result dialog. The cancel message only calls fExit.
        public void handleMessage(Message msg) {
            if (progressBar != null && msg.what == FINISHED_TRANSCODING_MSG) {
                try {


                    progressBar.dismiss();

                    // Announcing the new file to the media scanner gets it indexed, so other apps
                    // listing media can find it.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    File f = new File(PassCutVideoFilepath);
                    Uri contentUri = Uri.fromFile(f);
                    mediaScanIntent.setData(contentUri);
                    getApplicationContext().sendBroadcast(mediaScanIntent);
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            VideoCutterActivity.this);
                    final TextView alterdialogtextview = new TextView(getApplicationContext());
                    builder.setTitle("Save File Location");
                    alterdialogtextview.setText("Success!,"
                            + "New Video Cutter path :"
                            + PassCutVideoFilepath);
                    alterdialogtextview.setTextSize(20);
                    alterdialogtextview.setTextColor(Color.BLACK);

                    builder.setView(alterdialogtextview);
                    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            // The output path is handed to the preview screen through the static
                            // Helper field, not through the intent, so it is set before
                            // startActivity. FLAG_ACTIVITY_CLEAR_TOP together with finish()
                            // removes this screen from the back stack.
                            AdsCall();

                            Intent j = new Intent(getApplicationContext(), MyEditVideoPreViewActivity.class);
                            Helper.VideoViewPath = PassCutVideoFilepath;
                            j.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(j);
                            finish();
                        }
                    });
                    AlertDialog alert1 = builder.create();
                    // The window exists only once create() has run, so the fixed 600 by 320 pixel
                    // size is applied between create and show.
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
            // Asks the native side to exit the running job. If that makes the run fail, the status
            // path in runTranscodingUsingLoader dismisses the dialog.
            if (msg.what == STOP_TRANSCODING_MSG && vk != null) {

                VideoCutterActivity.this.vk.fExit(getApplicationContext());
            }

        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.videocutteractivity);
        try {


            // The request built here is reused for the banner below; AdsCall builds its own later.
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
            // The banner is created and loaded only when isOnline reports a connected or
            // connecting network. Errors while building it are swallowed, leaving an empty but
            // visible container.
            if (isOnline()) {

                layout.setVisibility(View.VISIBLE);

                AdView adView = null;
                try {
                    adView = new AdView(this);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(Helper.BannerAd);
                    layout.addView(adView);
                    adView.loadAd(adRequest);
                } catch (Exception e) {
                }

            } else {
                layout.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);

        TextView TxtTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);

        TxtTitle.setText(R.string.VideoCutter);

        TxtTitle.setTypeface(Helper.txtface);

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(25);
        }
        // Paths for the FFmpeg library's files: its log lives in internal storage, and the
        // videokit folder on external storage gets a copy of that log.
        demoVideoFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/videokit/";
        demoVideoPath = demoVideoFolder + "in.mp4";
        workFolder = getApplicationContext().getFilesDir() + "/";
        vkLogPath = workFolder + "vk.log";
        // The license and sample video are copied in place here, before any cut can call vk.run
        // with workFolder.
        GeneralUtils.copyLicenseFromAssetsToSDIfNeeded(this, workFolder);
        GeneralUtils.copyDemoVideoFromAssetsToSDIfNeeded(this, demoVideoFolder);
        GeneralUtils.isLicenseValid(getApplicationContext(), workFolder);


        FileName = (TextView) findViewById(R.id.FileName);
        FileName.setText(Helper.mainvideopath);
        FileName.setTypeface(Helper.txtface);
        // The same source path feeds the player state, the on-screen label and the FFmpeg input.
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

        btncutvideo = (RippleButton) findViewById(R.id.btncut);
        btncutvideo.setText("Cut Video");
        btncutvideo.setTypeface(Helper.txtface);

        TextLeft = (TextView) findViewById(R.id.start);
        TextRight = (TextView) findViewById(R.id.end);

        // Toggles playback of the selected slice. While it plays, the slice thumbs are locked so
        // the range cannot change under the player.
        btnplaypause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {


                    // Pausing unlocks the slice and removes the moving position thumb from the
                    // seek bar.
                    if (VideoView.isPlaying()) {
                        btnplaypause.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.mipmap.pause));
                        VideoView.pause();
                        VideoSliceSeekBar.setSliceBlocked(false);
                        VideoSliceSeekBar.removeVideoStatusThumb();

                    } else {
                        // Play always restarts from the left thumb rather than resuming. The
                        // observer then moves the status thumb and stops at the right thumb.
                        VideoView.seekTo(VideoSliceSeekBar.getLeftProgress());
                        VideoView.start();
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

        // Quality codes kept in Helper.VideoCutter: 1 gives 800x600, 2 gives 320x240, and any
        // other value gives 160x120 in runTranscodingUsingLoader. Each handler clears the other
        // two buttons by hand.
        btnHigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnHigh.setChecked(true);
                btnMedium.setChecked(false);
                btnLow.setChecked(false);
                Helper.VideoCutter = 1;
            }
        });

        btnMedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnHigh.setChecked(false);
                btnMedium.setChecked(true);
                btnLow.setChecked(false);
                Helper.VideoCutter = 2;
            }
        });

        btnLow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnHigh.setChecked(false);
                btnMedium.setChecked(false);
                btnLow.setChecked(true);
                Helper.VideoCutter = 3;
            }
        });

        // Cutting starts only through the name dialog, which checks the name and the free space
        // before transcoding.
        btncutvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                OpenDailog();
            }
        });


        // The seek bar is set up only once the player is prepared, because the clip duration is
        // unknown before then.
        VideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                try {

                    // Keeps the start and end labels in step with the thumbs. Those label texts
                    // are passed to FFmpeg as the -ss and -to values, so they must hold valid
                    // times before a cut.
                    VideoSliceSeekBar.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
                        @Override
                        public void SeekBarValueChanged(int leftThumb, int rightThumb) {

                            try {
                                TextLeft.setText(getTimeForTrackFormat(leftThumb, true));

                                TextRight.setText(getTimeForTrackFormat(rightThumb, true));
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "Set left and right time", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    try {
                        VideoSliceSeekBar.setMaxValue(mp.getDuration());

                        VideoSliceSeekBar.setLeftProgress(0);

                        VideoSliceSeekBar.setRightProgress(mp.getDuration());

                        // The thumbs must stay at least a tenth of the clip apart: a 60000 ms clip
                        // gives a minimum span of 6000 ms.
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

        // Setting the path starts preparation, which later fires the prepared listener above; that
        // is why the listener is registered first.
        VideoView.setVideoPath(VideoPlayerState.getFilename());


    }

    long SizeofFileKB;
    String filenameextesio;

    /**
     * Builds the name dialog by hand, with a message view and a single-line input stacked
     * vertically. The local layout hides the banner field of the same name.
     */
    public void OpenDailog() {
        try {
            final AlertDialog.Builder alert = new AlertDialog.Builder(this);

            final LinearLayout layout = new LinearLayout(this);

            final TextView tvMessage = new TextView(this);

            tvMessage.setTextColor(Color.BLACK);
            tvMessage.setTextSize(20);

            final EditText etInput = new EditText(this);

            etInput.setSingleLine();

            layout.setOrientation(LinearLayout.VERTICAL);

            layout.addView(tvMessage);

            layout.addView(etInput);


            alert.setTitle("Video Cutter");


            alert.setView(layout);

            // The button labelled Cancel is registered as the positive button and Save as the
            // negative one. Dismissing does nothing more.
            alert.setPositiveButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();

                        }
                    });

            alert.setNegativeButton("Save",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {


                            EdittextFilename = etInput.getText().toString();

                            // An empty name only shows a toast and leaves the dialog's outcome at
                            // that. A non-empty name goes to the space check.
                            if (EdittextFilename.isEmpty()) {
                                Toast.makeText(VideoCutterActivity.this, "Please Enter File Name", Toast.LENGTH_LONG).show();

                            } else {
                                StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                                // Casting the first operand to long makes the multiplication run
                                // in long, so large volumes do not overflow int.
                                long bytesAvailable = (long) stat.getAvailableBlocks() * stat.getBlockSize();
                                File file = new File(mFilename);
                                SizeofFileKB = 0;
                                SizeofFileKB = file.length() / 1024;

                                // Both sides are compared in whole megabytes. With 5120 MB free
                                // and a 314572800-byte source, the source is 307200 KB or 300 MB,
                                // so the check passes. A source under 1 MB counts as 0 MB and
                                // passes whenever the division leaves any free space.
                                if (((bytesAvailable / 1024) / 1024) >= (SizeofFileKB / 1024)) {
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

    //formatting the time to get a readable format
    public static String getTimeForTrackFormat(int timeInMills, boolean display2DigitsInMinsSection) {
        // Whole minutes come first, and the leftover milliseconds are truncated to whole seconds.
        // For example, 125000 ms gives 2 minutes and 5 seconds, so "02:05" with two-digit minutes
        // or "2:05" without; 754000 ms gives "12:34".
        int minutes = timeInMills / (1000 * 60);
        int seconds = (timeInMills - (minutes * 60 * 1000)) / 1000;

        String result = "";

        if (display2DigitsInMinsSection && minutes < 10)
            result += "0";
        result += minutes + ":";

        if (seconds < 10)
            result += "0" + seconds;
        else
            result += seconds;

        return result;
    }

    /**
     * Runs on the transcoding thread and blocks until FFmpeg ends. The three branches differ only
     * in the -s frame size picked from Helper.VideoCutter; each one builds the output path, runs
     * the command, releases the wake lock and reports any failure on the UI thread.
     */
    private void runTranscodingUsingLoader() {
// Acquiring wake lock:
        final PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running through a long encode even with the screen
        // off. Each branch releases it in its finally block.
        final PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK");
        wakeLock.acquire();
        if (Helper.VideoCutter == 1) {

            File filenamepath = new File(Helper.mainvideopath);
            // The source name from its last dot becomes the output extension, dot included:
            // "clip.mp4" gives ".mp4" and "x.webm" gives ".webm". A name with no dot throws
            // StringIndexOutOfBoundsException.
            filenameextesio = filenamepath.getName().substring(filenamepath.getName().lastIndexOf('.'), filenamepath.getName().length());
            // Fixed output folder; mkdirs does nothing when it already exists.
            CutVideoFilepath = new File("/sdcard/VideoEditor/VideoCutter");
            CutVideoFilepath.mkdirs();

            // The typed name "trip" with a source "clip.mp4" gives
            // /sdcard/VideoEditor/VideoCutter/trip.mp4, overwritten if it already exists.
            PassCutVideoFilepath = CutVideoFilepath.getAbsolutePath() + "/" + EdittextFilename + filenameextesio;

            // -ss and -to take the text of the start and end labels as shown, in the mm:ss form
            // from getTimeForTrackFormat, so cut points are whole seconds. -y overwrites an
            // existing file with the same name.
            String[] complexCommand = {"ffmpeg", "-ss", TextLeft.getText().toString(), "-to", TextRight.getText().toString(), "-y", "-i", mFilename, "-strict", "experimental", "-s", "800x600", "-r", "15", "-vcodec", "mpeg4", "-b", "2097152", "-ab", "48000", "-ac", "2", "-b", "2097152", "-ar", "22050", PassCutVideoFilepath};
            // A fresh loader is stored in the field before run, so the Cancel button can reach
            // this job through the handler.
            vk = new LoadJNI();

            try {
                // The call blocks for the whole encode. This is why the method must stay off the
                // main thread.
                vk.run(complexCommand, workFolder, getApplicationContext());
                // copying vk.log (internal native log) to the videokit folder
                GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);

            } catch (CommandValidationException e) {
                // A rejected command is not logged to vk.log the same way, so the flag overrides
                // the log-derived status below.
                commandValidationFailedFlag = true;

            } catch (Throwable e) {
                // Any other error is only logged. The status is then still read from vk.log and
                // decides whether the dialog is dismissed.
                Log.e("ffmpeg4android", "vk run exeption.", e);
            }

            finally {

                // The isHeld check keeps release from running on a lock that is no longer held.
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                    Log.i("ffmpeg4android", "Wake lock released");
                } else {
                    Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
                }
            }

            // Only the exact text "Transcoding Status: Finished" counts as success. Anything else,
            // including the validation message, is shown as a toast.
            final String status = (commandValidationFailedFlag) ? "Command Vaidation Failed" : GeneralUtils.getReturnCodeFromLog(vkLogPath);


            runOnUiThread(new Runnable() {
                @Override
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


        }

        else if (Helper.VideoCutter == 2) {

            // Medium branch: the same steps as the High branch with a 320x240 frame.
            File filenamepath = new File(Helper.mainvideopath);
            filenameextesio = filenamepath.getName().substring(filenamepath.getName().lastIndexOf('.'), filenamepath.getName().length());
            CutVideoFilepath = new File("/sdcard/VideoEditor/VideoCutter");
            CutVideoFilepath.mkdirs();

            PassCutVideoFilepath = CutVideoFilepath.getAbsolutePath() + "/" + EdittextFilename + filenameextesio;


            // The -s value is the only change from the High command; frame rate 15, mpeg4 video
            // and 22050 Hz stereo audio stay the same.
            String[] complexCommand = {"ffmpeg", "-ss", TextLeft.getText().toString(), "-to", TextRight.getText().toString(), "-y", "-i", mFilename, "-strict", "experimental", "-s", "320x240", "-r", "15", "-vcodec", "mpeg4", "-b", "2097152", "-ab", "48000", "-ac", "2", "-b", "2097152", "-ar", "22050", PassCutVideoFilepath};
            vk = new LoadJNI();

            try {
                vk.run(complexCommand, workFolder, getApplicationContext());
                // copying vk.log (internal native log) to the videokit folder
                GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);

            } catch (CommandValidationException e) {
                commandValidationFailedFlag = true;

            } catch (Throwable e) {
                Log.e("ffmpeg4android", "vk run exeption.", e);
            }

            finally {

                if (wakeLock.isHeld()) {
                    wakeLock.release();
                    Log.i("ffmpeg4android", "Wake lock released");
                } else {
                    Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
                }
            }

            final String status = (commandValidationFailedFlag) ? "Command Vaidation Failed" : GeneralUtils.getReturnCodeFromLog(vkLogPath);


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!status.equals("Transcoding Status: Finished")) {
                        progressBar.dismiss();
                        progressBar = null;
                        Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
                    }

                }
            });


        } else {


            // Low branch, taken for any Helper.VideoCutter value other than 1 or 2: the same steps
            // with a 160x120 frame.
            File filenamepath = new File(Helper.mainvideopath);
            filenameextesio = filenamepath.getName().substring(filenamepath.getName().lastIndexOf('.'), filenamepath.getName().length());
            CutVideoFilepath = new File("/sdcard/VideoEditor/VideoCutter");
            CutVideoFilepath.mkdirs();

            PassCutVideoFilepath = CutVideoFilepath.getAbsolutePath() + "/" + EdittextFilename + filenameextesio;


            String[] complexCommand = {"ffmpeg", "-ss", TextLeft.getText().toString(), "-to", TextRight.getText().toString(), "-y", "-i", mFilename, "-strict", "experimental", "-s", "160x120", "-r", "15", "-vcodec", "mpeg4", "-b", "2097152", "-ab", "48000", "-ac", "2", "-b", "2097152", "-ar", "22050", PassCutVideoFilepath};
            vk = new LoadJNI();

            try {
                vk.run(complexCommand, workFolder, getApplicationContext());
                // copying vk.log (internal native log) to the videokit folder
                GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);

            } catch (CommandValidationException e) {
                commandValidationFailedFlag = true;

            } catch (Throwable e) {
                Log.e("ffmpeg4android", "vk run exeption.", e);
            }

            finally {

                if (wakeLock.isHeld()) {
                    wakeLock.release();
                    Log.i("ffmpeg4android", "Wake lock released");
                } else {
                    Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
                }
            }

            final String status = (commandValidationFailedFlag) ? "Command Vaidation Failed" : GeneralUtils.getReturnCodeFromLog(vkLogPath);


            runOnUiThread(new Runnable() {
                @Override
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
     * Starts one cut. It shows a non-cancelable progress dialog and prepares the notification,
     * then launches a thread that runs FFmpeg and another that polls its log for progress. The two
     * threads share progressBar, mBuilder and vk.log, and report back through the handler field.
     */
    @SuppressLint("NewApi")
    public void runTranscoding() {

        progressBar = new ProgressDialog(VideoCutterActivity.this);
        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBar.setTitle("Video Cutter");
        progressBar.setMessage("Please Wait...");
        progressBar.setMax(100);
        progressBar.setProgress(0);
        // Back and outside touches cannot dismiss the dialog; stopping goes only through its
        // Cancel button.
        progressBar.setCancelable(false);


        progressBar.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override

            public void onClick(DialogInterface dialog, int which) {


                // The button only queues the stop message. The handler then calls fExit on the
                // current loader on the main thread.
                handler.sendEmptyMessage(STOP_TRANSCODING_MSG);
            }
        });

        progressBar.show();
        // The progress thread uses mBuilder and mNotifyManager, so the notification must be
        // prepared before that thread starts.
        prepareProgressNotification();


        // The finished message is sent only when runTranscodingUsingLoader returns without
        // throwing. Failures of the run itself are caught inside it, so the message still follows
        // a failed encode.
        Thread transcodingThread = new Thread() {
            public void run() {
                try {
                    runTranscodingUsingLoader();
                    // Send message to stop progress bar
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
        transcodingThread.start();

        // Polls the FFmpeg log every 300 ms and mirrors the percentage into both the dialog and
        // the notification.
        Thread progressThread = new Thread() {
            // The calculator reads vkLogPath, which onCreate sets, so this thread depends on
            // onCreate having run first.
            ProgressCalculator pc = new ProgressCalculator(vkLogPath);
            public void run() {
                try {
                    while (true) {
                        sleep(300);
                        int progress = 0;
                        progress = pc.calcProgress();
                        // A reading of 0 means no progress can be read yet, so nothing is updated.
                        // The loop exits only on exactly 100, after resetting the calculator and
                        // marking the notification complete.
                        if (progress == 0 || progress >= 100) {
                            if (progress == 100) {
                                pc.initCalcParamsForNextInter();
                                // setProgress(0, 0, false) removes the progress bar from the
                                // notification, leaving only the completion text.
                                mBuilder.setContentText("Video Cutter complete")
                                        .setProgress(0, 0, false);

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
                                break;
                            }

                        }
                        else {
                            // Readings from 1 to 99 move the dialog bar, whose max is 100, and the
                            // notification bar to the same value.
                            progressBar.setProgress(progress);

                            mBuilder.setProgress(100, progress, false);
                            try {
                                mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
                            } catch (Exception e) {
                                Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
                            }
                        }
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

        progressThread.start();
    }

    /**
     * Creates the notification manager and builder used by the progress thread. Any failure is
     * only printed, which would leave those fields null for that thread.
     */
    private void prepareProgressNotification() {

        try {
            mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mBuilder = new Notification.Builder(VideoCutterActivity.this);
            mBuilder.setContentTitle("Video Cutter")
                    .setContentText("Video Cutter in progress")
                    .setSmallIcon(R.mipmap.ic_launcher);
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
     * Back leaves for the video list with CLEAR_TOP and ends this screen instead of returning to
     * the previous one.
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
     * Home acts like Back. Share sends Helper.share_string followed by Helper.package_name as
     * plain text. The other two items open a URI built from a Helper string and show a toast when
     * no app can handle it.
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

        } else if (id == R.id.shareapp) {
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
        // Every branch except Home falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * True only when there is an active network that is connected or connecting. The active
     * network is fetched twice, once for the null check and once for the state.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Builds a fresh request and interstitial each time and shows the ad as soon as it loads. A
     * failed load does nothing, so the screen change that follows never waits on the ad.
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
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(Helper.InterstitialAd);
            interstitial.loadAd(adRequest);
            // The listener is attached right after loadAd; onAdLoaded shows the ad only if it
            // reports as loaded.
            interstitial.setAdListener(new AdListener() {


                @Override
                public void onAdLoaded() {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int error) {
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
    }

    private InterstitialAd interstitial;

    /**
     * Created as a field initializer, so it is bound to the main thread's looper along with the
     * activity. It runs a self-reposting poll that advances the seek bar's status thumb during
     * playback.
     */
    private class StateObserver extends Handler {
        /**
         * Guards against queuing a second message while one is already pending, so repeated calls
         * never start parallel polling chains.
         */
        private boolean alreadyStarted = false;


        private Runnable observerWork = new Runnable() {
            @Override
            public void run() {
                startVideoProgressObserving();
            }
        };

        /**
         * Sends the first poll at once; later polls come from observerWork every 50 ms.
         */
        private void startVideoProgressObserving() {
            if (!alreadyStarted) {
                alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Clearing the flag first lets the delayed runnable call startVideoProgressObserving
            // again and queue the next poll.
            alreadyStarted = false;
            VideoSliceSeekBar.videoPlayingProgress(VideoView.getCurrentPosition());
            // Polling continues while the video plays before the right thumb. With the right thumb
            // at 30000 ms, a reading of 29980 reposts and 30010 stops.
            if (VideoView.isPlaying() && VideoView.getCurrentPosition() < VideoSliceSeekBar.getRightProgress()) {
                postDelayed(observerWork, 50);
            } else {
                // At the right thumb, or once playback has ended elsewhere, the player is paused
                // if needed and the slice is unlocked. The play button's icon is not changed here.
                if (VideoView.isPlaying()) {
                    VideoView.pause();
                }
                VideoSliceSeekBar.setSliceBlocked(false);
                VideoSliceSeekBar.removeVideoStatusThumb();
            }
        }
    }
}
