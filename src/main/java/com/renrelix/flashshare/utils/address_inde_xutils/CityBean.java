/*
 * Holds one city entry for a pinyin-indexed list, with names in Chinese, English and Spanish plus
 * id, flag and format text. The index library reads getTarget to get the name it sorts and groups
 * by, chosen from the current LocaleManager.languageCode. Entries marked top are left out of
 * pinyin conversion. Entries pass between components as Parcelables, written and read in one fixed
 * field order.
 */
package com.renrelix.flashshare.utils.address_inde_xutils;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrelix.flashshare.common.LocaleManager;
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

public class CityBean extends BaseIndexPinyinBean implements Parcelable {
    private String city;
    private boolean isTop;
    private String id;
    private String city_en;
    private String city_es;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    private String flag;

    public String getCity_en() {
        return city_en;
    }

    public void setCity_en(String city_en) {
        this.city_en = city_en;
    }

    public String getCity_es() {
        return city_es;
    }

    public void setCity_es(String city_es) {
        this.city_es = city_es;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    private String format;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public CityBean(String city) {
        this.city = city;
    }

    public CityBean() {
    }

    public boolean isTop() {
        return isTop;
    }

    /**
     * Returns this, so setCity and setTop can be chained after a constructor call.
     */
    public CityBean setTop(boolean top) {
        isTop = top;
        return this;
    }


    public String getCity() {

        return city;
    }



    public CityBean setCity(String city) {
        this.city = city;
        return this;
    }

    @Override
    public String getTarget() {
        // "zh", and any code other than "en" or "es", falls back to the Chinese name. An English
        // or Spanish locale gets null if that name was never set.
        if (LocaleManager.languageCode.equals("zh")) {
            return city;
        } else if (LocaleManager.languageCode.equals("en")) {
            return city_en;
        } else if (LocaleManager.languageCode.equals("es")) {
            return city_es;
        }
        return city;

    }



    @Override
    public boolean isNeedToPinyin() {
        // Entries flagged top are left out of pinyin conversion; every other entry is converted.
        return !isTop;
    }

    @Override
    public boolean isShowSuspension() {
        // Every entry asks for a suspension header.
        return true;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly, or fields read back shifted.
        // Only the fields declared in this class are written.
        dest.writeString(city);
        dest.writeByte(isTop ? (byte) 1 : (byte) 0);
        dest.writeString(id);
        dest.writeString(city_en);
        dest.writeString(city_es);
        dest.writeString(flag);
        dest.writeString(format);
    }

    protected CityBean(Parcel in) {
        city = in.readString();
        // isTop travels as one byte, and any nonzero byte reads back as true.
        isTop = in.readByte() != 0;
        id = in.readString();
        city_en = in.readString();
        city_es = in.readString();
        flag = in.readString();
        format = in.readString();

    }

    public static final Creator<CityBean> CREATOR = new Creator<CityBean>() {
        @Override
        public CityBean createFromParcel(Parcel in) {
            return new CityBean(in);
        }

        @Override
        public CityBean[] newArray(int size) {
            return new CityBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
