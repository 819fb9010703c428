/*
 * Lets the user mark a segment of the current video on a two-thumb seek bar, preview it, pick one
 * of nine slow-motion buttons and save the segment as a new file through the ffmpeg4android
 * LoadJNI wrapper. onCreate wires the views and takes the source path from Helper.mainvideopath.
 * Once the player is prepared it sizes the seek bar, whose listener writes the m:ss thumb times
 * into TextLeft and TextRight. The Done menu item opens a name dialog, which checks free space and
 * calls runTranscoding. That shows a progress dialog and starts two threads: a worker that runs
 * the ffmpeg command and a poller that reads vk.log for progress. The worker posts to handler,
 * which on success scans the output, reports its path and opens the preview screen.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import java.io.File;

/**
 * The fields hold view references, the work-folder and log paths, and the state that passes
 * between the UI thread, the worker thread and the progress thread. The worker reads
 * EdittextFilename and the TextLeft and TextRight texts, and writes PassSlowMotionVideoFilepath
 * for handler to use after FINISHED.
 */
public class SlowMotionVideoActivity extends AppCompatActivity
{

    /**
     * Full output path that the worker builds from the output folder, the typed name and the
     * source extension. After FINISHED, the handler's media scan, the dialog text and
     * Helper.VideoViewPath all read it.
     */
    String PassSlowMotionVideoFilepath;
    /**
     * Output folder. mkdirs is called on it before each run, and its absolute path is the prefix
     * of PassSlowMotionVideoFilepath.
     */
    File SlowMotionVideoFilepath;
    /**
     * Extension of the source name including its dot, for example ".mp4". It is appended to the
     * typed name so the output keeps the source's extension.
     */
    String filenameextesio;
    /**
     * Nine buttons made exclusive by hand. Each listener checks its own button, unchecks the other
     * eight and stores its number, 1 to 9, in Helper.SlowMotion.
     */
    RadioButton btnX1;
    RadioButton btnX2;
    RadioButton btnX3;
    RadioButton btnX4;
    RadioButton btnX5;
    RadioButton btnX6;
    RadioButton btnX7;
    RadioButton btnX8;
    RadioButton btnX9;
    TextView FileName;
    /**
     * Hold the left and right thumb times as m:ss text. The worker reads these strings as the
     * cut's start and end.
     */
    TextView TextRight, TextLeft;
    /**
     * Internal files folder with a trailing slash. It holds the license copy and vk.log and is
     * passed to vk.run as the work folder.
     */
    String workFolder = null;
    /**
     * Source video path, copied from Helper.mainvideopath in onCreate. It is used as the ffmpeg
     * input and for the free-space check.
     */
    String mFilename;
    /**
     * Folder on external storage that receives the demo video copy and, after each run, a copy of
     * vk.log.
     */
    String demoVideoFolder = null;
    String demoVideoPath = null;
    /**
     * vk.log inside workFolder. ProgressCalculator reads it for progress, and getReturnCodeFromLog
     * reads it for the final status.
     */
    String vkLogPath = null;
    /**
     * Source size in KB, computed when Save is pressed. It is compared in whole megabytes against
     * free space.
     */
    long SizeofFileKB;
    ImageView btnplaypause;
    /**
     * Replaced by a new LoadJNI at the start of each run and null before the first one, so a STOP
     * message before any run finds nothing to stop.
     */
    LoadJNI vk;
    /**
     * Static and never changed, so each progress update replaces the same single notification.
     */
    private static int NOTIFICATION_ID = 0;
    Notification.Builder mBuilder;
    NotificationManager mNotifyManager;
    /**
     * Message codes for handler. The Cancel button sends STOP; the worker thread sends FINISHED
     * after the loader returns normally.
     */
    private final int STOP_TRANSCODING_MSG = -1;
    private final int FINISHED_TRANSCODING_MSG = 0;
    /**
     * Set when vk.run throws CommandValidationException. While set, the status text comes from
     * this flag instead of vk.log.
     */
    private boolean commandValidationFailedFlag = false;
    /**
     * Holds the source filename that onCreate passes to setVideoPath.
     */
    private VideoPlayerState VideoPlayerState = new VideoPlayerState();
    /**
     * Moves the playback marker while previewing and stops playback at the right thumb.
     */
    private StateObserver VideoStateObserver = new StateObserver();
    /**
     * Created by a field initializer while the activity is constructed, so its messages run on the
     * UI thread. That lets the worker thread reach dialogs only through messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A FINISHED message of a job that succeeded goes through here. The progress dialog
            // is dismissed, a media scan is requested for the output and the success dialog is
            // shown. A STOP message only calls fExit. Nothing runs if no progress dialog was ever
            // created, or after a failed job took it away.
            if (progressBar != null && msg.what == FINISHED_TRANSCODING_MSG) {
                try {
                    progressBar.dismiss();
                    // let the media scanner pick up the new file
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // PassSlowMotionVideoFilepath was set by the worker before it sent FINISHED,
                    // so it names the file just written.
                    File f = new File(PassSlowMotionVideoFilepath);
                    Uri contentUri = Uri.fromFile(f);
                    mediaScanIntent.setData(contentUri);
                    // The scan request is broadcast on the application context, so it does not
                    // depend on this activity staying alive.
                    getApplicationContext().sendBroadcast(mediaScanIntent);

                    // The message is a bare TextView set as the dialog's view, with 20 sp black
                    // text that shows the output path.
                    AlertDialog.Builder builder = new AlertDialog.Builder(SlowMotionVideoActivity.this);
                    TextView alterdialogtextview = new TextView(getApplicationContext());
                    builder.setTitle("Save File Location");
                    alterdialogtextview.setText("Success!,New Slow Motion Video path :" + PassSlowMotionVideoFilepath);
                    alterdialogtextview.setTextSize(20);
                    alterdialogtextview.setTextColor(Color.BLACK);
                    builder.setView(alterdialogtextview);
                    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // On OK an interstitial is requested, the output path is handed over,
                            // the preview screen starts and this activity finishes.
                            AdsCall();
                            Intent j = new Intent(getApplicationContext(), MyEditVideoPreViewActivity.class);
                            // Set before startActivity, so the new path is already in Helper when
                            // the preview activity is launched.
                            Helper.VideoViewPath = PassSlowMotionVideoFilepath;
                            // CLEAR_TOP closes any activities above an existing preview instance
                            // in the task instead of stacking a second one.
                            j.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(j);
                            finish();
                        }
                    });
                    AlertDialog alert1 = builder.create();
                    // Window.setLayout takes pixels, so the dialog is a fixed 600 by 320 pixels
                    // whatever the screen density. It is applied after create and before show.
                    alert1.getWindow().setLayout(600, 320);
                    alert1.show();
                }
                catch (NumberFormatException e){e.printStackTrace();} catch (NoSuchMethodError e){e.printStackTrace();} catch (IllegalArgumentException e){e.printStackTrace();}
                catch (NullPointerException e){e.printStackTrace();} catch (Exception e){e.printStackTrace();}

            }
            // On Cancel, fExit is called on the current LoadJNI. The dialog is not touched here;
            // the worker's status handling dismisses it when vk.run returns.
            if (msg.what == STOP_TRANSCODING_MSG && vk != null) {
                vk.fExit(getApplicationContext());
            }
        }
    };
    /**
     * Created anew by each runTranscoding. It is read by handler, by the progress thread and by
     * the worker's failure runnable, which sets it back to null.
     */
    public ProgressDialog progressBar;
    String EdittextFilename;
    RelativeLayout layout;


