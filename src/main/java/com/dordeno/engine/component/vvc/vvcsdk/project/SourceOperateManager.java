/*
 * Builds and keeps the list of editable sources of a project storyboard, and applies edits and
 * replacements to it. Construction queries each source type from the storyboard, drops entries
 * whose edit spec forbids editing, and sorts the rest. It then attaches template rules, read from
 * the template database or fetched over the network for codes the database lacks. Finally
 * loadSources fills sourceMap, sourceList and allSources and sets loaded. Because the network path
 * finishes asynchronously, loaded may still be false after construction. replaceList later uses
 * sourceMap and sourceList to gather every clip or picture-in-picture entry of the same origin,
 * optionally passes each through the composite listener, and then replaceSources writes them into
 * the storyboard and rebuilds the player.
 */
package com.dordeno.engine.component.vvc.vvcsdk.project;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.dordeno.engine.component.vvc.vvcsdk.XySDKClient;
import com.dordeno.engine.component.vvc.vvcsdk.api.IVVCComposite;
import com.dordeno.engine.component.vvc.vvcsdk.api.IVVCSourceOperate;
import com.dordeno.engine.component.vvc.vvcsdk.api.SourceOrderComparator;
import com.dordeno.engine.component.vvc.vvcsdk.database.TemplateDatabase2;
import com.dordeno.engine.component.vvc.vvcsdk.event.VvcEventTracker;
import com.dordeno.engine.component.vvc.vvcsdk.model.VVCSourceModel;
import com.dordeno.engine.component.vvc.vvcsdk.model.VVCTemplateInfo;
import com.dordeno.engine.component.vvc.vvcsdk.model.editor.ScaleRotateViewState;
import com.dordeno.engine.component.vvc.vvcsdk.model.project.EditSpecChecker;
import com.dordeno.engine.component.vvc.vvcsdk.model.type.VVCSdkType;
import com.dordeno.engine.component.vvc.vvcsdk.player.VVCPlayerManager;
import com.dordeno.engine.component.vvc.vvcsdk.util.ClipGroupUtils;
import com.dordeno.engine.component.vvc.vvcsdk.util.LogUtils2;
import com.dordeno.engine.component.vvc.vvcsdk.util.SourceTemplateCodes;
import com.dordeno.engine.component.vvc.vvcsdk.util.SourceUtils;
import com.dordeno.engine.component.vvc.vvcsdk.util.StoryboardClipUtils;
import com.dordeno.engine.component.vvc.vvcsdk.util.StoryboardSourceOps;
import com.dordeno.engine.component.vvc.vvcsdk.util.StoryboardSourceQuery;
import com.dordeno.engine.component.vvc.vvcsdk.util.VVCEffectUtil;
import com.dordeno.mobile.component.smarttrim.QESmartClient;
import com.dordeno.mobile.platform.template.api.TemplateApi;
import com.dordeno.mobile.platform.template.api.model.TemplatesRuleResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.storyboard.QStoryboard;

public class SourceOperateManager implements IVVCSourceOperate {
    public static final String TAG = "VVCSourceOperateOperateManager";
    /**
     * Maps a source key to the model kept as representative of its group; filled by loadSources
     * and read by replaceList to find the group's origin key.
     */
    public LinkedHashMap<String, VVCSourceModel> sourceMap;
    /**
     * Snapshot of the first list passed to loadSources; later calls leave it unchanged, and
     * replaceList scans it for every clip or picture-in-picture entry of a group.
     */
    public List<VVCSourceModel> sourceList;
    /**
     * Holds clones of one model per origin group and is returned by getAllListData; audio ADD and
     * DELETE edits add or remove entries here directly.
     */
    public List<VVCSourceModel> allSources;
    /**
     * Set by loadSources and cleared by release; it stays false until template resolution
     * finishes, which may be after a network reply.
     */
    public boolean loaded;
    public VVCPlayerManager playerManager;
    public VVCProjectService projectService;
    /**
     * Collects the subscription of the template rule request so that release can dispose it.
     */
    public CompositeDisposable disposables;

