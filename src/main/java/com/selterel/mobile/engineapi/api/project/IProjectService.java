/*
 * Declares the project service, which starts slideshow or general projects, adds pictures, and
 * reads a project's path, templates, function settings, background music and custom-cover flag.
 * The setup calls report readiness through ActionCallback.onReady. ProjectOptions and its
 * MediaItem2 entries carry the output size and media list into initProject.
 */
package com.selterel.mobile.engineapi.api.project;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.lorlavia.mobile.tools.service.engine.EditPlayerViewSizeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the type that getCurrentProjectDataItem returns, chosen by each implementation.
 */
public interface IProjectService<T> extends IBaseKeepProguardService {

    void initSlideShowProject(ActionCallback actionCallback, ArrayList<String> imagePaths, ArrayList<String> musics, long time);

    void updateSlideShowProject(ActionCallback actionCallback, ArrayList<String> imagePaths, EditPlayerViewSizeListener editPlayerViewSizeListener);

    boolean addPicData(ProjectOptions.MediaItem2 mediaItem);

    void initProject(ActionCallback actionCallback, ProjectOptions options);

    String getPrjPath();

    interface ActionCallback {
        void onReady();
    }

    /**
     * addItem and both setters return this, so one chained expression can build the options. The
     * defaults are 480 by 640 with no items.
     */
    class ProjectOptions {
        public ProjectOptions addItem(MediaItem2 item) {
            items.add(item);
            return this;
        }

        /**
         * Returns the live list rather than a copy, so changes made through it go straight into
         * these options.
         */
        public List<MediaItem2> getItems() {
            return items;
        }

        public List<MediaItem2> items = new ArrayList<>();
        public int width = 480;
        public int height = 640;

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public ProjectOptions setHeight(int height) {
            this.height = height;
            return this;
        }

        public ProjectOptions setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * Each item starts with sourceType and sourceIndex at 0 and a null path until setPath is
         * called. Its setters chain the same way as those of ProjectOptions.
         */
        public static class MediaItem2 {
            public int sourceType = 0;
            public int sourceIndex = 0;
            public String path;

            public int getSourceIndex() {
                return sourceIndex;
            }

            public String getPath() {
                return path;
            }

            public int getSourceType() {
                return sourceType;
            }

            public MediaItem2 setSourceIndex(int sourceIndex) {
                this.sourceIndex = sourceIndex;
                return this;
            }

            public MediaItem2 setPath(String path) {
                this.path = path;
                return this;
            }

            public MediaItem2 setSourceType(int sourceType) {
                this.sourceType = sourceType;
                return this;
            }
        }

    }

    T getCurrentProjectDataItem();

    String getProjectTemplates(String prjUrl);

    String getProjectFunctions(String prjPath);// 获取某项功能内容配置.

    String getProjectBgMusic(String prjPath);// 获取工程中的背景音乐

    boolean isUserCustomCover(String projectFolderPath);// 是否用户自定义封面
}
