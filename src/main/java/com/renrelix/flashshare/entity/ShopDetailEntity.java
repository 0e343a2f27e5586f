/*
 * Models a shop record with location, counts, prices, opening times and per-language text, built
 * through setters and read through getters. The outer class implements only Serializable, while
 * its nested TimersBean, ExtendBean and ExtendDetailBean also implement Parcelable. ExtendBean
 * parcels its three ExtendDetailBean values through writeParcelable and readParcelable, so at each
 * level the write order must match the read order. TimersBean is the only part that replaces
 * missing values on read, turning null or empty day strings into "".
 */
package com.renrelix.flashshare.entity;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * Shop detail record. Java serialization skips iconDrawable, which is transient, so it is null after
 * deserialization. TimersBean, ExtendBean and the plain fields serialize normally.
 */
public class ShopDetailEntity implements Serializable {

    private int id;
    private String icon;
    private String title;
    private String address;
    /**
     * The field is named times, but it is exposed through getTimers and filled through setTimes;
     * both methods go to this one field.
     */
    private TimersBean times;
    private int rentNum;
    private int returnNum;
    /**
     * Coordinates are kept as strings exactly as set, with no parsing or range check here.
     */
    private String longitude;
    private String latitude;
    private String cover;
    private int consume;
    /**
     * distance is the only floating-point field; id, the counts, consume and unitPrice are ints
     * and so hold whole numbers only.
     */
    private double distance;
    private ExtendBean extend;
    private int unitPrice;
    /**
     * banners is stored and returned as the same array reference, so changing the array a caller
     * got from getBanners changes this entity too.
     */
    private String[] banners;
    private transient Drawable iconDrawable;

    public String getAddress() {
        return address;
    }

    public String[] getBanners() {
        return banners;
    }

    public int getConsume() {
        return consume;
    }

    public String getCover() {
        return cover;
    }

    public double getDistance() {
        return distance;
    }

    public ExtendBean getExtend() {
        return extend;
    }

