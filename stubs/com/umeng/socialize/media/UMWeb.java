/*
 * Stand-in for Umeng U-Share (com.umeng.socialize.media.UMWeb): a web page to share.
 */
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        this.mText = url;
    }
}
