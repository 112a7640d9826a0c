/*
 * Trims the first clip of the host storyboard. setTrimRange stores start and end, writes the range
 * to clip 0 at once, reapplies the clip effect and seeks to 0. commitTrim later pushes the trimmed
 * length to playback data and notifies every listener in output. getRange and buildOutParams read
 * the range back from the clip.
 */
package com.selterel.mobile.engineapi.api.trim;

import com.lorlavia.mobile.tools.service.tool.trim.bean.TrimOutParams;
import com.selterel.mobile.engine.Output;

import jallarix.engine.base.QRange;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.QStoryboard;

public class TrimApiImpl implements TrimApi{
    public static final String TAG = "ClipAPIImpl";

    public TrimContext host;

    /**
     * Last start passed to setTrimRange; commitTrim reports it, and it is 0 if no range was set.
     */
    public int trimStart;

    /**
     * Last end passed to setTrimRange, exclusive of nothing extra; commitTrim uses end minus start
     * as total progress.
     */
    public int trimEnd;

    public Output<TrimListener> output = new Output<>();

    public TrimApiImpl(TrimContext host) {
        this.host = host;
    }

    @Override
    public void setTrimRange(int start, int end) {
        this.trimStart = start;
        this.trimEnd = end;

        QStoryboard qStoryboard = host.getStoryboard();
        // QRange takes a start and a length, e.g. start 1000 and end 4000 give QRange(1000, 3000).
        QRange range = new QRange(start, end - start);
        qStoryboard.getClip(0).setProperty(12292, range);
        host.getPlayerApi().getEngineWork().applyClipEffect(qStoryboard.getDataClip(), 11, null);
        host.getPlayerApi().getPlayerControl().seekTo(0);
    }

    @Override
    public Output<TrimListener> getOutput() {
        return output;
    }

    @Override
    public QRange getRange() {
        QStoryboard qStoryboard = host.getStoryboard();
        if (qStoryboard != null) {
            // Returns the range stored on clip 0 as start and length, not start and end.
            return (QRange) qStoryboard.getClip(0).getProperty(12292);
        }
        return null;
    }

    @Override
    public TrimOutParams buildOutParams() {
        QStoryboard qStoryboard = host.getStoryboard();
        if (qStoryboard == null) {
            return null;
        }
        QClip clip = qStoryboard.getClip(0);
        if (clip == null) {
            return null;
        }
        QRange range = (QRange) clip.getProperty(12292);
        QMediaSource mediaSource = (QMediaSource) clip.getProperty(12290);
        // Converts start and length back to start and end, e.g. QRange(1000, 3000) gives 1000 and
        // 4000.
        return new TrimOutParams((String) mediaSource.getSource(), range.get(0), range.get(0) + range.get(1), null, 0, false, false);
    }

    @Override
    public void commitTrim() {
        // Uses the stored fields rather than the clip, e.g. 1000 to 4000 sets total progress to
        // 3000.
        host.getDataApi().getPlaybackData().setTotalProgress(trimEnd - trimStart);
        for (TrimListener listener : output) {
            listener.onTrimChanged(trimStart, trimEnd);
        }
    }


}
