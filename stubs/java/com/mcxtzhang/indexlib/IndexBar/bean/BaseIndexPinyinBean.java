// Stand-in for SuspensionIndexBar's (mcxtzhang indexlib, not served) BaseIndexPinyinBean.
package com.mcxtzhang.indexlib.IndexBar.bean;

import com.mcxtzhang.indexlib.suspension.ISuspensionInterface;

/**
 * An entry of an index-bar list: getTarget is the text it is indexed by; IndexBar fills in its
 * index tag (its group letter) and its sort key.
 */
public abstract class BaseIndexPinyinBean implements ISuspensionInterface {
    private String baseIndexTag;
    private String baseIndexPinyin;

    public abstract String getTarget();

    /** False for entries kept out of the letter groups (IndexBar puts them first, under the top tag). */
    public boolean isNeedToPinyin() {
        return true;
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }

    @Override
    public String getSuspensionTag() {
        return baseIndexTag;
    }

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public BaseIndexPinyinBean setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
        return this;
    }

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }
}
