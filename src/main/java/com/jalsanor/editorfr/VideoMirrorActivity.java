/*
 * Lets the user pick a time range of the video at Helper.mainvideopath. It then runs an ffmpeg
 * command through the VideoKit LoadJNI loader that keeps the left half of each frame and puts its
 * horizontal flip beside it, writing the result under /sdcard/VideoEditor/VideoMirror. onCreate
 * ties the preview VideoView to a VideoSliceSeekBar whose thumb times become the -ss and -to
 * values, while StateObserver keeps the playback thumb in step. The save dialog checks free space
 * and calls runTranscoding, which shows a progress dialog and starts two threads: one runs the
 * command and one polls the native log for progress. The worker reports back through handler and
 * runOnUiThread, and a finished job ends in a dialog that opens the preview activity on the new
 * file.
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
import android.os.PowerManager.WakeLock;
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
 * State is shared across threads. The worker thread writes PassMirrorVideoFilepath, vk and the
 * validation flag, and handler reads them on the UI thread after the finished or stop message.
 */
public class VideoMirrorActivity extends AppCompatActivity {


    /**
     * Replaced by a new loader on each run. handler uses the latest one to call fExit when the
     * user cancels, and it stays null until the first run starts, so an earlier stop message does
     * nothing.
     */
    LoadJNI vk;
    /**
     * Output folder for mirrored videos, created with mkdirs before each run; a false result from
     * mkdirs, as when the folder already exists, is ignored.
     */
    File MirrorVideoFilepath;
    RippleButton btnMirrorVideo;
    RadioButton btnHigh, btnMedium, btnLow;
    ImageView btnplaypause;
    VideoView VideoView;
    VideoSliceSeekBar VideoSliceSeekBar;
    TextView FileName, TextRight, TextLeft;
    /**
     * PassMirrorVideoFilepath is the full output path, built on the worker thread and later read
     * by handler for the media scan and the preview. mFilename is the source path, copied from
     * Helper.mainvideopath in onCreate.
     */
    String PassMirrorVideoFilepath, mFilename;
    /**
     * Created with no Looper argument while the activity is constructed on the main thread, so it
     * is bound to the main looper. Messages sent from the worker thread or the cancel button
     * therefore run on the UI thread, where dialogs may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (progressBar != null && msg.what == FINISHED_TRANSCODING_MSG) {
                try {
                    progressBar.dismiss();
                    // let the media scanner pick up the new video
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    File f = new File(PassMirrorVideoFilepath);
                    Uri contentUri = Uri.fromFile(f);
                    mediaScanIntent.setData(contentUri);
                    getApplicationContext().sendBroadcast(mediaScanIntent);
                    AlertDialog.Builder builder = new AlertDialog.Builder(VideoMirrorActivity.this);
                    TextView alterdialogtextview = new TextView(getApplicationContext());
                    builder.setTitle("Save File Location");
                    alterdialogtextview.setText("Success!,New Video Mirror path :" + PassMirrorVideoFilepath);
                    alterdialogtextview.setTextSize(20);
                    alterdialogtextview.setTextColor(Color.BLACK);
                    builder.setView(alterdialogtextview);
                    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            AdsCall();
                            // Helper.VideoViewPath is the static field that carries the new path,
                            // and it is set before the preview activity starts. CLEAR_TOP clears
                            // activities above an existing preview instance, and finish removes
                            // this screen from the back stack.
                            Intent j = new Intent(getApplicationContext(), MyEditVideoPreViewActivity.class);
                            Helper.VideoViewPath = PassMirrorVideoFilepath;
                            j.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(j);
                            finish();
                        }
                    });
                    AlertDialog alert1 = builder.create();
                    // Window.setLayout takes pixels, so the dialog's physical size varies with
                    // screen density.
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
            // Only FINISHED_TRANSCODING_MSG of a job that succeeded goes through the dismissal
            // and dialog above. STOP_TRANSCODING_MSG only calls fExit.
            if (msg.what == STOP_TRANSCODING_MSG && vk != null) {
                vk.fExit(getApplicationContext());
            }
        }
    };
    /**
     * Created fresh by runTranscoding for each job and set to null by the worker's failure post;
     * the progress thread and handler both use it.
     */
    public ProgressDialog progressBar;
    /**
     * Source size in whole kilobytes, recomputed by the Save button just before the free-space
     * check.
     */
    long SizeofFileKB;
    /**
     * The two message codes handler recognises: the progress dialog's Cancel button sends -1, and
     * the worker thread sends 0 when a run returns.
     */
    private final int STOP_TRANSCODING_MSG = -1;
    private final int FINISHED_TRANSCODING_MSG = 0;
    /**
     * Base name typed in the save dialog, without an extension; the source file's extension is
     * appended when the output path is built.
     */
    String EdittextFilename;
    private boolean commandValidationFailedFlag = false;
    /**
     * Stays 0, so each progress update replaces the same notification instead of stacking new
     * ones.
     */
    private static int NOTIFICATION_ID = 0;
    /**
     * Both are built by prepareProgressNotification before the progress thread starts. That thread
     * reads them, so if building fails they stay null and the thread's NullPointerException catch
     * ends it.
     */
    NotificationManager mNotifyManager;
    Notification.Builder mBuilder;
    private InterstitialAd interstitial;
    AdRequest adRequest;
    RelativeLayout layout;
    /**
     * Source extension including its dot, such as .mp4, used as the output's suffix.
     */
    String filenameextesio;

