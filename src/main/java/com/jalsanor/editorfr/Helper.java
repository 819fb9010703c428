/*
 * Holds process-wide state as public static fields: a font file name and its loaded Typeface,
 * integer per-feature flags, app and sharing text, ad unit id strings, and media file paths. None
 * of these fields is final or synchronised, so a value written by any class is what every other
 * reader sees until it is written again. getAllItemList is the only method; it builds a fresh list
 * of app entries, each pairing a mipmap icon with a display title and the string "0".
 */
package com.jalsanor.editorfr;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class Helper {

    /**
     * Font file name only; loading it into a Typeface is left to callers, and txtface below holds
     * the result.
     */
    public static String FontStyle = "appfonts.otf";
    /**
     * Null until some code assigns it, so readers must handle the null case until the font has
     * been loaded.
     */
    public static Typeface txtface;
    /**
     * Feature flags are plain ints rather than booleans; every one of them starts at 1 except
     * VideoEditor, which starts at 0.
     */
    public static int VideoMute = 1;
    public static int VideoCutter = 1;
    public static int SlowMotion = 1;
    public static int FastMotion = 1;
    public static int ConvertVideo = 1;
    public static int VideoSplit = 1;
    public static int RotateVideo = 1;
    public static int VideotoMP3 = 1;
    public static int VideoCompressor = 1;
    public static int VideoJoiner = 1;
    public static int AudioVideoMixer = 1;
    public static int VideoMirror = 1;
    /**
     * The only flag that starts at 0 instead of 1.
     */
    public static int VideoEditor = 0;
    /**
     * Starts as the string "0", the same value every entry from getAllItemList carries in its
     * third field.
     */
    static public String package_name = "0";
    static public String app_name = "Video Editor With Music";
    /**
     * Text offered when sharing; being non-final, it can be replaced at runtime for the whole
     * process.
     */
    static public String share_string = "Hey!Check Out Video Editor,Video Editor convert to Mp3,grab photo,remove sound,replace sound,Mix Audio,Split,watermark from video.!!!";
    static public String account_string = "https://play.google.com/store/apps/developer?id=Example+Developer";
    /**
     * Ad unit id strings read from shared static fields, so every screen that uses them gets the
     * same value.
     */
    static public String InterstitialAd = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    static public String BannerAd = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Every path field starts null and keeps the last value written to it, so a path set for one
     * operation is still visible to later code until it is overwritten.
     */
    static public String VideoViewPath;
    static public String AudioViewPath;
    static public String mainvideopath;
    static public String mainaudiopath;
    static public String secondvideopath;
    /**
     * Defaults to 0 through Java field initialisation, which gives the same starting value as the
     * explicit 0 on stopsongstop.
     */
    static public int totalsongnextprevise;
    public static int stopsongstop = 0;
    /**
     * Like the other path fields, these stay null until assigned.
     */
    public static String VideoToGIFPath;
    public static String VideoToPhotoPath;

    /**
     * Builds and returns a new ArrayList on every call, so a caller can sort, filter, add or
     * remove entries without affecting what the next caller receives. Entries keep the insertion
     * order written below, 68 of them in total, and the list is returned as is rather than wrapped
     * read-only.
     */
    public static List<MoreAppItemObject> getAllItemList() {
        List<MoreAppItemObject> itemObjects = new ArrayList<>();
        // Each entry takes an R.mipmap icon id, a display title and the string "0"; adding an
        // entry needs a matching mipmap resource, since the R reference has to resolve at build
        // time.
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_sunglassphotoeditor, "Sunglass For Men And Woman", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_3dtextpipcollage, "3D Text PIP Collage", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_treephotocollage, "3D Tree Photo Collage", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_videoeditorwithmusic, "Video Editor With Music", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_repeatphoto, "Repeat Window Photo Effect", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_fullscreencallerid, "Full Screen Caller Id", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_myphotokeyboard, "My Photo Keyboard", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_beautyparlor, "Beauty Parlour Course", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_rakshabandhanphotoframe, "Raksha Bandhan Photo Frame", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_mosaicphotocollage, "Mosaic Photo Collage", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_independeday, "Independnce Photo Frame", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_threedcamera, "3D Camera", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_logomaker, "Logo Maker", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_echimirriorphoto, "Echo Mirror Magic Photo Editor", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_familyphoto, "Family Photo Mixer Editor", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_eyephotoframe, "Eye Photo Frame", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_pipmleremover, "Pimple Remover", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_goodnight, "Good Night Image 2017", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_boyshairstyle, "Boys Hair Style 2017 ", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_goodmorning, "Good Morning Image 2017", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_shayaricollection, "Shayari Collection Image 2017", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_myphotocube, "3D Cube Photo Live Wallpaper", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_firetext, "Fire Text Photo Frame", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_gardenphotoframe, "Garden Photo Frame", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_missyou, "Miss You Photo Frames", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_automaticcall, "AutoMatic Call Sms", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_weddingcouple, "Wedding Couple Suit", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_magicbrush, "Magic Brush Photo Editor", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_snakonscreen, "Snak On Screen Prank", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_videojoiner, "Video Joiner", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_anniversary, "Anniversary Photo Frame", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_audiocompressr, "Audio : MP3 Compressor", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_wedding_128, "Wedding Photo Frame", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_photolocker, "Photo Locker Pro", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_mp3joiner, "MP3 Merger : Joiner", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_tattooonmybody, "Tattoo On My Photo", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_waterpainteffect, "WaterPaint Color Skech Effect", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_lovephoto, "Love Photo Frame", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_flashonvoie, "Flash Light On Voice", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_naturedual, "Nature Dual Photo Frame", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_photomixer, "Photo Mixer", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_ayurvedicupchar, "Ayurvedic Upchar", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_videocutter, "Video Cutter", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_videoeditorpro, "Video Editor", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_fakecurrency, "Fake Currency Detector", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_photoblender_12, "Photo Blender", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_cutpaste, "Cut Paste Photo Editor", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_mouseonscreen, "Mouse On Screen Prank", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_totalvideoconverter, "Total Video Converter", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_videolockerpro, "Video Locker", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_audiovideomixer, "Audio Video Mixer", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_videotoimageconverter, "Video To Image", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_hdvideoplayer, "HD Video Player", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_audioconverter, "Total Audio Converter", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_videotomp3, "Video To MP3", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_birthdayphoto, "Birthday Photo Frame", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_videocompressor, "Video Compressor", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_holiphoto, "Holi Photo Frame", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_flowerphoto, "Flower Photo Frame", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_videomaker, "Photo to Video Maker", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_photocollage, "Photo Collage Mixer", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_heartpip_camera, "PIP Camera Effect", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_summerbeach, "Beach Photo Frame", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_videorotate, "Video Rotate", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_fastvideomaker, "Fast Video Maker", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_slowvideomaker, "Slow Video Maker", "0"));
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_audiocutter, "MP3 Cutter", "0"));
        // Last entry; appending new entries after it leaves the positions of all earlier ones
        // unchanged.
        itemObjects.add(new MoreAppItemObject(R.mipmap.logo_videomute, "Video Mute", "0"));

        // The returned list is owned by the caller alone, as nothing else holds a reference to it.
        return itemObjects;
    }
}
