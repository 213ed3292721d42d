// Stand-in for BigImageViewPager (cc.shinichi.library): one image to preview.
package cc.shinichi.library.bean;

import java.io.Serializable;

public class ImageInfo implements Serializable {

    private String originUrl;
    private String thumbnailUrl;
    private String desc;

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    // Callers also pass the caption as a list of lines.
    public void setDesc(java.util.List<String> desc) {
        this.desc = desc == null ? null : android.text.TextUtils.join("\n", desc);
    }
}
