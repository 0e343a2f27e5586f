/*
 * Represents one dialing-area entry with a name, code, flag, number format, per-language names and
 * an int type, and moves it between components either by Java serialization or through a Parcel.
 * writeToParcel and the Parcel constructor follow one order that differs from the field
 * declarations. The nested NamesBean is written as its own Parcelable inside that stream.
 */
package com.renrelix.flashshare.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TelAreaEntity implements Parcelable, Serializable {

    /**
     * type is read by both getType and getItemType, so the two always return the same value.
     */
    private int type;
    private String name;
    private String code;
    private String flag;
    private String format;
    private NamesBean names;
    private String zh_fl;


    public String getCode() {
        return code;
    }

    public String getFlag() {
        return flag;
    }

    public String getFormat() {
        return format;
    }

    public int getItemType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public NamesBean getNames() {
        return names;
    }

    public int getType() {
        return type;
    }

    public String getZh_fl() {
        return zh_fl;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNames(NamesBean names) {
        this.names = names;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setZh_fl(String zh_fl) {
        this.zh_fl = zh_fl;
    }

    /**
     * Holds names in three languages. NamesBean parcels them as en, es, zh, which differs from the
     * en, zh, es order of ShopDetailEntity.ExtendBean, so each class must keep its own order.
     */
    public static class NamesBean implements Parcelable, Serializable {

        private String en;
        private String es;
        private String zh;

        public String getEn() {
            return en;
        }

        public String getEs() {
            return es;
        }

        public String getZh() {
            return zh;
        }

        public void setEn(String en) {
            this.en = en;
        }

        public void setEs(String es) {
            this.es = es;
        }

        public void setZh(String zh) {
            this.zh = zh;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.en);
            dest.writeString(this.es);
            dest.writeString(this.zh);
        }

        public NamesBean() {
        }

        /**
         * Reads en, es and zh in the order written above.
         */
        protected NamesBean(Parcel in) {
            this.en = in.readString();
            this.es = in.readString();
            this.zh = in.readString();
        }

        public static final Parcelable.Creator<NamesBean> CREATOR = new Parcelable.Creator<NamesBean>() {
            @Override
            public NamesBean createFromParcel(Parcel source) {
                return new NamesBean(source);
            }

            @Override
            public NamesBean[] newArray(int size) {
                return new NamesBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order code, flag, format, name, names, type, zh_fl, not in declaration order.
     * writeParcelable writes a null marker when names is null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.flag);
        dest.writeString(this.format);
        dest.writeString(this.name);
        dest.writeParcelable(this.names, flags);
        dest.writeInt(this.type);
        dest.writeString(this.zh_fl);
    }

    public TelAreaEntity() {
    }

    /**
     * Reads in the same order writeToParcel used. A null names marker gives a null names field,
     * and NamesBean's class loader lets the stored class name resolve.
     */
    protected TelAreaEntity(Parcel in) {
        this.code = in.readString();
        this.flag = in.readString();
        this.format = in.readString();
        this.name = in.readString();
        this.names = in.readParcelable(NamesBean.class.getClassLoader());
        this.type = in.readInt();
        this.zh_fl = in.readString();
    }

    /**
     * This is the static CREATOR that the platform looks up to rebuild a TelAreaEntity from a
     * Parcel; newArray returns an array of nulls of the given size.
     */
    public static final Parcelable.Creator<TelAreaEntity> CREATOR = new Parcelable.Creator<TelAreaEntity>() {
        @Override
        public TelAreaEntity createFromParcel(Parcel source) {
            return new TelAreaEntity(source);
        }

        @Override
        public TelAreaEntity[] newArray(int size) {
            return new TelAreaEntity[size];
        }
    };
}
