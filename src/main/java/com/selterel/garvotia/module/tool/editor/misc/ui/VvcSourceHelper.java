/*
 * Maps the user's picks onto a VVC project's source list through its IVVCSourceOperate API.
 * replaceClips walks the clip and picture-in-picture sources once, in list order, and gives each
 * new group the next picked path. It sends all the edited models in a single replaceList call. The
 * music methods all start from findMusic, the first background-music source. getPath and getRange
 * read that source, and applyMusic edits the model its clone() returns and pushes it to the engine
 * as an UPDATE.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui;

import android.text.TextUtils;

import com.dordeno.engine.component.vvc.vvcsdk.api.IVVCProject;
import com.dordeno.engine.component.vvc.vvcsdk.api.IVVCSourceOperate;
import com.dordeno.engine.component.vvc.vvcsdk.model.MediaMissionModel;
import com.dordeno.engine.component.vvc.vvcsdk.model.VVCSourceModel;
import com.dordeno.engine.component.vvc.vvcsdk.model.VeRange;
import com.dordeno.engine.component.vvc.vvcsdk.model.type.VVCSdkType;
import com.privatra.jallarix.common.MediaFileUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The VVC editor's (TemplateVVCEditorFragment) reads and changes of its project's sources: the
 * picked media replace the template's clips, one group each in the template's order, and the
 * background music is read (the template's own) and replaced or muted.
 */
public final class VvcSourceHelper {

    private VvcSourceHelper() {
    }

    /**
     * The picked media replace the project's clip and picture-in-picture sources in order; the
     * sources of one group (one origin key) take one media.
     */
    public static void replaceClips(IVVCProject project, List<String> medias) {
        // With no project or no media there is nothing to do, so the project is left as it is and
        // replaceList is never called.
        if (project == null || medias == null || medias.isEmpty()) {
            return;
        }
        IVVCSourceOperate operate = project.getVVCSourceOperateAPI();
        List<VVCSourceModel> replaced = new ArrayList<>();
        Set<String> groups = new HashSet<>();
        for (VVCSourceModel source : operate.getAllListData()) {
            // Once every media is used, later sources are passed over. With more media than groups
            // the extra paths go unused; with fewer, the later groups keep their clips.
            if (!source.isClipOrPip() || replaced.size() >= medias.size()) {
                continue;
            }
            // A source with no origin key forms a group of its own. Example: A and B have origin
            // k1, C has none and key k3, and the media are [m1, m2]. A takes m1, B is skipped, and
            // C takes m2.
            String group = TextUtils.isEmpty(source.getOriginKey()) ? source.getKey() : source.getOriginKey();
            if (!groups.add(group)) {
                continue;
            }
            // replaced.size() counts the groups taken so far, so the nth group gets the nth media.
            String path = medias.get(replaced.size());
            VVCSourceModel model = source.clone();
            model.setPath(path);
            // Whether the media counts as a video is judged from the file type of its path.
            model.setMediaMissionModel(new MediaMissionModel.Builder().filePath(path).rawFilepath(path)
                    .isVideo(MediaFileUtils.isVideoFileType(MediaFileUtils.getFileType(path))).build());
            replaced.add(model);
        }
        operate.replaceList(replaced);
    }

    /**
     * The project's background music source, or null when the template has none.
     */
    public static VVCSourceModel findMusic(IVVCProject project) {
        if (project == null) {
            return null;
        }
        for (VVCSourceModel source : project.getVVCSourceOperateAPI().getAllListData()) {
            // The first background-music source in list order wins.
            if (source.getSourceType() == VVCSdkType.VVCSourceType.BGMMUSIC) {
                return source;
            }
        }
        return null;
    }

    public static String getPath(VVCSourceModel music) {
        return music == null ? null : music.getPath();
    }

    /**
     * Where the music starts in its file and how long it plays: {start, length} in ms.
     */
    public static int[] getRange(VVCSourceModel music) {
        VeRange range = music == null ? null : music.getSrcRange();
        // Gives {0, 0} when there is no music or no source range; position 2000 with length 15000
        // gives {2000, 15000}.
        return range == null ? new int[]{0, 0} : new int[]{range.getmPosition(), range.getmTimeLength()};
    }

    /**
     * The background music plays the file from start to end (ms); muted is the "None" choice.
     * False when the template has no music source.
     */
    public static boolean applyMusic(IVVCProject project, String path, int start, int end, boolean muted) {
        VVCSourceModel music = findMusic(project);
        if (music == null) {
            return false;
        }
        VVCSourceModel model = music.clone();
        // With an empty path the file and range stay as they were, and only the mute flag changes.
        if (!TextUtils.isEmpty(path)) {
            model.setPath(path);
            // VeRange takes a start and a length: start 2000 and end 17000 give (2000, 15000), and
            // an end before the start gives length 0.
            model.setSrcRange(new VeRange(start, Math.max(0, end - start)));
        }
        model.setMute(muted);
        project.getVVCSourceOperateAPI().editSourceByType(VVCSdkType.VVCOperateType.UPDATE, model);
        music.save(model);
        return true;
    }
}