    public SourceOperateManager(final VVCProjectService projectService) {
        // With a null service every field stays null and nothing is loaded.
        if (projectService == null) {
            return;
        }
        playerManager = (VVCPlayerManager) projectService.getVVCPlayerAPI();
        this.projectService = projectService;
        disposables = new CompositeDisposable();
        // Runs last because the loaders read the storyboard, stream size and edit specs through
        // projectService.
        loadAllSources();
    }

    /**
     * A source is editable unless the project's edit spec map has an entry for its key whose value
     * carries flag 1; an empty key, a missing map or no entry all count as editable.
     */
    public final boolean isEditable(String idx) {
        ArrayMap<String, Integer> specs = this.projectService.getEditSpecMap();
        if (!TextUtils.isEmpty(idx) && specs != null && specs.get(idx) != null) {
            int value = specs.get(idx);
            return !EditSpecChecker.hasFlags(value, 1);
        }
        return true;
    }

    @Override
    public void editSource(VVCSdkType.VVCOperateType operate, List<VVCSourceModel> vvcSources) {
        if (vvcSources == null || vvcSources.size() == 0) {
            return;
        }

        // Only the last model asks for a refresh, so a batch triggers one player refresh, made for
        // that last model; null entries are skipped, and a null last entry means no refresh at
        // all.
        for (int i = 0; i < vvcSources.size(); i++) {
            VVCSourceModel vvcSource = vvcSources.get(i);
            if (vvcSource != null) {
                operateSource(operate, vvcSource, i == vvcSources.size() - 1);
            }
        }
    }

    @Override
    public void editSourceByType(VVCSdkType.VVCOperateType operate, VVCSourceModel vvcSourceModel) {
        if (vvcSourceModel == null) {
            return;
        }
        operateSource(operate, vvcSourceModel, true);
    }

    public final void operateSource(VVCSdkType.VVCOperateType operate, VVCSourceModel vvcSourceModel, boolean refresh) {
        // Clip and picture-in-picture models are not changed here, text handles only UPDATE, and
        // only the audio types touch allSources.
        switch (vvcSourceModel.getSourceType()) {
            case CLIP:
            case PIP:
                // clip/pip 在此不做修改
                if (operate == VVCSdkType.VVCOperateType.ADD) {
                    break;
                } else if (operate == VVCSdkType.VVCOperateType.DELETE) {
                    break;
                } else if (operate == VVCSdkType.VVCOperateType.UPDATE) {
                    break;
                }
                break;
            case TEXT:
                if (operate == VVCSdkType.VVCOperateType.ADD) {
                    break;
                } else if (operate == VVCSdkType.VVCOperateType.DELETE) {
                    break;
                } else if (operate == VVCSdkType.VVCOperateType.UPDATE) {
                    VVCEffectUtil.setText(projectService.getStoryboard(), vvcSourceModel);
                    break;
                }
                break;
            case BGMMUSIC:
            case SOUNDMUSIC:
            case RECORD:
                if (operate == VVCSdkType.VVCOperateType.ADD) {
                    // An added audio model joins allSources only when the validation call returns
                    // 0.
                    boolean success = VVCEffectUtil.validateModel(projectService.getStoryboard(), vvcSourceModel) == 0;
                    if (success) {
                        allSources.add(vvcSourceModel);
                    }
                    break;
                } else if (operate == VVCSdkType.VVCOperateType.DELETE) {
                    // The model leaves allSources only when this call returns true; List.remove
                    // matches it against the stored clones by equals.
                    boolean success = VVCEffectUtil.addKeyedEffect(projectService.getStoryboard(), vvcSourceModel);
                    if (success) {
                        allSources.remove(vvcSourceModel);
                    }
                    break;
                } else if (operate == VVCSdkType.VVCOperateType.UPDATE) {
                    VVCEffectUtil.applySourceModel(projectService.getStoryboard(), vvcSourceModel);
                    break;
                }
        }

        // The refresh runs whether or not the storyboard change above succeeded.
        if (refresh) {
            // 在这里判断是否需要刷新播放器
            refreshEffect(vvcSourceModel, operate);
        }

    }

