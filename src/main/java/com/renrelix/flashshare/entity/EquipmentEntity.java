/*
 * Carries a device description as seven strings and passes it between Android components through a
 * Parcel. writeToParcel and the Parcel constructor move the fields by position in one fixed order,
 * and CREATOR is how the platform rebuilds an instance from that stream.
 */
package com.renrelix.flashshare.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class EquipmentEntity implements Parcelable {

    /**
     * Every field starts as an empty string, so a newly built instance returns "" rather than null
     * until a setter or the Parcel constructor replaces it.
     */
    private String uuid = "";
    private String city = "";
    private String phoneModule = "";//手机型号
    private String phoneWidth = "";//手机屏幕宽度像素
    private String phoneHeight = "";//手机屏幕高度像素
    private String appVersion = "";//app版本号
    private String phoneVersion = "";//手机操作系统版本号

    public EquipmentEntity() {

    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCity() {
        return city;
    }

    public String getPhoneHeight() {
        return phoneHeight;
    }

    public String getPhoneModule() {
        return phoneModule;
    }

    public String getPhoneVersion() {
        return phoneVersion;
    }

    public String getPhoneWidth() {
        return phoneWidth;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPhoneHeight(String phoneHeight) {
        this.phoneHeight = phoneHeight;
    }

    public void setPhoneModule(String phoneModule) {
        this.phoneModule = phoneModule;
    }

    public void setPhoneVersion(String phoneVersion) {
        this.phoneVersion = phoneVersion;
    }

    public void setPhoneWidth(String phoneWidth) {
        this.phoneWidth = phoneWidth;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order uuid, city, phoneModule, phoneWidth, phoneHeight, appVersion,
     * phoneVersion. The Parcel constructor reads them back in exactly this order, so adding or
     * moving a field needs the same change on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.city);
        dest.writeString(this.phoneModule);
        dest.writeString(this.phoneWidth);
        dest.writeString(this.phoneHeight);
        dest.writeString(this.appVersion);
        dest.writeString(this.phoneVersion);
    }

    /**
     * Overwrites the empty-string defaults with the strings read back. A field that was null when
     * written comes back as null, not "".
     */
    protected EquipmentEntity(Parcel in) {
        this.uuid = in.readString();
        this.city = in.readString();
        this.phoneModule = in.readString();
        this.phoneWidth = in.readString();
        this.phoneHeight = in.readString();
        this.appVersion = in.readString();
        this.phoneVersion = in.readString();
    }

    public static final Parcelable.Creator<EquipmentEntity> CREATOR = new Parcelable.Creator<EquipmentEntity>() {
        @Override
        public EquipmentEntity createFromParcel(Parcel source) {
            return new EquipmentEntity(source);
        }

        @Override
        public EquipmentEntity[] newArray(int size) {
            return new EquipmentEntity[size];
        }
    };
}
