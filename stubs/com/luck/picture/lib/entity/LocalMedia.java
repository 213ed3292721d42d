/*
 * Stand-in for PictureSelector 2.2.x (com.luck.picture.lib.entity.LocalMedia): one picked file with
 * its cropped and compressed copies, as the picker hands them back.
 */
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private String path;
    private String compressPath;
    private String cutPath;
    private long duration;
    private boolean isChecked;
    private boolean isCut;
    private int position;
    private int num;
    private int mimeType;
    private String pictureType;
    private boolean compressed;
    private int width;
    private int height;

    public LocalMedia() {
    }

    public LocalMedia(String path, long duration, int mimeType, String pictureType) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
    }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public String getCompressPath() { return compressPath; }

    public void setCompressPath(String compressPath) { this.compressPath = compressPath; }

    public String getCutPath() { return cutPath; }

    public void setCutPath(String cutPath) { this.cutPath = cutPath; }

    public long getDuration() { return duration; }

    public void setDuration(long duration) { this.duration = duration; }

    public boolean isChecked() { return isChecked; }

    public void setChecked(boolean checked) { isChecked = checked; }

    public boolean isCut() { return isCut; }

    public void setCut(boolean cut) { isCut = cut; }

    public int getPosition() { return position; }

    public void setPosition(int position) { this.position = position; }

    public int getNum() { return num; }

    public void setNum(int num) { this.num = num; }

    public int getMimeType() { return mimeType; }

    public void setMimeType(int mimeType) { this.mimeType = mimeType; }

    public String getPictureType() { return pictureType; }

    public void setPictureType(String pictureType) { this.pictureType = pictureType; }

    public boolean isCompressed() { return compressed; }

    public void setCompressed(boolean compressed) { this.compressed = compressed; }

    public int getWidth() { return width; }

    public void setWidth(int width) { this.width = width; }

    public int getHeight() { return height; }

    public void setHeight(int height) { this.height = height; }
}
