/*
 * Groups area entries for Java serialization. The field list holds a TelBean whose en and zh lists
 * each contain titled sections of TelAreaEntity items, and rec is a separate flat list of
 * TelAreaEntity.
 */
package com.renrelix.flashshare.entity;

import java.io.Serializable;
import java.util.List;

public class TelAreaEntity2 implements Serializable{

    private TelBean list;
    /**
     * rec is not linked to the sections under list, and nothing here stops the same entry from
     * appearing in both.
     */
    private List<TelAreaEntity> rec;

    public TelBean getList() {
        return list;
    }

    public List<TelAreaEntity> getRec() {
        return rec;
    }

    public void setList(TelBean list) {
        this.list = list;
    }

    public void setRec(List<TelAreaEntity> rec) {
        this.rec = rec;
    }

    public static class TelBean implements Serializable{
        private List<ListBeanX> en;
        private List<ListBeanX> zh;

        public List<ListBeanX> getEn() {
            return en;
        }

        public List<ListBeanX> getZh() {
            return zh;
        }

        public void setEn(List<ListBeanX> en) {
            this.en = en;
        }

        public void setZh(List<ListBeanX> zh) {
            this.zh = zh;
        }

    }

    /**
     * Holds one titled section. The title and its list are set independently, so a section can
     * have a title with an empty or null list.
     */
    public static class ListBeanX implements Serializable {

        private String title;
        private List<TelAreaEntity> list;

        public List<TelAreaEntity> getList() {
            return list;
        }

        public String getTitle() {
            return title;
        }

        public void setList(List<TelAreaEntity> list) {
            this.list = list;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }
}
