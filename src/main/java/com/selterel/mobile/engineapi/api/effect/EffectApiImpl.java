/*
 * Replaces the theme effect on the storyboard's data clip with one built from an EffectObject's
 * file path, and restores the current EffectObject from the theme effect the storyboard already
 * holds. applyTheme picks a storyboard, removes the old theme effect, then creates and configures
 * a new QEffect step by step, pushing each change through the player's engine work before
 * refreshing. load reads the theme path back and maps it to a template. currentObject is the state
 * both methods share, and getCurrentObject returns it.
 */
package com.selterel.mobile.engineapi.api.effect;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.project.ProjectItem;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.project.project.ProjectSession;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateServiceUtils;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.mobile.engineapi.api.effect.object.EffectObject;
import com.selterel.mobile.engineapi.moudle.InfoHelper;

import jallarix.engine.base.QRange;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.storyboard.QStoryboard;

public class EffectApiImpl implements EffectApi {

    public static final String TAG = "ThemeAPIImpl";

    public EngineContextProvider engineContext;

    public EffectObject currentObject;

    public EffectApiImpl(EngineContextProvider engineContext) {
        this.engineContext = engineContext;
    }

    @Override
    public void applyTheme(EffectObject object, EffectCallback callback) {
        // A null object returns silently, without any callback.
        if (object == null)
            return;
        QStoryboard storyboard = null;
        ProjectSession projectSession = ProjectManager.getInstance().getCurrentProject();
        ProjectItem projectItem = projectSession != null ? projectSession.projectItem : null;
        // A modified project's slide-show storyboard takes priority over the provider's
        // storyboard.
        if (projectItem != null && (projectItem.modified)) {
            storyboard = projectSession.slideShowSession.GetStoryboard();
        } else {
            storyboard = engineContext.getStoryboard();
        }
        if (storyboard == null) {
            if (callback != null) {
                callback.onFailed("lose storyboard " );
            }
            return;
        }
        QClip dataClip = storyboard.getDataClip();
        // If the chosen storyboard has no data clip, it is swapped for the project manager's
        // current storyboard. The later duration lookup and applyClipEffect calls then use that
        // one.
        if (dataClip == null) {
            storyboard = ProjectManager.getInstance().getCurrentStoryboard();
            dataClip =  ProjectManager.getInstance().getCurrentStoryboard().getDataClip();
        }
        if (dataClip == null) {
            if (callback != null) {
                callback.onFailed("lose clip " );
            }
            return;
        }
        // onFinish fires before the effect is built, so callers get onFinish first and then either
        // onFailed or onSuccess.
        if (callback != null) {
            callback.onFinish();
        }
        IPlayerApi api= this.engineContext.getPlayerApi();

        // The theme is looked up with the arguments (1, 2, 0); load reads the same slot.
        QEffect theme = dataClip.getEffectByGroup(1, 2, 0);
        if (theme != null) {
            // 删除之前的
            dataClip.removeEffect(theme);
            // The removal is pushed to the engine, passing 3, before the old effect is destroyed.
            api.getEngineWork().applyClipEffect(storyboard.getDataClip(), 3, theme);
            theme.destory();
        }

        // 创建主题
        //1) 创建主题的特效
        theme = new QEffect();
        theme.create(engineContext.getEngineContext().getEngine(), 1,

                1,

                2, 0);

        //2) 先判断是否能添加效果
        if (dataClip.insertEffect(theme) != 0) {
            if (callback != null) callback.onFailed("insertEffect Failed " );
            return;
        }
        //3) 设置PROP_EFFECT_ADDBYTHEME为false
        if(theme.setProperty(4128, false) != 0) {
            if (callback != null) callback.onFailed("PROP_EFFECT_ADDBYTHEME Failed " );
            return;
        }
        //4) 设置新的效果数据源路径FilePath
        if(theme.setProperty(4103, object.getFilePath()) != 0) {
            if (callback != null) callback.onFailed("PROP_VIDEO_IE_SOURCE Failed " );
            return;
        }
        //5) 设置新的效果时间范围(0 ~ 视频末帧时间)
        QRange range = new QRange(0, storyboard.getDuration());
        if (theme.setProperty(4098, range) != 0) {
            if (callback != null) callback.onFailed("PROP_EFFECT_FFRAME_RANGE Failed " );
            return;
        }
        //6) 配置Theme特效
        if (theme.setProperty(4120, 0) != 0) {
            if (callback != null) callback.onFailed("PROP_VIDEO_IE_CONFIGURE Failed " );
            return;
        }
        //7) 收集出去
        api.getEngineWork().applyClipEffect(storyboard.getDataClip(), 1, theme);
        api.getEngineWork().refreshEngine();

        if (callback != null) {
            callback.onSuccess(theme);
        }

        // currentObject changes only after every step has succeeded.
        currentObject = object;
    }

    @Override
    public void load() {
        if (engineContext != null && engineContext.getStoryboard() != null) {
            QClip dataClip = engineContext.getStoryboard().getDataClip();
            QEffect theme = dataClip != null ? dataClip.getEffectByGroup(1, 2, 0) : null;
            if (theme != null) {
                // Property 4103 is the source path that applyTheme sets. It is also recorded under
                // InfoHelper's Filter key.
                String path = (String) theme.getProperty(4103);
                InfoHelper.getInstance().updateKey(InfoHelper.Key.Filter, path);
                VidTemplate template = ModuleServiceMgr.getService(ITemplateService2.class).getVidTemplateByPath(path);
                if (template != null) {
                    // currentObject stays unchanged when no template matches the path.
                    currentObject = createObject(template.getFilePath(), template.getTtidLong());
                }
            } else {
                // Without a theme effect, a fixed template id parsed from a hex string is looked
                // up instead.
                VidTemplate template = ModuleServiceMgr.getService(ITemplateService2.class).getVidTemplateByTtidLong(TemplateServiceUtils.hexToLong("0x0100500000000000"));
                if (template != null) {
                    currentObject = createObject(template.getFilePath(), template.getTtidLong());
                }
            }
        }
    }

    @Override
    public EffectObject createObject(String filePath, long ttidLong) {
        return new EffectObject(filePath, ttidLong);
    }

    @Override
    public EffectObject getCurrentObject() {
        // Null until applyTheme succeeds or load finds a matching template.
        return currentObject;
    }

}
