package com.lorlavia.mobile.project.constant;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The JVM runs the static blocks below once, under its class-initialisation lock, before any
 * thread can read a field here. Any thread that reaches these collections therefore sees them
 * already filled.
 */
public class AssetConstants {
    /**
     * Equals 1L << 56, hex 0x0100000000000000: a single set bit, the lowest bit of the top byte of
     * a 64-bit value. The .xyt ids in this class are 16 hex digits, so their first two digits form
     * that top byte. For example, 3 * assetTypeFlag is 0x0300000000000000, the id in
     * transitionAsset, and 4 * assetTypeFlag is 0x0400000000000000, a key of downloadUrlMap. Every
     * top byte used here (03, 04, 06, 09, 44, 4A, 4B) is below 0x80, so such products stay
     * positive in a signed long.
     */
    public static final long assetTypeFlag = 72057594037927936L;

    /**
     * These relative paths carry no "jallarix/" prefix. They are the values of iniAssetMapping,
     * whose keys are the same paths with that prefix.
     */
    public static final String corruptImagePath = "ini/elnerex_default_corrupt_image.png";
    /**
     * The keys in the first static block are separate literals, not built from these constants.
     * Renaming a file here without also editing its key leaves the key's suffix and its value out
     * of step.
     */
    public static final String defaultSlideSourceImg = "ini/elnerex_default_slide_source_img.jpg";
    public static final String funnySourceImgPath = "ini/elnerex_default_funny_source_img.jpg";
    public static final String hwCodecCapPath = "ini/hw_codec_cap.xml";

    /**
     * Values of demoAssetMapping, keyed by the same path with "jallarix/" in front. Asset names
     * are case-sensitive, so "Project_demo.prj" and "Feeling.mp3" must keep their capitals in both
     * the key and the value.
     */
    public static final String demoProjectPath = "demo/Project_demo.prj";
    /**
     * The demo set is the project file, its thumbnail, three videos, one picture and one audio
     * track. demoAssetMapping gets one pair for each of these seven constants.
     */
    public static final String demoThumbnailPath = "demo/project_demo_thumbnail.jpg";
    public static final String demoVideo0Path = "demo/project_demo_video_0.mp4";
    public static final String demoVideo1Path = "demo/project_demo_video_1.mp4";
    public static final String demoVideo2Path = "demo/project_demo_video_2.mp4";
    public static final String demoPicPath = "demo/project_demo_pic_0.jpg";
    public static final String demoAudioPath = "demo/Feeling.mp3";

    /**
     * These are full asset URIs, unlike the relative paths above: the scheme, the "jallarix"
     * folder, a category folder, then a 16-hex-digit id and ".xyt". The second static block spells
     * out the same strings as new literals instead of naming these constants, so editing a
     * constant here leaves the lists unchanged.
     */
    public static final String imageEffectAsset1 = "assets_android://jallarix/imageeffect/0x0400600000280030.xyt";
    public static final String imageEffectAsset2 = "assets_android://jallarix/imageeffect/0x04000000005000CA.xyt";
    /**
     * bubbleFrameAsset and transitionAsset hold the same two paths that the second static block
     * adds to defaultAssets. The block then adds them again to bubbleFrameAssets and
     * transitionAssets.
     */
    public static final String bubbleFrameAsset = "assets_android://jallarix/bubbleframe/0x090000000000025D.xyt";
    public static final String transitionAsset = "assets_android://jallarix/transition/0x0300000000000000.xyt";
    /**
     * imageEffectAsset3 and imageEffectAsset4 are in none of the lists this class fills, but their
     * ids, 0x4B0000000000000D and 0x040060000028002F, are keys of downloadUrlMap. By contrast,
     * imageEffectAsset1 and imageEffectAsset2 are both the first two entries of imageEffectAssets
     * and keys of downloadUrlMap.
     */
    public static final String imageEffectAsset3 = "assets_android://jallarix/imageeffect/0x4B0000000000000D.xyt";
    public static final String imageEffectAsset4 = "assets_android://jallarix/imageeffect/0x040060000028002F.xyt";

    /**
     * Filled only at the end of the second static block, by appending each category list in a
     * fixed order, so it holds copies of whatever those lists contain at that moment. ArrayList
     * keeps duplicates and insertion order, so a path present in two category lists appears twice
     * here.
     */
    public static ArrayList<String> allAssets = new ArrayList<>();

