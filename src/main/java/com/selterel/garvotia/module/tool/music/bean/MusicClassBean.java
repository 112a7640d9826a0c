/*
 * Holds the music class list response: a result flag and a ClassListBean whose count and list of
 * ClassBean entries describe the classes. Every level is Serializable so the whole tree can go
 * through Java serialization. ClassBean also carries its own Parcel encoding. writeToParcel and
 * the Parcel constructor must stay in lockstep, because fields are read back purely by position.
 */
package com.selterel.garvotia.module.tool.music.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class MusicClassBean implements Serializable {

    /**
     * Fixed so that serialized instances still load after compatible edits to the class, instead
     * of failing on a mismatch with a computed UID.
     */
    private static final long serialVersionUID = 4176417070999924356L;
    /**
     * Stored as given; nothing here ties it to whether data is present.
     */
    private boolean result;
    /**
     * Null until setData is called; the getter returns it unchecked.
     */
    private ClassListBean data;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public ClassListBean getData() {
        return data;
    }

    public void setData(ClassListBean data) {
        this.data = data;
    }

    public static class ClassListBean implements Serializable {

        /**
         * Fixed for the same reason as the outer UID. ClassBean declares none, so its UID is
         * computed from its shape and changes whenever its members change.
         */
        private static final long serialVersionUID = 6497235648077383642L;

        /**
         * Stored as given and not derived from data, so it can differ from data.size().
         */
        private int count;
        private List<ClassBean> data;


        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<ClassBean> getData() {
            return data;
        }

        public void setData(List<ClassBean> data) {
            this.data = data;
        }

        /**
         * One music class. It is Parcelable as well as Serializable like its containers, so it can
         * travel on its own in a Bundle.
         */
        public static class ClassBean implements Parcelable, Serializable {

            /**
             * The declaration order differs from the parcel order; writeToParcel alone decides the
             * order on the wire.
             */
            private String audioClassCode;
            private int audioTypeModel;
            private String channel;
            private String className;
            private int copyrightFlag;
            private String countryCode;
            private String coverUrl;
            private String extend;
            /**
             * A String rather than a boolean, passed through unchanged.
             */
            private String isRecommend;
            private String lang;
            private String modelCode;
            private int orderNo;
            private int platform;
            private int productId;
            private int state;
            /**
             * Per-item selection flag; unlike a transient field, it travels through both the
             * parcel and Java serialization.
             */
            private boolean isSelected;

            /**
             * Leaves every field at its default (null strings, zero ints and false) so it can be
             * filled in through setters.
             */
            public  ClassBean (){

            }

            /**
             * Reads fields in exactly the order writeToParcel writes them: lang comes right after
             * extend, isRecommend after state, and isSelected last. Reordering either side alone
             * shifts every later value into the wrong field or type.
             */
            public ClassBean(Parcel in) {
                audioClassCode = in.readString();
                audioTypeModel = in.readInt();
                channel = in.readString();
                className = in.readString();
                copyrightFlag = in.readInt();
                countryCode = in.readString();
                coverUrl = in.readString();
                extend = in.readString();
                lang = in.readString();
                modelCode = in.readString();
                orderNo = in.readInt();
                platform = in.readInt();
                productId = in.readInt();
                state = in.readInt();
                isRecommend = in.readString();
                // readSerializable returns the Boolean that writeToParcel boxed, and the cast
                // unboxes it to the primitive.
                isSelected = (boolean)in.readSerializable();
            }

            public String getAudioClassCode() {
                return audioClassCode;
            }

            public void setAudioClassCode(String audioClassCode) {
                this.audioClassCode = audioClassCode;
            }

            public int getAudioTypeModel() {
                return audioTypeModel;
            }

            public void setAudioTypeModel(int audioTypeModel) {
                this.audioTypeModel = audioTypeModel;
            }

            public String getChannel() {
                return channel;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public int getCopyrightFlag() {
                return copyrightFlag;
            }

            public void setCopyrightFlag(int copyrightFlag) {
                this.copyrightFlag = copyrightFlag;
            }

            public String getCountryCode() {
                return countryCode;
            }

            public void setCountryCode(String countryCode) {
                this.countryCode = countryCode;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public String getExtend() {
                return extend;
            }

            public void setExtend(String extend) {
                this.extend = extend;
            }

            public String getIsRecommend() {
                return isRecommend;
            }

            public void setIsRecommend(String isRecommend) {
                this.isRecommend = isRecommend;
            }

            /**
             * Pairs with setIsSelected below rather than following the usual isX naming.
             */
            public boolean getIsSelected() {
                return isSelected;
            }

            public String getLang() {
                return lang;
            }

            public void setIsSelected(boolean isSelected) {
                this.isSelected = isSelected;
            }

            public void setLang(String lang) {
                this.lang = lang;
            }

            public String getModelCode() {
                return modelCode;
            }

            public void setModelCode(String modelCode) {
                this.modelCode = modelCode;
            }

            public int getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(int orderNo) {
                this.orderNo = orderNo;
            }

            public int getPlatform() {
                return platform;
            }

            public void setPlatform(int platform) {
                this.platform = platform;
            }

            public int getProductId() {
                return productId;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            @Override
            public int describeContents() {
                // Zero because no file descriptors are written.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                // Each write fills one slot in order; Parcel's string methods write a null String
                // and read it back as null.
                parcel.writeString(audioClassCode);
                parcel.writeInt(audioTypeModel);
                parcel.writeString(channel);
                parcel.writeString(className);
                parcel.writeInt(copyrightFlag);
                parcel.writeString(countryCode);
                parcel.writeString(coverUrl);
                parcel.writeString(extend);
                parcel.writeString(lang);
                parcel.writeString(modelCode);
                parcel.writeInt(orderNo);
                parcel.writeInt(platform);
                parcel.writeInt(productId);
                parcel.writeInt(state);
                parcel.writeString(isRecommend);
                // The boolean is boxed to a Serializable Boolean here and read back by
                // readSerializable.
                parcel.writeSerializable(isSelected);
            }

            /**
             * Parcelable requires this static CREATOR; createFromParcel defers to the Parcel
             * constructor, and newArray builds typed arrays for parcel lists.
             */
            public static final Creator<ClassBean> CREATOR = new Creator<ClassBean>() {
                @Override
                public ClassBean createFromParcel(Parcel in) {
                    return new ClassBean(in);
                }

                @Override
                public ClassBean[] newArray(int size) {
                    return new ClassBean[size];
                }
            };
        }
    }
}
