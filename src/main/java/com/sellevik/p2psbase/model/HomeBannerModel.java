/*
 * A holder with the same status, msg and data shape as the other models. data's bannerList carries
 * one entry per banner with its title, image address and target page address, each reached through
 * a getter and setter with no logic.
 */
package com.sellevik.p2psbase.model;

import com.sellevik.p2pswidget.core.BaseModel;

import java.util.List;

/**
 * 首页轮播图的返回：每张图的图片地址、标题和点击后打开的网页地址
 */
public class HomeBannerModel extends BaseModel {

    private int status;
    private String msg;
    /**
     * Stays null until set, so check it before calling getBannerList().
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The list keeps the order it was filled in; nothing here sorts or filters it.
         */
        private List<BannerListBean> bannerList;

        public List<BannerListBean> getBannerList() {
            return bannerList;
        }

        public void setBannerList(List<BannerListBean> bannerList) {
            this.bannerList = bannerList;
        }

        public static class BannerListBean {
            private String title;
            /**
             * Field names use snake_case to match the keys, so renaming one stops it being filled
             * unless the key changes too.
             */
            private String banner_url;
            private String content_url;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getBanner_url() {
                return banner_url;
            }

            public void setBanner_url(String banner_url) {
                this.banner_url = banner_url;
            }

            public String getContent_url() {
                return content_url;
            }

            public void setContent_url(String content_url) {
                this.content_url = content_url;
            }
        }
    }
}