    public String getIcon() {
        return icon;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public int getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getRentNum() {
        return rentNum;
    }

    public int getReturnNum() {
        return returnNum;
    }

    public TimersBean getTimers() {
        return times;
    }

    public String getTitle() {
        return title;
    }

    public int getUnitPrice() {
        return unitPrice;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBanners(String[] banners) {
        this.banners = banners;
    }

    public void setConsume(int consume) {
        this.consume = consume;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setExtend(ExtendBean extend) {
        this.extend = extend;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setRentNum(int rentNum) {
        this.rentNum = rentNum;
    }

    public void setReturnNum(int returnNum) {
        this.returnNum = returnNum;
    }

    public void setTimes(TimersBean times) {
        this.times = times;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnitPrice(int unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * Holds one string per weekday, stored as given by the setters; none of the seven getters ever
     * returns null.
     */
    public static class TimersBean implements Parcelable, Serializable {

        private String monday;
        private String tuesday;
        private String wednesday;
        private String thursday;
        private String friday;
        private String saturday;
        private String sunday;

        /**
         * Each day getter uses TextUtils.isEmpty, so both null and "" come back as "". For
         * example, with friday never set, getFriday returns "", and callers can concatenate or
         * compare the result without a null check.
         */
        public String getFriday() {
            return !TextUtils.isEmpty(friday) ? friday : "";
        }

        public String getMonday() {
            return !TextUtils.isEmpty(monday) ? monday : "";
        }

        public String getSaturday() {
            return !TextUtils.isEmpty(saturday) ? saturday : "";
        }

        public String getSunday() {
            return !TextUtils.isEmpty(sunday) ? sunday : "";
        }

        public String getThursday() {
            return !TextUtils.isEmpty(thursday) ? thursday : "";
        }

        public String getTuesday() {
            return !TextUtils.isEmpty(tuesday) ? tuesday : "";
        }

        public String getWednesday() {
            return !TextUtils.isEmpty(wednesday) ? wednesday : "";
        }

        public void setFriday(String friday) {
            this.friday = friday;
        }

        public void setMonday(String monday) {
            this.monday = monday;
        }

        public void setSaturday(String saturday) {
            this.saturday = saturday;
        }

        public void setSunday(String sunday) {
            this.sunday = sunday;
        }

        public void setThursday(String thursday) {
            this.thursday = thursday;
        }

        public void setTuesday(String tuesday) {
            this.tuesday = tuesday;
        }

        public void setWednesday(String wednesday) {
            this.wednesday = wednesday;
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the raw fields, not the getter results, so a null day stays null across a Parcel.
         * The Monday-to-Sunday order must match the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.monday);
            dest.writeString(this.tuesday);
            dest.writeString(this.wednesday);
            dest.writeString(this.thursday);
            dest.writeString(this.friday);
            dest.writeString(this.saturday);
            dest.writeString(this.sunday);
        }

        public TimersBean() {
        }

        /**
         * Reads the days back Monday to Sunday, the order writeToParcel used; reading them in
         * another order would put each time under the wrong day.
         */
        protected TimersBean(Parcel in) {
            this.monday = in.readString();
            this.tuesday = in.readString();
            this.wednesday = in.readString();
            this.thursday = in.readString();
            this.friday = in.readString();
            this.saturday = in.readString();
            this.sunday = in.readString();
        }

        /**
         * Android finds this static CREATOR by name to rebuild a TimersBean from a Parcel;
         * newArray only allocates a typed array of nulls.
         */
        public static final Parcelable.Creator<TimersBean> CREATOR = new Parcelable.Creator<TimersBean>() {
            @Override
            public TimersBean createFromParcel(Parcel source) {
                return new TimersBean(source);
            }

            @Override
            public TimersBean[] newArray(int size) {
                return new TimersBean[size];
            }
        };
    }

    /**
     * Groups the shop's text for three languages under en, zh and es, each an ExtendDetailBean
     * that may be null.
     */
    public static class ExtendBean implements Parcelable, Serializable {

        private ExtendDetailBean en;
        private ExtendDetailBean zh;
        private ExtendDetailBean es;

        public ExtendDetailBean getEn() {
            return en;
        }

        public ExtendDetailBean getEs() {
            return es;
        }

        public ExtendDetailBean getZh() {
            return zh;
        }

        public void setEn(ExtendDetailBean en) {
            this.en = en;
        }

        public void setEs(ExtendDetailBean es) {
            this.es = es;
        }

        public void setZh(ExtendDetailBean zh) {
            this.zh = zh;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Each writeParcelable stores the nested object's class name and data, or a null marker
         * when the field is null, in the order en, zh, es.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.en, flags);
            dest.writeParcelable(this.zh, flags);
            dest.writeParcelable(this.es, flags);
        }

        public ExtendBean() {
        }

        /**
         * Reads en, zh and es in the written order, using ExtendDetailBean's class loader so the
         * stored class name can be resolved; a null marker yields a null field.
         */
        protected ExtendBean(Parcel in) {
            this.en = in.readParcelable(ExtendDetailBean.class.getClassLoader());
            this.zh = in.readParcelable(ExtendDetailBean.class.getClassLoader());
            this.es = in.readParcelable(ExtendDetailBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<ExtendBean> CREATOR = new Parcelable.Creator<ExtendBean>() {
            @Override
            public ExtendBean createFromParcel(Parcel source) {
                return new ExtendBean(source);
            }

            @Override
            public ExtendBean[] newArray(int size) {
                return new ExtendBean[size];
            }
        };

        /**
         * Holds one language's shop text plus a store id. All getters return the stored values
         * unchanged, so unset strings are null and store_id is 0.
         */
        public static class ExtendDetailBean implements Parcelable, Serializable {

            private int store_id;
            private String language;
            private String title;
            private String describe;
            private String address;
            private String street;

            public String getAddress() {
                return address;
            }

            public String getDescribe() {
                return describe;
            }

            public String getLanguage() {
                return language;
            }

            public int getStore_id() {
                return store_id;
            }

            public String getStreet() {
                return street;
            }

            public String getTitle() {
                return title;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public void setLanguage(String language) {
                this.language = language;
            }

            public void setStore_id(int store_id) {
                this.store_id = store_id;
            }

            public void setStreet(String street) {
                this.street = street;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The int store_id is written first and the five strings follow. Because a Parcel is
             * read by position, the constructor below must read an int first and then the strings
             * in this same order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.store_id);
                dest.writeString(this.language);
                dest.writeString(this.title);
                dest.writeString(this.describe);
                dest.writeString(this.address);
                dest.writeString(this.street);
            }

            public ExtendDetailBean() {
            }

            /**
             * Mirrors writeToParcel. Swapping any two string reads would load each value into the
             * wrong field, and reading a string where the int was written would misalign every
             * field after it.
             */
            protected ExtendDetailBean(Parcel in) {
                this.store_id = in.readInt();
                this.language = in.readString();
                this.title = in.readString();
                this.describe = in.readString();
                this.address = in.readString();
                this.street = in.readString();
            }

            /**
             * This is the platform entry point for rebuilding an ExtendDetailBean, used by
             * ExtendBean's readParcelable calls for its en, zh and es fields.
             */
            public static final Parcelable.Creator<ExtendDetailBean> CREATOR = new Parcelable.Creator<ExtendDetailBean>() {
                @Override
                public ExtendDetailBean createFromParcel(Parcel source) {
                    return new ExtendDetailBean(source);
                }

                @Override
                public ExtendDetailBean[] newArray(int size) {
                    return new ExtendDetailBean[size];
                }
            };
        }
    }
}
