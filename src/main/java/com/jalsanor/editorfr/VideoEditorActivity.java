/*
 * Shows a full-screen menu of fourteen video tools, each an ImageView button with a TextView label
 * styled by Helper.txtface. When the device has a network, a banner ad goes into the adView
 * container. Most buttons first call AdsCall, which loads an interstitial and shows it once
 * loaded. Every button stores its own number in the static Helper.VideoEditor, opens
 * ListVideoActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen. The Back key and the
 * toolbar's up arrow both return to StartActivity the same way, and the options menu offers share,
 * more-apps and rate links.
 */
package com.jalsanor.editorfr;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The intents this activity starts carry no extras, so the chosen tool survives only as the number
 * left in Helper.VideoEditor, from 1 for the cutter to 14 for the GIF tool.
 */
public class VideoEditorActivity extends AppCompatActivity {
    /**
     * Each button is bound in onCreate to a click handler that differs from the others only in the
     * number it writes to Helper.VideoEditor.
     */
    ImageView BtnVideoCutter, BtnVideoCompressor, BtnVideoToMP3, BtnVideoMute,
            BtnVideoJoiner, BtnVideoConverter, BtnVideoToPhoto, BtnAudioVideoMixer, BtnSlowMotion, BtnFastMotion,BtnVideoSplitter,
            BtnVideoRotate, BtnVideoMirror, BtnVideoToGIF;

    /**
     * Labels are looked up only to apply the shared typeface; no text is set on them here.
     */
    TextView VideoCutter, VideoCompressor, VideoToMP3, AudioVideoMixer, VideoMute,
            VideoJoiner, VideoConverter, VideoToPhoto, SlowMotion, FastMotion, VideoSplitter, VideoRotate,
            VideoMirror, VideoToGIF;

    /**
     * Built once in onCreate for the banner, then rebuilt by every AdsCall, so the field always
     * holds the most recent request.
     */
    AdRequest adRequest;
    /**
     * The container that receives the banner AdView; null if the layout has no view with id
     * adView.
     */
    RelativeLayout layout;
    /**
     * Replaced with a fresh instance on each AdsCall; only the latest one is referenced.
     */
    private InterstitialAd interstitial;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, or Android throws,
        // so the title bar is removed first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.videoeditoractivity);

        // Failures here are only printed, so layout or adRequest may stay null and the next block
        // must cope.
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

