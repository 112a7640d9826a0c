/*
 * Initialisation parameters for an algorithm utility: a media path, a range and an array of
 * per-algorithm parameter objects, each tagged by algoType with the algorithm it configures.
 */
package jallarix.engine.base;

public class QAlgoUtilsInitParam {

    public static final int ALGO_TYPE_AUDIO_CHORUS = 1000;


    public String mediaPath = null;
    public QRange range = new QRange(0, -1);
    public QAlgoUtilsParamBase[] params = null;

    // =============================  params =====================================
    public static class QAlgoUtilsParamBase {
        /**
         * Zero in the base class; each subclass sets its own code in its constructor, as the
         * chorus class sets ALGO_TYPE_AUDIO_CHORUS (1000).
         */
        public int algoType = 0;
    }

    //---------------- audio chorus -------------------
    public static class QAlgoUtilsParamAudioChorus extends QAlgoUtilsParamBase{
        public QAlgoUtilsParamAudioChorus() {
            algoType = ALGO_TYPE_AUDIO_CHORUS;
        }
    }

}