    /**
     * Maps a "jallarix/"-prefixed path to the same path without the prefix. For example,
     * "jallarix/ini/hw_codec_cap.xml" maps to "ini/hw_codec_cap.xml". ContentValues.put replaces
     * the value of an existing key, so each key maps to exactly one path.
     */
    public static ContentValues iniAssetMapping = new ContentValues();
    /**
     * ContentValues compares keys as exact Java strings. A lookup with
     * "jallarix/demo/project_demo.prj" in lower case therefore finds nothing, while
     * "jallarix/demo/Project_demo.prj" finds "demo/Project_demo.prj".
     */
    public static ContentValues demoAssetMapping = new ContentValues();
    /**
     * Keys are ids written as "0x" plus 16 upper-case hex digits, with no folder and no ".xyt".
     * Each value is one shared remote directory followed by the key and ".xyt". To find the entry
     * for a bundled path, take the file name and drop ".xyt": imageEffectAsset3 ends in
     * "0x4B0000000000000D.xyt", which gives the key "0x4B0000000000000D", whose URL ends in that
     * same file name. HashMap.get returns null for an id with no entry, such as the bundled
     * 0x4B0000000000000C.
     */
    public static HashMap<String, String> downloadUrlMap = new HashMap<>();


    static {
        // Runs after the field initializers above it, so both ContentValues objects already exist.
        // ContentValues makes no promise about iteration order, so callers should find entries by
        // key rather than depend on the order of these puts.
        demoAssetMapping.put("jallarix/demo/Project_demo.prj", demoProjectPath);
        demoAssetMapping.put("jallarix/demo/project_demo_thumbnail.jpg", demoThumbnailPath);
        demoAssetMapping.put("jallarix/demo/project_demo_video_0.mp4", demoVideo0Path);
        demoAssetMapping.put("jallarix/demo/project_demo_video_1.mp4", demoVideo1Path);
        demoAssetMapping.put("jallarix/demo/project_demo_video_2.mp4", demoVideo2Path);
        demoAssetMapping.put("jallarix/demo/project_demo_pic_0.jpg", demoPicPath);
        demoAssetMapping.put("jallarix/demo/Feeling.mp3", demoAudioPath);

        // Only four ini entries. Lookups for any other "jallarix/ini/" path find nothing in this
        // map.
        iniAssetMapping.put("jallarix/ini/hw_codec_cap.xml", hwCodecCapPath);
        iniAssetMapping.put("jallarix/ini/elnerex_default_corrupt_image.png", corruptImagePath);
        iniAssetMapping.put("jallarix/ini/elnerex_default_funny_source_img.jpg", funnySourceImgPath);
        iniAssetMapping.put("jallarix/ini/elnerex_default_slide_source_img.jpg", defaultSlideSourceImg);

    }

    /**
     * These fourteen lists are declared after the first static block but before the second, which
     * reads them. Java rejects reading a static field by its simple name in a static block placed
     * above its declaration, so moving these declarations below the second block stops the class
     * from compiling.
     */
    public static ArrayList<String> defaultAssets = new ArrayList<>();
    /**
     * Nothing in this class adds to otherAssets, overlayAssets or musicAssets, so they are empty
     * when allAssets is built and contribute nothing to it. Elements added to them later reach
     * only these lists, because allAssets was filled by copying.
     */
    public static ArrayList<String> otherAssets = new ArrayList<>();
    public static ArrayList<String> overlayAssets = new ArrayList<>();
    public static ArrayList<String> bubbleFrameAssets = new ArrayList<>();
    public static ArrayList<String> transitionAssets = new ArrayList<>();
    public static ArrayList<String> musicAssets = new ArrayList<>();

    /**
     * The same holds for titleAssets, captionAssets, soundAssets, fontAssets and stickerAssets.
     * This class adds nothing to them, so their addAll calls leave allAssets unchanged.
     */
    public static ArrayList<String> titleAssets = new ArrayList<>();
    public static ArrayList<String> captionAssets = new ArrayList<>();
    public static ArrayList<String> imageEffectAssets = new ArrayList<>();
    public static ArrayList<String> soundAssets = new ArrayList<>();
    public static ArrayList<String> fontAssets = new ArrayList<>();
    public static ArrayList<String> stickerAssets = new ArrayList<>();

