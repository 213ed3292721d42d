/*
 * Holds the decoded client list reply: data wraps clients that each have a name, an address and
 * coordinates. data, the list and name have setters. address, lat and lng can only be read once
 * the reply is decoded.
 */
package com.sellevik.p2pscomp.model;

import com.sellevik.p2pswidget.core.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of a client list to pick from; fields are named as the JSON keys.
 */
public class SelectClientModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private List<ClientListBean> clientList;

        public List<ClientListBean> getClientList() {
            return clientList;
        }

        public void setClientList(List<ClientListBean> clientList) {
            this.clientList = clientList;
        }

        /**
         * One client; lat/lng are kept as given (the reply may carry numbers or text)
         */
        public static class ClientListBean implements Serializable {

            private String name;
            private String address;
            /**
             * Kept as text, so a caller has to parse lat and lng before using them as numbers, and
             * has to allow for null or empty values.
             */
            private String lat;
            private String lng;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddress() {
                return address;
            }

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }
        }
    }
}
