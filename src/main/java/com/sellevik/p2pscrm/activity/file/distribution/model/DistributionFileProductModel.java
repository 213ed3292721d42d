/*
 * Holds the parsed list of a client's goods, each row pairing one goods item with the post and
 * person assigned to it. The root wraps a DataBean whose goodsList holds GoodsListBean rows, and
 * every id arrives as a String rather than a number. The beans only store values, so any check for
 * empty or missing fields falls to the code that reads them.
 */
package com.sellevik.p2pscrm.activity.file.distribution.model;

import java.util.List;

/**
 * Reply of masterdata/phone/client/distributionGoodsList: the client's goods with the post currently in charge of each.
 */
public class DistributionFileProductModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null when the reply omits the list; a missing list and an empty one are different states
         * here.
         */
        private List<GoodsListBean> goodsList;

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<GoodsListBean> goodsList) {
            this.goodsList = goodsList;
        }

        public static class GoodsListBean {
            /**
             * Kept as a String, so comparing goods ids needs equals, not ==.
             */
            private String goods_id;
            private String goods_name;
            private String goods_spec;
            /**
             * Stored apart from goods_name and goods_spec; nothing here combines them, so it holds
             * only what was set.
             */
            private String name_spec;
            /**
             * The fields from quarter_id to quarter_code describe one assignment but are set one
             * by one; nothing in this class keeps them consistent with each other.
             */
            private String quarter_id;
            private String account_id;
            private String quarter_name;
            private String realname;
            private String quarter_code;

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_spec() {
                return goods_spec;
            }

            public void setGoods_spec(String goods_spec) {
                this.goods_spec = goods_spec;
            }

            public String getName_spec() {
                return name_spec;
            }

            public void setName_spec(String name_spec) {
                this.name_spec = name_spec;
            }

            public String getQuarter_id() {
                return quarter_id;
            }

            public void setQuarter_id(String quarter_id) {
                this.quarter_id = quarter_id;
            }

            public String getAccount_id() {
                return account_id;
            }

            public void setAccount_id(String account_id) {
                this.account_id = account_id;
            }

            public String getQuarter_name() {
                return quarter_name;
            }

            public void setQuarter_name(String quarter_name) {
                this.quarter_name = quarter_name;
            }

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getQuarter_code() {
                return quarter_code;
            }

            public void setQuarter_code(String quarter_code) {
                this.quarter_code = quarter_code;
            }
        }
    }
}
