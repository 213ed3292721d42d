/*
 * Holds the parsed status-filter reply as a three-level tree: DataBean holds screenList, each
 * ScreenListBean holds an optionsList, and each OptionsListBean is an id and value pair. The beans
 * store values only.
 */
package com.sellevik.p2pscrm.activity.file.model;

import java.util.List;

/**
 * Reply of masterdata/phone/common/approvalStatus: screen lists whose options are the file statuses.
 */
public class FileStatusModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Each level can be null on its own, so reaching an option needs a null check on
         * screenList, on the chosen screen and on its optionsList.
         */
        private List<ScreenListBean> screenList;

        public List<ScreenListBean> getScreenList() {
            return screenList;
        }

        public void setScreenList(List<ScreenListBean> screenList) {
            this.screenList = screenList;
        }

        public static class ScreenListBean {
            private List<OptionsListBean> optionsList;

            public List<OptionsListBean> getOptionsList() {
                return optionsList;
            }

            public void setOptionsList(List<OptionsListBean> optionsList) {
                this.optionsList = optionsList;
            }

            public static class OptionsListBean {
                /**
                 * Both id and value are Strings, so ids are compared with equals.
                 */
                private String id;
                private String value;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }
        }
    }
}