    /**
     * Groups clip and picture-in-picture models by origin key so that repeats of the same source
     * count once, while other types are keyed by their own key. A clip without an origin key gets
     * its list index as one, and later same-source entries inherit it. Example: for [clip A at 0,
     * text T at 1, clip A again at 2], A gets origin key 0, the entry at 2 inherits 0, originMap
     * becomes {0: A, T's key: T}, and allSources gains clones of A and T only.
     */
    public final void loadSources(List<VVCSourceModel> sources) {
        // 原始加载到的
        if (sourceList == null) {
            sourceList = new ArrayList<>();
            sourceList.addAll(sources);
        }
        if (sourceMap == null) {
            sourceMap = new LinkedHashMap<>();
        }
        // This map is local to each call, so grouping only spans the list passed in, while
        // sourceMap keeps growing across calls.
        LinkedHashMap<String, VVCSourceModel> originMap = new LinkedHashMap<>();
        int size = sources.size();
        for (int i = 0; i < size; i++) {
            VVCSourceModel vvcSourceModel = sources.get(i);
            String key = vvcSourceModel.getKey();
            if (!vvcSourceModel.isClipOrPip()) {
                originMap.put(key, vvcSourceModel);
                sourceMap.put(key, vvcSourceModel);
            } else {
                String originKey = vvcSourceModel.getOriginKey();
                if (TextUtils.isEmpty(originKey)) {
                    originKey = String.valueOf(i);
                    vvcSourceModel.setOriginKey(originKey);
                }
                // Stamping later duplicates now means that, when the outer loop reaches them,
                // their origin key is already in originMap and they are not added again.
                for (int j = i + 1; j < size; j++) {
                    VVCSourceModel checkModel = sources.get(j);
                    if (ClipGroupUtils.isSameSource(vvcSourceModel, checkModel)) {
                        checkModel.setOriginKey(originKey);
                        if (!originMap.containsKey(originKey)) {
                            originMap.put(originKey, vvcSourceModel);
                            sourceMap.put(key, vvcSourceModel);
                        }
                    }
                }
                if (!originMap.containsKey(originKey)) {
                    originMap.put(originKey, vvcSourceModel);
                    sourceMap.put(key, vvcSourceModel);
                }
            }
        }

        if (allSources == null) {
            allSources = new ArrayList<>();
        }

        // allSources is appended to, not cleared, and receives clones, so edits to the returned
        // list do not touch the grouped models.
        for (Map.Entry<String, VVCSourceModel> entry : originMap.entrySet()) {
            allSources.add(entry.getValue().clone());
        }

        loaded = true;
    }

    /**
     * 获取处理后的的原始数据，原始素材，不含轨道组的片段之间的细节数据
     *
     * @return 处理后的的原始数据
     */
    @Override
    public List<VVCSourceModel> getAllListData() {
        return allSources;
    }

    /**
     * Keeps the models whose key passes isEditable and returns a new list, which is empty for null
     * or empty input.
     */
    public final List<VVCSourceModel> filterEditable(List<VVCSourceModel> allSources) {
        if (allSources == null || allSources.size() == 0) {
            return new ArrayList<>();
        }
        List<VVCSourceModel> filter = new ArrayList<>();
        for (VVCSourceModel vvcSourceModel : allSources) {
            if (isEditable(vvcSourceModel.getKey())) {
                filter.add(vvcSourceModel);
            }
        }
        return filter;
    }