    /**
     * templateAssets and themeAssets are also never filled here. In the append order for
     * allAssets, they come right after defaultAssets and before every image effect.
     */
    public static ArrayList<String> templateAssets = new ArrayList<>();
    public static ArrayList<String> themeAssets = new ArrayList<>();

    static {
        // defaultAssets gets exactly these two paths, the values of bubbleFrameAsset and
        // transitionAsset. Both are added again just below, to bubbleFrameAssets and
        // transitionAssets. Each therefore appears twice in allAssets: at index 0 or 1 from
        // defaultAssets, and again later from its category list.
        defaultAssets.add("assets_android://jallarix/bubbleframe/0x090000000000025D.xyt");
        defaultAssets.add("assets_android://jallarix/transition/0x0300000000000000.xyt");

        //image effect
        imageEffectAssets.add("assets_android://jallarix/imageeffect/0x0400600000280030.xyt");
        imageEffectAssets.add("assets_android://jallarix/imageeffect/0x04000000005000CA.xyt");
        // bubbleFrameAssets receives only this path. transitionAssets gets 0x0300000000000000
        // first, so that id sits at index 0, ahead of every transition added below.
        bubbleFrameAssets.add("assets_android://jallarix/bubbleframe/0x090000000000025D.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x0300000000000000.xyt");


        // None of these five ids (0x4B0000000000000C, 0x4B000000000F000B, 0x4B000000000F0003,
        // 0x4B00000000080002, 0x4B00000000010001) is a key of downloadUrlMap. Nearby ids such as
        // 0x4B0000000000000B and 0x4B000000000F000A are keys there.
        imageEffectAssets.add("assets_android://jallarix/imageeffect/0x4B0000000000000C.xyt");
        imageEffectAssets.add("assets_android://jallarix/imageeffect/0x4B000000000F000B.xyt");
        imageEffectAssets.add("assets_android://jallarix/imageeffect/0x4B000000000F0003.xyt");
        imageEffectAssets.add("assets_android://jallarix/imageeffect/0x4B00000000080002.xyt");
        imageEffectAssets.add("assets_android://jallarix/imageeffect/0x4B00000000010001.xyt");

        //transition
        transitionAssets.add("assets_android://jallarix/transition/0x030000000000012F.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x0300000000000130.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x0300000000000126.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x0300000000000125.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x0300000000000128.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x0300000000000127.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x030000000000012A.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x0300000000000129.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x030000000000012B.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x030000000000012C.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x030000000000012D.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x030000000000012E.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x0300000000000122.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x0300000000000123.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x0300000000000124.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x0300000000000131.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x0300000000000132.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x0300000000000134.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x0300000000000133.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x0300000000000136.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x0300000000000135.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x0300000000000138.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x0300000000000139.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x030000000000013A.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x0300000000000137.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x030000000000013B.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x030000000000013C.xyt");

        // These are the same 27 low-order parts in the same order as the 0x03 block, with top byte
        // 0x4A instead of 0x03. For example, 0x030000000000012F becomes 0x4A0000000000012F.
        transitionAssets.add("assets_android://jallarix/transition/0x4A0000000000012F.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000130.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000126.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000125.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000128.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000127.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A0000000000012A.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000129.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A0000000000012B.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A0000000000012C.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A0000000000012D.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A0000000000012E.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000122.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000123.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000124.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000131.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000132.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000134.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000133.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000136.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000135.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000138.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000139.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A0000000000013A.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000137.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A0000000000013B.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A0000000000013C.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A0000000000012F.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000130.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000126.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000125.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000128.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000127.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A0000000000012A.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000129.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A0000000000012B.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A0000000000012C.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A0000000000012D.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A0000000000012E.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000122.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000123.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000124.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000131.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000132.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000134.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000133.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000136.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000135.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000138.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000139.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A0000000000013A.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00000000000137.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A0000000000013B.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A0000000000013C.xyt");

        transitionAssets.add("assets_android://jallarix/transition/0x0300600000000010.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x0300600000000011.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x0300600000000012.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x0300600000000013.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x0300600000000018.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x0300600000000019.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x030060000000001A.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x030060000000001B.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x030060000000001C.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x030060000000001D.xyt");

        transitionAssets.add("assets_android://jallarix/transition/0x030060000000002A.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x030060000000002B.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x030060000000002C.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x030060000000002D.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x030060000000002E.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x030060000000002F.xyt");

        // Repeats the sixteen 0x030060 ids in the same order, with the top byte changed from 0x03
        // to 0x4A.
        transitionAssets.add("assets_android://jallarix/transition/0x4A00600000000010.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00600000000011.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00600000000012.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00600000000013.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00600000000018.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A00600000000019.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A0060000000001A.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A0060000000001B.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A0060000000001C.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A0060000000001D.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A0060000000002A.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A0060000000002B.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A0060000000002C.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A0060000000002D.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A0060000000002E.xyt");
        transitionAssets.add("assets_android://jallarix/transition/0x4A0060000000002F.xyt");

        // Runs after every add above, so each addAll copies a list that is already complete. An
        // addAll moved above the adds for its list would copy it empty or only partly filled. Only
        // defaultAssets, imageEffectAssets, bubbleFrameAssets and transitionAssets are non-empty
        // here. The result is: indexes 0 and 1 hold the two defaults, 2 to 8 the seven image
        // effects, 9 the bubble frame, and from 10 on every entry of transitionAssets in its own
        // order.
        allAssets.addAll(defaultAssets);

        allAssets.addAll(themeAssets);
        allAssets.addAll(templateAssets);

        allAssets.addAll(soundAssets);

        allAssets.addAll(fontAssets);
        allAssets.addAll(stickerAssets);
        allAssets.addAll(imageEffectAssets);
        allAssets.addAll(otherAssets);
        allAssets.addAll(overlayAssets);
        allAssets.addAll(bubbleFrameAssets);
        allAssets.addAll(titleAssets);
        allAssets.addAll(captionAssets);
        // The first element appended here, at index 10 of allAssets, is 0x0300000000000000, the
        // same path already at index 1.
        allAssets.addAll(transitionAssets);

        allAssets.addAll(musicAssets);
    }

