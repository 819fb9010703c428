/*
 * Checks behaviour shared by many screens: the toolbar's share, more-apps and rate items, the
 * preview screens' per-app share buttons, and where back and up lead. The package manager is
 * driven through Robolectric's ShadowPackageManager. At first nothing is registered to handle the
 * intents, then apps are added for them. setUp opens the start screen and points every Helper path
 * at one small clip, so each screen opened later has a file to show.
 */
package com.jalsanor.editorfr;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenusSharingAndBackTest {
    /**
     * Compared with the share text and the data of the started rate intent.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.jalsanor.editorfr";
    private static File video;

    @Before
    public void setUp() throws Exception {
        if (video == null) {
            video = Screens.video("menus.mp4", 2, "160x120");
        }
        Screens.open(StartActivity.class, new Intent());
        Helper.mainvideopath = video.getPath();
        Helper.secondvideopath = video.getPath();
        Helper.mainaudiopath = video.getPath();
        Helper.VideoViewPath = video.getPath();
        // These two paths are not created here; the share tests only compare the Uris built from
        // them.
        Helper.VideoToGIFPath = "/sdcard/VideoEditor/VideoToGIF/a.gif";
        Helper.VideoToPhotoPath = "/sdcard/VideoEditor/VideoToPhoto/a.jpg";
    }

    private static ShadowPackageManager packages() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    /**
     * Registers an activity named packageName plus ".Main" with a filter for the action and the
     * default category, plus an optional scheme or MIME type. Implicit intents of that shape then
     * resolve to it. The default category is needed because implicit activity intents only match
     * filters that declare it.
     */
    private static void install(String packageName, String action, String scheme, String type) throws Exception {
        ComponentName app = new ComponentName(packageName, packageName + ".Main");
        packages().addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        if (type != null) {
            filter.addDataType(type);
        }
        packages().addIntentFilterForActivity(app, filter);
    }

    private static void choose(Activity screen, int item) {
        Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        // The item goes through onOptionsItemSelected, as a real tap would, and Screens.idle runs
        // before the caller inspects the result.
        screen.onOptionsItemSelected(menu.findItem(item));
        Screens.idle();
    }

    @Test
    public void menuItemsShareTheAppOpenMoreAppsAndRateIt() throws Exception {
        Class<?>[] screens = {VideoEditorActivity.class, MyVideoEditorActivity.class, VideoCutterActivity.class,
                VideoMuteActivity.class, VideoJoinerActivity.class, VideoMirrorActivity.class, VideoToGIFActivity.class,
                MyGIFPreViewActivity.class, MyPhotoPreViewActivity.class};
        // With activity checking on, starting an intent that nothing resolves throws, as on a
        // device, so the screens show their fallback toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (Class<?> screen : screens) {
            Activity activity = Screens.open(screen.asSubclass(Activity.class), new Intent());
            for (int item : new int[]{R.id.moreapp, R.id.rateus}) {
                // Reset so that a toast from the previous item cannot satisfy the next assert.
                ShadowToast.reset();
                choose(activity, item);
                // The screen's name is the assertion message, so a failure names the screen.
                assertEquals(screen.getSimpleName(), " unable to find market app", ShadowToast.getTextOfLatestToast());
            }
        }
        // With an https viewer and a text/plain sender registered, the same items must now start
        // intents instead of showing a toast.
        install("com.example.browser", Intent.ACTION_VIEW, "https", null);
        install("com.example.mail", Intent.ACTION_SEND, null, "text/plain");
        for (Class<?> screen : screens) {
            Activity activity = Screens.open(screen.asSubclass(Activity.class), new Intent());
            choose(activity, R.id.shareapp);
            Intent share = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            // The share text is Helper.share_string followed directly by the store link, with
            // nothing between them.
            assertEquals(Helper.share_string + STORE_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
            choose(activity, R.id.moreapp);
            assertEquals(Uri.parse(Helper.account_string), shadowOf(activity).getNextStartedActivity().getData());
            choose(activity, R.id.rateus);
            assertEquals(Uri.parse(STORE_LINK), shadowOf(activity).getNextStartedActivity().getData());
        }
    }

    @Test
    public void shareButtonsSendTheFileOrAskToInstallTheApp() throws Exception {
        // buttons, apps and names are index-aligned: button i belongs to package apps[i], and its
        // toast uses names[i].
        int[] buttons = {R.id.BtnGmail, R.id.BtnFacebook, R.id.BtnWhatsapp, R.id.BtnTwitter, R.id.BtnMassager,
                R.id.BtnHike, R.id.BtnTelegram};
        String[] apps = {"com.google.android.gm", "com.facebook.katana", "com.whatsapp", "com.twitter.android",
                "com.facebook.orca", "com.bsb.hike", "org.telegram.messenger"};
        String[] names = {"Gmail", "Facebook", "Whatsapp", "Twitter", "Massager", "Hike", "Telegram"};
        Class<?>[] previews = {MyGIFPreViewActivity.class, MyPhotoPreViewActivity.class};
        // Read after setUp has run, so these are the two Helper paths set there, in the same order
        // as previews.
        String[] files = {Helper.VideoToGIFPath, Helper.VideoToPhotoPath};
        for (int i = 0; i < buttons.length; i++) {
            for (int p = 0; p < previews.length; p++) {
                Activity preview = Screens.open(previews[p].asSubclass(Activity.class), new Intent());
                preview.findViewById(buttons[i]).performClick();
                // Without the package, the button starts nothing and shows the install toast
                // instead.
                assertNull(shadowOf(preview).getNextStartedActivity());
                assertEquals("Please Install " + names[i], ShadowToast.getTextOfLatestToast());
            }
            // Only a package entry is added, with no activity, and that alone must switch the
            // button from the toast to a share chooser.
            PackageInfo app = new PackageInfo();
            app.packageName = apps[i];
            packages().installPackage(app);
            for (int p = 0; p < previews.length; p++) {
                Activity preview = Screens.open(previews[p].asSubclass(Activity.class), new Intent());
                preview.findViewById(buttons[i]).performClick();
                assertShared(shadowOf(preview).getNextStartedActivity(), files[p], apps[i]);
                // BtnMore shares the same file with no package set, so the chooser is not bound to
                // one app.
                preview.findViewById(R.id.BtnMore).performClick();
                assertShared(shadowOf(preview).getNextStartedActivity(), files[p], null);
            }
        }
    }

    /**
     * A chooser of the file's share, bound to the app's package when one is given.
     */
    private static void assertShared(Intent chooser, String file, String app) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share image using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app, share.getPackage());
        assertEquals("image/*", share.getType());
        // The stream extra must equal the file-scheme Uri of the path.
        assertEquals(Uri.fromFile(new File(file)), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backAndUpOpenTheScreenTheirCodeNames() {
        // Each pair is a screen and the screen that both back and the toolbar's home item must
        // open next. The tools return to the video list, and the My screens return to their lists.
        Class<?>[][] routes = {
                {VideoEditorActivity.class, StartActivity.class},
                {MyVideoEditorActivity.class, StartActivity.class},
                {ListVideoActivity.class, VideoEditorActivity.class},
                {VideoCutterActivity.class, ListVideoActivity.class},
                {VideoCompressorActivity.class, ListVideoActivity.class},
                {VideoToMP3Activity.class, ListVideoActivity.class},
                {AudioVideoMixerActivity.class, ListVideoActivity.class},
                {VideoMuteActivity.class, ListVideoActivity.class},
                {VideoJoinerActivity.class, ListVideoActivity.class},
                {VideoToPhotoActivity.class, ListVideoActivity.class},
                {VideoConverterActivity.class, ListVideoActivity.class},
                {FastMotionVideoActivity.class, ListVideoActivity.class},
                {SlowMotionVideoActivity.class, ListVideoActivity.class},
                {VideoSplitterActivity.class, ListVideoActivity.class},
                {VideoRotateActivity.class, ListVideoActivity.class},
                {VideoMirrorActivity.class, ListVideoActivity.class},
                {VideoToGIFActivity.class, ListVideoActivity.class},
                {MyVideoCutterActivity.class, MyVideoEditorActivity.class},
                {MyVideoToMP3Activity.class, MyVideoEditorActivity.class},
                {MyVideoSplitterActivity.class, MyVideoEditorActivity.class},
                {MyEditVideoPreViewActivity.class, MyVideoEditorActivity.class},
                {MyGIFPreViewActivity.class, MyVideoToGIFActivity.class},
                {MyPhotoPreViewActivity.class, MyVideoToPhotoActivity.class}};
        for (Class<?>[] route : routes) {
            Activity screen = Screens.open(route[0].asSubclass(Activity.class), new Intent());
            screen.onBackPressed();
            Screens.next(screen, route[1].asSubclass(Activity.class));
            // A fresh instance is opened so the home check does not run on the screen that back
            // has already left.
            screen = Screens.open(route[0].asSubclass(Activity.class), new Intent());
            // android.R.id.home is the item id sent by the toolbar's up arrow.
            shadowOf(screen).clickMenuItem(android.R.id.home);
            Screens.next(screen, route[1].asSubclass(Activity.class));
        }
    }
}
