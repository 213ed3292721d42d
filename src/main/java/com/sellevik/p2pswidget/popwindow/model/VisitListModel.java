/*
 * Holds a paged list of visit records as plain data objects, with one getter and setter per field
 * and no other logic. The outer object carries an int status, a message string and one DataBean2
 * page. The page carries its counters and a list of ListBean items, and each item may hold a
 * ProgressBean. The three nested classes are non-static inner classes, so each level can only be
 * created through an instance of the level above it. Setters store exactly what they are given,
 * with no checks or copies, and getters return those same values or references.
 */
package com.sellevik.p2pswidget.popwindow.model;

import android.util.ArrayMap;

import com.sellevik.p2pswidget.core.BaseModel;

import java.util.List;

@Deprecated
public class VisitListModel extends BaseModel {

    /**
     * Top-level status code. Inside ListBean this name is shadowed by the item's own status field,
     * so code there that needs this one must write VisitListModel.this.status.
     */
    private int status;
    /**
     * Top-level message. Inside ProgressBean this name is shadowed by its own msg field.
     */
    private String msg;
    /**
     * The field is named data, but its accessors are getData2 and setData2. Tools that pair
     * accessors with fields by bean naming will see a property called data2 that does not match
     * this field's name.
     */
    private DataBean2 data;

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

    /**
     * Returns the stored page reference, or null if it was never set. Callers must null-check it
     * before reading the counters or the list.
     */
    public DataBean2 getData2() {
        return data;
    }