    /**
     * Builds one new model per non-null input. Clips are cloned for the timeline and get crop data
     * from the current storyboard; other types get a model built from a view state computed from
     * their media and the project's stream size.
     */
    public final List<VVCSourceModel> prepareSources(List<VVCSourceModel> sources) {
        if (sources == null || sources.size() == 0) {
            return new ArrayList<>();
        }
        List<VVCSourceModel> models = new ArrayList<>();
        for (VVCSourceModel source : sources) {
            if (source == null) {
                continue;
            }
            VVCSourceModel model = null;
            if (source.getSourceType() == VVCSdkType.VVCSourceType.CLIP) {
                model = SourceUtils.cloneForTimeline(source);
                try {
                    // Referencing QESmartClient throws when that class cannot be loaded, and the
                    // catch then retries with false; a loaded Class never has an empty toString,
                    // so true is passed whenever the class is present.
                    if (!TextUtils.isEmpty(QESmartClient.class.toString())) {
                        SourceUtils.applyCropFromStoryboard(projectService.getStoryboard(), model, XySDKClient.getInstance().getVEEngine(), true);
                    } else {
                        SourceUtils.applyCropFromStoryboard(projectService.getStoryboard(), model, XySDKClient.getInstance().getVEEngine(), false);
                    }

                } catch (Throwable e) {
                    SourceUtils.applyCropFromStoryboard(projectService.getStoryboard(), model, XySDKClient.getInstance().getVEEngine(), false);
                }
            } else {
                ScaleRotateViewState scaleRotateViewState = SourceUtils.getViewState(
                        source.getMediaMissionModel(),
                        XySDKClient.getInstance().getVEEngine(),
                        projectService.getStreamSize());
                try {
                    if (!TextUtils.isEmpty(QESmartClient.class.toString())) {
                        model = SourceUtils.prepareSourceModel(source, scaleRotateViewState, true);
                    } else {
                        model = SourceUtils.prepareSourceModel(source, scaleRotateViewState, false);
                    }
                } catch (Throwable t) {
                    model = SourceUtils.prepareSourceModel(source, scaleRotateViewState, false);
                }

            }
            models.add(model);

        }

        return models;
    }

    /**
     * Each non-clip type merges the models found by source code in the storyboard with the models
     * read from its effects, while CLIP reads all storyboard source models; non-editable models
     * are removed at the end.
     */
    public final List<VVCSourceModel> loadSourcesByType(VVCSdkType.VVCSourceType sourceType) {
        List<VVCSourceModel> models = new ArrayList<>();
        switch (sourceType) {
            case CLIP:
                models.addAll(StoryboardSourceQuery.getAllSourceModels(projectService.getStoryboard()));
                break;
            case PIP:
                models.addAll(StoryboardSourceQuery.getSourceModelsByType(projectService.getStoryboard(), ClipGroupUtils.toSourceCode(VVCSdkType.VVCSourceType.PIP), projectService.getStreamSize()));
                models.addAll(VVCEffectUtil.getSourceModelsByType(projectService.getStoryboard(), projectService.getStreamSize(), VVCSdkType.VVCSourceType.PIP));
                break;
            case TEXT:
                models.addAll(StoryboardSourceQuery.getSourceModelsByType(projectService.getStoryboard(), ClipGroupUtils.toSourceCode(VVCSdkType.VVCSourceType.TEXT), projectService.getStreamSize()));
                models.addAll(VVCEffectUtil.getSourceModelsByType(projectService.getStoryboard(), projectService.getStreamSize(), VVCSdkType.VVCSourceType.TEXT));
                break;
            case BGMMUSIC:
                models.addAll(StoryboardSourceQuery.getSourceModelsByType(projectService.getStoryboard(), ClipGroupUtils.toSourceCode(VVCSdkType.VVCSourceType.BGMMUSIC), projectService.getStreamSize()));
                models.addAll(VVCEffectUtil.getSourceModelsByType(projectService.getStoryboard(), projectService.getStreamSize(), VVCSdkType.VVCSourceType.BGMMUSIC));
                break;
            case SOUNDMUSIC:
                models.addAll(StoryboardSourceQuery.getSourceModelsByType(projectService.getStoryboard(), ClipGroupUtils.toSourceCode(VVCSdkType.VVCSourceType.SOUNDMUSIC), projectService.getStreamSize()));
                models.addAll(VVCEffectUtil.getSourceModelsByType(projectService.getStoryboard(), projectService.getStreamSize(), VVCSdkType.VVCSourceType.SOUNDMUSIC));
                break;
            case RECORD:
                models.addAll(StoryboardSourceQuery.getSourceModelsByType(projectService.getStoryboard(), ClipGroupUtils.toSourceCode(VVCSdkType.VVCSourceType.RECORD), projectService.getStreamSize()));
                models.addAll(VVCEffectUtil.getSourceModelsByType(projectService.getStoryboard(), projectService.getStreamSize(), VVCSdkType.VVCSourceType.RECORD));
                break;
        }
        return filterEditable(models);
    }

