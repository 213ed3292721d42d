/*
 * Holds one parsed goods response: an int status, a message, and a data object that wraps a list
 * of per-goods entries. Nothing is filled in here; a caller or mapper sets the fields through the
 * setters, and the getters hand them back unchanged. The nested DataBean holds the list, and each
 * list element is a ClientGoodsListBean. Field names use snake_case, matching the keys in the
 * sample comments, so any name-based mapping depends on them staying as they are.
 */
package com.sellevik.p2pscrm.fragment.file.detail.model;

import com.sellevik.p2pswidget.core.BaseModel;

import java.util.List;

/**
 * Extends BaseModel and adds only the status, msg and data envelope. All three stay at their Java
 * defaults (0, null, null) until a setter runs.
 */
public class FileDetailGoodsModel extends BaseModel {


    /**
     * status : 0
     * msg : 成功
     * data : {"clientGoodsList":[...]}
     */

    private int status;
    /**
     * Stays null if the response carries no message, so callers should not assume it is set.
     */
    private String msg;
    /**
     * Null until setData is called, so callers must check it before reading the goods list.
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

    /**
     * Wrapper whose only content is the goods list. The getter returns the stored reference
     * itself, so a caller that edits the returned list also edits this object's list.
     */
    public static class DataBean {
        private List<ClientGoodsListBean> clientGoodsList;

        public List<ClientGoodsListBean> getClientGoodsList() {
            return clientGoodsList;
        }

        public void setClientGoodsList(List<ClientGoodsListBean> clientGoodsList) {
            this.clientGoodsList = clientGoodsList;
        }

        /**
         * One goods entry, tied to a client, an account and a quarter through the id fields below.
         * Each field has a plain getter and setter with no checks or conversion.
         */
        public static class ClientGoodsListBean {
            /**
             * goods_alias : 药品
             * label : 1
             * is_select : false
             * goods_name : 药品
             * goods_spec :
             * goods_id : 1
             * realname :
             * quarter_name : 默认终端库
             * quarter_id : 1
             * account_id : 9
             * quarter_code : 1011680254149157
             * client_goods_quarter_map_id : 35
             * client_id : 915
             */

            private String goods_alias;
            /**
             * Unset ints such as this one read as 0 rather than null, so an absent value cannot be
             * told apart from an explicit 0.
             */
            private int label;
            /**
             * Defaults to false when never set.
             */
            private boolean is_select;
            private String goods_name;
            private String goods_spec;
            private int goods_id;
            private String realname;
            private String quarter_name;
            private int quarter_id;
            private int account_id;
            /**
             * Kept as a String, not a number, so the value is stored exactly as received and is
             * not parsed.
             */
            private String quarter_code;
            private int client_goods_quarter_map_id;
            private int client_id;

            public String getGoods_alias() {
                return goods_alias;
            }

            public void setGoods_alias(String goods_alias) {
                this.goods_alias = goods_alias;
            }

            public int getLabel() {
                return label;
            }

            public void setLabel(int label) {
                this.label = label;
            }

            /**
             * The getter name is "is" plus the capitalised field name, which produces the doubled
             * "Is" in isIs_select.
             */
            public boolean isIs_select() {
                return is_select;
            }

            public void setIs_select(boolean is_select) {
                this.is_select = is_select;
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

            public int getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
            }

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getQuarter_name() {
                return quarter_name;
            }

            public void setQuarter_name(String quarter_name) {
                this.quarter_name = quarter_name;
            }

            public int getQuarter_id() {
                return quarter_id;
            }

            public void setQuarter_id(int quarter_id) {
                this.quarter_id = quarter_id;
            }

            public int getAccount_id() {
                return account_id;
            }

            public void setAccount_id(int account_id) {
                this.account_id = account_id;
            }

            public String getQuarter_code() {
                return quarter_code;
            }

            public void setQuarter_code(String quarter_code) {
                this.quarter_code = quarter_code;
            }

            /**
             * Like the other int ids, this one reads 0 when no value was set.
             */
            public int getClient_goods_quarter_map_id() {
                return client_goods_quarter_map_id;
            }

            public void setClient_goods_quarter_map_id(int client_goods_quarter_map_id) {
                this.client_goods_quarter_map_id = client_goods_quarter_map_id;
            }

            public int getClient_id() {
                return client_id;
            }

            public void setClient_id(int client_id) {
                this.client_id = client_id;
            }
        }
    }
}
