/*
 * Holds the camera screen's state: settings, filter templates with their titles, sticker groups,
 * and the templates in each group, all published as LiveData. Sticker loading is a chain.
 * loadCaptureStickerPackages publishes the groups with an extra "new" group added,
 * refreshGroupsDelayed republishes them 300 ms later, and scheduleGroupFetch starts
 * fetchGroupTemplates unless a map already exists. loadFilterTemplates publishes filter templates
 * and their titles 100 ms later. onCleared clears the selected flag on the selected and preview
 * templates.
 */
package com.selterel.library.gallery.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.CommonUtils;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.task.DelayedTaskManager;
import com.dordeno.vivashow.template.TemplatePackageList;
import com.lorlavia.mobile.common.service.language.ILanguageService;
import com.lorlavia.mobile.tools.service.template.ITemplatePackageListener;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateListType;
import com.lorlavia.mobile.tools.service.template.TemplateRefreshListener;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.garvotia.module.tool.camera2.bean.BeautyParams;
import com.selterel.garvotia.module.tool.camera2.bean.CameraSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewModelCamera extends ViewModel {

    /**
     * Passed as the request key when the sticker group list is requested.
     */
    public static final String CAPTURE_STICKER_KEY = "capture_sticker";
    private static final String TAG = "ViewModelCamera";

    // 当前所选中的模板
    private VidTemplate selectedTemplate;

    /**
     * templateList and tagList are published together, so tag i is the title of template i.
     */
    private MutableLiveData<List<VidTemplate>> templateList = new MutableLiveData<>();
    private MutableLiveData<List<TemplatePackageList.TemplateGroupListBean>> groupList = new MutableLiveData<>();
    private MutableLiveData<Map<TemplatePackageList.TemplateGroupListBean, List<VidTemplate>>> groupTemplateMap = new MutableLiveData<>();

    private MutableLiveData<List<String>> tagList = new MutableLiveData<>();
    private MutableLiveData<CameraSettings> cameraSettings = new MutableLiveData<>();
    // 当前预览的模板
    private VidTemplate previewTemplate;

    private boolean expanded = false;

    public void toggleExpanded() {
        expanded = !expanded;
    }

    public LiveData<CameraSettings> getCameraSettings() {
        return cameraSettings;
    }

    public LiveData<List<String>> getTagList() {
        return tagList;
    }

    public LiveData<List<VidTemplate>> getTemplateList() {
        return templateList;
    }

    public LiveData<List<TemplatePackageList.TemplateGroupListBean>> getGroupList() {
        return groupList;
    }

    public LiveData<Map<TemplatePackageList.TemplateGroupListBean, List<VidTemplate>>> getGroupTemplateMap() {
        return groupTemplateMap;
    }

    /**
     * Every template is unselected first, so an index out of range leaves none selected. For
     * example, with 5 templates, index 5 clears all the flags and returns null, and an empty or
     * missing list returns null without any changes.
     */
    public VidTemplate selectTemplate(int index) {
        List<VidTemplate> templates = templateList.getValue();
        if (CommonUtils.isEmpty(templates)) {
            return null;
        }
        for (VidTemplate vidTemplate : templates) {
            vidTemplate.setSelected(false);
        }
        if (index >= 0 && index < templates.size()) {
            VidTemplate selected = templates.get(index);
            selected.setSelected(true);
            return selected;
        }
        return null;
    }

    public void initCameraSettings() {
        // Built and initialised only once, and later calls keep the existing settings.
        if (cameraSettings.getValue() == null) {
            CameraSettings settings = new CameraSettings();
            settings.init(ContextHolder.getContext());
            cameraSettings.setValue(settings);
        }
    }

    public void updateSettingsLocale() {
        if (cameraSettings.getValue() != null) {
            cameraSettings.getValue().setLocale(ContextHolder.getContext());
        }
    }

    /**
     * Takes the beauty values the panel changed into the settings, keeps them for the next start
     * and publishes them, so the capture screen applies them to the camera.
     */
    public void updateBeautyParams(BeautyParams params) {
        // With nothing published yet, a new settings object is made with only its locale set (init
        // is not called) before the beauty values are copied in.
        CameraSettings settings = cameraSettings.getValue();
        if (settings == null) {
            settings = new CameraSettings();
            settings.setLocale(ContextHolder.getContext());
        }
        settings.copyFrom(params);
        settings.save(ContextHolder.getContext());
        cameraSettings.setValue(settings);
    }

    public void setCameraSettings(CameraSettings settings) {
        // Null is ignored, so the current settings stay published.
        if (settings != null) {
            cameraSettings.setValue(settings);
        }
    }

    public void loadCaptureStickerPackages() {
        // The region suffix is appended to the language code, so "en" becomes "en_IN". With no
        // template service, nothing is requested or published.
        String lang = ModuleServiceMgr.getService(ILanguageService.class)
                .getCommunityLanguage(ContextHolder.getContext());
        ITemplateService2 templateService = ModuleServiceMgr.getService(ITemplateService2.class);
        if (templateService == null) {
            return;
        }
        templateService.requestTemplatePackageList(lang.concat("_IN"), CAPTURE_STICKER_KEY, new ITemplatePackageListener() {
            @Override
            public void onNetSuccess(Object data) {
                if (data instanceof TemplatePackageList) {
                    List<TemplatePackageList.TemplateGroupListBean> groups = ((TemplatePackageList) data).getTemplateGroupListBeanList();
                    if (groups != null) {
                        TemplatePackageList.TemplateGroupListBean newBean = new TemplatePackageList.TemplateGroupListBean();
                        newBean.setNew(true);
                        // The "new" group goes second. For example, [A, B] becomes [A, new, B],
                        // and an empty list becomes [new].
                        if (groups.size() == 0) {
                            groups.add(newBean);
                        } else {
                            groups.add(1, newBean);
                        }
                    }
                    // Posted even when the group list is null. The sticker list refresh and the
                    // delayed group fetch follow.
                    groupList.postValue(groups);
                    templateService.refreshTemplateList(TemplateListType.CameraSticker, null);
                    refreshGroupsDelayed();
                }
            }

            @Override
            public void onNetFailed() {

            }

        });
    }

    public void refreshGroupsDelayed() {
        // After 300 ms the current group list is posted again, so observers get it once more, and
        // then the per-group fetch is scheduled.
        DelayedTaskManager.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                groupList.postValue(groupList.getValue());
                scheduleGroupFetch();
            }
        }, 300L);
    }

    private void scheduleGroupFetch() {
        // Once a group map has been published, later calls stop here, so the group templates are
        // not fetched again.
        if (groupList == null || groupTemplateMap.getValue() != null) {
            return;
        }
        DelayedTaskManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                fetchGroupTemplates();
            }
        });
    }

    public void loadFilterTemplates() {
        // After 100 ms the filter list is refreshed, and the templates and their titles are
        // published from the callback.
        DelayedTaskManager.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                ITemplateService2 templateService = ModuleServiceMgr.getService(ITemplateService2.class);
                templateService.refreshTemplateList(TemplateListType.Filter, new TemplateRefreshListener() {
                    @Override
                    public void onNetSuccess(long templateGroupCode) {
                        List<VidTemplate> templateList = null;
                        // A group code of -1 falls back to the list stored under the Filter type.
                        if (templateGroupCode != -1) {
                            templateList = templateService.getVidTemplateList(templateGroupCode);
                        } else {
                            templateList = templateService.getVidTemplateList(TemplateListType.Filter);
                        }
                        ViewModelCamera.this.templateList.postValue(templateList);

                        List<String> tags = new ArrayList<>(templateList.size());
                        for (VidTemplate temp : templateList) {
                            tags.add(temp.getTitle());
                        }
                        tagList.postValue(tags);
                    }

                    @Override
                    public void onNetFailed() {
                        // On failure an already-published list is kept. Otherwise the stored
                        // Filter list is published only if it is non-empty.
                        if (templateList.getValue() != null) {
                            return;
                        }
                        List<VidTemplate> templateList = templateService.getVidTemplateList(TemplateListType.Filter);
                        if (CommonUtils.isEmpty(templateList)) {
                            return;
                        }
                        ViewModelCamera.this.templateList.postValue(templateList);
                        List<String> tags = new ArrayList<>(templateList.size());
                        for (VidTemplate temp : templateList) {
                            tags.add(temp.getTitle());
                        }
                        tagList.postValue(tags);
                    }
                });
            }
        }, 100L);
    }

    public void setPreviewTemplate(VidTemplate template) {
        this.previewTemplate = template;
    }

    public void setSelectedTemplate(VidTemplate selectedTemplate) {
        this.selectedTemplate = selectedTemplate;
    }

    public VidTemplate getSelectedTemplate() {
        return selectedTemplate;
    }

    /**
     * Requests templates for every group and publishes the map once it has an entry for every
     * requested group. Each group with a numeric code or the "new" flag adds its own entry.
     */
    private void fetchGroupTemplates() {
        // Reads the groups at run time, so it sees the list posted by the load step.
        final List<TemplatePackageList.TemplateGroupListBean> groups = groupList.getValue();
        if (groups == null) {
            return;
        }
        final Map<TemplatePackageList.TemplateGroupListBean, List<VidTemplate>> beanMap = new HashMap<>();
        // All requests are counted before any are sent, so every callback compares against the
        // final count. For example, [A with code "12", new, C with no code and not new] gives 2,
        // and the map is published after A and the new group have answered.
        int requested = 0;
        for (TemplatePackageList.TemplateGroupListBean bean : groups) {
            if (!TextUtils.isEmpty(bean.getGroupcode()) || bean.isNew()) {
                requested++;
            }
        }
        final int requestedCount = requested;
        // 获取当前分组下的模板
        ITemplateService2 templateService = ModuleServiceMgr.getService(ITemplateService2.class);
        for (final TemplatePackageList.TemplateGroupListBean bean : groups) {
            String groupCodeStr = bean.getGroupcode();
            if (!TextUtils.isEmpty(groupCodeStr)) {
                // A code that is not a number makes parseLong throw NumberFormatException.
                final long code = Long.parseLong(groupCodeStr);
                templateService.refreshTemplateList(code, new TemplateRefreshListener() {

                    @Override
                    public void onNetSuccess(long templateGroupCode) {
                        List<VidTemplate> templates = ModuleServiceMgr.getService(ITemplateService2.class).getVidTemplateList(code);
                        beanMap.put(bean, templates);
                        // Success and failure both check the count. Groups with no code and no
                        // "new" flag are not requested and are not counted.
                        if (beanMap.size() == requestedCount) {
                            groupTemplateMap.setValue(beanMap);
                        }
                    }

                    @Override
                    public void onNetFailed() {
                        // A failed group still gets an entry, an empty list, so the count can
                        // still reach its target.
                        beanMap.put(bean, new ArrayList<VidTemplate>());
                        if (beanMap.size() == requestedCount) {
                            groupTemplateMap.setValue(beanMap);
                        }
                    }
                });
            } else if (bean.isNew()) {
                templateService.requestTemplateList(TemplateListType.CameraSticker, new TemplateRefreshListener() {

                    @Override
                    public void onNetSuccess(long templateGroupCode) {
                        List<VidTemplate> templates = templateService.getVidTemplateList(TemplateListType.CameraSticker);
                        beanMap.put(bean, templates);
                        if (beanMap.size() == requestedCount) {
                            groupTemplateMap.setValue(beanMap);
                        }
                    }

                    @Override
                    public void onNetFailed() {
                        beanMap.put(bean, new ArrayList<VidTemplate>());
                        if (beanMap.size() == requestedCount) {
                            groupTemplateMap.setValue(beanMap);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (selectedTemplate != null) {
            selectedTemplate.setSelected(false);
        }
        if (previewTemplate != null) {
            previewTemplate.setSelected(false);
        }
    }
}