    /**
     * Preview player for the source. The play button and StateObserver keep its playback inside
     * the thumbs' range.
     */
    VideoView VideoView;

    AdRequest adRequest;
    private InterstitialAd interstitial;

    /**
     * Two-thumb bar over the duration in milliseconds. Its left and right values bound the preview
     * playback and, through the TextViews, the saved cut.
     */
    VideoSliceSeekBar VideoSliceSeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which fixes the window features. With no title and
        // fullscreen, the Toolbar is the only bar on screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.slowmotionvideoactivity);

        // The title is shown in a custom TextView inside the toolbar, which is why the action
        // bar's own title is turned off below.
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView TxtTitle=(TextView)mToolbar.findViewById(R.id.toolbar_title);
        TxtTitle.setText(R.string.SlowMotionVideo);
        TxtTitle.setTypeface(Helper.txtface);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // setElevation exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            actionBar.setElevation(25);}

        // files copy from assets to sdcard
        demoVideoFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/videokit/";
        demoVideoPath = demoVideoFolder + "in.mp4";

        // Files dir plus a slash, so vkLogPath and the vk.run work folder join without another
        // separator.
        workFolder = getApplicationContext().getFilesDir() + "/";
        vkLogPath = workFolder + "vk.log";

        // The license is placed in workFolder before vk.run ever uses that folder as its work
        // folder.
        GeneralUtils.copyLicenseFromAssetsToSDIfNeeded(this, workFolder);
        GeneralUtils.copyDemoVideoFromAssetsToSDIfNeeded(this, demoVideoFolder);

        GeneralUtils.isLicenseValid(getApplicationContext(), workFolder);

        FileName = (TextView) findViewById(R.id.FileName);
        // Helper.mainvideopath is the one source of the path: it is shown here, stored in
        // mFilename and handed to the player.
        FileName.setText(Helper.mainvideopath);
        FileName.setTypeface(Helper.txtface);
        mFilename = Helper.mainvideopath;
        VideoPlayerState.setFilename(mFilename);
        VideoView = (VideoView) findViewById(R.id.video_view);
        VideoSliceSeekBar = (VideoSliceSeekBar) findViewById(R.id.seek_bar);
        btnplaypause = (ImageView) findViewById(R.id.btnplaypause);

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

