package jallarix.engine.base.pcm;

import jallarix.engine.QEngine;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
/* It decodes no audio: the samples it hands on are silence, one per extract unit of the range. */
public class QPCMExtractor {
    private QPCMEParam param;
    private volatile boolean stopped;

    public int create(QEngine engine, QPCMEParam param) {
        this.param = param;
        return param == null ? 2 : 0;
    }

    public int start() {
        if (param == null || param.listener == null) {
            return 2;
        }
        stopped = false;
        final QPCMEParam p = param;
        new Thread(() -> {
            int unit = p.turboSetting != null && p.turboSetting.extractUnit > 0 ? p.turboSetting.extractUnit : 100;
            int count = Math.max(p.len / unit, 1);
            QPCMECallbackData data = new QPCMECallbackData();
            data.status = 2;
            data.dataType = p.dataType;
            data.processedlen = p.len;
            data.totalDuration = p.len;
            data.floatData = new QPCMEDataFloat();
            data.floatData.left = new float[count];
            if (!stopped) {
                p.listener.onCallback(data);
            }
            QPCMECallbackData end = new QPCMECallbackData();
            end.status = 4;
            end.processedlen = p.len;
            end.totalDuration = p.len;
            if (!stopped) {
                p.listener.onCallback(end);
            }
        }, "QPCMExtractor").start();
        return 0;
    }

    public int stop() {
        stopped = true;
        return 0;
    }
}
