/*
 * Holds data for an index screen, and one type serves several roles: a carousel item with an image
 * address and jump link, a quick-news entry with a title, a news category with English and Chinese
 * names, a news article with content, author, tags and view count, and a container whose four
 * lists hold further instances of the same type. Every String field starts as an empty string, so
 * readers get "" rather than null until a setter runs, while the four lists start as null. The int
 * type field is the only value a constructor sets.
 */
package com.mt.yikao.bean.index;

import com.mt.yikao.bean.BaseEntity;

import java.util.List;

/**
 * Which fields are filled depends on the role an instance plays, and the class enforces no
 * combination, so reading a field that a role leaves out returns "" or false.
 */
public class IndexEntity extends BaseEntity {

    // 新闻类型
    private int type = 0;

    // 轮播图(图片地址)
    private String ImageUrl = "";
    // 轮播图跳转地址
    private String Link = "";

    // 是否收藏
    private boolean IsFavorite;

    // 新闻id
    private String NewsId = "";
    // 快讯标题
    private String Title = "";
    // 新闻类型英文
    private String NewsType = "";
    // 新闻图
    private String HeadImg = "";

    // 新闻类型中文
    private String NewsTypeName = "";
    // 图集
    private String Image = "";
    // 新闻标题
    private String NewsTitle = "";
    // 新闻内容
    private String NewsContent = "";
    // 发布时间
    private String PubTime = "";
    // 发布作者
    private String Author = "";
    // 标签
    private String Tags = "";
    // 浏览量
    private String PageView = "";


    /**
     * Each of these four lists stays null until its setter runs, so code iterating them must check
     * for null first; the elements are themselves IndexEntity objects, which lets one object nest
     * the items of a screen.
     */
    private List<IndexEntity> banner = null;

    private List<IndexEntity> kuaixun = null;

    private List<IndexEntity> newtype = null;

    private List<IndexEntity> newsList = null;


    public IndexEntity() {
    }

    /**
     * Sets only type; every other field keeps its default of an empty string, false or a null
     * list.
     */
    public IndexEntity(int type) {
        this.type = type;
    }

    /**
     * The accessors use the name favorite while the backing field is IsFavorite, which starts as
     * false.
     */
    public void setFavorite(boolean favorite) {
        IsFavorite = favorite;
    }

    public boolean isFavorite() {
        return IsFavorite;
    }

    public String getNewsTitle() {
        return NewsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        NewsTitle = newsTitle;
    }

    public String getNewsContent() {
        return NewsContent;
    }

    public void setNewsContent(String newsContent) {
        NewsContent = newsContent;
    }

    public String getPubTime() {
        return PubTime;
    }

    public void setPubTime(String pubTime) {
        PubTime = pubTime;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getTags() {
        return Tags;
    }

    public void setTags(String tags) {
        Tags = tags;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    /**
     * Returns the stored reference itself, so changes made to the returned list show up in this
     * object.
     */
    public List<IndexEntity> getNewtype() {
        return newtype;
    }

    public void setNewtype(List<IndexEntity> newtype) {
        this.newtype = newtype;
    }

    public String getNewsTypeName() {
        return NewsTypeName;
    }

    public void setNewsTypeName(String newsTypeName) {
        NewsTypeName = newsTypeName;
    }

    public List<IndexEntity> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<IndexEntity> newsList) {
        this.newsList = newsList;
    }

    public String getNewsType() {
        return NewsType;
    }

    public void setNewsType(String newsType) {
        NewsType = newsType;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    /**
     * The view count is kept as a String, so arithmetic or sorting on it needs parsing first, and
     * "" is its unset value.
     */
    public String getPageView() {
        return PageView;
    }

    public void setPageView(String pageView) {
        PageView = pageView;
    }

    public String getNewsId() {
        return NewsId;
    }

    public void setNewsId(String newsId) {
        NewsId = newsId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public List<IndexEntity> getKuaixun() {
        return kuaixun;
    }

    public void setKuaixun(List<IndexEntity> kuaixun) {
        this.kuaixun = kuaixun;
    }

    public List<IndexEntity> getBanner() {
        return banner;
    }

    public void setBanner(List<IndexEntity> banner) {
        this.banner = banner;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
