/*
 * Mutable benchmark record for one algorithm run, where nKind picks the source type from the
 * ALGO_BENCH_KIND constants and the remaining fields hold the time span, four counters, frame
 * count, template id, video size and URL.
 */
package jallarix.engine.base;

public class QAlgoBenchData {
    /**
     * Kind codes run consecutively from 0 to 6, and nKind defaults to 0, the template kind.
     */
    public static final int ALGO_BENCH_KIND_TEMPLATE = 0;  // 模板
    public static final int ALGO_BENCH_KIND_SEGMENT = 1;    // 片段
    public static final int ALGO_BENCH_KIND_VIDEO_FILE = 2; // 视频文件
    public static final int ALGO_BENCH_KIND_WEBP_FILE = 3;  // WebP Animated 文件
    public static final int ALGO_BENCH_KIND_TEXT = 4;       // 文字
    public static final int ALGO_BENCH_KIND_VFI = 5;       // VFI 文件
    public static final int ALGO_BENCH_KIND_VFI_BLEND = 6; // VFI 过渡效果
    public int nKind = ALGO_BENCH_KIND_TEMPLATE;

    public int nTimeSpan = 0;
    public int nCount_10 = 0;
    public int nCount_30 = 0;
    public int nCount_100 = 0;
    public int nCount_1000 = 0;
    public int nFrameCount = 0;
    public long llTemplateID = 0;
    /**
     * Width and height have no initializer, so as int fields they start at 0.
     */
    public int nVideoWidth;
    public int nVideoHeight;
    public String videoUrl = null;
}