    public void setData2(DataBean2 data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so an instance can only be built from an existing model, for
     * example model.new DataBean2(). The page keeps a hidden reference to that model.
     */
    public  class DataBean2 {

        /**
         * The three paging counters are independent plain ints. No code here keeps currentPage
         * within 1 to totalPage or checks that totalCount matches the list size.
         */
        private int totalCount;
        private int totalPage;
        private int currentPage;
        /**
         * Items on this page. The value is null, not an empty list, until setList is called.
         */
        private List<ListBean> list;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        /**
         * Returns the live list. Adding or removing through the result changes this page's
         * contents directly.
         */
        public List<ListBean> getList() {
            return list;
        }

        /**
         * Stores the caller's list reference, so later changes the caller makes to that list show
         * up here too.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Nested one level deeper as another non-static inner class, so creating one needs a
         * DataBean2 instance, which in turn needs a VisitListModel, for example page.new
         * ListBean().
         */
        public  class ListBean {

            private int id;
            private int visit_id;
            private int quarter_id;
            private int type;
            /**
             * The item's own status. It shadows VisitListModel.status inside this class, as noted
             * on the outer field.
             */
            private int status;
            private String expiration_reason;
            private String create_time;
            private int temporary_type;
            private String task_code;
            private int client_id;
            private String visit_date;
            private int template_id;
            private int account_id;
            /**
             * Typed as Object, so any value can be stored. Readers must check its runtime type
             * before casting.
             */
            private Object finish_time;
            /**
             * The is_ and can_ style flags in this class are ints, not booleans, except
             * is_home_visit. Unset ints read as 0.
             */
            private int is_hospital_visit;
            private int is_sign;
            private String real_visit_date;
            private String update_time;
            private int create_user_id;
            private int create_user_quarter;
            private int doctor_id;
            private int score;
            private int is_advice;
            private int is_collection;
            private int person_type;
            private int is_sign_leave;
            private String quarter_relevance_ids;
            private int cls;
            private String realname;
            private String quarter_name;
            private String client_name;
            private String address;
            private String client_level_id;
            /**
             * Latitude and longitude are kept as text. Callers must parse them into numbers before
             * any distance or map math, and must handle null or non-numeric text.
             */
            private String lat;
            private String lng;
            private String tel_code;
            private String tel;
            private String doctor_name;
            private String doctor_title;
            private String standard_name;
            private String level;
            private ProgressBean progress;
            /**
             * Each entry is an android.util.ArrayMap from key to an untyped value, so readers must
             * cast the values they pull out. The list itself is null until setCustom is called.
             */
            private List<ArrayMap<String,Object>> custom;
            /**
             * A plain boolean, false by default, exposed through isSelect rather than a get-style
             * name.
             */
            private boolean select;
            private int is_jump_execute;
            private String owner_company_name;
            private int proposal_count;
            private int is_fill_sign;
            private String qz_client_name;
            private int is_scored;
            private int is_own_assist;
            /**
             * Declared as a String, unlike the int is_ flags above, so comparisons must be done on
             * text.
             */
            private String is_home_visit;
            private int can_cancel;
            private String location;
            private int is_cancel;
            private int doctor_ids;
            private int goods_ids;
            private int form;
            private int scored_quarter_id;
            private String collection_quarter_ids;
            private  int  is_sign_widget;

            public int getIs_sign_widget() {
                return is_sign_widget;
            }

            public void setIs_sign_widget(int is_sign_widget) {
                this.is_sign_widget = is_sign_widget;
            }

            public String getCollection_quarter_ids() {
                return collection_quarter_ids;
            }

            public void setCollection_quarter_ids(String collection_quarter_ids) {
                this.collection_quarter_ids = collection_quarter_ids;
            }

            public int getScored_quarter_id() {
                return scored_quarter_id;
            }

            public void setScored_quarter_id(int scored_quarter_id) {
                this.scored_quarter_id = scored_quarter_id;
            }

            public int getForm() {
                return form;
            }

            public void setForm(int form) {
                this.form = form;
            }

            public int getGoods_ids() {
                return goods_ids;
            }

            public void setGoods_ids(int goods_ids) {
                this.goods_ids = goods_ids;
            }

            public int getDoctor_ids() {
                return doctor_ids;
            }

            public void setDoctor_ids(int doctor_ids) {
                this.doctor_ids = doctor_ids;
            }

            public int getIs_cancel() {
                return is_cancel;
            }

            public void setIs_cancel(int is_cancel) {
                this.is_cancel = is_cancel;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public int getCan_cancel() {
                return can_cancel;
            }

            public void setCan_cancel(int can_cancel) {
                this.can_cancel = can_cancel;
            }

            public String getIs_home_visit() {
                return is_home_visit;
            }

            public void setIs_home_visit(String is_home_visit) {
                this.is_home_visit = is_home_visit;
            }

            public int getIs_own_assist() {
                return is_own_assist;
            }

            public void setIs_own_assist(int is_own_assist) {
                this.is_own_assist = is_own_assist;
            }

            public int getIs_scored() {
                return is_scored;
            }

            public void setIs_scored(int is_scored) {
                this.is_scored = is_scored;
            }

            public String getQz_client_name() {
                return qz_client_name;
            }

            public void setQz_client_name(String qz_client_name) {
                this.qz_client_name = qz_client_name;
            }

            public int getIs_fill_sign() {
                return is_fill_sign;
            }

            public void setIs_fill_sign(int is_fill_sign) {
                this.is_fill_sign = is_fill_sign;
            }

            public int getProposal_count() {
                return proposal_count;
            }

            public void setProposal_count(int proposal_count) {
                this.proposal_count = proposal_count;
            }

            public String getOwner_company_name() {
                return owner_company_name;
            }

            public void setOwner_company_name(String owner_company_name) {
                this.owner_company_name = owner_company_name;
            }

            public int getIs_jump_execute() {
                return is_jump_execute;
            }

            public void setIs_jump_execute(int is_jump_execute) {
                this.is_jump_execute = is_jump_execute;
            }

            /**
             * Boolean getter in the is-prefix bean form, so the property name seen by bean tools
             * is select.
             */
            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getVisit_id() {
                return visit_id;
            }

            public void setVisit_id(int visit_id) {
                this.visit_id = visit_id;
            }

            public int getQuarter_id() {
                return quarter_id;
            }

            public void setQuarter_id(int quarter_id) {
                this.quarter_id = quarter_id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getExpiration_reason() {
                return expiration_reason;
            }

            public void setExpiration_reason(String expiration_reason) {
                this.expiration_reason = expiration_reason;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public int getTemporary_type() {
                return temporary_type;
            }

            public void setTemporary_type(int temporary_type) {
                this.temporary_type = temporary_type;
            }

            public String getTask_code() {
                return task_code;
            }

            public void setTask_code(String task_code) {
                this.task_code = task_code;
            }

            public int getClient_id() {
                return client_id;
            }

            public void setClient_id(int client_id) {
                this.client_id = client_id;
            }

            public String getVisit_date() {
                return visit_date;
            }

            public void setVisit_date(String visit_date) {
                this.visit_date = visit_date;
            }

            public int getTemplate_id() {
                return template_id;
            }

            public void setTemplate_id(int template_id) {
                this.template_id = template_id;
            }

            public int getAccount_id() {
                return account_id;
            }

            public void setAccount_id(int account_id) {
                this.account_id = account_id;
            }

            /**
             * Returns the untyped stored value unchanged, which may be null.
             */
            public Object getFinish_time() {
                return finish_time;
            }

            public void setFinish_time(Object finish_time) {
                this.finish_time = finish_time;
            }

            public int getIs_hospital_visit() {
                return is_hospital_visit;
            }

            public void setIs_hospital_visit(int is_hospital_visit) {
                this.is_hospital_visit = is_hospital_visit;
            }

            public int getIs_sign() {
                return is_sign;
            }

            public void setIs_sign(int is_sign) {
                this.is_sign = is_sign;
            }

            public String getReal_visit_date() {
                return real_visit_date;
            }

            public void setReal_visit_date(String real_visit_date) {
                this.real_visit_date = real_visit_date;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public int getCreate_user_id() {
                return create_user_id;
            }

            public void setCreate_user_id(int create_user_id) {
                this.create_user_id = create_user_id;
            }

            public int getCreate_user_quarter() {
                return create_user_quarter;
            }

            public void setCreate_user_quarter(int create_user_quarter) {
                this.create_user_quarter = create_user_quarter;
            }

            public int getDoctor_id() {
                return doctor_id;
            }

            public void setDoctor_id(int doctor_id) {
                this.doctor_id = doctor_id;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public int getIs_advice() {
                return is_advice;
            }

            public void setIs_advice(int is_advice) {
                this.is_advice = is_advice;
            }

            public int getIs_collection() {
                return is_collection;
            }

            public void setIs_collection(int is_collection) {
                this.is_collection = is_collection;
            }

            public int getPerson_type() {
                return person_type;
            }

            public void setPerson_type(int person_type) {
                this.person_type = person_type;
            }

            public int getIs_sign_leave() {
                return is_sign_leave;
            }

            public void setIs_sign_leave(int is_sign_leave) {
                this.is_sign_leave = is_sign_leave;
            }

            public String getQuarter_relevance_ids() {
                return quarter_relevance_ids;
            }

            public void setQuarter_relevance_ids(String quarter_relevance_ids) {
                this.quarter_relevance_ids = quarter_relevance_ids;
            }

            public int getCls() {
                return cls;
            }

            public void setCls(int cls) {
                this.cls = cls;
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

            public String getClient_name() {
                return client_name;
            }

            public void setClient_name(String client_name) {
                this.client_name = client_name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getClient_level_id() {
                return client_level_id;
            }

            public void setClient_level_id(String client_level_id) {
                this.client_level_id = client_level_id;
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

            public String getTel_code() {
                return tel_code;
            }

            public void setTel_code(String tel_code) {
                this.tel_code = tel_code;
            }

            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }

            public String getDoctor_name() {
                return doctor_name;
            }

            public void setDoctor_name(String doctor_name) {
                this.doctor_name = doctor_name;
            }

            public String getDoctor_title() {
                return doctor_title;
            }

            public void setDoctor_title(String doctor_title) {
                this.doctor_title = doctor_title;
            }

            public String getStandard_name() {
                return standard_name;
            }

            public void setStandard_name(String standard_name) {
                this.standard_name = standard_name;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public ProgressBean getProgress() {
                return progress;
            }

            public void setProgress(ProgressBean progress) {
                this.progress = progress;
            }

            /**
             * Returns the live list of maps, not a copy.
             */
            public List<ArrayMap<String, Object>> getCustom() {
                return custom;
            }

            /**
             * Stores the caller's list reference as given.
             */
            public void setCustom(List<ArrayMap<String, Object>> custom) {
                this.custom = custom;
            }

            /**
             * The innermost non-static inner class, created through a ListBean instance, for
             * example item.new ProgressBean(). It pairs an int type code with its own message.
             */
            public  class ProgressBean {

                private int progress_type;
                /**
                 * Shadows VisitListModel.msg within this class. Here getMsg and setMsg always
                 * refer to this field.
                 */
                private String msg;

                public int getProgress_type() {
                    return progress_type;
                }

                public void setProgress_type(int progress_type) {
                    this.progress_type = progress_type;
                }

                public String getMsg() {
                    return msg;
                }

                public void setMsg(String msg) {
                    this.msg = msg;
                }
            }
        }
    }
}
