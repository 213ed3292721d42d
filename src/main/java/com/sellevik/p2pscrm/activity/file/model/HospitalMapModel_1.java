/*
 * Plain data holders for a response that carries a status code, a message and a data object. The
 * data object nests a statement part with three integer flags and a client-list part with a count
 * and a list of region entries. There is no logic here, only getters and setters. Ints start at 0
 * and objects and strings start at null until a setter assigns them, so every level of the tree
 * may be missing.
 */
package com.sellevik.p2pscrm.activity.file.model;

import com.sellevik.p2pswidget.core.BaseModel;

import java.util.List;

/**
 * The top-level wrapper: status and msg sit beside data. Nothing here checks status against data,
 * so a reader must look at status before trusting that data was filled.
 */
public class HospitalMapModel_1 extends BaseModel {

    private DataBean data;
    private String msg;
    private int status;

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
     * Groups the two payload parts. Either part may be null, so check getStatement() and
     * getClientList() before descending further.
     */
    public static class DataBean {

        private StatementBean statement;
        private ClientListBeanX clientList;

        public StatementBean getStatement() {
            return statement;
        }

        public void setStatement(StatementBean statement) {
            this.statement = statement;
        }

        public ClientListBeanX getClientList() {
            return clientList;
        }

        public void setClientList(ClientListBeanX clientList) {
            this.clientList = clientList;
        }

        /**
         * Three int flags with no range check. The class gives 0 or any other value no special
         * meaning; how a value is read is up to the callers.
         */
        public static class StatementBean {

            private int is_create;
            private int is_edit;
            private int is_distribution;

            public int getIs_create() {
                return is_create;
            }

            public void setIs_create(int is_create) {
                this.is_create = is_create;
            }

            public int getIs_edit() {
                return is_edit;
            }

            public void setIs_edit(int is_edit) {
                this.is_edit = is_edit;
            }

            public int getIs_distribution() {
                return is_distribution;
            }

            public void setIs_distribution(int is_distribution) {
                this.is_distribution = is_distribution;
            }
        }

        /**
         * Nothing ties client_all to clientList.size(), so the two can differ and neither should
         * be inferred from the other. clientList may be null as well as empty.
         */
        public static class ClientListBeanX {

            private int client_all;
            private List<ClientListBean> clientList;

            public int getClient_all() {
                return client_all;
            }

            public void setClient_all(int client_all) {
                this.client_all = client_all;
            }

            public List<ClientListBean> getClientList() {
                return clientList;
            }

            public void setClientList(List<ClientListBean> clientList) {
                this.clientList = clientList;
            }

            /**
             * One list entry. province_id and client_count are ints, while region_name, region_lat
             * and region_lng are strings. The two coordinate-like values must therefore be parsed
             * before any numeric use, and they may be null.
             */
            public static class ClientListBean {

                private int province_id;
                private int client_count;
                private String region_name;
                private String region_lat;
                private String region_lng;

                public int getProvince_id() {
                    return province_id;
                }

                public void setProvince_id(int province_id) {
                    this.province_id = province_id;
                }

                public int getClient_count() {
                    return client_count;
                }

                public void setClient_count(int client_count) {
                    this.client_count = client_count;
                }

                public String getRegion_name() {
                    return region_name;
                }

                public void setRegion_name(String region_name) {
                    this.region_name = region_name;
                }

                public String getRegion_lat() {
                    return region_lat;
                }

                public void setRegion_lat(String region_lat) {
                    this.region_lat = region_lat;
                }

                public String getRegion_lng() {
                    return region_lng;
                }

                public void setRegion_lng(String region_lng) {
                    this.region_lng = region_lng;
                }
            }
        }
    }
}