    /**
     * Attaches template info to the sources and ends in loadSources, either right away or from a
     * network callback; codes found in the template database are used directly and only the rest
     * are requested.
     */
    public final void resolveTemplates(final List<VVCSourceModel> sources) {
        if (sources == null || sources.size() == 0) {
            return;
        }

        final List<VVCSourceModel> finalSources = new ArrayList<>();
        List<String> templatesCodes = SourceTemplateCodes.getTemplateCodes(sources);
        if (templatesCodes == null || templatesCodes.size() == 0) {
            // 没有 code，数据库读取 code/rule 也不会取到，读模板也是多余请求
            finalSources.addAll(sources);
            // 如果没有模板就只加载素材
            loadSources(finalSources);
            return;
        }
        // 从 DB 中读取最新数据
        List<VVCTemplateInfo> infos = TemplateDatabase2.getInstance().getTemplateDao().queryByCodes(templatesCodes);
        if (infos == null) {
            infos = new ArrayList<>();
        }
        final List<VVCTemplateInfo> templates = new ArrayList<>(infos);
        // This is the same list object as templatesCodes, so removing the codes already in the
        // database shrinks it to the codes still to fetch.
        List<String> needRequestList = templatesCodes;
        for (VVCTemplateInfo info : infos) {
            needRequestList.remove(info.getTemplateCode());
        }

        if (needRequestList.size() > 0) {
            // loadSources is reached from onNext or onError, so loading may complete after the
            // constructor has returned.
            TemplateApi.getTemplatesRule(needRequestList).subscribe(new Observer<TemplatesRuleResponse>() {

                @Override
                public void onSubscribe(@NotNull Disposable d) {
                    if (disposables != null) {
                        disposables.add(d);
                    }
                }

                @Override
                public void onNext(@NotNull TemplatesRuleResponse templatesRuleResponse) {
                    LogUtils2.log(TAG, "onNext----->");
                    List<TemplatesRuleResponse.Data> datas = templatesRuleResponse.data;
                    // A response without data loads nothing and leaves loaded false.
                    if (datas != null) {
                        for (TemplatesRuleResponse.Data data : datas) {
                            // Fetched rules are stamped with the current time in milliseconds and
                            // appended after the entries read from the database, and the whole
                            // list is written back.
                            templates.add(new VVCTemplateInfo(data.templateCode, data.rule, new Date().getTime()));
                        }
                        // 请求成功后将最新数据写入 DB
                        TemplateDatabase2.getInstance().getTemplateDao().insertAll(templates);
                        matchTemplates(finalSources, templates, sources);
                    }
                }

                @Override
                public void onError(@NotNull Throwable e) {
                    LogUtils2.log(TAG, "onError----->" + e.getMessage());
                    // 如果没有模板就只加载素材
                    finalSources.addAll(sources);
                    loadSources(finalSources);
                }

                @Override
                public void onComplete() {

                }
            });
        } else {

            // Every code was found in the database, so matching runs synchronously on the database
            // list.
            matchTemplates(finalSources, infos, sources);
        }


    }