        // A null layout makes setVisibility throw a NullPointerException, which the outer catch
        // absorbs, so no banner appears.
        try {
            // Offline, the container is hidden with GONE so it takes no space instead of leaving
            // an empty ad strip.
            if (isOnline()) {
                layout.setVisibility(View.VISIBLE);
                // Any failure while building or loading the banner is silently ignored, leaving
                // the container visible but empty.
                try {
                    AdView adview = new AdView(this);
                    adview.setAdSize(AdSize.SMART_BANNER);
                    adview.setAdUnitId(Helper.BannerAd);
                    // The view is added before loadAd, so the banner appears in place as soon as
                    // content arrives.
                    layout.addView(adview);
                    adview.loadAd(adRequest);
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
        // The title goes into a custom TextView inside the toolbar so it can use Helper.txtface;
        // the built-in title is turned off below.
        TextView TxtTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        TxtTitle.setText(R.string.app_name);
        TxtTitle.setTypeface(Helper.txtface);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // The assert only fires with assertions enabled; otherwise a null action bar fails on the
        // next line.
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // Elevation is applied only on Lollipop (API 21) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(25.0f);
        }

        VideoCutter = (TextView) findViewById(R.id.VideoCutter);
        VideoCutter.setTypeface(Helper.txtface);
        VideoCompressor = (TextView) findViewById(R.id.VideoCompressor);
        VideoCompressor.setTypeface(Helper.txtface);
        VideoToMP3 = (TextView) findViewById(R.id.VideoToMP3);
        VideoToMP3.setTypeface(Helper.txtface);
        AudioVideoMixer = (TextView) findViewById(R.id.AudioVideoMixer);
        AudioVideoMixer.setTypeface(Helper.txtface);
        VideoMute = (TextView) findViewById(R.id.VideoMute);
        VideoMute.setTypeface(Helper.txtface);
        VideoJoiner = (TextView) findViewById(R.id.VideoJoiner);
        VideoJoiner.setTypeface(Helper.txtface);
        VideoToPhoto = (TextView) findViewById(R.id.VideoToPhoto);
        VideoToPhoto.setTypeface(Helper.txtface);
        VideoConverter = (TextView) findViewById(R.id.VideoConverter);
        VideoConverter.setTypeface(Helper.txtface);
        FastMotion = (TextView) findViewById(R.id.FastMotionVideo);
        FastMotion.setTypeface(Helper.txtface);
        SlowMotion = (TextView) findViewById(R.id.SlowMotionVideo);
        SlowMotion.setTypeface(Helper.txtface);
        VideoSplitter = (TextView) findViewById(R.id.VideoSplitter);
        VideoSplitter.setTypeface(Helper.txtface);
        VideoRotate = (TextView) findViewById(R.id.VideoRotate);
        VideoRotate.setTypeface(Helper.txtface);
        VideoMirror = (TextView) findViewById(R.id.VideoMirror);
        VideoMirror.setTypeface(Helper.txtface);
        VideoToGIF = (TextView) findViewById(R.id.VideoToGIF);
        VideoToGIF.setTypeface(Helper.txtface);

        // In each handler the order is AdsCall, then the Helper number, then the new screen, then
        // finish. The number must be written before ListVideoActivity starts, because the intent
        // itself does not carry it.
        BtnVideoCutter = (ImageView) findViewById(R.id.BtnVideoCutter);
        BtnVideoCutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsCall();
                Helper.VideoEditor = 1;
                Intent startintent = new Intent(getApplicationContext(), ListVideoActivity.class);
                // CLEAR_TOP removes any activities above an existing ListVideoActivity in the
                // task, and finish removes this menu, so Back from the list does not land here.
                startintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startintent);
                finish();
            }
        });
        BtnVideoCompressor = (ImageView) findViewById(R.id.BtnVideoCompressor);
        BtnVideoCompressor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsCall();
                Helper.VideoEditor = 2;
                Intent startintent = new Intent(getApplicationContext(), ListVideoActivity.class);
                startintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startintent);
                finish();
            }
        });
        BtnVideoToMP3 = (ImageView) findViewById(R.id.BtnVideoToMP3);
        BtnVideoToMP3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsCall();
                Helper.VideoEditor = 3;
                Intent startintent = new Intent(getApplicationContext(), ListVideoActivity.class);
                startintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startintent);
                finish();
            }
        });
        BtnAudioVideoMixer = (ImageView) findViewById(R.id.BtnAudioVideoMixer);
        BtnAudioVideoMixer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsCall();
                Helper.VideoEditor = 4;
                Intent startintent = new Intent(getApplicationContext(), ListVideoActivity.class);
                startintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startintent);
                finish();
            }
        });
        BtnVideoMute = (ImageView) findViewById(R.id.BtnVideoMute);
        BtnVideoMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsCall();
                Helper.VideoEditor = 5;
                Intent startintent = new Intent(getApplicationContext(), ListVideoActivity.class);
                startintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startintent);
                finish();
            }
        });
        BtnVideoJoiner = (ImageView) findViewById(R.id.BtnVideoJoiner);
        BtnVideoJoiner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the neighbouring handlers, this one never calls AdsCall, so choosing the
                // joiner shows no interstitial.
                Helper.VideoEditor = 6;
                Intent startintent = new Intent(getApplicationContext(), ListVideoActivity.class);
                startintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startintent);
                finish();
            }
        });
        BtnVideoToPhoto = (ImageView) findViewById(R.id.BtnVideoToPhoto);
        BtnVideoToPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsCall();
                Helper.VideoEditor = 7;
                Intent startintent = new Intent(getApplicationContext(), ListVideoActivity.class);
                startintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startintent);
                finish();
            }
        });
        BtnVideoConverter = (ImageView) findViewById(R.id.BtnVideoConverter);
        BtnVideoConverter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsCall();
                Helper.VideoEditor = 8;
                Intent startintent = new Intent(getApplicationContext(), ListVideoActivity.class);
                startintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startintent);
                finish();
            }
        });
        BtnFastMotion = (ImageView) findViewById(R.id.BtnFastMotionVideo);
        BtnFastMotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsCall();
                Helper.VideoEditor = 9;
                Intent startintent = new Intent(getApplicationContext(), ListVideoActivity.class);
                startintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startintent);
                finish();
            }
        });
        BtnSlowMotion = (ImageView) findViewById(R.id.BtnSlowMotionVideo);
        BtnSlowMotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsCall();
                Helper.VideoEditor = 10;
                Intent startintent = new Intent(getApplicationContext(), ListVideoActivity.class);
                startintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startintent);
                finish();
            }
        });
        BtnVideoSplitter = (ImageView) findViewById(R.id.BtnVideoSplitter);
        BtnVideoSplitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsCall();
                Helper.VideoEditor = 11;
                Intent startintent = new Intent(getApplicationContext(), ListVideoActivity.class);
                startintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startintent);
                finish();
            }
        });
        BtnVideoRotate = (ImageView) findViewById(R.id.BtnVideoRotate);
        BtnVideoRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsCall();
                Helper.VideoEditor = 12;
                Intent startintent = new Intent(getApplicationContext(), ListVideoActivity.class);
                startintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startintent);
                finish();
            }
        });
        BtnVideoMirror = (ImageView) findViewById(R.id.BtnVideoMirror);
        BtnVideoMirror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsCall();
                Helper.VideoEditor = 13;
                Intent startintent = new Intent(getApplicationContext(), ListVideoActivity.class);
                startintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startintent);
                finish();
            }
        });
        BtnVideoToGIF = (ImageView) findViewById(R.id.BtnVideoToGIF);
        BtnVideoToGIF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsCall();
                Helper.VideoEditor = 14;
                Intent startintent = new Intent(getApplicationContext(), ListVideoActivity.class);
                startintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startintent);
                finish();
            }
        });
    }

    /**
     * Back does not simply pop this screen. It starts StartActivity with CLEAR_TOP and then
     * finishes, which also rebuilds the start screen if it is no longer in the task.
     */
    @Override
    public void onBackPressed() {
        Intent startintent = new Intent(getApplicationContext(), StartActivity.class);
        startintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startintent);
        finish();
    }

    /**
     * Inflates the main menu; onOptionsItemSelected handles its share, more-apps and rate entries.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Only the up arrow returns true directly. The share, more-apps and rate branches fall through
     * to the superclass result after starting their intent.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Mirrors onBackPressed so the toolbar's up arrow and the Back key lead to the same place.
        if (id == android.R.id.home) {
            Intent startintent = new Intent(this, StartActivity.class);
            startintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startintent);
            finish();
            return true;
        } else
        if (id == R.id.shareapp) {
            // The shared text is Helper.share_string followed directly by Helper.package_name,
            // with no separator added.
            String sAux = Helper.share_string + Helper.package_name;
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            // Unlike the two market intents below, this start is not wrapped in a try, so an
            // ActivityNotFoundException would reach the caller.
            startActivity(i);
        } else if (id == R.id.moreapp) {
            // Helper.account_string is parsed as a URI and opened with ACTION_VIEW. If no app can
            // handle it, a toast is shown instead of crashing.
            Uri uri = Uri.parse(Helper.account_string);
            Intent marketintent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(marketintent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.rateus) {
            // Helper.package_name itself is parsed as the URI, so it must hold a full link, not a
            // bare package id.
            Uri uri = Uri.parse(Helper.package_name);
            Intent marketintent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(marketintent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false when there is no active network (getActiveNetworkInfo gives null) and true
     * while it is connected or still connecting. The info is queried twice, so a change between
     * the calls is possible.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Called from the button handlers just before finish. It builds a fresh request and a new
     * InterstitialAd tied to this activity, and shows the ad from its load callback.
     */
    public void AdsCall() {
        // If the builder throws, adRequest keeps its earlier value, which may still be null if
        // onCreate's build also failed.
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
            interstitial = new InterstitialAd(VideoEditorActivity.this);
            interstitial.setAdUnitId(Helper.InterstitialAd);
            // The listener is attached after loadAd is called, so a load that completes before
            // setAdListener runs would not trigger the show.
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Re-checks isLoaded before show, so show is called only on a loaded ad.
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }
            });

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
    }

}
