package com.sellevik.p2pscomp.model;

import com.sellevik.p2pswidget.core.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 连锁品牌列表（masterdata/phone/common/brandList）的返回，字段名与 JSON 的 key 一致。
 * select 是列表里的选中状态，由选择页面维护。
 */
public class ChainBrandModel extends BaseModel {

    private int status;
    private String msg;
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

    public static class DataBean implements Serializable {

        private List<BrandListBean> brandList;

        public List<BrandListBean> getBrandList() {
            return brandList;
        }

        public void setBrandList(List<BrandListBean> brandList) {
            this.brandList = brandList;
        }

        /**
         * 一个连锁品牌
         */
        public static class BrandListBean implements Serializable {

            private int chain_brand_id;
            private String name;
            private boolean select;

            public int getChain_brand_id() {
                return chain_brand_id;
            }

            public void setChain_brand_id(int chain_brand_id) {
                this.chain_brand_id = chain_brand_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