    static {
        // The third static block fills downloadUrlMap. HashMap.put replaces any value already
        // stored for a key, so a key written twice keeps only its last URL. HashMap does not keep
        // insertion order, so iterating the map yields these pairs in an order unrelated to the
        // order written.
        downloadUrlMap.put("0x4B0000000000000A", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4B0000000000000A.xyt");
        downloadUrlMap.put("0x4B0000000000000B", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4B0000000000000B.xyt");
        downloadUrlMap.put("0x4B0000000000000D", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4B0000000000000D.xyt");
        downloadUrlMap.put("0x4B0000000000000E", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4B0000000000000E.xyt");
        downloadUrlMap.put("0x4B0000000000000F", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4B0000000000000F.xyt");
        downloadUrlMap.put("0x4B000000000F000A", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4B000000000F000A.xyt");
        downloadUrlMap.put("0x4B000000000F000C", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4B000000000F000C.xyt");
        downloadUrlMap.put("0x4B000000000F0001", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4B000000000F0001.xyt");
        downloadUrlMap.put("0x4B000000000F0002", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4B000000000F0002.xyt");
        downloadUrlMap.put("0x4B000000000F0004", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4B000000000F0004.xyt");
        downloadUrlMap.put("0x4B000000000F0005", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4B000000000F0005.xyt");
        downloadUrlMap.put("0x4B000000000F0006", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4B000000000F0006.xyt");
        downloadUrlMap.put("0x4B000000000F0007", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4B000000000F0007.xyt");
        downloadUrlMap.put("0x4B000000000F0008", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4B000000000F0008.xyt");
        downloadUrlMap.put("0x4B000000000F0009", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4B000000000F0009.xyt");
        // Keys are compared as exact strings. "0x4b00000000000001" with a lower-case b, or the
        // same id without the "0x" prefix, finds no entry.
        downloadUrlMap.put("0x4B00000000000001", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4B00000000000001.xyt");
        downloadUrlMap.put("0x4B00000000000002", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4B00000000000002.xyt");
        downloadUrlMap.put("0x4B00000000000003", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4B00000000000003.xyt");
        downloadUrlMap.put("0x4B00000000000004", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4B00000000000004.xyt");
        downloadUrlMap.put("0x4B00000000000005", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4B00000000000005.xyt");
        downloadUrlMap.put("0x4B00000000000008", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4B00000000000008.xyt");
        downloadUrlMap.put("0x4B00000000000009", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4B00000000000009.xyt");
        downloadUrlMap.put("0x4B00000000000010", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4B00000000000010.xyt");
        downloadUrlMap.put("0x4B00000000000014", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4B00000000000014.xyt");
        downloadUrlMap.put("0x4B00000000040001", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4B00000000040001.xyt");
        downloadUrlMap.put("0x4B00000000040002", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4B00000000040002.xyt");
        downloadUrlMap.put("0x4B00000000040003", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4B00000000040003.xyt");
        downloadUrlMap.put("0x4B00000000040004", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4B00000000040004.xyt");
        downloadUrlMap.put("0x4B00000000080001", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4B00000000080001.xyt");
        downloadUrlMap.put("0x4B00600000000005", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4B00600000000005.xyt");
        downloadUrlMap.put("0x4B00600000000009", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4B00600000000009.xyt");
        // 0x04000000005000CA is imageEffectAsset2's id. This file is therefore both in the bundled
        // imageEffectAssets list and listed here with a remote URL.
        downloadUrlMap.put("0x04000000005000CA", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x04000000005000CA.xyt");
        downloadUrlMap.put("0x040000001000001A", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x040000001000001A.xyt");
        downloadUrlMap.put("0x040000001000001B", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x040000001000001B.xyt");
        downloadUrlMap.put("0x040000001000001C", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x040000001000001C.xyt");
        downloadUrlMap.put("0x040000001000001D", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x040000001000001D.xyt");
        downloadUrlMap.put("0x040000001000001E", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x040000001000001E.xyt");
        downloadUrlMap.put("0x040000001000001F", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x040000001000001F.xyt");
        downloadUrlMap.put("0x040000001000002A", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x040000001000002A.xyt");
        downloadUrlMap.put("0x040000001000002B", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x040000001000002B.xyt");
        downloadUrlMap.put("0x040000001000002C", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x040000001000002C.xyt");
        downloadUrlMap.put("0x040000001000002D", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x040000001000002D.xyt");
        downloadUrlMap.put("0x040000001000002E", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x040000001000002E.xyt");
        downloadUrlMap.put("0x040000001000002F", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x040000001000002F.xyt");
        downloadUrlMap.put("0x040000001000003A", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x040000001000003A.xyt");
        downloadUrlMap.put("0x040000001000003B", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x040000001000003B.xyt");
        downloadUrlMap.put("0x040000001000003C", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x040000001000003C.xyt");
        downloadUrlMap.put("0x040000001000003D", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x040000001000003D.xyt");
        downloadUrlMap.put("0x040000001000003E", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x040000001000003E.xyt");
        downloadUrlMap.put("0x040000001000003F", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x040000001000003F.xyt");
        // 0x040060000028002F is imageEffectAsset4's id, which no list in this class holds.
        downloadUrlMap.put("0x040060000028002F", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x040060000028002F.xyt");
        downloadUrlMap.put("0x060000000000011A", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x060000000000011A.xyt");
        downloadUrlMap.put("0x060000000000011B", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x060000000000011B.xyt");
        downloadUrlMap.put("0x060000000000011C", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x060000000000011C.xyt");
        downloadUrlMap.put("0x060000000000011D", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x060000000000011D.xyt");
        downloadUrlMap.put("0x060000000000011E", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x060000000000011E.xyt");
        downloadUrlMap.put("0x060000000000011F", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x060000000000011F.xyt");
        // 0x060060000000011E and 0x060060000000011F differ from 0x060000000000011E and
        // 0x060000000000011F only in their third byte. All four are separate keys with separate
        // URLs.
        downloadUrlMap.put("0x060060000000011E", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x060060000000011E.xyt");
        downloadUrlMap.put("0x060060000000011F", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x060060000000011F.xyt");
        // A key built from a long must be padded to 16 upper-case digits with the prefix.
        // Long.toHexString(0x0400000000000000L) gives "400000000000000", fifteen digits with no
        // "0x" and no leading zero, which misses this key. String.format("0x%016X",
        // 0x0400000000000000L) gives "0x0400000000000000", which matches; that value is also 4 *
        // assetTypeFlag.
        downloadUrlMap.put("0x0400000000000000", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0400000000000000.xyt");
        downloadUrlMap.put("0x0400000010000014", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0400000010000014.xyt");
        downloadUrlMap.put("0x0400000010000015", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0400000010000015.xyt");
        downloadUrlMap.put("0x0400000010000016", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0400000010000016.xyt");
        downloadUrlMap.put("0x0400000010000017", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0400000010000017.xyt");
        downloadUrlMap.put("0x0400000010000018", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0400000010000018.xyt");
        downloadUrlMap.put("0x0400000010000019", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0400000010000019.xyt");
        downloadUrlMap.put("0x0400000010000020", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0400000010000020.xyt");
        downloadUrlMap.put("0x0400000010000021", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0400000010000021.xyt");
        downloadUrlMap.put("0x0400000010000022", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0400000010000022.xyt");
        downloadUrlMap.put("0x0400000010000023", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0400000010000023.xyt");
        downloadUrlMap.put("0x0400000010000024", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0400000010000024.xyt");
        downloadUrlMap.put("0x0400000010000025", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0400000010000025.xyt");
        downloadUrlMap.put("0x0400000010000026", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0400000010000026.xyt");
        downloadUrlMap.put("0x0400000010000027", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0400000010000027.xyt");
        downloadUrlMap.put("0x0400000010000028", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0400000010000028.xyt");
        downloadUrlMap.put("0x0400000010000029", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0400000010000029.xyt");
        downloadUrlMap.put("0x0400000010000030", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0400000010000030.xyt");
        downloadUrlMap.put("0x0400000010000031", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0400000010000031.xyt");
        downloadUrlMap.put("0x0400000010000032", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0400000010000032.xyt");
        downloadUrlMap.put("0x0400000010000033", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0400000010000033.xyt");
        downloadUrlMap.put("0x0400000010000034", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0400000010000034.xyt");
        downloadUrlMap.put("0x0400000010000035", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0400000010000035.xyt");
        downloadUrlMap.put("0x0400000010000036", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0400000010000036.xyt");
        downloadUrlMap.put("0x0400000010000037", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0400000010000037.xyt");
        downloadUrlMap.put("0x0400000010000038", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0400000010000038.xyt");
        downloadUrlMap.put("0x0400000010000039", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0400000010000039.xyt");
        downloadUrlMap.put("0x0400000010000040", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0400000010000040.xyt");
        downloadUrlMap.put("0x0400000010000041", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0400000010000041.xyt");
        downloadUrlMap.put("0x0400000010000042", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0400000010000042.xyt");
        // 0x0400600000280030 is imageEffectAsset1's id, which is also the first path in
        // imageEffectAssets.
        downloadUrlMap.put("0x0400600000280030", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0400600000280030.xyt");
        downloadUrlMap.put("0x0600000000000113", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0600000000000113.xyt");
        downloadUrlMap.put("0x0600000000000114", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0600000000000114.xyt");
        downloadUrlMap.put("0x0600000000000115", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0600000000000115.xyt");
        downloadUrlMap.put("0x0600000000000116", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0600000000000116.xyt");
        downloadUrlMap.put("0x0600000000000117", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0600000000000117.xyt");
        downloadUrlMap.put("0x0600000000000118", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0600000000000118.xyt");
        downloadUrlMap.put("0x0600000000000119", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0600000000000119.xyt");
        downloadUrlMap.put("0x0600000000000120", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0600000000000120.xyt");
        downloadUrlMap.put("0x0600000000000121", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0600000000000121.xyt");
        downloadUrlMap.put("0x0600600000000116", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0600600000000116.xyt");
        downloadUrlMap.put("0x0600600000000117", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0600600000000117.xyt");
        downloadUrlMap.put("0x0600600000000119", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0600600000000119.xyt");
        downloadUrlMap.put("0x0600600000000120", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x0600600000000120.xyt");
        // This is the only key whose top byte is 0x44, and no path in the lists this class fills
        // uses that byte.
        downloadUrlMap.put("0x4400000000180001", "http://cdn.example/vcm/35/20220321/111437/388661138575360/3886611385753604/0x4400000000180001.xyt");
    }
}