    /**
     * Gives each source the first info with an equal template code and removes that info from
     * infos, so one info serves at most one source and a second source with the same code is kept
     * without template info. Every source lands in finalSources in input order, and then all of
     * them are loaded.
     */
    public final void matchTemplates(List<VVCSourceModel> finalSources, List<VVCTemplateInfo> infos, List<VVCSourceModel> sources) {
        for (VVCSourceModel st : sources) {
            boolean matched = false;
            for (int j = 0; j < infos.size(); j++) {
                VVCTemplateInfo mt = infos.get(j);
                if (st.getTemplateCode().equals(mt.getTemplateCode())) {
                    st.setTemplateInfo(mt);
                    finalSources.add(st);
                    matched = true;
                    infos.remove(j);
                    break;
                }
            }
            // 如果没有模板就只加载素材
            if (!matched) {
                finalSources.add(st);
            }
        }
        loadSources(finalSources);

    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Disposes any pending template request so its callbacks stop, then clears and drops the
     * source collections; a later loadSources would rebuild them from scratch.
     */
    public void release() {
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        if (sourceMap != null) {
            sourceMap.clear();
            sourceMap = null;
        }
        if (sourceList != null) {
            sourceList.clear();
            sourceList = null;
        }

        if (allSources != null) {
            allSources.clear();
            allSources = null;
        }
        loaded = false;
    }

    /**
     * The order of the per-type queries does not set the final order, because the combined list is
     * sorted before templates are resolved.
     */
    public final void loadAllSources() {
        List<VVCSourceModel> sources = new ArrayList<>();
        sources.addAll(loadSourcesByType(VVCSdkType.VVCSourceType.CLIP));
        sources.addAll(loadSourcesByType(VVCSdkType.VVCSourceType.PIP));
        sources.addAll(loadSourcesByType(VVCSdkType.VVCSourceType.TEXT));
        sources.addAll(loadSourcesByType(VVCSdkType.VVCSourceType.BGMMUSIC));
        sources.addAll(loadSourcesByType(VVCSdkType.VVCSourceType.SOUNDMUSIC));
        sources.addAll(loadSourcesByType(VVCSdkType.VVCSourceType.RECORD));
        // 执行排序操作
        Collections.sort(sources, new SourceOrderComparator());
        resolveTemplates(sources);
    }

    /**
     * 根据素材类型与操作类型刷新player
     */
    public final void refreshEffect(VVCSourceModel vvcSourceModel, VVCSdkType.VVCOperateType operateType) {
        QStoryboard storyboard = projectService.getStoryboard();
        // Without a storyboard nothing is refreshed.
        if (storyboard == null) {
            return;
        }
        QEffect effect = null;
        // A clip refreshes the clip at the model's index with change code 5 and no effect. Other
        // types pass the storyboard's data clip: code 1 with the group effect for ADD, code 2 with
        // the model's own effect for UPDATE, and code 6 with a null effect for anything else, such
        // as DELETE.
        if (vvcSourceModel.getSourceType() == VVCSdkType.VVCSourceType.CLIP) {
            QClip qClip = storyboard.getClip(vvcSourceModel.getIndex());
            playerManager.refreshStoryboardEffect(qClip, effect, 5);
        } else {
            int change;
            switch (operateType) {
                case ADD:
                    effect = ClipGroupUtils.findGroupEffect(storyboard.getDataClip(), vvcSourceModel.getGroupId(), vvcSourceModel.getIndex());
                    change = 1;
                    break;
                case UPDATE:
                    effect = ClipGroupUtils.findSourceEffect(storyboard, vvcSourceModel);
                    change = 2;
                    break;
                default:
                    change = 6;
            }
            playerManager.refreshStoryboardEffect(storyboard.getDataClip(), effect, change);
        }
    }

    /**
     * 替换素材并重建播放器
     */
    public final void replaceSources(List<VVCSourceModel> list) {
        // Keeps the last non-zero error among all models; one failing model does not stop the
        // others from being applied.
        int error = 0;
        List<VVCSourceModel> preProcessedSources = prepareSources(list);
        for (VVCSourceModel vvcSourceModel : preProcessedSources) {
            int innerError = 0;
            // Only CLIP and PIP models are written back; other types pass through without an
            // error.
            if (vvcSourceModel.getSourceType() == VVCSdkType.VVCSourceType.CLIP) {
                innerError = StoryboardClipUtils.applyClipSource(projectService.getStoryboard(), vvcSourceModel);
            } else if (vvcSourceModel.getSourceType() == VVCSdkType.VVCSourceType.PIP) {
                innerError = VVCEffectUtil.applySourceModel(projectService.getStoryboard(), vvcSourceModel);
            }
            if (innerError != 0) {
                error = innerError;
            }
        }

        if (error != 0) {
            VvcEventTracker.getInstance().reportKeyNode("vvc_replace", "2",
                    System.currentTimeMillis(), error, "replace error");
        }
        // The player is rebuilt even when an error was reported.
        playerManager.rebuild();

    }

    @Override
    public void replaceList(List<VVCSourceModel> source) {
        if (source == null || source.size() == 0) {
            return;
        }
        // Set before any matching work; replaceSources ends with the player rebuild.
        playerManager.setRebuilding(true);
        List<VVCSourceModel> matchedSources = new ArrayList<>();
        // For each incoming source whose key is known, every clip or picture-in-picture entry in
        // sourceList that shares the representative's origin key is cloned and given the incoming
        // path and a clone of its media model. Example: if clip A sits at positions 0 and 2 with
        // origin key 0, replacing A yields two matched models, both with the new path.
        for (int i = 0; i < source.size(); i++) {
            String key = source.get(i).getKey();
            if (sourceMap.containsKey(key)) {
                VVCSourceModel model = sourceMap.get(key);
                if (model == null) {
                    // A key mapped to null stops the whole replacement, so neither the event
                    // report nor replaceSources runs.
                    return;
                }
                String originKey = model.getOriginKey();
                for (int j = 0; j < sourceList.size(); j++) {
                    VVCSourceModel checkedModel = sourceList.get(j);
                    if (checkedModel.isClipOrPip()) {
                        // Cloning leaves sourceList unchanged; the clone takes the
                        // representative's origin key when it is the same source, which also
                        // catches entries that were not stamped during loading.
                        checkedModel = checkedModel.clone();
                        if (ClipGroupUtils.isSameSource(model, checkedModel)) {
                            checkedModel.setOriginKey(model.getOriginKey());
                        }
                        String origin = checkedModel.getOriginKey();
                        if (!TextUtils.isEmpty(originKey) && originKey.equals(origin)) {
                            checkedModel.setPath(source.get(i).getPath());
                            checkedModel.setMediaMissionModel(source.get(i).getMediaMissionModel().clone());
                            matchedSources.add(checkedModel);
                        }
                    }
                }
            }
        }

        VvcEventTracker.getInstance().startReplace(source.size(), matchedSources.size());

        final IVVCComposite composite = XySDKClient.getInstance().getCompositeListener();
        if (composite != null && !matchedSources.isEmpty()) {
            // A one-element array lets the callbacks share the counter, since anonymous classes
            // can only capture effectively final locals; replaceSources runs once the count
            // reaches the number of matched models, whether compositing succeeded or failed.
            final int[] count = new int[]{0};
            for (final VVCSourceModel vvcSourceModel : matchedSources) {
                // 新版本公式既有 templateCode 又有 templateId，需要判断 templateCode 是否为空值
                if (TextUtils.isEmpty(vvcSourceModel.getTemplateCode())) {
                    // Models without a template code count as done at once; if one of them
                    // completes the count, replacement starts here and the method returns.
                    count[0]++;
                    if (count[0] == matchedSources.size()) {
                        replaceSources(matchedSources);
                        return;
                    }
                    continue;
                }
                // The model passed to onSuccess is not used; the matched models are replaced as
                // they are.
                composite.composite(vvcSourceModel, new IVVCComposite.CompositeCallback() {
                    @Override
                    public void onSuccess(VVCSourceModel compositeSourceModel) {
                        count[0]++;
                        if (count[0] == matchedSources.size()) {
                            replaceSources(matchedSources);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        count[0]++;
                        if (count[0] == matchedSources.size()) {
                            replaceSources(matchedSources);
                        }
                    }
                });
            }
            return;
        }
        // Reached when there is no composite listener or nothing matched; with nothing matched,
        // the player rebuild is the only effect.
        replaceSources(matchedSources);
    }
}
