/*
 * Serializable model for a list of audio classes. Each entry pairs a class code with a tab payload
 * that holds a total count and a list of LyricInfoEntity.AudiolistBean entries. The setters store
 * the lists they are given, and the getters return those same references.
 */
package com.dordeno.vivashow.lyric;

import java.io.Serializable;
import java.util.List;

public class HotClassAudioList implements Serializable {
    /**
     * A fixed serial version stops Java serialization from computing one from the class structure,
     * so stored instances still load after compatible field changes.
     */
    private static final long serialVersionUID = -8441365549442522857L;

    private List<DataBean> data;
    private boolean result;

    public List<DataBean> getData() {
        return data;
    }

    public boolean isResult() {
        return result;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    /**
     * DataBean declares no serialVersionUID, so its version is computed from its class structure
     * and changes whenever its fields change.
     */
    public static class DataBean implements Serializable {
        private String audioClassCode;
        private AudioTabResponseBean audioTabResponse;

        public String getAudioClassCode() {
            return audioClassCode;
        }

        public AudioTabResponseBean getAudioTabResponse() {
            return audioTabResponse;
        }

        public void setAudioClassCode(String audioClassCode) {
            this.audioClassCode = audioClassCode;
        }

        public void setAudioTabResponse(AudioTabResponseBean audioTabResponse) {
            this.audioTabResponse = audioTabResponse;
        }
        public static class AudioTabResponseBean implements Serializable {
            /**
             * Stored as given; nothing keeps allcount in step with audiolist.size().
             */
            private int allcount;
            private List<LyricInfoEntity.AudiolistBean> audiolist;


            public int getAllcount() {
                return allcount;
            }

            public List<LyricInfoEntity.AudiolistBean> getAudiolist() {
                return audiolist;
            }

            public void setAllcount(int allcount) {
                this.allcount = allcount;
            }

            public void setAudiolist(List<LyricInfoEntity.AudiolistBean> audiolist) {
                this.audiolist = audiolist;
            }
        }
    }
}
