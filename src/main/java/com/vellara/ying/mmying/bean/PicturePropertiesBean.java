package com.vellara.ying.mmying.bean;

/**
 * What BitmapUtil.getImageScaleByPath scales: the picture at srcPath is scaled to fit within
 * width x height pixels and written to destPath.
 */
public class PicturePropertiesBean {
    private String srcPath;
    private String destPath;
    private float width;
    private float height;
    public PicturePropertiesBean(String srcPath, String destPath, float width, float height) {
        this.srcPath = srcPath;
        this.destPath = destPath;
        this.width = width;
        this.height = height;
    }
    public String getSrcPath() {
        return srcPath;
    }
    public String getDestPath() {
        return destPath;
    }
    public float getWidth() {
        return width;
    }
    public float getHeight() {
        return height;
    }
}
