package com.dordeno.engine.component.vvc.vvcsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.dordeno.engine.component.vvc.vvcsdk.keep.Keep;

@Keep
public class MediaMissionModel implements Parcelable, Cloneable {
    /**
     * Only isDataSetted and setDataSetted touch this flag. save leaves it unchanged, and models
     * built or unparcelled start with it false.
     */
    private boolean dataSetted;
    private boolean isVideo;
    private long duration;
    /**
     * Builder.duration sets both duration and length, so a built model starts with length equal to
     * duration; for example, duration(5000) gives length 5000. setLength can change it on its own
     * later.
     */
    private long length;
    private int rotation;
    private String filePath;
    private String rawFilepath;
    /**
     * groupIndex, subIndex and category are not written to the Parcel, so an unparcelled model has
     * all three at 0.
     */
    private int groupIndex;
    private int subIndex;
    private int category;
    private VeRange rangeInFile;
    private VideoSpec mVideoSpec;
    private TodoModel todoModel;

    public int getCategory() {
        return category;
    }

    public long getDuration() {
        return duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public long getLength() {
        return length;
    }

    public VeRange getRangeInFile() {
        return rangeInFile;
    }

    public String getRawFilepath() {
        return rawFilepath;
    }

    public int getRotation() {
        return rotation;
    }

    public int getSubIndex() {
        return subIndex;
    }

    public TodoModel getTodoModel() {
        return todoModel;
    }

    public VideoSpec getVideoSpec() {
        return mVideoSpec;
    }

    public boolean isDataSetted() {
        return dataSetted;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void save(MediaMissionModel missionModel) {
        if (missionModel == null) {
            return;
        }
        setVideo(missionModel.isVideo());
        setVideoSpec(missionModel.getVideoSpec());
        setDuration(missionModel.getDuration());
        setRotation(missionModel.getRotation());
        setFilePath(missionModel.getFilePath());
        setRawFilepath(missionModel.getRawFilepath());
        setRangeInFile(missionModel.getRangeInFile());
        setGroupIndex(missionModel.getGroupIndex());
        setSubIndex(missionModel.getSubIndex());
        setCategory(missionModel.getCategory());
        setLength(missionModel.getLength());
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setDataSetted(boolean dataSetted) {
        this.dataSetted = dataSetted;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setRangeInFile(VeRange rangeInFile) {
        this.rangeInFile = rangeInFile;
    }

    public void setRawFilepath(String rawFilepath) {
        this.rawFilepath = rawFilepath;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setSubIndex(int subIndex) {
        this.subIndex = subIndex;
    }

    public void setTodoCode(TodoModel code) {
        this.todoModel = code;
    }

    public void setTodoModel(TodoModel todoModel) {
        this.todoModel = todoModel;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public void setVideoSpec(VideoSpec videoSpec) {
        mVideoSpec = videoSpec;
    }

    /**
     * Android uses this to rebuild models from a Parcel through the Parcel constructor and to make
     * typed arrays.
     */
    public static final Creator<MediaMissionModel> CREATOR = new Creator<MediaMissionModel>() {
        @Override
        public MediaMissionModel createFromParcel(Parcel source) {
            return new MediaMissionModel(source);
        }

        @Override
        public MediaMissionModel[] newArray(int size) {
            return new MediaMissionModel[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. A change to one side must be
     * made to the other, or later fields are read from the wrong bytes. isVideo travels as a byte,
     * where 1 reads back as true and 0 as false. Nested Parcelables are read with their own class
     * loader so that their CREATORs can be found.
     */
    public MediaMissionModel(Parcel in) {
        isVideo = in.readByte() != 0;
        duration = in.readLong();
        length = in.readLong();
        rotation = in.readInt();
        filePath = in.readString();
        rawFilepath = in.readString();
        rangeInFile = in.readParcelable(VeRange.class.getClassLoader());
        todoModel = in.readParcelable(TodoModel.class.getClassLoader());
        mVideoSpec = in.readParcelable(VideoSpec.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout is one byte, two longs, one int, two strings, then three nested Parcelables, each
        // of which may be null.
        dest.writeByte(isVideo ? (byte) 1 : (byte) 0);
        dest.writeLong(duration);
        dest.writeLong(length);
        dest.writeInt(rotation);
        dest.writeString(filePath);
        dest.writeString(rawFilepath);
        dest.writeParcelable(rangeInFile, flags);
        dest.writeParcelable(todoModel, flags);
        dest.writeParcelable(mVideoSpec, flags);
    }

    private MediaMissionModel(Builder builder) {
        isVideo = builder.isVideo;
        duration = builder.duration;
        rotation = builder.rotation;
        filePath = builder.filePath;
        rawFilepath = builder.rawFilepath;
        rangeInFile = builder.rangeInFile;
        mVideoSpec = builder.mVideoSpec;
        groupIndex = builder.groupIndex;
        subIndex = builder.subIndex;
        category = builder.category;
        length = builder.length;
    }

    @NonNull
    @Override
    public MediaMissionModel clone() {
        MediaMissionModel missionModel = null;
        try {
            missionModel = (MediaMissionModel) super.clone();
            missionModel.save(this);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return missionModel;
    }

    ///////////////////////////////////////////////////////////////////////////
    // inner class
    ///////////////////////////////////////////////////////////////////////////

    public final static class Builder implements Parcelable {

        private boolean isVideo;
        private long duration;
        private int rotation;
        private String filePath;
        private String rawFilepath;
        private int groupIndex;
        private int subIndex;
        private int category;
        private VeRange rangeInFile;
        private VideoSpec mVideoSpec;
        private long length;


        public Builder category(int category) {
            this.category = category;
            return this;
        }

        /**
         * Sets duration and length to the same value, since there is no separate length setter.
         * For example, duration(3000) makes the built model report 3000 from both getDuration()
         * and getLength().
         */
        public Builder duration(long duration) {
            this.duration = duration;
            this.length = duration;
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder groupIndex(int groupIndex) {
            this.groupIndex = groupIndex;
            return this;
        }

        public Builder isVideo(boolean video) {
            isVideo = video;
            return this;
        }

        public Builder rangeInFile(VeRange rangeInFile) {
            this.rangeInFile = rangeInFile;
            return this;
        }

        public Builder rawFilepath(String rawFilepath) {
            this.rawFilepath = rawFilepath;
            return this;
        }

        public Builder rotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder subIndex(int subIndex) {
            this.subIndex = subIndex;
            return this;
        }

        public Builder videoSpec(VideoSpec videoSpec) {
            mVideoSpec = videoSpec;
            return this;
        }

        /**
         * Each call makes a new model from the current Builder state. The Builder can be reused,
         * and models built from it share its object fields.
         */
        public MediaMissionModel build() {
            return new MediaMissionModel(this);
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

        public Builder() {

        }

        /**
         * Reads the Builder's own layout, matching its writeToParcel. groupIndex, subIndex and
         * category are not carried, so they stay 0.
         */
        public Builder(Parcel in) {
            isVideo = in.readByte() != 0;
            duration = in.readLong();
            this.length = in.readLong();
            rotation = in.readInt();
            filePath = in.readString();
            rawFilepath = in.readString();
            rangeInFile = in.readParcelable(VeRange.class.getClassLoader());
            mVideoSpec = in.readParcelable(VideoSpec.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(isVideo ? (byte) 1 : (byte) 0);
            dest.writeLong(duration);
            dest.writeLong(length);
            dest.writeInt(rotation);
            dest.writeString(filePath);
            dest.writeString(rawFilepath);
            dest.writeParcelable(rangeInFile, flags);
            dest.writeParcelable(mVideoSpec, flags);
        }
    }

}
