/*
 * Holds the parsed client base-info reply as three nested beans, root to DataBean to
 * ClientRowBean, each with plain getters and setters and no logic.
 */
package com.sellevik.p2pscrm.activity.file.detail.model;

import java.util.List;

/**
 * Reply of masterdata/phone/client/baseInfo; only the client row's name and address are read.
 */
public class FileBaseInfoModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null when the reply has no client row, so reading name or address needs a null check
         * here first.
         */
        private ClientRowBean clientRow;

        public ClientRowBean getClientRow() {
            return clientRow;
        }

        public void setClientRow(ClientRowBean clientRow) {
            this.clientRow = clientRow;
        }

        public static class ClientRowBean {
            private String name;
            private String address;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }
    }
}
