/*
 * Cuts a chosen range out of the current video and renders it faster with ffmpeg, run through
 * LoadJNI. onCreate plays Helper.mainvideopath in a VideoView with a VideoSliceSeekBar whose
 * thumbs set the range, and nine radio buttons store the chosen speed in Helper.FastMotion. The
 * Done menu item opens OpenDailog, which asks for an output name, checks free space and calls
 * runTranscoding. runTranscoding shows a progress dialog and a notification, then starts one
 * thread that runs runTranscodingUsingLoader and another that polls the ffmpeg log for progress.
 * The worker reports back through the main-thread handler, which on success scans the new file
 * into the media store and opens MyEditVideoPreViewActivity with it.
 */
package com.jalsanor.editorfr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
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
import android.view.View.OnClickListener;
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

import java.io.File;

/**
 * Most of the work runs on the main thread. runTranscodingUsingLoader and the progress poller run
 * on threads that runTranscoding starts, so fields such as progressBar, vk, mBuilder and
 * PassFastMotionVideoFilepath are read from more than one thread.
 */
public class FastMotionVideoActivity extends AppCompatActivity {

    TextView FileName;
    /**
     * Size of the input file in KB. The Save button of OpenDailog sets it from mFilename's length,
     * then compares it in whole MB against free space. File.length gives 0 for a missing file, so
     * a missing file counts as 0 KB.
     */
    long SizeofFileKB;
    RelativeLayout layout;
    /**
     * Changed only by the seek bar listener that onPrepared installs.
     */
    TextView TextLeft, TextRight;
    /**
     * mFilename is the input path copied from Helper.mainvideopath. filenameextesio is the input's
     * extension, dot included, and is appended to the output name.
     */
    String mFilename, filenameextesio;
    /**
     * The field names match their class names. In expressions Java resolves VideoView and
     * VideoSliceSeekBar to these fields, so calls such as VideoSliceSeekBar.getLeftProgress() act
     * on the view instances. In a type position such as VideoSliceSeekBar.SeekBarChangeListener
     * the name still refers to the class.
     */
    VideoView VideoView;
    VideoSliceSeekBar VideoSliceSeekBar;
    ImageView btnplaypause;
    /**
     * Output folder and full output path. runTranscodingUsingLoader sets them on the worker
     * thread; the handler reads them later for the media scan, the dialog text and
     * Helper.VideoViewPath.
     */
    File FastMotionVideoFilepath;
    String PassFastMotionVideoFilepath;
    /**
     * Speed choices 1 to 9. Their click listeners keep one checked and copy its number into
     * Helper.FastMotion.
     */
    RadioButton btnX1, btnX2, btnX3, btnX4, btnX5, btnX6, btnX7, btnX8, btnX9;
    //Require to produce video
    LoadJNI vk;
    /**
     * Output base name typed in OpenDailog, without extension. runTranscodingUsingLoader appends
     * filenameextesio to it.
     */
    String EdittextFilename;
    /**
     * The app's private files folder with a trailing slash. ffmpeg runs there, and its log vk.log
     * (vkLogPath) is written there.
     */
    String workFolder = null;
    /**
     * A folder on external storage. It receives a copy of vk.log after each successful vk.run.
     */
    String demoVideoFolder = null;
    String demoVideoPath = null;
    String vkLogPath = null;
    /**
     * Message codes for handler: -1 asks the running ffmpeg job to exit, and 0 means the worker
     * thread has returned.
     */
    private final int STOP_TRANSCODING_MSG = -1;
    private final int FINISHED_TRANSCODING_MSG = 0;
    /**
     * Set when vk.run throws CommandValidationException. runTranscodingUsingLoader then reports a
     * validation failure instead of reading a status from the log.
     */
    private boolean commandValidationFailedFlag = false;
    /**
     * Holds the input name from setFilename, early in onCreate, until setVideoPath at its end.
     */
    private VideoPlayerState VideoPlayerState = new VideoPlayerState();
    /**
     * Moves the seek bar's playing-position thumb while the preview plays.
     */
    private StateObserver VideoStateObserver = new StateObserver();
    //Notification creating variable
    public ProgressDialog progressBar;
    /**
     * Every notify call passes this id, so each progress update replaces the previous notification
     * instead of adding another.
     */
    private static int NOTIFICATION_ID = 0;
    NotificationManager mNotifyManager;
    /**
     * Both mNotifyManager and mBuilder are filled by prepareProgressNotification. runTranscoding
     * calls it before it starts the polling thread that uses them.
     */
    Notification.Builder mBuilder;
    //Handler  for Progess Dialog with media refreash
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // FINISHED_TRANSCODING_MSG of a job that succeeded runs the dismissal, media scan and
            // result dialog. Any exception in that block is printed and swallowed.
            if (progressBar != null && msg.what == FINISHED_TRANSCODING_MSG) {
                try {
                    progressBar.dismiss();
                    //media refreash
                    Intent mediaScanIntent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // runTranscodingUsingLoader set PassFastMotionVideoFilepath before the worker
                    // sent this message, so here it names the new file.
                    File f = new File(PassFastMotionVideoFilepath);
                    Uri contentUri = Uri.fromFile(f);
                    mediaScanIntent.setData(contentUri);
                    // Broadcasting ACTION_MEDIA_SCANNER_SCAN_FILE with a file Uri asks the media
                    // scanner to index the new video, so other apps that list media can find it.
                    getApplicationContext().sendBroadcast(mediaScanIntent);
                    //Dialog box for display message
                    AlertDialog.Builder builder = new AlertDialog.Builder(FastMotionVideoActivity.this);
                    // The message is a plain TextView used as the dialog's view. Its size and
                    // colour are set here rather than through builder.setMessage.
                    TextView alterdialogtextview = new TextView(getApplicationContext());
                    builder.setTitle("Save File Location");
                    alterdialogtextview.setText("Success!,New Fast Motion Video path :" + PassFastMotionVideoFilepath);
                    alterdialogtextview.setTextSize(20);
                    alterdialogtextview.setTextColor(Color.BLACK);
                    builder.setView(alterdialogtextview);
                    // OK shows an interstitial through AdsCall and hands the new path to the
                    // preview screen through the static Helper.VideoViewPath. It then finishes
                    // this activity. FLAG_ACTIVITY_CLEAR_TOP brings an existing
                    // MyEditVideoPreViewActivity in the task to the top and removes the activities
                    // above it, instead of stacking a second one.
                    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            AdsCall();
                            Intent j = new Intent(getApplicationContext(), MyEditVideoPreViewActivity.class);
                            Helper.VideoViewPath = PassFastMotionVideoFilepath;
                            j.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(j);
                            FastMotionVideoActivity.this.finish();
                        }
                    });
                    AlertDialog alert1 = builder.create();
                    // setLayout works on the window created by create, so it comes between create
                    // and show. It sizes the dialog to 600 by 320 pixels.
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
            // The STOP message only calls vk.fExit.
            if (msg.what == STOP_TRANSCODING_MSG && vk != null) {
                vk.fExit(getApplicationContext());
            }
        }
    };
    /**
     * Built in onCreate for the banner, and built again in AdsCall for the interstitial.
     */
    AdRequest adRequest;
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which follows three lines later;
        // Android throws if a feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fastmotionvideoactivity);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView TxtTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        TxtTitle.setText(R.string.FastMotionVideo);
        TxtTitle.setTypeface(Helper.txtface);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // Assertions are normally off on Android, so a missing action bar would surface as a
        // NullPointerException on the next line rather than here.
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setElevation is only called on Lollipop (API 21) and later.
            actionBar.setElevation(25);
        }
        //Get Run Time Locations
        demoVideoFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/videokit/";
        demoVideoPath = demoVideoFolder + "in.mp4";
        workFolder = getApplicationContext().getFilesDir() + "/";
        vkLogPath = workFolder + "vk.log";
        // These GeneralUtils calls copy the ffmpeg license and a demo clip out of the app assets
        // when needed, and check the license in workFolder, before any transcoding is started.
        GeneralUtils.copyLicenseFromAssetsToSDIfNeeded(this, workFolder);
        GeneralUtils.copyDemoVideoFromAssetsToSDIfNeeded(this, demoVideoFolder);
        GeneralUtils.isLicenseValid(getApplicationContext(), workFolder);
        //Ads Calling
        try {
            // If findViewById or the builder throws, the catches only print and layout may stay
            // null. The isOnline block below then throws NullPointerException, which its own catch
            // prints.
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
            // When online, the container is shown and an AdView for Helper.BannerAd is added and
            // loaded. When offline, the container is set to GONE so it takes no space.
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
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
        //File Name Display
        FileName = (TextView) findViewById(R.id.FileName);
        // The full path is shown as the file name. mFilename keeps the same path for the ffmpeg
        // input and the free-space check.
        FileName.setText(Helper.mainvideopath);
        FileName.setTypeface(Helper.txtface);
        mFilename = Helper.mainvideopath;
        VideoPlayerState.setFilename(mFilename);
        //Video playing and setting range
        VideoView = (VideoView) findViewById(R.id.video_view);
        VideoSliceSeekBar = (VideoSliceSeekBar) findViewById(R.id.seek_bar);
        btnplaypause = (ImageView) findViewById(R.id.btnplaypause);
        //Set Speed
        btnX1 = (RadioButton) findViewById(R.id.btnX1);
        btnX2 = (RadioButton) findViewById(R.id.btnX2);
        btnX3 = (RadioButton) findViewById(R.id.btnX3);
        btnX4 = (RadioButton) findViewById(R.id.btnX4);
        btnX5 = (RadioButton) findViewById(R.id.btnX5);
        btnX6 = (RadioButton) findViewById(R.id.btnX6);
        btnX7 = (RadioButton) findViewById(R.id.btnX7);
        btnX8 = (RadioButton) findViewById(R.id.btnX8);
        btnX9 = (RadioButton) findViewById(R.id.btnX9);

        btnX1.setTypeface(Helper.txtface);
        btnX2.setTypeface(Helper.txtface);
        btnX3.setTypeface(Helper.txtface);
        btnX4.setTypeface(Helper.txtface);
        btnX5.setTypeface(Helper.txtface);
        btnX6.setTypeface(Helper.txtface);
        btnX7.setTypeface(Helper.txtface);
        btnX8.setTypeface(Helper.txtface);
        btnX9.setTypeface(Helper.txtface);

        TextLeft = (TextView) findViewById(R.id.start);
        TextRight = (TextView) findViewById(R.id.end);

        // Starts or stops the preview within the selected slice.
        btnplaypause.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    // Pausing unlocks the slice thumbs and hides the playing-position thumb.
                    // Starting locks the thumbs so the range cannot change during playback, and
                    // starts StateObserver, which pauses again at the right thumb.
                    if (VideoView.isPlaying()) {
                        btnplaypause.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.mipmap.pause));
                        VideoView.pause();
                        VideoSliceSeekBar.setSliceBlocked(false);
                        VideoSliceSeekBar.removeVideoStatusThumb();
                    } else {
                        // Each start seeks to the left thumb rather than resuming. For example,
                        // with the left thumb at 12000 ms, play always restarts at 0:12.
                        VideoView.seekTo(VideoSliceSeekBar.getLeftProgress());
                        VideoView.start();
                        VideoSliceSeekBar.setSliceBlocked(true);
                        VideoSliceSeekBar.videoPlayingProgress(VideoSliceSeekBar.getLeftProgress());
                        // startVideoProgressObserving queues only one observer message at a time,
                        // so pressing play again while one is pending adds no second loop.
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

        // Each of the nine listeners checks only its own button, clears the other eight and stores
        // its number in the static Helper.FastMotion. runTranscodingUsingLoader reads that value
        // when Save is pressed, so until one of these buttons is clicked the value
        // Helper.FastMotion already holds is used.
        btnX1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                btnX1.setChecked(true);
                btnX2.setChecked(false);
                btnX3.setChecked(false);
                btnX4.setChecked(false);
                btnX5.setChecked(false);
                btnX6.setChecked(false);
                btnX7.setChecked(false);
                btnX8.setChecked(false);
                btnX9.setChecked(false);
                // 1 selects the command branch with setpts=0.5.
                Helper.FastMotion = 1;
            }
        });
        btnX2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                btnX1.setChecked(false);
                btnX2.setChecked(true);
                btnX3.setChecked(false);
                btnX4.setChecked(false);
                btnX5.setChecked(false);
                btnX6.setChecked(false);
                btnX7.setChecked(false);
                btnX8.setChecked(false);
                btnX9.setChecked(false);
                // 2 selects the branch with setpts=0.4.
                Helper.FastMotion = 2;
            }
        });
        btnX3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                btnX1.setChecked(false);
                btnX2.setChecked(false);
                btnX3.setChecked(true);
                btnX4.setChecked(false);
                btnX5.setChecked(false);
                btnX6.setChecked(false);
                btnX7.setChecked(false);
                btnX8.setChecked(false);
                btnX9.setChecked(false);
                // 3 selects the branch with setpts=0.3.
                Helper.FastMotion = 3;
            }
        });
        btnX4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                btnX1.setChecked(false);
                btnX2.setChecked(false);
                btnX3.setChecked(false);
                btnX4.setChecked(true);
                btnX5.setChecked(false);
                btnX6.setChecked(false);
                btnX7.setChecked(false);
                btnX8.setChecked(false);
                btnX9.setChecked(false);
                // 4 selects the branch with setpts=0.25.
                Helper.FastMotion = 4;
            }
        });
        btnX5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                btnX1.setChecked(false);
                btnX2.setChecked(false);
                btnX3.setChecked(false);
                btnX4.setChecked(false);
                btnX5.setChecked(true);
                btnX6.setChecked(false);
                btnX7.setChecked(false);
                btnX8.setChecked(false);
                btnX9.setChecked(false);
                // 5 selects the branch with setpts=0.2.
                Helper.FastMotion = 5;
            }
        });
        btnX6.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                btnX1.setChecked(false);
                btnX2.setChecked(false);
                btnX3.setChecked(false);
                btnX4.setChecked(false);
                btnX5.setChecked(false);
                btnX6.setChecked(true);
                btnX7.setChecked(false);
                btnX8.setChecked(false);
                btnX9.setChecked(false);
                // 6 selects the branch with setpts=0.1667.
                Helper.FastMotion = 6;
            }
        });
        btnX7.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                btnX1.setChecked(false);
                btnX2.setChecked(false);
                btnX3.setChecked(false);
                btnX4.setChecked(false);
                btnX5.setChecked(false);
                btnX6.setChecked(false);
                btnX7.setChecked(true);
                btnX8.setChecked(false);
                btnX9.setChecked(false);
                // 7 selects the branch with setpts=0.1428.
                Helper.FastMotion = 7;
            }
        });
        btnX8.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                btnX1.setChecked(false);
                btnX2.setChecked(false);
                btnX3.setChecked(false);
                btnX4.setChecked(false);
                btnX5.setChecked(false);
                btnX6.setChecked(false);
                btnX7.setChecked(false);
                btnX8.setChecked(true);
                btnX9.setChecked(false);
                // 8 selects the branch with setpts=0.125.
                Helper.FastMotion = 8;
            }
        });
        btnX9.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                btnX1.setChecked(false);
                btnX2.setChecked(false);
                btnX3.setChecked(false);
                btnX4.setChecked(false);
                btnX5.setChecked(false);
                btnX6.setChecked(false);
                btnX7.setChecked(false);
                btnX8.setChecked(false);
                btnX9.setChecked(true);
                // 9 selects the final else branch with setpts=0.1111. Any value outside 1 to 8
                // also ends up in that branch.
                Helper.FastMotion = 9;
            }
        });
        //Seek Bar Set progess
        VideoView.setOnPreparedListener(new OnPreparedListener() {

            // Runs when the VideoView has prepared the file. The duration is only known from this
            // point, so the seek bar range is set here.
            @Override
            public void onPrepared(MediaPlayer mp) {
                try {
                    // Seek bar positions are in milliseconds, the unit of mp.getDuration, and
                    // getTimeForTrackFormat turns them into "mm:ss" for the labels.
                    VideoSliceSeekBar.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
                        @Override
                        public void SeekBarValueChanged(int leftThumb, int rightThumb) {
                            try {
                                // These labels are more than a display. runTranscodingUsingLoader
                                // reads their text as the ffmpeg -ss and -to values, so they must
                                // always show the current thumb times.
                                TextLeft.setText(getTimeForTrackFormat(leftThumb, true));
                                TextRight.setText(getTimeForTrackFormat(rightThumb, true));
                            } catch (Exception e) {
                            }
                        }
                    });
                    try {
                        // For a 60000 ms clip this sets the maximum to 60000, the left thumb to 0
                        // and the right thumb to 60000. It passes 6000 ms, a tenth of the
                        // duration, to setProgressMinDiff.
                        VideoSliceSeekBar.setMaxValue(mp.getDuration());
                        VideoSliceSeekBar.setLeftProgress(0);
                        VideoSliceSeekBar.setRightProgress(mp.getDuration());
                        VideoSliceSeekBar.setProgressMinDiff(mp.getDuration() / 10);
                    } catch (Exception e) {
                        // Only a toast reports this failure, and the range stays whatever the seek
                        // bar held before.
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
        // Starts preparing the file; the OnPreparedListener above runs when preparation is done.
        VideoView.setVideoPath(VideoPlayerState.getFilename());
    }

    /**
     * Asks for the output name. Save goes on to runTranscoding only when the name is not empty and
     * free external space, in whole MB, is at least the input size in whole MB. Cancel is set as
     * the positive button and Save as the negative one.
     */
    public void OpenDailog() {
        try {
            //Initailised dailog box
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            LinearLayout layout = new LinearLayout(this);
            final TextView tvMessage = new TextView(this);
            tvMessage.setTextColor(Color.BLACK);
            tvMessage.setTextSize(20);
            final EditText etInput = new EditText(this);
            // A single-line field keeps the typed name on one line.
            etInput.setSingleLine();

            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(tvMessage);
            layout.addView(etInput);

            alert.setTitle("Fast Motion Video");
            alert.setView(layout);
            alert.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alert.setNegativeButton("Save", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Get Your File name and Location here
                    EdittextFilename = etInput.getText().toString();
                    // An AlertDialog button closes the dialog after its listener runs. An empty
                    // name therefore shows the toast, and the user must reopen the dialog through
                    // Done.
                    if (EdittextFilename.isEmpty()) {
                        Toast.makeText(FastMotionVideoActivity.this, "Please Enter File Name", Toast.LENGTH_LONG).show();
                    } else {
                        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                        // The cast applies to getAvailableBlocks before the multiplication, so the
                        // byte count is computed in long and does not overflow int on large
                        // storage.
                        long bytesAvailable = (long) stat.getAvailableBlocks() * stat.getBlockSize();
                        // For example, 2147483648 free bytes become 2097152 KB and then 2048 MB. A
                        // 350000 KB input is 341 MB after integer division, so Save goes ahead.
                        long megAvailable = bytesAvailable / 1024;
                        megAvailable = megAvailable / 1024;
                        File file = new File(mFilename);
                        SizeofFileKB = 0;
                        SizeofFileKB = file.length()/1024;
                        // Both sides are truncated to whole MB, so an input under 1024 KB counts
                        // as 0 MB and always passes this check.
                        if (megAvailable >= (SizeofFileKB/1024)) {
                            dialog.cancel();
                            // runTranscoding is called here on the main thread and starts the
                            // worker threads itself.
                            runTranscoding();
                        } else {
                            // not enough memory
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

    // Get Time methhod
    public static String getTimeForTrackFormat(int timeInMills, boolean display2DigitsInMinsSection) {
        int minutes = timeInMills / (1000 * 60);
        int seconds = (timeInMills - (minutes * 60 * 1000)) / 1000;
        String result = "";
        if (display2DigitsInMinsSection && minutes < 10) {
            result += "0";
        }
        result += minutes;
        result += ":";
        // Seconds are always padded to two digits. Minutes are padded only when the flag is true
        // and the value is below 10.
        if (seconds < 10) {
            result += "0" + seconds;
        } else {
            result += seconds;
        }
        return result;
    }

    /**
     * Runs on the thread that runTranscoding starts. Each of the nine branches builds the same
     * ffmpeg command except for the setpts factor chosen by Helper.FastMotion. Each branch runs
     * the command through a new LoadJNI, releases the wake lock, works out a status and, for any
     * status other than "Transcoding Status: Finished", dismisses the progress dialog on the UI
     * thread.
     */
    private void runTranscodingUsingLoader() {
        // To Avoid CPU to go into sleep mode
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off, so ffmpeg can
        // continue. Every branch releases it in its finally block.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK");
        wl.acquire();
        // status is final so the Runnable posted to the UI thread can read it. Each branch assigns
        // it exactly once, after vk.run.
        final String status;
        if (Helper.FastMotion == 1) {
            File filenamepath = new File(Helper.mainvideopath);
            // The extension is taken from the last dot of the input name, so "clip.mp4" gives
            // ".mp4". A name with no dot throws StringIndexOutOfBoundsException here.
            filenameextesio = filenamepath.getName().substring(filenamepath.getName().lastIndexOf('.'), filenamepath.getName().length());
            // The output folder is a fixed /sdcard path. mkdirs creates any missing parent folders
            // and does nothing when the folder already exists.
            FastMotionVideoFilepath = new File("/sdcard/VideoEditor/FastMotionVideo");
            FastMotionVideoFilepath.mkdirs();
            // For example, the name "trip" with input "clip.mp4" gives
            // /sdcard/VideoEditor/FastMotionVideo/trip.mp4. Because the command has "-y", an
            // existing file of that name is overwritten without asking.
            PassFastMotionVideoFilepath = FastMotionVideoFilepath.getAbsolutePath() + "/" + EdittextFilename + filenameextesio;
            // ffmpeg arguments for speed 1. "-ss" and "-to" before "-i" cut the input from the
            // left thumb time to the right thumb time, and the speed applies to that part.
            // Both values are the "mm:ss" strings shown in TextLeft and TextRight. setpts=0.5*PTS
            // halves the video timestamps, so video plays at 2x (a 10 s clip becomes 5 s).
            // atempo=2.0 plays the audio at 2x.
            final String[] complexCommand = {"ffmpeg", "-ss", TextLeft.getText().toString(), "-to", TextRight.getText().toString(), "-y", "-i", mFilename, "-strict", "experimental", "-filter_complex", "[0:v]setpts=0.5*PTS[v];[0:a]atempo=2.0[a]", "-map", "[v]", "-map", "[a]", "-b", "2097k", "-r", "60", "-vcodec", "mpeg4", PassFastMotionVideoFilepath};
            // The remaining options set a 60 fps output, a 2097k bitrate and the mpeg4 video
            // codec. -map keeps only the filtered [v] and [a] streams, and "-strict experimental"
            // lets ffmpeg use encoders marked experimental. vk is kept in a field so a Cancel
            // press can reach it through the handler.
            vk = new LoadJNI();
            try {
                // vk.run blocks this thread until ffmpeg ends. The log it leaves at vkLogPath is
                // read by the progress thread while the job runs and by getReturnCodeFromLog
                // afterwards.
                vk.run(complexCommand, workFolder, getApplicationContext());
                // The log copy runs only when vk.run returns without throwing.
                GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);
            } catch (CommandValidationException e) {
                this.commandValidationFailedFlag = true;
            } catch (Throwable e) {
                // Catching Throwable keeps errors, including Error subclasses, from ending the
                // thread here; the status is then read from the log as for a normal return.
                Log.e("ffmpeg4android", "vk run exeption.", e);
            } finally {
                if (wl.isHeld()) {
                    wl.release();
                    Log.i("ffmpeg4android", "Wake lock released");
                } else {
                    Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
                }
            }
            if (commandValidationFailedFlag) {
                status = "Command Vaidation Failed";
            } else {
                // The status text comes from GeneralUtils reading vk.log. Only the exact string
                // "Transcoding Status: Finished" counts as success in the check below.
                status = GeneralUtils.getReturnCodeFromLog(vkLogPath);
            }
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
        } else if (Helper.FastMotion == 2) {

            File filenamepath = new File(Helper.mainvideopath);
            filenameextesio = filenamepath.getName().substring(filenamepath.getName().lastIndexOf('.'), filenamepath.getName().length());
            FastMotionVideoFilepath = new File("/sdcard/VideoEditor/FastMotionVideo");
            FastMotionVideoFilepath.mkdirs();
            PassFastMotionVideoFilepath = FastMotionVideoFilepath.getAbsolutePath() + "/" + EdittextFilename + filenameextesio;
            // setpts=0.4*PTS scales the video timestamps to 40 %, so a 10 s cut plays in 4 s
            // (2.5x). atempo=2.0 still makes the audio 5 s long.
            final String[] complexCommand = {"ffmpeg", "-ss", TextLeft.getText().toString(), "-to", TextRight.getText().toString(), "-y", "-i", mFilename, "-strict", "experimental", "-filter_complex", "[0:v]setpts=0.4*PTS[v];[0:a]atempo=2.0[a]", "-map", "[v]", "-map", "[a]", "-b", "2097k", "-r", "60", "-vcodec", "mpeg4", PassFastMotionVideoFilepath};
            vk = new LoadJNI();
            try {
                vk.run(complexCommand, workFolder, getApplicationContext());
                GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);
            } catch (CommandValidationException e) {
                this.commandValidationFailedFlag = true;
            } catch (Throwable e) {
                Log.e("ffmpeg4android", "vk run exeption.", e);
            } finally {
                // As in every branch, the lock is released whether vk.run returned, failed
                // validation or threw.
                if (wl.isHeld()) {
                    wl.release();
                    Log.i("ffmpeg4android", "Wake lock released");
                } else {
                    Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
                }
            }
            if (commandValidationFailedFlag) {
                status = "Command Vaidation Failed";
            } else {
                status = GeneralUtils.getReturnCodeFromLog(vkLogPath);
            }
            runOnUiThread(new Runnable() {
                public void run() {
                    // The dismissal and the null reset run on the UI thread, before the handler
                    // reads progressBar for the finished message.
                    if (!status.equals("Transcoding Status: Finished")) {
                        progressBar.dismiss();
                        progressBar = null;
                        Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else if (Helper.FastMotion == 3) {

            File filenamepath = new File(Helper.mainvideopath);
            filenameextesio = filenamepath.getName().substring(filenamepath.getName().lastIndexOf('.'), filenamepath.getName().length());
            FastMotionVideoFilepath = new File("/sdcard/VideoEditor/FastMotionVideo");
            FastMotionVideoFilepath.mkdirs();
            PassFastMotionVideoFilepath = FastMotionVideoFilepath.getAbsolutePath() + "/" + EdittextFilename + filenameextesio;
            // setpts=0.3*PTS turns a 10 s cut into 3 s of video (about 3.33x), against 5 s of
            // audio at atempo=2.0.
            final String[] complexCommand = {"ffmpeg", "-ss", TextLeft.getText().toString(), "-to", TextRight.getText().toString(), "-y", "-i", mFilename, "-strict", "experimental", "-filter_complex", "[0:v]setpts=0.3*PTS[v];[0:a]atempo=2.0[a]", "-map", "[v]", "-map", "[a]", "-b", "2097k", "-r", "60", "-vcodec", "mpeg4", PassFastMotionVideoFilepath};
            vk = new LoadJNI();
            try {
                vk.run(complexCommand, workFolder, getApplicationContext());
                GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);
            } catch (CommandValidationException e) {
                this.commandValidationFailedFlag = true;
            } catch (Throwable e) {
                Log.e("ffmpeg4android", "vk run exeption.", e);
            } finally {
                // isHeld guards the release; the lock is acquired without a timeout at the start
                // of the method.
                if (wl.isHeld()) {
                    wl.release();
                    Log.i("ffmpeg4android", "Wake lock released");
                } else {
                    Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
                }
            }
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

        } else if (Helper.FastMotion == 4) {

            File filenamepath = new File(Helper.mainvideopath);
            filenameextesio = filenamepath.getName().substring(filenamepath.getName().lastIndexOf('.'), filenamepath.getName().length());
            FastMotionVideoFilepath = new File("/sdcard/VideoEditor/FastMotionVideo");
            FastMotionVideoFilepath.mkdirs();
            PassFastMotionVideoFilepath = FastMotionVideoFilepath.getAbsolutePath() + "/" + EdittextFilename + filenameextesio;
            // setpts=0.25*PTS turns a 10 s cut into 2.5 s of video (4x), against 5 s of audio at
            // atempo=2.0.
            final String[] complexCommand = {"ffmpeg", "-ss", TextLeft.getText().toString(), "-to", TextRight.getText().toString(), "-y", "-i", mFilename, "-strict", "experimental", "-filter_complex", "[0:v]setpts=0.25*PTS[v];[0:a]atempo=2.0[a]", "-map", "[v]", "-map", "[a]", "-b", "2097k", "-r", "60", "-vcodec", "mpeg4", PassFastMotionVideoFilepath};
            vk = new LoadJNI();
            try {
                vk.run(complexCommand, workFolder, getApplicationContext());
                GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);
            } catch (CommandValidationException e) {
                this.commandValidationFailedFlag = true;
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
            if (commandValidationFailedFlag) {
                status = "Command Vaidation Failed";
            } else {
                // A log without the finished status reaches the UI-thread block below as a
                // failure, and its text is shown as a toast.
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

        } else if (Helper.FastMotion == 5) {
            File filenamepath = new File(Helper.mainvideopath);
            filenameextesio = filenamepath.getName().substring(filenamepath.getName().lastIndexOf('.'), filenamepath.getName().length());
            FastMotionVideoFilepath = new File("/sdcard/VideoEditor/FastMotionVideo");
            FastMotionVideoFilepath.mkdirs();
            PassFastMotionVideoFilepath = FastMotionVideoFilepath.getAbsolutePath() + "/" + EdittextFilename + filenameextesio;
            // setpts=0.2*PTS turns a 10 s cut into 2 s of video (5x), against 5 s of audio at
            // atempo=2.0.
            final String[] complexCommand = {"ffmpeg", "-ss", TextLeft.getText().toString(), "-to", TextRight.getText().toString(), "-y", "-i", mFilename, "-strict", "experimental", "-filter_complex", "[0:v]setpts=0.2*PTS[v];[0:a]atempo=2.0[a]", "-map", "[v]", "-map", "[a]", "-b", "2097k", "-r", "60", "-vcodec", "mpeg4", PassFastMotionVideoFilepath};
            vk = new LoadJNI();
            try {
                vk.run(complexCommand, workFolder, getApplicationContext());
                GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);
            } catch (CommandValidationException e) {
                this.commandValidationFailedFlag = true;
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

        } else if (Helper.FastMotion == 6) {
            File filenamepath = new File(Helper.mainvideopath);
            filenameextesio = filenamepath.getName().substring(filenamepath.getName().lastIndexOf('.'), filenamepath.getName().length());
            FastMotionVideoFilepath = new File("/sdcard/VideoEditor/FastMotionVideo");
            FastMotionVideoFilepath.mkdirs();
            PassFastMotionVideoFilepath = FastMotionVideoFilepath.getAbsolutePath() + "/" + EdittextFilename + filenameextesio;
            // setpts=0.1667*PTS turns a 10 s cut into about 1.67 s of video (about 6x), against 5
            // s of audio at atempo=2.0.
            final String[] complexCommand = {"ffmpeg", "-ss", TextLeft.getText().toString(), "-to", TextRight.getText().toString(), "-y", "-i", mFilename, "-strict", "experimental", "-filter_complex", "[0:v]setpts=0.1667*PTS[v];[0:a]atempo=2.0[a]", "-map", "[v]", "-map", "[a]", "-b", "2097k", "-r", "60", "-vcodec", "mpeg4", PassFastMotionVideoFilepath};
            vk = new LoadJNI();
            try {
                vk.run(complexCommand, workFolder, getApplicationContext());
                GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);
            } catch (CommandValidationException e) {
                this.commandValidationFailedFlag = true;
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

        } else if (Helper.FastMotion == 7) {
            File filenamepath = new File(Helper.mainvideopath);
            filenameextesio = filenamepath.getName().substring(filenamepath.getName().lastIndexOf('.'), filenamepath.getName().length());
            FastMotionVideoFilepath = new File("/sdcard/VideoEditor/FastMotionVideo");
            FastMotionVideoFilepath.mkdirs();
            PassFastMotionVideoFilepath = FastMotionVideoFilepath.getAbsolutePath() + "/" + EdittextFilename + filenameextesio;
            // setpts=0.1428*PTS turns a 10 s cut into about 1.43 s of video (about 7x), against 5
            // s of audio at atempo=2.0.
            final String[] complexCommand = {"ffmpeg", "-ss", TextLeft.getText().toString(), "-to", TextRight.getText().toString(), "-y", "-i", mFilename, "-strict", "experimental", "-filter_complex", "[0:v]setpts=0.1428*PTS[v];[0:a]atempo=2.0[a]", "-map", "[v]", "-map", "[a]", "-b", "2097k", "-r", "60", "-vcodec", "mpeg4", PassFastMotionVideoFilepath};
            vk = new LoadJNI();
            try {
                vk.run(complexCommand, workFolder, getApplicationContext());
                GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);
            } catch (CommandValidationException e) {
                this.commandValidationFailedFlag = true;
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

        } else if (Helper.FastMotion == 8) {
            File filenamepath = new File(Helper.mainvideopath);
            filenameextesio = filenamepath.getName().substring(filenamepath.getName().lastIndexOf('.'), filenamepath.getName().length());
            FastMotionVideoFilepath = new File("/sdcard/VideoEditor/FastMotionVideo");
            FastMotionVideoFilepath.mkdirs();
            PassFastMotionVideoFilepath = FastMotionVideoFilepath.getAbsolutePath() + "/" + EdittextFilename + filenameextesio;
            // setpts=0.125*PTS turns a 10 s cut into 1.25 s of video (8x), against 5 s of audio at
            // atempo=2.0.
            final String[] complexCommand = {"ffmpeg", "-ss", TextLeft.getText().toString(), "-to", TextRight.getText().toString(), "-y", "-i", mFilename, "-strict", "experimental", "-filter_complex", "[0:v]setpts=0.125*PTS[v];[0:a]atempo=2.0[a]", "-map", "[v]", "-map", "[a]", "-b", "2097k", "-r", "60", "-vcodec", "mpeg4", PassFastMotionVideoFilepath};
            vk = new LoadJNI();
            try {
                vk.run(complexCommand, workFolder, getApplicationContext());
                GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);
            } catch (CommandValidationException e) {
                this.commandValidationFailedFlag = true;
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

        } else {
            // This branch runs for 9 and for any value of Helper.FastMotion outside 1 to 8.
            // setpts=0.1111 gives video at 9x. Audio stays at 2x.
            File filenamepath = new File(Helper.mainvideopath);
            filenameextesio = filenamepath.getName().substring(filenamepath.getName().lastIndexOf('.'), filenamepath.getName().length());
            FastMotionVideoFilepath = new File("/sdcard/VideoEditor/FastMotionVideo");
            FastMotionVideoFilepath.mkdirs();
            PassFastMotionVideoFilepath = FastMotionVideoFilepath.getAbsolutePath() + "/" + EdittextFilename + filenameextesio;
            // For a 10 s cut the video lasts about 1.11 s, against 5 s of audio at atempo=2.0.
            final String[] complexCommand = {"ffmpeg", "-ss", TextLeft.getText().toString(), "-to", TextRight.getText().toString(), "-y", "-i", mFilename, "-strict", "experimental", "-filter_complex", "[0:v]setpts=0.1111*PTS[v];[0:a]atempo=2.0[a]", "-map", "[v]", "-map", "[a]", "-b", "2097k", "-r", "60", "-vcodec", "mpeg4", PassFastMotionVideoFilepath};
            vk = new LoadJNI();
            try {
                vk.run(complexCommand, workFolder, getApplicationContext());
                GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);
            } catch (CommandValidationException e) {
                this.commandValidationFailedFlag = true;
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
     * Must be called on the main thread, because it builds and shows the dialog. The notification
     * is prepared before the two threads start, since the polling thread uses mBuilder and
     * mNotifyManager straight away.
     */
    @SuppressLint("NewApi")
    public void runTranscoding() {

        // dialog box show progress........
        progressBar = new ProgressDialog(this);
        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBar.setTitle("Fast Motion Video");
        progressBar.setMessage("Please Wait...");
        progressBar.setMax(100);
        progressBar.setProgress(0);
        // Back presses and outside touches do not close the dialog, so the Cancel button is the
        // only way out before the job ends.
        progressBar.setCancelable(false);
        progressBar.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel sends STOP_TRANSCODING_MSG to the main-thread handler, which
                        // calls vk.fExit.
                        handler.sendEmptyMessage(STOP_TRANSCODING_MSG);
                    }
                });
        progressBar.show();
        prepareProgressNotification();

        // dialog box ..................End
        new Thread() {
            public void run() {
                try {
                    runTranscodingUsingLoader();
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

        // creating progress bar using notification
        new Thread() {
            // The ProgressCalculator is created with vkLogPath when the thread object is built,
            // before start is called.
            ProgressCalculator pc = new ProgressCalculator(vkLogPath);

            public void run() {
                try {
                    int progress = 0;
                    while (true) {
                        // Polls about every 300 ms. The loop ends only at a reading of exactly 100
                        // or through an exception.
                        sleep(300);
                        progress = pc.calcProgress();
                        // Readings of 0 and values above 100 are not shown, and the loop keeps
                        // polling. A reading of exactly 100 turns the notification into a
                        // completion message and ends the loop. Any other reading, say 45, moves
                        // both the dialog bar and the notification bar to 45 of 100.
                        if (progress == 0 || progress >= 100) {
                            if (progress == 100) {
                                pc.initCalcParamsForNextInter();
                                // setProgress(0, 0, false) removes the progress bar from the
                                // notification, leaving only the completion text.
                                mBuilder.setContentText("Fast Motion Video complete").setProgress(0, 0, false);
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
                                    Log.i("ffmpeg4android", "Android 2.3 or below? "
                                            + e.getMessage());
                                }
                                break;
                            }
                        } else {
                            // progressBar is null once the worker has reported a failure. The
                            // NullPointerException thrown here is caught by the outer catch below,
                            // which ends polling.
                            progressBar.setProgress(progress);
                            mBuilder.setProgress(100, progress, false);
                            try {
                                mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
                            } catch (Exception e) {
                                Log.i("ffmpeg4android", "Android 2.3 or below? "
                                        + e.getMessage());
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
        }.start();
    }

    // Notification Creating Method
    private void prepareProgressNotification() {
        try {
            // get a handle to the system's notification manager
            mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // construct a builder object for a notification
            mBuilder = new Notification.Builder(this);
            // add the title to the builder:
            mBuilder.setContentTitle("Fast Motion Video").setContentText("Fast Motion Video in Progress").setSmallIcon(R.mipmap.ic_launcher);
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

    @Override
    public void onBackPressed() {
        Intent j = new Intent(getApplicationContext(), ListVideoActivity.class);
        j.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(j);
        this.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_picker, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow does the same as back. The Done item opens the save dialog and
        // then still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            Intent intent2 = new Intent(this, ListVideoActivity.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent2);
            this.finish();
            return true;
        } else {
            if (item.getItemId() == R.id.Done) {
                OpenDailog();
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * True only when an active network exists and reports that it is connected or connecting;
     * false when there is no active network.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Builds a fresh request and a new interstitial each time it is called. The listener shows the
     * ad as soon as it loads, and a load failure does nothing.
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
            // The listener is attached after loadAd. Loading completes asynchronously, and
            // onAdLoaded is where the ad is shown.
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
     * A Handler created on the main thread as a field initializer. While the preview plays it
     * repeats every 50 ms, moving the seek bar's position thumb, and it pauses playback once the
     * position reaches the right thumb.
     */
    private class StateObserver extends Handler {

        /**
         * True while a message is queued. It stops startVideoProgressObserving from queuing a
         * second message before the first one is handled.
         */
        private boolean alreadyStarted = false;
        private Runnable observerWork = new Runnable() {
            public void run() {
                startVideoProgressObserving();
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
            // Cleared first, so the delayed observerWork can queue the next round through
            // startVideoProgressObserving.
            alreadyStarted = false;
            VideoSliceSeekBar.videoPlayingProgress(VideoView.getCurrentPosition());
            // Example with the right thumb at 30000 ms: at 29980 the next check is scheduled 50 ms
            // later, and at 30030 playback is paused and the thumbs are unlocked. A pause by the
            // user also lands in the else branch, since isPlaying is then false.
            if (VideoView.isPlaying() && VideoView.getCurrentPosition() < VideoSliceSeekBar.getRightProgress()) {
                postDelayed(observerWork, 50);
            } else {
                if (VideoView.isPlaying()) {
                    VideoView.pause();
                }
                VideoSliceSeekBar.setSliceBlocked(false);
                VideoSliceSeekBar.removeVideoStatusThumb();
            }
        }
    }
}
