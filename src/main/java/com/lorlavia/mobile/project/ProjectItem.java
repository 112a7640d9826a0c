/*
 * Mutable record of one project's metadata: file paths, size, duration, state flags, descriptive
 * text, and the database columns listed after url. It can also hold a live engine storyboard. All
 * fields are public with fixed defaults. The copy constructor duplicates only the basic metadata
 * group, not the whole object.
 */
package com.lorlavia.mobile.project;

/**
 * 工程信息
 * 
 * 
 */
public class ProjectItem {
	/**
	 * Starts at -1 rather than 0, and the copy constructor carries it over unchanged.
	 */
	public long id = -1L;
	/** 工程名称*/
	public String title = null;
	/** 工程文件路径*/
	public String path = null;
	/** 模板代码*/
	public String templateCode = null;
	/** 屏显宽度*/
	public int width = 0;
	/** 屏显高度*/
	public int height = 0;
	/** 生成封面缩略图路径*/
	public String thumbnailPath = null;
	/** 生产使用背景音乐路径*/
	public String bgmPath = null;
	/** 导出音频路径*/
	public String audioPath = null;
	/** 导出封面路径*/
	public String coverPath = null;
	/** 工程时长*/
	public int duration = 0;
	/** 素材数量*/
	public int clipCount = 0;
	/** 工程版本号*/
	public String version = null;
	/** 工程状态*/
	public int status = 0;

	/**
	 * An int flags field, with no bit meanings defined in this class; it is copied by the copy
	 * constructor.
	 */
	public int flags = 0;

	/**
	 * Not copied by the copy constructor, so a copy always starts with false.
	 */
	public boolean modified;

    /**
     * Media type
     */
	public int type = 0;
	/**
     * user info : nickname
     */
	public String author = null;
	
	public String location = null;
	
	/**
	 * 工程描述
	 */
	public String description = null;
	
	/**
	 * These four default to empty strings, unlike the other String fields, which default to null;
	 * an unset item therefore shows "" here and null elsewhere.
	 */
	public String category = "";
	public String name = "";

	public String tag = "";
	public String tags = "";
	
	/** 导出故事版文件路径*/
	public String storyboardPath = null;
	
	/** 导出故事版整体工程文件路径*/
	public String projectPath = null;

	public int fps = 0;

	public int ratio = 0;
	/**
	 * type, category, name, fps, ratio and locked are left at their defaults in a copy.
	 */
	public boolean locked = false;
	// Project row of the app database (Project entity) and the editors' project state
	public String url = null;
	public String strPrjURL = null;
	public String strPrjDesc = null;
	public String strPrjThumbnail = null;
	public int prjDuration = 0;
	public String videoDesc = null;
	public String exportUrl = null;
	public String thumbnail = null;
	public int coverTime = 0;
	public String createTime = null;
	public String modifyTime = null;
	public int isDeleted = 0;
	public int isModified = 0;
	public int streamWidth = 0;
	public int streamHeight = 0;
	public int editCode = 0;
	public String extras = null;
	public String musicPath = null;
	public String templates = null;
	public String cameraTemplates = null;
	public String cameraFunctions = null;
	public String cameraFeatures = null;
	public String cameraMaterials = null;
	public int projectType = 0;
	public String lyricPath = null;
	public String musicFilePath = null;
	public int musicStartPos = 0;
	public int musicLength = 0;
	public String projectUrl = null;
	public String materialTags = null;
	public String lyricThemeIds = null;
	/**
	 * Holds a direct reference to an engine storyboard; the copy constructor does not set it, so a
	 * copy has null here.
	 */
	public jallarix.engine.storyboard.QStoryboard storyboard = null;

	/**
	 * Leaves every field at the default given in its declaration.
	 */
	public ProjectItem() {
	}

	/**
	 * item must be non-null. It copies id through status, then author, location, description, tag,
	 * tags and flags; strings are shared by reference, and every other field, including all
	 * database fields from url onward, keeps its default.
	 */
	public ProjectItem(ProjectItem item) {
		id = item.id;
		title = item.title;
		path = item.path;
		templateCode = item.templateCode;
		width = item.width;
		height = item.height;
		thumbnailPath = item.thumbnailPath;
		bgmPath = item.bgmPath;
		audioPath = item.audioPath;
		coverPath = item.coverPath;
		duration = item.duration;
		clipCount = item.clipCount;
		version = item.version;
		status = item.status;

		author = item.author;
		location = item.location;
		description = item.description;
		tags = item.tags;
		tag = item.tag;

		flags = item.flags;

	}

}