    /**
     * Only holds the source filename here; onCreate stores mFilename in it and sets the video path
     * from it.
     */
    private VideoPlayerState VideoPlayerState = new VideoPlayerState();
    /**
     * Moves the playback thumb while the preview plays between the slice thumbs.
     */
    private StateObserver VideoStateObserver = new StateObserver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must be called before setContentView or Android throws; the
        // fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.videomirroractivity);

        // The banner container and the ad request are set up first, because the online check below
        // uses both.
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
            // The banner is added only when a network is active or connecting; offline, the
            // container is hidden so it takes no space. A null container throws a
            // NullPointerException, which the catch below handles.
            if (isOnline()) {
                layout.setVisibility(View.VISIBLE);
                try {
                    // Ad setup failures are swallowed so the screen still opens without a banner.
                    AdView adView = new AdView(VideoMirrorActivity.this);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(Helper.BannerAd);
                    layout.addView(adView);
                    adView.loadAd(adRequest);
                } catch (Exception e) {

                }

            } else
                layout.setVisibility(View.GONE);
        } catch (
                NullPointerException e
                ) {
            e.printStackTrace();
        } catch (
                NoSuchMethodError e
                ) {
            e.printStackTrace();
        }

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView TxtTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        TxtTitle.setText(R.string.VideoMirror);
        TxtTitle.setTypeface(Helper.txtface);
        setSupportActionBar(mToolbar);
        final ActionBar actionBar = getSupportActionBar();
        // Assertions are off at run time on Android, so a missing action bar shows up as a
        // NullPointerException on the next line rather than an assertion error.
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // Action bar elevation is only set from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(25);
        }
        // The external videokit folder receives the demo video and a copy of the native log after
        // each run. workFolder is internal app storage, with a trailing slash, and holds the
        // license and vk.log.
        demoVideoFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/videokit/";
        demoVideoPath = demoVideoFolder + "in.mp4";
        workFolder = getApplicationContext().getFilesDir() + "/";
        vkLogPath = workFolder + "vk.log";
        GeneralUtils.copyLicenseFromAssetsToSDIfNeeded(this, workFolder);
        GeneralUtils.copyDemoVideoFromAssetsToSDIfNeeded(this, demoVideoFolder);
        GeneralUtils.isLicenseValid(getApplicationContext(), workFolder);
        FileName = (TextView) findViewById(R.id.FileName);
        // The previously chosen video path is shown as the file name and becomes the source for
        // both the preview and the transcode.
        FileName.setText(Helper.mainvideopath);
        FileName.setTypeface(Helper.txtface);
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
        btnMirrorVideo = (RippleButton) findViewById(R.id.btnmirrorvideo);
        btnMirrorVideo.setText("Mirror Video");
        btnMirrorVideo.setTypeface(Helper.txtface);
        TextLeft = (TextView) findViewById(R.id.start);
        TextRight = (TextView) findViewById(R.id.end);

        btnplaypause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // While playing, pause and unlock the slice thumbs so the range can be changed
                    // again. When stopped, restart from the left thumb, lock the thumbs during
                    // playback and start StateObserver, which stops playback at the right thumb.
                    if (VideoView.isPlaying()) {
                        btnplaypause.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.mipmap.pause));
                        VideoView.pause();
                        VideoSliceSeekBar.setSliceBlocked(false);
                        VideoSliceSeekBar.removeVideoStatusThumb();
                    } else {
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

        // Each quality button checks itself and unchecks the other two by hand, so exactly one
        // stays checked. It stores 1, 2 or 3 in Helper.VideoMirror, the value
        // runTranscodingUsingLoader branches on; if none is clicked, the run uses whatever
        // Helper.VideoMirror already holds.
        btnHigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                btnHigh.setChecked(true);
                btnMedium.setChecked(false);
                btnLow.setChecked(false);
                Helper.VideoMirror = 1;
            }
        });

        btnMedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                btnHigh.setChecked(false);
                btnMedium.setChecked(true);
                btnLow.setChecked(false);
                Helper.VideoMirror = 2;
            }
        });

        btnLow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                btnHigh.setChecked(false);
                btnMedium.setChecked(false);
                btnLow.setChecked(true);
                Helper.VideoMirror = 3;
            }
        });

        // Only opens the name dialog; transcoding starts from that dialog's Save button.
        btnMirrorVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                OpenDailog();
            }
        });

        // The seek bar limits depend on the duration, which is known only once the player is
        // prepared, so both the thumb listener and the limits are set here.
        VideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                try {
                    VideoSliceSeekBar.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
                        @Override
                        public void SeekBarValueChanged(int leftThumb, int rightThumb) {

                            try {
                                // These texts are passed to ffmpeg later as the -ss and -to values.
                                // So this mm:ss format, at whole-second precision, is exactly what
                                // the command receives.
                                TextLeft.setText(getTimeForTrackFormat(leftThumb, true));
                                TextRight.setText(getTimeForTrackFormat(rightThumb, true));
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "Set left and right time", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    try {
                        // For a 60000 ms clip this sets the max to 60000 and the thumbs to 0 and
                        // 60000, and passes 6000 as the minimum difference.
                        VideoSliceSeekBar.setMaxValue(mp.getDuration());
                        VideoSliceSeekBar.setLeftProgress(0);
                        VideoSliceSeekBar.setRightProgress(mp.getDuration());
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
        // Setting the path starts preparation; onPrepared above fires when the player is ready.
        VideoView.setVideoPath(VideoPlayerState.getFilename());

    }

    /**
     * Builds the name dialog in code, with an empty message view and a single-line input in a
     * vertical layout.
     */
    public void OpenDailog() {
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(VideoMirrorActivity.this);
            LinearLayout layout = new LinearLayout(VideoMirrorActivity.this);
            final TextView tvMessage = new TextView(VideoMirrorActivity.this);
            tvMessage.setTextColor(Color.BLACK);
            tvMessage.setTextSize(20);
            final EditText etInput = new EditText(VideoMirrorActivity.this);
            etInput.setSingleLine();
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(tvMessage);
            layout.addView(etInput);
            alert.setTitle("Video Mirror");
            alert.setView(layout);
            // The labels are the reverse of the button roles: Cancel is the positive button and
            // Save the negative one.
            alert.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();

                }
            });

            alert.setNegativeButton("Save", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    EdittextFilename = etInput.getText().toString();
                    // An empty name only shows a toast. AlertDialog buttons dismiss the dialog by
                    // default, so the user has to open it again.
                    if (EdittextFilename.isEmpty()) {
                        Toast.makeText(VideoMirrorActivity.this, "Please Enter File Name", Toast.LENGTH_LONG).show();
                    } else {
                        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                        // The block count is multiplied as a long, because the count and the block
                        // size are both int and their product can exceed the int range on large
                        // storage.
                        long freespace = stat.getAvailableBlocks() * (long)stat.getBlockSize();
                        File file = new File(mFilename);
                        SizeofFileKB = 0;
                        // Both sides of the check below are truncated to whole MB by integer
                        // division. For example, 50 MB free against a 120 MB source fails, while a
                        // 900 KB source counts as 0 MB and passes.
                        SizeofFileKB = file.length() / 1024;
                        // compare free space and source size, both in MB
                        if ((freespace / 1024 / 1024) >= SizeofFileKB / 1024) {
                            dialog.cancel();
                            // The dialog is closed before runTranscoding shows its progress
                            // dialog.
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
     * Splits milliseconds into whole minutes and the leftover whole seconds, dropping any
     * remaining milliseconds. For example, 75500 gives 1 minute and 15 seconds, so "01:15" with
     * two-digit minutes on; 605000 gives "10:05", and 6000000 gives "100:00" because minutes are
     * not capped.
     */
    public static String getTimeForTrackFormat(int timeInMills, boolean display2DigitsInMinsSection) {
        String result = "";
        int minutes = timeInMills / (1000 * 60);
        int seconds = (timeInMills - minutes * 60 * 1000) / 1000;

        if (display2DigitsInMinsSection && minutes < 10) {
            // Appending the int 0 adds the character '0' through string concatenation.
            result += 0;
        }

        result += minutes + ":";
        if (seconds < 10) {
            result += "0" + seconds;
        } else {
            result += seconds;
        }

        return result;
    }

    // All the below activity code is for VideoKit library
    String workFolder = null;
    String demoVideoFolder = null;
    String demoVideoPath = null;
    /**
     * The native log that both the result status and the progress polling read.
     */
    String vkLogPath = null;


    /**
     * Runs on the worker thread started by runTranscoding and blocks until vk.run returns. Each
     * branch builds the output path, runs the command, releases the wake lock, derives a status
     * from the log and posts a failure toast to the UI thread.
     */
    private void runTranscodingUsingLoader() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running if the screen turns off during a long
        // transcode; the finally blocks release it even when vk.run throws.
        WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK");

        wl.acquire();
        // Any value other than 1 or 2 takes the last branch.
        if(Helper.VideoMirror==1)
        {
            File filenamepath=new File(Helper.mainvideopath);
            // Takes the source name from its last dot as the extension, so "clip.mp4" gives
            // ".mp4" and the output keeps the source's suffix. A name with no dot throws
            // StringIndexOutOfBoundsException, which reaches the worker thread's generic catch.
            filenameextesio=filenamepath.getName().substring(filenamepath.getName().lastIndexOf('.'),filenamepath.getName().length());
            MirrorVideoFilepath = new File("/sdcard/VideoEditor/VideoMirror");
            MirrorVideoFilepath.mkdirs();
            // For example, the name "flip" with source "clip.mp4" gives
            // /sdcard/VideoEditor/VideoMirror/flip.mp4; because of -y, an existing file with that
            // name is overwritten.
            PassMirrorVideoFilepath=MirrorVideoFilepath.getAbsolutePath()+"/"+EdittextFilename+filenameextesio;

            // mirror the left half of the frame onto the right half
            String[] complexCommand = {"ffmpeg", "-ss", TextLeft.getText().toString(), "-to", TextRight.getText().toString(), "-y", "-i",mFilename, "-strict", "experimental", "-vf", "crop=iw/2:ih:0:0,split[tmp],pad=2*iw[left]; [tmp]hflip[right]; [left][right] overlay=W/2", "-vb", "20M","-r", "23.956" ,PassMirrorVideoFilepath};

            // In the command above, -ss and -to come before -i, so they seek within the input. For
            // a 1280x720 source, the crop keeps a 640x720 left half, pad widens one copy back to
            // 1280 with the half at x 0, and the hflipped copy is overlaid at x 640. -vb sets the
            // video bitrate and -r the output frame rate.
            vk = new LoadJNI();
            // vk.run blocks until ffmpeg ends, and the log copy after it is skipped when run
            // throws.
            try {

                // Running transcoding  
                vk.run(complexCommand, workFolder, getApplicationContext());
                // copying vk.log (internal native log) to the videokit folder
                GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);
            } catch (CommandValidationException e) {
                // A rejected command is recorded in the flag, so the status below uses the fixed
                // failure text instead of the log.
                commandValidationFailedFlag = true;

            } catch (Throwable e) {
                // Other failures are only logged; the status then still comes from whatever vk.log
                // holds.
                Log.e("ffmpeg4android", "vk run exeption.", e);
            } finally {
                if (wl.isHeld()) {
                    wl.release();
                    Log.i("ffmpeg4android", "Wake lock released");
                } else {
                    Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
                }
            }
            final String status;
            if (commandValidationFailedFlag) {
                status = "Command Vaidation Failed";
            } else {
                // Reads the outcome from the native log; only the exact text "Transcoding Status:
                // Finished" counts as success below.
                status = GeneralUtils.getReturnCodeFromLog(vkLogPath);
            }
            // Posted to the UI thread because the progress dialog and the toast must be touched
            // there. On success nothing happens here, and handler's finished message shows the
            // result.
            runOnUiThread(new Runnable() {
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
        else if(Helper.VideoMirror==2)
        {
            File filenamepath=new File(Helper.mainvideopath);
            filenameextesio=filenamepath.getName().substring(filenamepath.getName().lastIndexOf('.'),filenamepath.getName().length());
            MirrorVideoFilepath = new File("/sdcard/VideoEditor/VideoMirror");
            MirrorVideoFilepath.mkdirs();
            // The output path is built the same way as in the first branch, from the typed name
            // plus the source extension.
            PassMirrorVideoFilepath=MirrorVideoFilepath.getAbsolutePath()+"/"+EdittextFilename+filenameextesio;

            // mirror the left half of the frame onto the right half
            String[] complexCommand = {"ffmpeg", "-ss", TextLeft.getText().toString(), "-to", TextRight.getText().toString(), "-y", "-i",mFilename, "-strict", "experimental", "-vf", "crop=iw/2:ih:0:0,split[tmp],pad=2*iw[left]; [tmp]hflip[right]; [left][right] overlay=W/2", "-vb", "20M","-r", "23.956" ,PassMirrorVideoFilepath};

            vk = new LoadJNI();
            try {

                // Running transcoding
                vk.run(complexCommand, workFolder, getApplicationContext());
                // copying vk.log (internal native log) to the videokit folder
                GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);
            } catch (CommandValidationException e) {
                // Sets the same flag as the other branches, read just below to choose the status
                // text.
                commandValidationFailedFlag = true;

            } catch (Throwable e) {
                Log.e("ffmpeg4android", "vk run exeption.", e);
            } finally {
                if (wl.isHeld()) {
                    wl.release();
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
            runOnUiThread(new Runnable() {
                public void run() {
                    if (!status.equals("Transcoding Status: Finished")) {
                        progressBar.dismiss();
                        progressBar = null;
                        Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
                    }

                }
            });
        }
        else
        {
            // Reached for 3 and for any other value not matched above.
            File filenamepath=new File(Helper.mainvideopath);
            filenameextesio=filenamepath.getName().substring(filenamepath.getName().lastIndexOf('.'),filenamepath.getName().length());
            MirrorVideoFilepath = new File("/sdcard/VideoEditor/VideoMirror");
            MirrorVideoFilepath.mkdirs();
            PassMirrorVideoFilepath=MirrorVideoFilepath.getAbsolutePath()+"/"+EdittextFilename+filenameextesio;

            // mirror the left half of the frame onto the right half
            String[] complexCommand = {"ffmpeg", "-ss", TextLeft.getText().toString(), "-to", TextRight.getText().toString(), "-y", "-i",mFilename, "-strict", "experimental", "-vf", "crop=iw/2:ih:0:0,split[tmp],pad=2*iw[left]; [tmp]hflip[right]; [left][right] overlay=W/2", "-vb", "20M","-r", "23.956" ,PassMirrorVideoFilepath};

            vk = new LoadJNI();
            try {

                // Running transcoding
                vk.run(complexCommand, workFolder, getApplicationContext());
                // copying vk.log (internal native log) to the videokit folder
                GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);
            } catch (CommandValidationException e) {
                commandValidationFailedFlag = true;

            } catch (Throwable e) {
                Log.e("ffmpeg4android", "vk run exeption.", e);
            } finally {
                if (wl.isHeld()) {
                    wl.release();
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
            runOnUiThread(new Runnable() {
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
     * Must be called on the UI thread because it creates and shows a dialog. It returns at once
     * and leaves the work to two threads.
     */
    @SuppressLint("NewApi")
    public void runTranscoding() {

        // The dialog is built and shown before the threads start, because both the worker's
        // failure post and the progress thread use progressBar.
        this.progressBar = new ProgressDialog(this);
        this.progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progressBar.setTitle("Video Mirror");
        this.progressBar.setMessage("Please Wait...");
        this.progressBar.setMax(100);
        this.progressBar.setProgress(0);
        // Back presses and outside touches do not close it; only the Cancel button, which sends
        // STOP_TRANSCODING_MSG, can close it early.
        this.progressBar.setCancelable(false);

        this.progressBar.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                handler.sendEmptyMessage(STOP_TRANSCODING_MSG);
            }
        });


        this.progressBar.show();

        // Must run before the progress thread below, which reads mNotifyManager and mBuilder.
        prepareProgressNotification();

        new Thread() {
            public void run() {

                try {
						/* Running transcoding */
                    runTranscodingUsingLoader();
                    // Sent only when runTranscodingUsingLoader returns normally. An exception from
                    // it lands in the catches below, and then no message is sent.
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

        }.start();

        new Thread() {
            // This field initializer runs when the Thread object is created on the UI thread, so
            // vkLogPath must already have been set by onCreate.
            ProgressCalculator pc = new ProgressCalculator(vkLogPath);

            public void run() {
                try {
                    while (true) {
                        int progressPercentage;
                        // Polls every 300 ms. A value of 0 keeps waiting, values below 100 update
                        // the dialog and the notification, and 100 resets the calculator, marks
                        // the notification complete and ends the thread; otherwise the loop ends
                        // only on an exception.
                        sleep(300);
                        progressPercentage = pc.calcProgress();
                        if (progressPercentage != 0 && progressPercentage < 100) {
                            progressBar.setProgress(progressPercentage);
                            mBuilder.setProgress(100, progressPercentage, false);
                            // Displays the progress bar in the notification
                            try {
                                mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
                            } catch (Exception e) {
                                // A notification failure is logged and polling continues.
                                Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
                            }
                            continue;
                        }
                        if (progressPercentage == 100) {
                            pc.initCalcParamsForNextInter();
                            mBuilder.setContentText("Video Mirror complete").setProgress(0, 0, false);
                            // Removes the progress bar
                            try {
                                mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
                            }
                            catch (NumberFormatException e) {
                                e.printStackTrace();
                            } catch (NoSuchMethodError e) {
                                e.printStackTrace();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                            catch (Exception e) {
                                Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
                            }
                            return;
                        }
                    }
                }
                catch (NumberFormatException e) {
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

        }.start();
    }


    /**
     * Builds the notification that the progress thread posts; it is first posted when a progress
     * value between 0 and 100 arrives.
     */
    private void prepareProgressNotification() {
        try {
            mNotifyManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

            mBuilder = new Notification.Builder(this);
            mBuilder.setContentTitle("Video Mirror")
                    .setContentText("Video Mirror in progress")
                    .setSmallIcon(R.mipmap.ic_launcher);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (
                Exception e
                ) {
            e.printStackTrace();
        }
    }


    /**
     * Back goes to ListVideoActivity rather than the previous screen; CLEAR_TOP clears activities
     * above an existing instance, and finish removes this one.
     */
    public void onBackPressed() {

        Intent j = new Intent(getApplicationContext(), ListVideoActivity.class);
        j.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(j);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes to ListVideoActivity, as back does, and consumes the event; the share,
        // more-apps and rate items fall through to the super call.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            Intent intent = new Intent(this, ListVideoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        } else {

            if (id == R.id.shareapp) {
                // Shares a plain-text message made of Helper.share_string followed by
                // Helper.package_name.
                String selectedText = Helper.share_string + Helper.package_name;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, selectedText);
                startActivity(sendIntent);
            } else if (id == R.id.moreapp) {
                // The URI is parsed from a Helper string; if no app can view it, the
                // ActivityNotFoundException is caught and shown as a toast.
                Uri uri1 = Uri.parse(Helper.account_string);
                Intent myAppLinkToMarket1 = new Intent(Intent.ACTION_VIEW, uri1);
                try {
                    startActivity(myAppLinkToMarket1);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                }

            } else if (id == R.id.rateus) {
                // Helper.package_name is parsed as the URI here, the same value that is appended
                // to the share text above.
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
     * True only when an active network exists and is connected or connecting; onCreate is the one
     * caller and uses it to decide on the banner.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo()
                .isConnectedOrConnecting());
    }

    /**
     * Called from the success dialog's OK button. It builds a new request, starts loading an
     * interstitial and shows it from onAdLoaded; a failed load is ignored.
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
            interstitial = new InterstitialAd(VideoMirrorActivity.this);
            interstitial.setAdUnitId(Helper.InterstitialAd);
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }

                public void onAdFailedToLoad(int errorCode) {
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a polling loop on the main thread. startVideoProgressObserving queues message 0, and
     * handleMessage moves the playback thumb and, while playback continues, schedules observerWork
     * 50 ms later, which queues the next message.
     */
    private class StateObserver extends Handler {
        /**
         * Stops a second message from being queued while one is pending, so repeated play taps do
         * not start parallel loops.
         */
        private boolean alreadyStarted = false;
        private Runnable observerWork = new Runnable() {
            public void run() {
                StateObserver.this.startVideoProgressObserving();
            }
        };

        private void startVideoProgressObserving() {
            if (!alreadyStarted) {
                alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Cleared first so that the delayed observerWork can queue the next message.
            alreadyStarted = false;
            VideoSliceSeekBar.videoPlayingProgress(VideoView.getCurrentPosition());

            // Stops when playback has ended or reached the right thumb. For example, with thumbs
            // at 10000 and 20000 ms, playback started at 10000 pauses at the first check that
            // reads 20000 or more, and the thumbs are unlocked.
            if (!VideoView.isPlaying() || VideoView.getCurrentPosition() >= VideoSliceSeekBar.getRightProgress()) {
                if (VideoView.isPlaying()) {
                    VideoView.pause();
                }
                VideoSliceSeekBar.setSliceBlocked(false);
                VideoSliceSeekBar.removeVideoStatusThumb();
                return;
            }

            postDelayed(observerWork, 50);
        }
    }

}
