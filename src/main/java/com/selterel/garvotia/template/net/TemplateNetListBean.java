/*
 * Converts a server template list response into a Serializable list of TemplateNetBean rows. from
 * walks the response's a entries in order, copies each entry's fields into a new bean under this
 * app's field names, and packs three flags into infoMark.
 */
package com.selterel.garvotia.template.net;

import com.dordeno.mobile.platform.template.api.model.TemplateInfoListV3Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TemplateNetListBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable after compatible field changes,
     * which a derived default id would not.
     */
    private static final long serialVersionUID = 6458274504178550282L;

    /**
     * Public as well as reachable through getRows and setRows. from always sets it to a list,
     * possibly empty, but a bean made with new has it null.
     */
    public List<TemplateNetBean> rows;

    /**
     * The argument must not be null, since its a field is read at once without a check.
     */
    public static TemplateNetListBean from(TemplateInfoListV3Response templateInfoInTemplateListBean) {
        TemplateNetListBean bean = new TemplateNetListBean();
        List<TemplateNetBean> rowsBeans = new ArrayList<>();
        // A null a yields an empty rows list rather than null, so callers can iterate without a
        // null check.
        if (templateInfoInTemplateListBean.a == null) {
            bean.setRows(rowsBeans);
            return bean;
        }
        // Builds one bean per entry, in the entries' order. Null entries are not skipped, so one
        // would throw at the first field read.
        for (TemplateInfoListV3Response.Data data : templateInfoInTemplateListBean.a) {
            TemplateNetBean rowsBean = new TemplateNetBean();
            rowsBean.setAppmaxcode(data.appmaxcode);
            rowsBean.setAppmincode(data.appmincode);
            rowsBean.setAticId(data.templateCountryId);
            rowsBean.setAudioFlag(data.audioFlag);
            rowsBean.setAuthor(data.author);
            rowsBean.setChannel(data.channel);
            rowsBean.setDowncount(data.downcount);
            rowsBean.setDownurl(data.downUrl);
            rowsBean.setDuration(data.duration);
            rowsBean.setEvent(data.event);
            rowsBean.setEventchildno(data.eventchildno);
            rowsBean.setEventno(data.eventno);
            rowsBean.setExtraInfo(data.extraInfo);
            rowsBean.setFileformat(data.fileformat);
            rowsBean.setFilename(data.filename);
            rowsBean.setFilesize(data.filesize);
            rowsBean.setHeight(data.height);
            rowsBean.setHotflag(data.hotFlag);
            rowsBean.setIcon(data.icon);
            rowsBean.setId(data.templateId);
            // Example: newFlag 0, recommendFlag 1, hotFlag 1 gives 0 + 2 + 4 = 6.
            rowsBean.setInfoMark(data.newFlag + data.recommendFlag * 2 + data.hotFlag * 4);
            rowsBean.setIntro(data.intro);
            rowsBean.setLang(data.lang);
            rowsBean.setLikecount(data.likecount);
            rowsBean.setNewflag(data.newFlag);
            rowsBean.setOrderno(data.orderNo);
            rowsBean.setPoints(data.points);
            rowsBean.setPreviewtype(data.previewtype);
            rowsBean.setPreviewurl(data.previewurl);
            rowsBean.setPublishtime(data.publishTime);
            rowsBean.setRecommendflag(data.recommendFlag);
            rowsBean.setScenecode(data.sceneCode);
            rowsBean.setShowImg(data.showImg);
            rowsBean.setSubtype(data.subTcid);
            rowsBean.setTcid(data.tcid);
            rowsBean.setTemplateExtend(data.templateExtend);
            rowsBean.setTemplateImgLength(data.templateImgLength);
            rowsBean.setTemplateTextLength(data.templateTextLength);
            rowsBean.setTitle(data.title);
            rowsBean.setTtid(data.templateCode);
            rowsBean.setType(data.type);
            rowsBean.setVer(data.version);
            rowsBean.setWidth(data.width);
            rowsBeans.add(rowsBean);
        }
        bean.setRows(rowsBeans);
        return bean;
    }

    public List<TemplateNetBean> getRows() {
        return rows;
    }

    public void setRows(List<TemplateNetBean> rows) {
        this.rows = rows;
    }
}
