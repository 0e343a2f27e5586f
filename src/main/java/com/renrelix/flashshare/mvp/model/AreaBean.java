/*
 * Carries a titled group of entries: the outer type pairs a title with a list of ListBean items,
 * each ListBean holds string fields plus a NameBean, and NameBean holds three strings keyed en, es
 * and zh. CityAreaBean holds lists of this type and a separate flat list of ListBean. There is no
 * logic; every accessor reads or writes exactly one field.
 */
package com.renrelix.flashshare.mvp.model;

import java.util.List;

public class AreaBean {
    /**
     * Held by reference: setList does not copy the caller's list, so later changes to that list
     * show through getList. It stays null until set.
     */
    private List<ListBean> list;
    private String title;

    public List<ListBean> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * One entry; every value except name is kept as text, so length or user_count must be parsed
     * before any numeric use, and an unset field reads as null.
     */
    public static class ListBean {
        private String code;
        private String flag;
        private String format;
        private String id;
        private String length;
        private NameBean name;
        private String user_count;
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

        public String getId() {
            return id;
        }

        public String getLength() {
            return length;
        }

        public NameBean getName() {
            return name;
        }

        public String getUser_count() {
            return user_count;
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

        public void setId(String id) {
            this.id = id;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public void setName(NameBean name) {
            this.name = name;
        }

        public void setUser_count(String user_count) {
            this.user_count = user_count;
        }

        public void setZh_fl(String zh_fl) {
            this.zh_fl = zh_fl;
        }

        /**
         * Three independent strings; nothing here picks among them, so callers choose which key to
         * read and must handle a null.
         */
        public static class NameBean {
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
        }
    }
}
