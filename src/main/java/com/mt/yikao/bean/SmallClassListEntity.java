/*
 * Represents one asked question through the asker's name and id, the content, the date and a
 * question id, all Strings that start as null. The list field holds more instances of this same
 * type, so one object can also serve as a container of questions. Nothing here ties the two roles
 * together.
 */
package com.mt.yikao.bean;

import java.util.List;

public class SmallClassListEntity {
    private String AskPersonName;
    private String AskContent;
    private String AskDate;
    private String AskPersonId;
    /**
     * Starts as null, so getList returns null rather than an empty list until setList is called.
     */
    private List<SmallClassListEntity> list;
    private String XiaokeAskId;

    public List<SmallClassListEntity> getList() {
        return list;
    }

    public void setList(List<SmallClassListEntity> list) {
        this.list = list;
    }

    public String getXiaokeAskId() {
        return XiaokeAskId;
    }

    public void setXiaokeAskId(String XiaokeAskId) {
        this.XiaokeAskId = XiaokeAskId;
    }

    public String getAskContent() {
        return AskContent;
    }

    public void setAskContent(String AskContent) {
        this.AskContent = AskContent;
    }

    public String getAskPersonId() {
        return AskPersonId;
    }

    public void setAskPersonId(String AskPersonId) {
        this.AskPersonId = AskPersonId;
    }

    public String getAskPersonName() {
        return AskPersonName;
    }

    public void setAskPersonName(String AskPersonName) {
        this.AskPersonName = AskPersonName;
    }

    public String getAskDate() {
        return AskDate;
    }

    public void setAskDate(String AskDate) {
        this.AskDate = AskDate;
    }

}
