/*
 * Holds the decoded brand list reply: data wraps a list of brands, and each brand has an id, a
 * name and a checked flag. Every level here has setters as well as getters, so the list can be
 * built or changed in code and not only decoded. The levels are Serializable and can be passed on
 * whole.
 */
package com.sellevik.p2pscomp.model;

import com.sellevik.p2pswidget.core.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the chain brand list (masterdata/phone/common/brandList); fields are named as the JSON keys.
 * select is the row's checked state, kept by the picker screen.
 */
public class ChainBrandModel extends BaseModel {

    private DataBean data;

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
         * One chain brand
         */
        public static class BrandListBean implements Serializable {

            /**
             * A primitive int defaults to 0 when never set, so 0 cannot be told apart from an
             * absent id.
             */
            private int chain_brand_id;
            private String name;
            /**
             * Defaults to false until the picker sets it.
             */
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
