/*
 * Serializable record of a published video resource: project URL and title, description, duration,
 * GPS fix and address, thumbnail URLs, sharing settings, modification time, and upload and local
 * node strings. Fields keep snake_case names and the accessors mirror them, as in
 * getVideo_local_url. Each accessor is a plain read or write with no validation.
 */
package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 公开资源表。
 */
public class Public implements Serializable {
    /**
     * Fixed serial id; changing it stops Public objects serialized with the current value from
     * deserializing.
     */
    private static final long serialVersionUID = 3574013824604015175L;
    /**
     * Boxed Long, so a new record can carry a null id, unlike the primitive numeric fields that
     * start at 0.
     */
    private Long id;

    /**
     * 工程项目地址。
     */
    private String project_url;
    /**
     * 工程项目标题。
     */
    private String project_title;
    /**
     * 视频描述。
     */
    private String video_desc;
    /**
     * 视频时长。
     */
    private long video_duration;
    /**
     * GPS定点准确度。
     */
    private int video_gps_accuracy;
    /**
     * GPS定点纬度。
     */
    private double video_latitude;
    /**
     * GPS定点经度。
     */
    private double video_longitude;
    /**
     * 视频定点位置。
     */
    private String video_address;
    /**
     * 视频定点位置详细地址。
     */
    private String video_address_detail;

    /**
     * 视频缩略图远程URL.
     */
    private String video_thumbnail_url;

    /**
     * 视频缩略图保存本地URL。
     */
    private String video_local_url;


    /**
     * 分享好友。
     */
    private String friends;
    /**
     * 可见权限。
     */
    private int permission;

    /**
     * 分享方式标记。
     */
    private long share_flag;

    /**
     * 分享类型。
     */
    private long share_type_mask;

    /**
     * 资源被修改时间。
     */
    private Date modify_time;

    /**
     * 资源已上传的节点。
     */
    private String upload_nodes;

    /**
     * 资源已保存本地的节点。
     */
    private String local_nodes;

    /**
     * Takes 19 arguments in field declaration order. video_latitude and video_longitude are
     * adjacent doubles, and share_flag and share_type_mask are adjacent longs, so swapping either
     * pair compiles; for example, passing (longitude, latitude) stores the longitude in
     * video_latitude.
     */
    public Public(Long id, String project_url, String project_title, String video_desc, long video_duration,
                  int video_gps_accuracy, double video_latitude, double video_longitude, String video_address,
                  String video_address_detail, String video_thumbnail_url, String video_local_url, String friends,
                  int permission, long share_flag, long share_type_mask, Date modify_time, String upload_nodes,
                  String local_nodes) {
        this.id = id;
        this.project_url = project_url;
        this.project_title = project_title;
        this.video_desc = video_desc;
        this.video_duration = video_duration;
        this.video_gps_accuracy = video_gps_accuracy;
        this.video_latitude = video_latitude;
        this.video_longitude = video_longitude;
        this.video_address = video_address;
        this.video_address_detail = video_address_detail;
        this.video_thumbnail_url = video_thumbnail_url;
        this.video_local_url = video_local_url;
        this.friends = friends;
        this.permission = permission;
        this.share_flag = share_flag;
        this.share_type_mask = share_type_mask;
        // Stores the Date reference itself, and getModify_time and setModify_time do the same, so
        // changing that Date object from outside changes this record's modify_time.
        this.modify_time = modify_time;
        this.upload_nodes = upload_nodes;
        this.local_nodes = local_nodes;
    }

    public String getFriends() {
        return this.friends;
    }

    public Long getId() {
        return id;
    }

    public String getLocal_nodes() {
        return this.local_nodes;
    }

    public Date getModify_time() {
        return this.modify_time;
    }

    public int getPermission() {
        return this.permission;
    }

    public String getProject_title() {
        return this.project_title;
    }

    public String getProject_url() {
        return this.project_url;
    }

    /**
     * Returned as stored; this class defines no constants or bit checks for share_flag or
     * share_type_mask.
     */
    public long getShare_flag() {
        return this.share_flag;
    }

    public long getShare_type_mask() {
        return this.share_type_mask;
    }

    public String getUpload_nodes() {
        return this.upload_nodes;
    }

    public String getVideo_address() {
        return this.video_address;
    }

    public String getVideo_address_detail() {
        return this.video_address_detail;
    }

    public String getVideo_desc() {
        return this.video_desc;
    }

    public long getVideo_duration() {
        return this.video_duration;
    }

    public int getVideo_gps_accuracy() {
        return this.video_gps_accuracy;
    }

    /**
     * Latitude and longitude are doubles with no range check, so out-of-range coordinates are
     * stored unchanged.
     */
    public double getVideo_latitude() {
        return this.video_latitude;
    }

    public String getVideo_local_url() {
        return this.video_local_url;
    }

    public double getVideo_longitude() {
        return this.video_longitude;
    }

    public String getVideo_thumbnail_url() {
        return this.video_thumbnail_url;
    }

    public void setFriends(String friends) {
        this.friends = friends;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * upload_nodes and local_nodes are plain strings; this class neither parses nor validates
     * their contents.
     */
    public void setLocal_nodes(String local_nodes) {
        this.local_nodes = local_nodes;
    }

    public void setModify_time(Date modify_time) {
        this.modify_time = modify_time;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setProject_title(String project_title) {
        this.project_title = project_title;
    }

    public void setProject_url(String project_url) {
        this.project_url = project_url;
    }

    public void setShare_flag(long share_flag) {
        this.share_flag = share_flag;
    }

    public void setShare_type_mask(long share_type_mask) {
        this.share_type_mask = share_type_mask;
    }

    public void setUpload_nodes(String upload_nodes) {
        this.upload_nodes = upload_nodes;
    }

    public void setVideo_address(String video_address) {
        this.video_address = video_address;
    }

    public void setVideo_address_detail(String video_address_detail) {
        this.video_address_detail = video_address_detail;
    }

    public void setVideo_desc(String video_desc) {
        this.video_desc = video_desc;
    }

    public void setVideo_duration(long video_duration) {
        this.video_duration = video_duration;
    }

    public void setVideo_gps_accuracy(int video_gps_accuracy) {
        this.video_gps_accuracy = video_gps_accuracy;
    }

    public void setVideo_latitude(double video_latitude) {
        this.video_latitude = video_latitude;
    }

    public void setVideo_local_url(String video_local_url) {
        this.video_local_url = video_local_url;
    }

    public void setVideo_longitude(double video_longitude) {
        this.video_longitude = video_longitude;
    }

    public void setVideo_thumbnail_url(String video_thumbnail_url) {
        this.video_thumbnail_url = video_thumbnail_url;
    }

    /**
     * Leaves id, strings and modify_time null and numbers 0; callers fill the record through
     * setters.
     */
    public Public() {
    }
}
