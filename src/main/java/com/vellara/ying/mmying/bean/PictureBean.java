package com.vellara.ying.mmying.bean;

/**
 * One picture of a reply: its image URL and, for home banners, the text AdvertiseActivity shows.
 */
public class PictureBean {
    private String imgUrl;
    private String content;
    public String getImgUrl() {
        return imgUrl;
    }
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
}
