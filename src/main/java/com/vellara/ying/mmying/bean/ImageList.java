package com.vellara.ying.mmying.bean;

/**
 * A picture for PhotoAdapter: imageUrlL is the large image, imageUrlS the thumbnail.
 */
public class ImageList {
    private String imageUrlL;
    private String imageUrlS;
    public String getImageUrlL() {
        return imageUrlL;
    }
    public void setImageUrlL(String imageUrlL) {
        this.imageUrlL = imageUrlL;
    }
    public String getImageUrlS() {
        return imageUrlS;
    }
    public void setImageUrlS(String imageUrlS) {
        this.imageUrlS = imageUrlS;
    }
}
