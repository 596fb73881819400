/*
 * Holds a course entry's id, title, image, begin time and join count. The only constructor sets
 * all five values, so there is no no-arg way to create an instance. The getters and setters pass
 * values through unchanged.
 */
package com.mt.yikao.bean;

public class XiaoKeListEntity {
    private String XiaoKeId;
    private String Title;
    private String XiaoKeImage;
    private String BeginTime;
    /**
     * Unlike the String fields, this is a primitive int, so it can never be null and always holds
     * a number.
     */
    private int JoinCount;


    /**
     * The parameter names differ from the field names only in the case of the first letter. That
     * is why plain assignment reaches the fields without a this prefix.
     */
    public XiaoKeListEntity(String xiaoKeId, String title, String xiaoKeImage, String beginTime, int joinCount) {
        XiaoKeId = xiaoKeId;
        Title = title;
        XiaoKeImage = xiaoKeImage;
        BeginTime = beginTime;
        JoinCount = joinCount;
    }

    public String getXiaoKeId() {
        return XiaoKeId;
    }

    public void setXiaoKeId(String xiaoKeId) {
        this.XiaoKeId = xiaoKeId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getXiaoKeImage() {
        return XiaoKeImage;
    }

    public void setXiaoKeImage(String xiaoKeImage) {
        this.XiaoKeImage = xiaoKeImage;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    /**
     * The begin time is stored as text, and no date format is parsed or checked.
     */
    public void setBeginTime(String beginTime) {
        this.BeginTime = beginTime;
    }

    public int getJoinCount() {
        return JoinCount;
    }

    public void setJoinCount(int joinCount) {
        this.JoinCount = joinCount;
    }
}
