/*
 * Stand-in for Umeng U-Share (com.umeng.socialize.media.UMMin): a WeChat mini program to share.
 */
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {

    private String path;
    private String userName;

    public UMMin(String webpageUrl) {
        this.mText = webpageUrl;
    }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public String getUserName() { return userName; }

    public void setUserName(String userName) { this.userName = userName; }
}
