/*
 * Represents one album folder: a bucket id, cover path, display name and directory path, plus the
 * list of Media it holds. Media are added through the addPhoto methods, and the cover path and
 * path list are read from that list. Parceling carries only the four strings, so a restored
 * instance starts with an empty media list. Equality needs non-empty bucket ids on both sides, and
 * natural order is by name with empty names first.
 */
package com.selterel.library.gallery.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *@des 相册文件目录
 */

public class PhotoDirectory extends BaseFile implements Parcelable,Comparable<PhotoDirectory>{

    //本地图库 所在的文件目录列表不同分类的 标志
    private String bucketId;
    //本地图库中 图片显示的封面
    private String coverPath;
    //本地图库的 文件目录名
    private String name;
    //文件的位置路径：包含了要打开的图库文件的具体目录路径
    private String dirPath;

    //目录所有的文件的列表
    private List<Media> medias = new ArrayList<>();

    public PhotoDirectory() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor; nothing else,
        // including medias, is written.
        dest.writeString(bucketId);
        dest.writeString(coverPath);
        dest.writeString(name);
        dest.writeString(dirPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhotoDirectory> CREATOR = new Creator<PhotoDirectory>() {
        @Override
        public PhotoDirectory createFromParcel(Parcel source) {
            return new PhotoDirectory(source);
        }

        @Override
        public PhotoDirectory[] newArray(int size) {
            return new PhotoDirectory[size];
        }
    };

    /**
     * The name goes both to the superclass and to this class's own name field, which hides the
     * inherited one; getName reads the own field.
     */
    public PhotoDirectory(int id, String name, String path) {
        super(id, name, path);
        this.name = name;
    }

    /**
     * Reads the strings in the order writeToParcel wrote them; medias keeps its empty initial
     * list.
     */
    public PhotoDirectory(Parcel in) {
        bucketId=in.readString();
        coverPath=in.readString();
        name=in.readString();
        dirPath=in.readString();
    }

    public List<Media> getVideoMedias() {
        List<Media> videoList = new ArrayList<>();
        if(medias != null){
            for (int i = 0; i < medias.size(); i++) {
                Media media = medias.get(i);
                // Keeps items whose mediaType equals 3, in list order; a null list gives an empty
                // result.
                if(media.getMediaType() == 3){
                    videoList.add(media);
                }
            }
        }
        return videoList;
    }

    public List<String> getPhotoPaths() {
        // Returns a new list with one path per media, in order; null paths are copied as they are.
        List<String> paths = new ArrayList<>(medias.size());
        Iterator<Media> iterator = medias.iterator();
        while (iterator.hasNext()) {
            Media p = iterator.next();
            paths.add(p.getPath());
        }
        return paths;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PhotoDirectory)) return false;

        PhotoDirectory directory = (PhotoDirectory) o;
        // Two distinct directories are equal only when both bucket ids are non-empty and the
        // bucket id, dirPath and name all match; if either id is empty the result is false.
        boolean bucketIdIsEmpty = TextUtils.isEmpty(this.bucketId);
        boolean otherBucketIdIsEmpty = TextUtils.isEmpty(directory.bucketId);
        if (!bucketIdIsEmpty && !otherBucketIdIsEmpty) {
            if (!TextUtils.equals(bucketId, directory.bucketId)) {
                return false;
            }
            if (!TextUtils.equals(dirPath, directory.dirPath)) {
                return false;
            }
            if (!TextUtils.equals(name, directory.name)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only the fields that equals compares and skips empty ones, so equal directories
        // get equal hashes.
        boolean bucketIdIsEmpty = TextUtils.isEmpty(bucketId);
        if (bucketIdIsEmpty) {
            boolean nameIsEmpty = TextUtils.isEmpty(name);
            if (nameIsEmpty) {
                return 0;
            } else {
                return name.hashCode();
            }
        } else {
            int result = bucketId.hashCode();
            boolean nameIsEmpty = TextUtils.isEmpty(name);
            if (nameIsEmpty) {
                return result;
            }
            result = 31 * result + name.hashCode();
            boolean dirPathIsEmpty = TextUtils.isEmpty(dirPath);
            if (dirPathIsEmpty) {
                return result;
            } else {
                return 31 * result + dirPath.hashCode();
            }
        }
    }

    public String getBucketId() {
        // The all-photos marker id is reported as null; the stored value itself is unchanged.
        if ("ALL_PHOTOS_BUCKET_ID".equals(bucketId)) {
            return null;
        }
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getCoverPath() {
        //相册封面优先使用媒体库文件封面，异常情况才用获取到的coverPath
        if (medias != null && medias.size() > 0) {
            String coverPath = medias.get(0).getPath();
            return coverPath;
        } else {
            return this.coverPath;
        }
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public List<Media> getMedias() {
        return medias;
    }

    public void setMedias(List<Media> medias) {
        // Stores the given list itself, not a copy, and later addPhoto calls append to it.
        this.medias = medias;
    }

    /**
     * The path and name arguments go into Media's path and name slots.
     */
    public void addPhoto(int id, String path, String name, int mediaType) {
        medias.add(new Media(id, name, path, mediaType));
    }

    public void addPhotos(List<Media> newMedias){
        medias.addAll(newMedias);
    }

    public void addPhoto(Media media){
        medias.add(media);
    }

    @Override
    public int compareTo(PhotoDirectory o) {
        //根据相册名 名称进行排序
        if (o == null) {
            // A null argument sorts this directory first.
            return -1;
        }

        // Empty names sort before non-empty ones and tie with each other.
        if(TextUtils.isEmpty(getName())){
            if(TextUtils.isEmpty(o.getName())){
                return 0;
            }else{
                return -1;
            }
        }

        if(TextUtils.isEmpty(o.getName())){
            return 1;
        }

        // String.compareTo orders by UTF-16 code units, so case matters; for example, "Zoo" sorts
        // before "apple".
        return getName().compareTo(o.getName());
    }
}
