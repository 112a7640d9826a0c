/*
 * Applies filter templates to the camera engine as a cyclic effect at z-order 104, reaching the
 * engine and recording state through a FilterHost. The chosen template is kept even when nothing
 * is sent, and start reapplies it, so a template set before start takes effect afterwards. During
 * recording, each switch also appends the template id to the last recorded clip's filter list.
 * updateFilterValue and setSubTemplateEffect act on the same z-order 104 slot.
 */
package com.selterel.moblle.camera.api.filter;

import com.mediarecorder.engine.QCamEffect;
import com.mediarecorder.engine.QCamEffectUpdateItem;
import com.mediarecorder.engine.QFilterParam;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.camera.bean.RecordClip;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.moblle.camera.api.CameraApiBase;
import com.selterel.moblle.camera.api.ICameraMgr;

public class BeautyFilterImpl extends CameraApiBase implements CameraFilterApi {
    public static final String TAG = "BeautyAPIImpl";
    public final ITemplateService2 templateService;
    public VidTemplate template;
    public FilterHost host;

    public BeautyFilterImpl(FilterHost host) {
        this.host = host;
        ModuleServiceMgr.getInstance();
        templateService = ModuleServiceMgr.getService(ITemplateService2.class);
    }

    @Override
    public void setTemplate(VidTemplate template) {
        this.template = template;
        // A null template is stored, but nothing is sent to the engine, so the previous filter
        // stays rendered.
        if (template != null && running) {
            QCamEffect[] effects = new QCamEffect[1];
            effects[0] = new QCamEffect();
            effects[0].type = 1;
            effects[0].src = template.getFilePath();
            effects[0].isExported2Video = true;
            effects[0].isCyclicMode = true;
            effects[0].cfgIdx = 0;
            effects[0].ZOrder = 104;
            host.getCamEngine().setEffect(true, effects);
            if (host.getFilterOperator().getRecordState() == ICameraMgr.RecordState.Ing) {
                // 录制中切换滤镜时，将滤镜信息附加在当前视频上，并且不清空。
                RecordClip videoRecord = host.getFilterOperator().getRecordInfo().getLastClip();
                if (videoRecord != null)
                    videoRecord.filters.add(this.template.getTtidLong());
            }
        }
    }

    @Override
    public VidTemplate getTemplate() {
        return template;
    }

    @Override
    public int updateFilterValue(int intensity) {
        QFilterParam param = new QFilterParam();
        // Writes parameter id 1 with the raw intensity. Unlike the beauty operators, it looks up
        // no property range, and it sends the update with false rather than true.
        param.id = 1;
        param.value = intensity;
        QCamEffectUpdateItem item = new QCamEffectUpdateItem();
        item.data = param;
        item.type = 1;
        item.ZOrder = 104;
        QCamEffectUpdateItem[] items = new QCamEffectUpdateItem[1];
        items[0] = item;
        return host.getCamEngine().updateEffect(false, items);
    }


    @Override
    public int setSubTemplateEffect(long idArrayStart, long nFilterIdx, boolean bIsPlayPre) {
        QCamEffect[] effects = new QCamEffect[1];
        effects[0] = new QCamEffect();
        effects[0].type = 7;
        // Chooses between two fixed sub-template ids by bIsPlayPre. The engine receives the filter
        // index first and the array start second.
        VidTemplate subTemplate = templateService.getVidTemplateByTtidLong(bIsPlayPre ? 1441151880758558722L : 1441151880758558721L);
        effects[0].src = subTemplate.getFilePath();
        effects[0].isExported2Video = false;
        effects[0].isCyclicMode = false;
        effects[0].ZOrder = 104;
        effects[0].lSubTemplateID = new long[2];
        effects[0].lSubTemplateID[0] = nFilterIdx;
        effects[0].lSubTemplateID[1] = idArrayStart;
        return host.getCamEngine().setEffect(true, effects);
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public void start() {
        super.start();
        // Reapplies the stored template after super.start(); setTemplate sends it only while
        // running is true.
        setTemplate(template);
    }

}