        // Toggles the preview. Pausing unblocks the thumbs and removes the playback marker.
        // Playing restarts from the left thumb, blocks thumb dragging and starts StateObserver,
        // which pauses playback at the right thumb.
        btnplaypause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (VideoView.isPlaying()) {
                        btnplaypause.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.mipmap.pause));
                        VideoView.pause();
                        VideoSliceSeekBar.setSliceBlocked(false);
                        VideoSliceSeekBar.removeVideoStatusThumb();
                    } else
                    {
                        // Because every start seeks to the left thumb, a resume starts the cut
                        // over. For example, with the left thumb at 0:10 and a pause at 0:15,
                        // playback restarts at 0:10.
                        VideoView.seekTo(VideoSliceSeekBar.getLeftProgress());
                        VideoView.start();
                        VideoSliceSeekBar.setSliceBlocked(true);
                        VideoSliceSeekBar.videoPlayingProgress(VideoSliceSeekBar.getLeftProgress());
                        // Starts the 50 ms polling chain in StateObserver, which moves the marker
                        // and ends playback at the right thumb.
                        VideoStateObserver.startVideoProgressObserving();
                        btnplaypause.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.mipmap.play));
                    }
                }
                catch (NumberFormatException e){e.printStackTrace();} catch (NoSuchMethodError e){e.printStackTrace();} catch (IllegalArgumentException e){e.printStackTrace();}
                catch (NullPointerException e){e.printStackTrace();} catch (Exception e){e.printStackTrace();}

            }
        });
        // All nine listeners follow this pattern. The chosen value reaches the worker only through
        // the static Helper.SlowMotion, which is read when a job starts.
        btnX1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnX1.setChecked(true);
                btnX2.setChecked(false);
                btnX3.setChecked(false);
                btnX4.setChecked(false);
                btnX5.setChecked(false);
                btnX6.setChecked(false);
                btnX7.setChecked(false);
                btnX8.setChecked(false);
                btnX9.setChecked(false);

                // If no button is ever clicked, Helper.SlowMotion keeps whatever value it already
                // had. Any value outside 1 to 8 takes the worker's last branch.
                Helper.SlowMotion = 1;
            }
        });

        btnX2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnX1.setChecked(false);
                btnX2.setChecked(true);
                btnX3.setChecked(false);
                btnX4.setChecked(false);
                btnX5.setChecked(false);
                btnX6.setChecked(false);
                btnX7.setChecked(false);
                btnX8.setChecked(false);
                btnX9.setChecked(false);
                Helper.SlowMotion = 2;
            }
        });

        btnX3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnX1.setChecked(false);
                btnX2.setChecked(false);
                btnX3.setChecked(true);
                btnX4.setChecked(false);
                btnX5.setChecked(false);
                btnX6.setChecked(false);
                btnX7.setChecked(false);
                btnX8.setChecked(false);
                btnX9.setChecked(false);

                Helper.SlowMotion = 3;
            }
        });

        btnX4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnX1.setChecked(false);
                btnX2.setChecked(false);
                btnX3.setChecked(false);
                btnX4.setChecked(true);
                btnX5.setChecked(false);
                btnX6.setChecked(false);
                btnX7.setChecked(false);
                btnX8.setChecked(false);
                btnX9.setChecked(false);
                Helper.SlowMotion = 4;
            }
        });

        btnX5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnX1.setChecked(false);
                btnX2.setChecked(false);
                btnX3.setChecked(false);
                btnX4.setChecked(false);
                btnX5.setChecked(true);
                btnX6.setChecked(false);
                btnX7.setChecked(false);
                btnX8.setChecked(false);
                btnX9.setChecked(false);
                Helper.SlowMotion = 5;
            }
        });

        btnX6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnX1.setChecked(false);
                btnX2.setChecked(false);
                btnX3.setChecked(false);
                btnX4.setChecked(false);
                btnX5.setChecked(false);
                btnX6.setChecked(true);
                btnX7.setChecked(false);
                btnX8.setChecked(false);
                btnX9.setChecked(false);
                Helper.SlowMotion = 6;
            }
        });

        btnX7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnX1.setChecked(false);
                btnX2.setChecked(false);
                btnX3.setChecked(false);
                btnX4.setChecked(false);
                btnX5.setChecked(false);
                btnX6.setChecked(false);
                btnX7.setChecked(true);
                btnX8.setChecked(false);
                btnX9.setChecked(false);
                Helper.SlowMotion = 7;
            }
        });

        btnX8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnX1.setChecked(false);
                btnX2.setChecked(false);
                btnX3.setChecked(false);
                btnX4.setChecked(false);
                btnX5.setChecked(false);
                btnX6.setChecked(false);
                btnX7.setChecked(false);
                btnX8.setChecked(true);
                btnX9.setChecked(false);
                Helper.SlowMotion = 8;
            }
        });

        btnX9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnX1.setChecked(false);
                btnX2.setChecked(false);
                btnX3.setChecked(false);
                btnX4.setChecked(false);
                btnX5.setChecked(false);
                btnX6.setChecked(false);
                btnX7.setChecked(false);
                btnX8.setChecked(false);
                btnX9.setChecked(true);
                // 9 has no branch of its own in runTranscodingUsingLoader and falls to the final
                // else.
                Helper.SlowMotion = 9;
            }
        });


        // Runs once the player has loaded the file and knows its duration. The seek bar's range
        // and thumbs are set only here.
        VideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                try {
                    // The listener feeds the m:ss strings that later become the "-ss" and "-to"
                    // arguments, so these two TextViews are the source of the cut times.
                    VideoSliceSeekBar.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
                        @Override
                        public void SeekBarValueChanged(int leftThumb, int rightThumb) {
                            try {
                                // Both times are rewritten on every change in the two-digit minute
                                // form; for example, 65,000 ms gives "01:05".
                                TextLeft.setText(getTimeForTrackFormat(leftThumb, true));
                                TextRight.setText(getTimeForTrackFormat(rightThumb, true));
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "Set left and right time", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    try {
                        // All three values are milliseconds from getDuration, for example 60,000
                        // for a one-minute clip, which puts the right thumb at the very end.
                        VideoSliceSeekBar.setMaxValue(mediaPlayer.getDuration());
                        VideoSliceSeekBar.setLeftProgress(0);
                        VideoSliceSeekBar.setRightProgress(mediaPlayer.getDuration());
                        // A tenth of the duration is passed as the minimum gap between the thumbs,
                        // so a 60,000 ms clip gets 6,000 ms.
                        VideoSliceSeekBar.setProgressMinDiff(mediaPlayer.getDuration() / 10);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Invalid set Seekbar", Toast.LENGTH_SHORT).show();
                    }
                }
                catch (NumberFormatException e){e.printStackTrace();} catch (NoSuchMethodError e){e.printStackTrace();} catch (IllegalArgumentException e){e.printStackTrace();}
                catch (NullPointerException e){e.printStackTrace();} catch (Exception e){e.printStackTrace();}
            }
        });

        // Called after the prepared listener is registered, so the callback is in place when
        // loading finishes.
        VideoView.setVideoPath(VideoPlayerState.getFilename());

        try {
            // The banner container and one request are prepared here, and the banner below reuses
            // the request.
            layout=(RelativeLayout) findViewById(R.id.adView);
            adRequest = new AdRequest.Builder().build();
        }
        catch (NumberFormatException e){e.printStackTrace();} catch (NoSuchMethodError e){e.printStackTrace();} catch (IllegalArgumentException e){e.printStackTrace();}
        catch (NullPointerException e){e.printStackTrace();} catch (Exception e){e.printStackTrace();}
        try {
            // A banner is shown only when a network is active or connecting; otherwise the
            // container is hidden and takes no space. Banner failures are swallowed, and a missing
            // container ends in the NullPointerException catch.
            if (isOnline()) {
                layout.setVisibility(View.VISIBLE);
                try {
                    // SMART_BANNER sizes the ad to the screen width, and the unit id comes from
                    // Helper.BannerAd.
                    AdView adView = new AdView(this);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(Helper.BannerAd);
                    layout.addView(adView);
                    adView.loadAd(adRequest);
                } catch (Exception ignored) {
                }
            }
            else {
                layout.setVisibility(View.GONE);
            }
        }
        catch (NullPointerException e){e.printStackTrace();}catch (NoSuchMethodError e) {e.printStackTrace();}

    }

    /**
     * Asks for the output base name without an extension, since the worker appends the source's
     * extension. Save rejects an empty name with a toast. Otherwise it compares free space on
     * external storage with the source size and calls runTranscoding only when it fits. The dialog
     * closes after any button, so an empty name means pressing Done again.
     */
    public void OpenDailog() {

        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            // create a LinearLayout
            LinearLayout layout = new LinearLayout(this);
            // create a TextView
            TextView tvMessage = new TextView(this);
            // set the text color of the TextView
            tvMessage.setTextColor(Color.BLACK);
            //set the size of the TextView
            tvMessage.setTextSize(20);

            // Single-line field whose text is read only when Save is pressed.
            final EditText etInput = new EditText(this);
            etInput.setSingleLine();
            // change the orientation of the LinearLayout
            // to vertical
            layout.setOrientation(LinearLayout.VERTICAL);
            // add the TextView to the LinearLayout
            layout.addView(tvMessage);
            // add the EditText to the LinearLayout
            layout.addView(etInput);

            alert.setTitle("Slow Motion Video");
            // set the LinearLayout as the
            // content view of the dialog
            alert.setView(layout);


            alert.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            alert.setNegativeButton("Save", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    // Stored in a field because the worker thread later reads it to build the
                    // output path. The text is not trimmed, so a name made of spaces passes the
                    // empty check.
                    EdittextFilename = etInput.getText().toString();
                    if (EdittextFilename.isEmpty()) {
                        Toast.makeText(SlowMotionVideoActivity.this, "Please Enter File Name", Toast.LENGTH_LONG).show();
                    } else {
                        // Free space is measured on the external storage root. The int block count
                        // is widened to long before the multiply, so large volumes do not
                        // overflow.
                        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                        long bytesAvailable = (long) stat.getAvailableBlocks() * stat.getBlockSize();
                        File file = new File(mFilename);
                        SizeofFileKB = 0;
                        SizeofFileKB = file.length() / 1024;
                        // Both sides are whole megabytes after integer division. A 1,500 KB source
                        // counts as 1 MB, and any source under 1,024 KB counts as 0, so it passes
                        // even with no free megabyte.
                        if (((bytesAvailable / 1024) / 1024) >= (SizeofFileKB / 1024)) {
                            dialog.cancel();
                            // Called on the UI thread, which runTranscoding needs because it shows
                            // a dialog before starting its threads.
                            runTranscoding();
                        } else {
                            Toast.makeText(getApplicationContext(), "Out of Memory!......", Toast.LENGTH_SHORT).show();
                            dialog.cancel();
                        }
                    }
                }
            });

            alert.show();
        }
        catch (NumberFormatException e){e.printStackTrace();} catch (NoSuchMethodError e){e.printStackTrace();} catch (IllegalArgumentException e){e.printStackTrace();}
        catch (NullPointerException e){e.printStackTrace();} catch (Exception e){e.printStackTrace();}
    }

    /**
     * Formats milliseconds as minutes:seconds and drops anything below a second. 125,400 ms gives
     * 2 minutes and 5 seconds, so "02:05" with the flag and "2:05" without; 754,000 ms gives
     * "12:34". Minutes are never folded into hours, so 6,000,000 ms gives "100:00".
     */
    public static String getTimeForTrackFormat(int timeInMills, boolean display2DigitsInMinsSection)
    {
        String result = "";
        int minutes = timeInMills / 60000;
        // Seconds are what remains after whole minutes, 0 to 59 for non-negative input.
        int seconds = (timeInMills - minutes * 60 * 1000) / 1000;

        if (display2DigitsInMinsSection && minutes < 10) {
            result += "0";
        }
        result += minutes + ":";
        if (seconds < 10) {
            result += "0" + seconds;
        } else {
            result += seconds;
        }
        return result;
    }

    /**
     * Runs on the worker thread started by runTranscoding and blocks until vk.run returns. It
     * holds a partial wake lock so the CPU keeps running with the screen off, builds the output
     * path and command, and runs it. It then takes a status from the validation flag or vk.log;
     * for anything but a finished status it posts a runnable that drops the progress dialog and
     * toasts the status. The branches for values 1 to 8 and the final else are identical line for
     * line.
     */
    private void runTranscodingUsingLoader() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Every run uses the same tag, "VK_LOCK", and the lock is released in the finally block of
        // whichever branch runs.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK");
        wakeLock.acquire();
        // Helper.SlowMotion is read once, here, at the start of the job.
        if (Helper.SlowMotion == 1)
        {


            File filenamepath = new File(Helper.mainvideopath);
            // Takes the source name from its last dot as the extension, for example "clip.mp4"
            // gives ".mp4" and "clip.webm" gives ".webm". A name with no dot throws
            // StringIndexOutOfBoundsException.
            filenameextesio = filenamepath.getName()
                    .substring(filenamepath.getName().lastIndexOf('.'), filenamepath.getName().length());

            // Fixed absolute path on external storage. mkdirs does nothing if the folder already
            // exists, and its result is not checked.
            SlowMotionVideoFilepath = new File("/sdcard/VideoEditor/SlowMotionVideo");
            SlowMotionVideoFilepath.mkdirs();
            // For example, the typed name "trip" and the source "clip.mp4" give
            // /sdcard/VideoEditor/SlowMotionVideo/trip.mp4.
            PassSlowMotionVideoFilepath = SlowMotionVideoFilepath.getAbsolutePath() + "/" + EdittextFilename + filenameextesio;

            // The filter graph is fixed. setpts=2*PTS plays the video and atempo=0.5 the audio at
            // half speed. "-ss" and "-to" before "-i" cut the input from the left-thumb time to the
            // right-thumb time, so "00:10" and "00:30" give those 20 s, slowed to 40 s. "-y"
            // overwrites an existing file of the same name without asking.
            String[] complexCommand = {"ffmpeg", "-ss", TextLeft.getText().toString(), "-to", TextRight.getText().toString(), "-y", "-i", mFilename, "-strict", "experimental", "-filter_complex", "[0:v]setpts=2*PTS[v];[0:a]atempo=0.5[a]", "-map", "[v]", "-map", "[a]", "-b", "2097k", "-r", "60", "-vcodec", "mpeg4", PassSlowMotionVideoFilepath};
            // A new wrapper per run, kept in the field so the Cancel button's STOP message can
            // call fExit on it.
            vk = new LoadJNI();
            final String status;
            try {
                // Blocks until the native run ends. vk.log in workFolder is written during it, and
                // the progress thread reads it through ProgressCalculator.
                vk.run(complexCommand, workFolder, getApplicationContext());
                // copying vk.log (internal native log) to the videokit folder
                GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);
            } catch (CommandValidationException e) {
                // A validation failure is recorded here and reported as a status. Any other
                // Throwable below is only logged, and the status then comes from whatever vk.log
                // holds.
                commandValidationFailedFlag = true;
            } catch (Throwable e) {
                Log.e("ffmpeg4android", "vk run exeption.", e);
            } finally {
                // Reached once the run ends, whatever its outcome, so the lock is released whether
                // vk.run succeeded, failed validation or threw.
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                    Log.i("ffmpeg4android", "Wake lock released");
                } else {
                    Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
                }
            }

            if (commandValidationFailedFlag) {
                status = "Command Vaidation Failed";
            } else {
                // Reads the final status line from vk.log. "Transcoding Status: Finished" is the
                // only value treated as success below.
                status = GeneralUtils.getReturnCodeFromLog(vkLogPath);
            }

            // status is final so this UI-thread runnable can capture it. The worker posts FINISHED
            // right after, and the two reach the UI thread in that order.
            runOnUiThread(new Runnable() {
                public void run() {
                    // The comparison is an exact string match: the validation text and any other
                    // log status go to the toast.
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

        else if (Helper.SlowMotion == 2)
        {


            // Value 2 runs the same extension, path, command, run and status steps as value 1.
            File filenamepath = new File(Helper.mainvideopath);
            filenameextesio = filenamepath.getName()
                    .substring(filenamepath.getName().lastIndexOf('.'), filenamepath.getName().length());

            SlowMotionVideoFilepath = new File("/sdcard/VideoEditor/SlowMotionVideo");
            SlowMotionVideoFilepath.mkdirs();
            PassSlowMotionVideoFilepath = SlowMotionVideoFilepath.getAbsolutePath() + "/" + EdittextFilename + filenameextesio;

            // The same command as the first branch, so the half-speed setpts=2*PTS and atempo=0.5
            // apply whichever button was chosen.
            String[] complexCommand = {"ffmpeg", "-ss", TextLeft.getText().toString(), "-to", TextRight.getText().toString(), "-y", "-i", mFilename, "-strict", "experimental", "-filter_complex", "[0:v]setpts=2*PTS[v];[0:a]atempo=0.5[a]", "-map", "[v]", "-map", "[a]", "-b", "2097k", "-r", "60", "-vcodec", "mpeg4", PassSlowMotionVideoFilepath};
            // Each branch replaces vk, so a STOP message always reaches the wrapper of the job in
            // progress.
            vk = new LoadJNI();
            final String status;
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

        else if (Helper.SlowMotion == 3)
        {


            // Value 3 runs the same steps as value 1.
            File filenamepath = new File(Helper.mainvideopath);
            filenameextesio = filenamepath.getName()
                    .substring(filenamepath.getName().lastIndexOf('.'), filenamepath.getName().length());

            SlowMotionVideoFilepath = new File("/sdcard/VideoEditor/SlowMotionVideo");
            SlowMotionVideoFilepath.mkdirs();
            // filenameextesio and PassSlowMotionVideoFilepath are fields. They are written here on
            // the worker thread and read by handler on the UI thread only after FINISHED.
            PassSlowMotionVideoFilepath = SlowMotionVideoFilepath.getAbsolutePath() + "/" + EdittextFilename + filenameextesio;

            String[] complexCommand = {"ffmpeg", "-ss", TextLeft.getText().toString(), "-to", TextRight.getText().toString(), "-y", "-i", mFilename, "-strict", "experimental", "-filter_complex", "[0:v]setpts=2*PTS[v];[0:a]atempo=0.5[a]", "-map", "[v]", "-map", "[a]", "-b", "2097k", "-r", "60", "-vcodec", "mpeg4", PassSlowMotionVideoFilepath};
            vk = new LoadJNI();
            final String status;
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

        else if (Helper.SlowMotion == 4)
        {


            // Value 4 runs the same steps as value 1.
            File filenamepath = new File(Helper.mainvideopath);
            filenameextesio = filenamepath.getName()
                    .substring(filenamepath.getName().lastIndexOf('.'), filenamepath.getName().length());

            SlowMotionVideoFilepath = new File("/sdcard/VideoEditor/SlowMotionVideo");
            SlowMotionVideoFilepath.mkdirs();
            PassSlowMotionVideoFilepath = SlowMotionVideoFilepath.getAbsolutePath() + "/" + EdittextFilename + filenameextesio;

            String[] complexCommand = {"ffmpeg", "-ss", TextLeft.getText().toString(), "-to", TextRight.getText().toString(), "-y", "-i", mFilename, "-strict", "experimental", "-filter_complex", "[0:v]setpts=2*PTS[v];[0:a]atempo=0.5[a]", "-map", "[v]", "-map", "[a]", "-b", "2097k", "-r", "60", "-vcodec", "mpeg4", PassSlowMotionVideoFilepath};
            vk = new LoadJNI();
            final String status;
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

        else if (Helper.SlowMotion == 5)
        {


            // Value 5 runs the same steps as value 1.
            File filenamepath = new File(Helper.mainvideopath);
            filenameextesio = filenamepath.getName()
                    .substring(filenamepath.getName().lastIndexOf('.'), filenamepath.getName().length());

            SlowMotionVideoFilepath = new File("/sdcard/VideoEditor/SlowMotionVideo");
            SlowMotionVideoFilepath.mkdirs();
            PassSlowMotionVideoFilepath = SlowMotionVideoFilepath.getAbsolutePath() + "/" + EdittextFilename + filenameextesio;

            String[] complexCommand = {"ffmpeg", "-ss", TextLeft.getText().toString(), "-to", TextRight.getText().toString(), "-y", "-i", mFilename, "-strict", "experimental", "-filter_complex", "[0:v]setpts=2*PTS[v];[0:a]atempo=0.5[a]", "-map", "[v]", "-map", "[a]", "-b", "2097k", "-r", "60", "-vcodec", "mpeg4", PassSlowMotionVideoFilepath};
            vk = new LoadJNI();
            final String status;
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

        else if (Helper.SlowMotion == 6)
        {


            // Value 6 runs the same steps as value 1.
            File filenamepath = new File(Helper.mainvideopath);
            filenameextesio = filenamepath.getName()
                    .substring(filenamepath.getName().lastIndexOf('.'), filenamepath.getName().length());

            SlowMotionVideoFilepath = new File("/sdcard/VideoEditor/SlowMotionVideo");
            SlowMotionVideoFilepath.mkdirs();
            PassSlowMotionVideoFilepath = SlowMotionVideoFilepath.getAbsolutePath() + "/" + EdittextFilename + filenameextesio;

            // "-b 2097k" sets the video bitrate, "-r 60" the output frame rate, and "mpeg4" the
            // video encoder. No audio codec is named, so ffmpeg picks its default for the output
            // extension.
            String[] complexCommand = {"ffmpeg", "-ss", TextLeft.getText().toString(), "-to", TextRight.getText().toString(), "-y", "-i", mFilename, "-strict", "experimental", "-filter_complex", "[0:v]setpts=2*PTS[v];[0:a]atempo=0.5[a]", "-map", "[v]", "-map", "[a]", "-b", "2097k", "-r", "60", "-vcodec", "mpeg4", PassSlowMotionVideoFilepath};
            vk = new LoadJNI();
            final String status;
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

        else if (Helper.SlowMotion == 7)
        {


            // Value 7 runs the same steps as value 1.
            File filenamepath = new File(Helper.mainvideopath);
            filenameextesio = filenamepath.getName()
                    .substring(filenamepath.getName().lastIndexOf('.'), filenamepath.getName().length());

            SlowMotionVideoFilepath = new File("/sdcard/VideoEditor/SlowMotionVideo");
            SlowMotionVideoFilepath.mkdirs();
            PassSlowMotionVideoFilepath = SlowMotionVideoFilepath.getAbsolutePath() + "/" + EdittextFilename + filenameextesio;

            // "-strict experimental" lets ffmpeg use encoders it marks as experimental.
            String[] complexCommand = {"ffmpeg", "-ss", TextLeft.getText().toString(), "-to", TextRight.getText().toString(), "-y", "-i", mFilename, "-strict", "experimental", "-filter_complex", "[0:v]setpts=2*PTS[v];[0:a]atempo=0.5[a]", "-map", "[v]", "-map", "[a]", "-b", "2097k", "-r", "60", "-vcodec", "mpeg4", PassSlowMotionVideoFilepath};
            vk = new LoadJNI();
            final String status;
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

        else if (Helper.SlowMotion == 8)
        {


            // Value 8 runs the same steps as value 1.
            File filenamepath = new File(Helper.mainvideopath);
            filenameextesio = filenamepath.getName()
                    .substring(filenamepath.getName().lastIndexOf('.'), filenamepath.getName().length());

            SlowMotionVideoFilepath = new File("/sdcard/VideoEditor/SlowMotionVideo");
            SlowMotionVideoFilepath.mkdirs();
            PassSlowMotionVideoFilepath = SlowMotionVideoFilepath.getAbsolutePath() + "/" + EdittextFilename + filenameextesio;

            // The two -map options take only the filter outputs. A source with no audio stream
            // leaves [0:a] unmatched, so the run fails and its status goes to the toast.
            String[] complexCommand = {"ffmpeg", "-ss", TextLeft.getText().toString(), "-to", TextRight.getText().toString(), "-y", "-i", mFilename, "-strict", "experimental", "-filter_complex", "[0:v]setpts=2*PTS[v];[0:a]atempo=0.5[a]", "-map", "[v]", "-map", "[a]", "-b", "2097k", "-r", "60", "-vcodec", "mpeg4", PassSlowMotionVideoFilepath};
            vk = new LoadJNI();
            final String status;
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
            // Reached for any value other than 1 to 8, including 9 and a value never set by a
            // button.
            File filenamepath = new File(Helper.mainvideopath);
            filenameextesio = filenamepath.getName()
                    .substring(filenamepath.getName().lastIndexOf('.'), filenamepath.getName().length());

            SlowMotionVideoFilepath = new File("/sdcard/VideoEditor/SlowMotionVideo");
            SlowMotionVideoFilepath.mkdirs();
            PassSlowMotionVideoFilepath = SlowMotionVideoFilepath.getAbsolutePath() + "/" + EdittextFilename + filenameextesio;

            // -ss and -to get the m:ss strings from the TextViews, which ffmpeg reads as minutes
            // and seconds.
            String[] complexCommand = {"ffmpeg", "-ss", TextLeft.getText().toString(), "-to", TextRight.getText().toString(), "-y", "-i", mFilename, "-strict", "experimental", "-filter_complex", "[0:v]setpts=2*PTS[v];[0:a]atempo=0.5[a]", "-map", "[v]", "-map", "[a]", "-b", "2097k", "-r", "60", "-vcodec", "mpeg4", PassSlowMotionVideoFilepath};
            vk = new LoadJNI();
            final String status;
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
     * Must run on the UI thread. It shows a non-cancelable horizontal progress dialog with a
     * Cancel button, prepares the notification builder, then starts two threads. The first runs
     * the job and posts FINISHED when it returns; the second reads vk.log every 300 ms and pushes
     * the percentage to the dialog and the notification. progressBar, mBuilder and mNotifyManager
     * are all set before either thread starts.
     */
    @SuppressLint("NewApi")
    public void runTranscoding()
    {
        progressBar = new ProgressDialog(this);
        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBar.setTitle("Slow Motion Video");
        progressBar.setMessage("Please Wait...");
        progressBar.setMax(100);
        progressBar.setProgress(0);
        // Back and outside taps cannot close the dialog, so the Cancel button is the only way to
        // stop the job from the dialog.
        progressBar.setCancelable(false);
        progressBar.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                // STOP goes through the same handler as completion, which only calls vk.fExit
                // for it.
                handler.sendEmptyMessage(STOP_TRANSCODING_MSG);
            }
        });
        progressBar.show();
        // preparing the UI and the notification runnables
        prepareProgressNotification();

        // Worker thread. FINISHED is sent only when runTranscodingUsingLoader returns normally, so
        // an exception from it, such as a source name without a dot, skips the handler's success
        // path.
        new Thread() {
            public void run() {
                try {
                    // running transcoding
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

        new Thread() {
            // Created when the thread object is built, before start, on the same vkLogPath that
            // the native run writes.
            ProgressCalculator pc = new ProgressCalculator(vkLogPath);


            public void run() {

                int progress = 0;

                try {
                    // The loop ends only on a progress of exactly 100 or on an exception. A value
                    // of 0, or any value above 100, just waits for the next poll.
                    while (true) {
                        // Polls about three times a second.
                        sleep(300);
                        progress = pc.calcProgress();
                        if (progress == 0 || progress >= 100) {
                            if (progress == 100) {
                                // Resets the calculator's state once the job reaches 100, before
                                // the completion notice is posted.
                                pc.initCalcParamsForNextInter();
                                // setProgress(0, 0, false) removes the bar from the notification
                                // and leaves the completion text.
                                mBuilder.setContentText("Slow Motion Video complete").setProgress(0, 0, false);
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
                                    // A failed final notify is only logged, and the break below
                                    // still ends the loop.
                                    Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
                                }

                                break;
                            }
                        } else {

                            // Values from 1 to 99 go to both the dialog and the notification bar,
                            // each with a maximum of 100.
                            progressBar.setProgress(progress);

                            mBuilder.setProgress(100, progress, false);
                            try {
                                mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
                            } catch (Exception e) {
                                // A failed update is logged and polling continues.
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
        }.start();
    }

    /**
     * Builds the notification content that every update of this job reuses; nothing is posted
     * until the progress thread reports a value. If building fails, the progress thread's first
     * use of mBuilder ends in its catch.
     */
    private void prepareProgressNotification() {

        try {
            mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mBuilder = new Notification.Builder(this);
            mBuilder.setContentTitle("Slow Motion Video")
                    .setContentText("Slow Motion Video in Progress")
                    .setSmallIcon(R.mipmap.ic_launcher);
        }
        catch (NumberFormatException e){e.printStackTrace();}
        catch (NoSuchMethodError e) {e.printStackTrace();}
        catch (IllegalArgumentException e) {e.printStackTrace();}
        catch (NullPointerException e) {e.printStackTrace();}
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Back goes to the video list with CLEAR_TOP and finishes this screen, so it does not return
     * to the screen that opened this one.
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
        // menu_picker supplies the Done item handled below.
        getMenuInflater().inflate(R.menu.menu_picker, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like Back: it goes to the video list with CLEAR_TOP and finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            Intent intent2 = new Intent(this, ListVideoActivity.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent2);
            finish();
            return true;
        }
        // Done only opens the name dialog; the job starts from that dialog's Save button. The item
        // then falls through to super.
        if (item.getItemId() == R.id.Done) {

            OpenDailog();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false when there is no active network. A network that is still connecting counts as
     * online.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Builds a fresh request, loads an interstitial into this activity and shows it from
     * onAdLoaded, which arrives once the load completes. A failed load shows nothing.
     */
    public void AdsCall() {
        try {
            // The fresh request replaces the one built in onCreate.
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
            // A new interstitial is created for each call, with the unit id from
            // Helper.InterstitialAd.
            interstitial = new InterstitialAd(SlowMotionVideoActivity.this);
            interstitial.setAdUnitId(Helper.InterstitialAd);
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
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

    /**
     * Handler loop that moves the seek bar's playback marker every 50 ms while the preview plays,
     * and stops playback at the right thumb. It is created by a field initializer, so it runs on
     * the UI thread like the VideoView it reads.
     */
    private class StateObserver extends Handler
    {
        /**
         * Set when a step is sent and cleared as soon as it is handled, so
         * startVideoProgressObserving sends only when no step is waiting in the queue.
         */
        private boolean alreadyStarted = false;
        /**
         * Posted with a delay so the next step goes through the same guard.
         */
        private Runnable observerWork = new Runnable() {
            @Override
            public void run() {
                startVideoProgressObserving();
            }
        };

        private void startVideoProgressObserving()
        {
            if (!alreadyStarted)
            {
                alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg)
        {
            alreadyStarted = false;
            // The marker follows the current position in milliseconds on every step.
            VideoSliceSeekBar.videoPlayingProgress(VideoView.getCurrentPosition());
            // Continues only while playing and before the right thumb. With the right thumb at
            // 30,000 ms, a position of 30,020 ends the chain and pauses playback.
            if(VideoView.isPlaying() && VideoView.getCurrentPosition() < VideoSliceSeekBar.getRightProgress())
            {
                postDelayed(observerWork, 50);
            }
            else
            {
                // Checked because the chain also ends after the user has already paused.
                if(VideoView.isPlaying())
                {
                    VideoView.pause();
                }
                // Unblocks thumb dragging and hides the marker, as the play button's pause branch
                // does.
                VideoSliceSeekBar.setSliceBlocked(false);
                VideoSliceSeekBar.removeVideoStatusThumb();
            }
        }
    }
}
