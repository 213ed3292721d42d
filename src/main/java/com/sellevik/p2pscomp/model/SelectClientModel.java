package com.sellevik.p2pscomp.model;

import com.sellevik.p2pswidget.core.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 选择客户列表的返回，字段名与 JSON 的 key 一致；一条客户带名称、地址和坐标。
 */
public class SelectClientModel extends BaseModel {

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

        private List<ClientListBean> clientList;

        public List<ClientListBean> getClientList() {
            return clientList;
        }

        public void setClientList(List<ClientListBean> clientList) {
            this.clientList = clientList;
        }

        /**
         * 一个客户；lat/lng 原样保存（接口可能给数字或文本）
         */
        public static class ClientListBean implements Serializable {

            private String name;
            private String address;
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

            public void setAddress(String address) {
                this.address = address;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLng() {
                return lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }
        }
    }
}
