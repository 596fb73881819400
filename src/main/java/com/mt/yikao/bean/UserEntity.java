package com.mt.yikao.bean;

/*
* 用戶登錄注冊用戶实体类
* */
public class UserEntity extends BaseEntity {
    /**
     * This is the only boxed Long field and the only field without a default, so getId returns
     * null unless it is set. Every String field below starts as an empty string.
     */
    private Long id;
    private String UserId = "";
    private String Mobile = "";
    /**
     * The Is flags here and below are Strings, not booleans, so callers have to compare text. This
     * class defines no accepted values for them.
     */
    private String IsTeacher = "";
    /**
     * Both tokens are stored as plain strings with no format check, expiry or other handling in
     * this class.
     */
    private String AccessToken = "";
    private String RefreshToken = "";
    private String HeadImg = "";
    private String NickName = "";
    private String RegDate = "";
    private String IsVisitor = "";
    private String IsMember = "";
    private String IsEnable = "";
    private String IsSign = "";
    private String IsAuth = "";
    /**
     * Like the other Strings, ceshi defaults to empty and has a matching getter and setter.
     */
    private String ceshi = "";

    /**
     * Keeps every field default: id is null and each String is empty.
     */
    public UserEntity() {
    }

    /**
     * Assigns each argument directly, in the order id, UserId, Mobile, IsTeacher, AccessToken,
     * RefreshToken, HeadImg, NickName, RegDate, IsVisitor, IsMember, IsEnable, IsSign, IsAuth,
     * ceshi. Passing null replaces the empty-string default with null. Because all the arguments
     * after id are Strings, swapping two of them still compiles but stores values in the wrong
     * fields.
     */
    public UserEntity(Long id, String UserId, String Mobile, String IsTeacher,
                      String AccessToken, String RefreshToken, String HeadImg,
                      String NickName, String RegDate, String IsVisitor,
                      String IsMember, String IsEnable, String IsSign,
                      String IsAuth, String ceshi) {
        this.id = id;
        this.UserId = UserId;
        this.Mobile = Mobile;
        this.IsTeacher = IsTeacher;
        this.AccessToken = AccessToken;
        this.RefreshToken = RefreshToken;
        this.HeadImg = HeadImg;
        this.NickName = NickName;
        this.RegDate = RegDate;
        this.IsVisitor = IsVisitor;
        this.IsMember = IsMember;
        this.IsEnable = IsEnable;
        this.IsSign = IsSign;
        this.IsAuth = IsAuth;
        this.ceshi = ceshi;
    }

    public String getCeshi() {
        return ceshi;
    }

    public void setCeshi(String ceshi) {
        this.ceshi = ceshi;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getRegDate() {
        return RegDate;
    }

    public void setRegDate(String regDate) {
        RegDate = regDate;
    }

    public String getIsVisitor() {
        return IsVisitor;
    }

    public void setIsVisitor(String isVisitor) {
        IsVisitor = isVisitor;
    }

    public String getIsMember() {
        return IsMember;
    }

    public void setIsMember(String isMember) {
        IsMember = isMember;
    }

    public String getIsEnable() {
        return IsEnable;
    }

    public void setIsEnable(String isEnable) {
        IsEnable = isEnable;
    }

    public String getIsSign() {
        return IsSign;
    }

    public void setIsSign(String isSign) {
        IsSign = isSign;
    }

    public String getIsAuth() {
        return IsAuth;
    }

    public void setIsAuth(String isAuth) {
        IsAuth = isAuth;
    }

    /**
     * Can return null when the no-arg constructor was used and setId was never called.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getIsTeacher() {
        return IsTeacher;
    }

    public void setIsTeacher(String isTeacher) {
        IsTeacher = isTeacher;
    }

    public String getAccessToken() {
        return AccessToken;
    }

    /**
     * The setters accept any value, including null, with no validation.
     */
    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    public String getRefreshToken() {
        return RefreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        RefreshToken = refreshToken;
    }
}
