/*
 * Holds the detail of one visit as a tree of plain, mutable beans. At the top, a wrapper carries
 * status, msg and a DataBean payload. The DataBean holds visit-level ids, flags, names and
 * location strings, plus one ProgressBean and lists of CustomBean, AssistListBean and two lists of
 * unspecified element type; each CustomBean in turn holds a list of SignBean. No method here
 * computes, converts or validates anything: each getter returns its field as stored and each
 * setter overwrites it, so values come out exactly as they were put in. Unset int fields read as 0
 * and unset String, Object and List fields read as null, so a caller cannot tell a missing number
 * from a real zero by this class alone.
 */
package com.sellevik.p2pscrm.activity.visit.execute.model;

import com.sellevik.p2pswidget.core.BaseModel;

import java.util.List;

/**
 * Wrapper level: status and msg sit beside the payload in data, and nothing here links them, so a
 * caller must handle a null data no matter what status holds.
 */
public class VisitDetailModel extends BaseModel {

    /**
     * Independent of DataBean.status and SignBean.status; the three levels each keep their own int
     * under the same name and setting one never touches the others.
     */
    private int status;
    /**
     * Separate from ProgressBean.msg; the wrapper text and the progress text are stored and read
     * on their own.
     */
    private String msg;
    /**
     * Null until setData runs or the field is filled some other way; getData hands back this same
     * object, so edits made through the returned DataBean change this model.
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
     * Static nested, so a DataBean can be built and filled without any VisitDetailModel instance;
     * it is also what getData returns and setData accepts.
     */
    public static class DataBean {

        /**
         * Field names use snake_case with no annotations, so renaming a field changes what any
         * reflection-based mapper that binds by field name would look for, while callers using the
         * accessors would only see the method names change.
         */
        private int id;
        /**
         * A plain int next to id with no rule tying the two together; AssistListBean also keeps
         * its own visit_id, and nothing here checks that they match.
         */
        private int visit_id;
        private int type;
        /**
         * Own status for the payload, separate from the wrapper's status; any int is accepted and
         * 0 is read when nothing was set.
         */
        private int status;
        private String expiration_reason;
        /**
         * create_time, visit_date, real_visit_date and update_time are kept as raw strings; no
         * parsing, format check or time zone handling happens in this class, so comparing or
         * ordering them is up to callers.
         */
        private String create_time;
        private int temporary_type;
        private String task_code;
        private int client_id;
        private String visit_date;
        private int template_id;
        private int account_id;
        /**
         * Typed Object while the other time fields are String, so a reader must check its runtime
         * type (and null) before using it as text or a number.
         */
        private Object finish_time;
        /**
         * The is_ fields are ints, not booleans: their setters accept any int and an unset flag
         * reads 0, so code testing them should not assume only two values can appear.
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
        /**
         * Several ids packed into one String; splitting it into separate ids is left to the
         * caller, and null or an empty string can reach them unchanged.
         */
        private String quarter_relevance_ids;
        private int cls;
        private String visit_name;
        private String visit_quarter_name;
        private String visit_department_name;
        private String client_name;
        private String create_name;
        private String create_quarter_name;
        private String create_department_name;
        private int is_leader;
        private int is_score;
        /**
         * Null until set; getProgress returns this same ProgressBean, not a copy.
         */
        private ProgressBean progress;
        private String template_name;
        /**
         * List<?> lets callers read elements only as Object and add nothing but null, so their
         * element type must be checked at runtime; doctor_list below works the same way.
         */
        private List<?> client_address_list;
        /**
         * Each element is a CustomBean that may itself carry a list of SignBean, giving a
         * three-level tree under DataBean.
         */
        private List<CustomBean> custom;
        private List<AssistListBean> assist_list;
        private List<?> doctor_list;
        /**
         * Separate from create_user_quarter and from the quarter_id fields in CustomBean and
         * SignBean; each level keeps its own value and none is copied from another.
         */
        private int quarter_id;
        private String address;
        private String location;
        /**
         * lng and lat are Strings, so any numeric use needs parsing, and a null or non-numeric
         * value would make that parse fail; CustomBean and SignBean repeat the same pair
         * independently.
         */
        private String lng;
        private String lat;

        /**
         * Setters in this class store the given value as is, with no null or range check; location
         * and address are separate fields and nothing keeps them consistent with each other or
         * with lng and lat.
         */
        public void setLocation(String location) {
            this.location = location;
        }

        public String getLocation() {
            return location;
        }


        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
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

        /**
         * quarter_id is declared near the end of the fields, but its accessors sit here among the
         * other ids; field order has no effect on what they return.
         */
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
         * Returns whatever object was stored, possibly null; no conversion to a date or number is
         * made here.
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

        public String getVisit_name() {
            return visit_name;
        }

        public void setVisit_name(String visit_name) {
            this.visit_name = visit_name;
        }

        public String getVisit_quarter_name() {
            return visit_quarter_name;
        }

        public void setVisit_quarter_name(String visit_quarter_name) {
            this.visit_quarter_name = visit_quarter_name;
        }

        public String getVisit_department_name() {
            return visit_department_name;
        }

        public void setVisit_department_name(String visit_department_name) {
            this.visit_department_name = visit_department_name;
        }

        public String getClient_name() {
            return client_name;
        }

        public void setClient_name(String client_name) {
            this.client_name = client_name;
        }

        public String getCreate_name() {
            return create_name;
        }

        public void setCreate_name(String create_name) {
            this.create_name = create_name;
        }

        public String getCreate_quarter_name() {
            return create_quarter_name;
        }

        public void setCreate_quarter_name(String create_quarter_name) {
            this.create_quarter_name = create_quarter_name;
        }

        public String getCreate_department_name() {
            return create_department_name;
        }

        public void setCreate_department_name(String create_department_name) {
            this.create_department_name = create_department_name;
        }

        public int getIs_leader() {
            return is_leader;
        }

        public void setIs_leader(int is_leader) {
            this.is_leader = is_leader;
        }

        public int getIs_score() {
            return is_score;
        }

        public void setIs_score(int is_score) {
            this.is_score = is_score;
        }

        /**
         * Returns the stored ProgressBean itself, so setting its fields through the result changes
         * this DataBean's progress.
         */
        public ProgressBean getProgress() {
            return progress;
        }

        public void setProgress(ProgressBean progress) {
            this.progress = progress;
        }

        public String getTemplate_name() {
            return template_name;
        }

        public void setTemplate_name(String template_name) {
            this.template_name = template_name;
        }

        /**
         * Returns the stored list reference as is; with List<?> the caller gets elements only as
         * Object.
         */
        public List<?> getClient_address_list() {
            return client_address_list;
        }

        public void setClient_address_list(List<?> client_address_list) {
            this.client_address_list = client_address_list;
        }

        /**
         * Returns the stored list itself, not a copy, so adding to or removing from the result
         * changes this bean; null if no list was ever set.
         */
        public List<CustomBean> getCustom() {
            return custom;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list show
         * up through getCustom as well.
         */
        public void setCustom(List<CustomBean> custom) {
            this.custom = custom;
        }

        public List<AssistListBean> getAssist_list() {
            return assist_list;
        }

        /**
         * Same sharing as setCustom: the list passed in becomes the bean's list, and null replaces
         * any earlier list.
         */
        public void setAssist_list(List<AssistListBean> assist_list) {
            this.assist_list = assist_list;
        }

        /**
         * Like getClient_address_list, this gives back the raw List<?> reference, so elements
         * arrive as Object and must be type-checked before use.
         */
        public List<?> getDoctor_list() {
            return doctor_list;
        }

        public void setDoctor_list(List<?> doctor_list) {
            this.doctor_list = doctor_list;
        }

        /**
         * getLat and getLng return the stored strings unparsed; their setters follow them in
         * reverse order, which has no effect on behaviour.
         */
        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        /**
         * Pairs an int progress_type with a text msg; both default to 0 and null, and nothing here
         * maps progress_type values to texts.
         */
        public static class ProgressBean {

            /**
             * Any int is accepted; the meaning of each value lives outside this class.
             */
            private int progress_type;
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

        /**
         * One element of DataBean.custom, holding template and activity ids, a value string, its
         * own location fields and a nested list of SignBean.
         */
        public static class CustomBean {

            private int activity_custom_id;
            private int activity_id;
            private int crm_template_id;
            private int crm_template_field_id;
            /**
             * Stored as text whatever custom_type says; no conversion by type is done in this
             * class, so readers must interpret it themselves.
             */
            private String custom_value;
            private int custom_type;
            private int quarter_id;
            /**
             * Stored as a String, but see getClient_ids, whose declared return type differs from
             * this field.
             */
            private String client_ids;
            private String goods_ids;
            private int pid;
            /**
             * Its own lat, lng, location and address, separate from DataBean's; a reader wanting a
             * location must pick which level to use.
             */
            private String lat;
            private String lng;
            private String location;
            private String address;
            /**
             * Typed Object, so its runtime type can vary; callers must check it before casting.
             */
            private Object key;
            private int sign_type;
            private String title;
            private int type;
            private String contacts_ids;
            /**
             * Null until set; each SignBean inside carries its own activity_custom_id and
             * custom_type, which nothing here checks against this CustomBean's values.
             */
            private List<SignBean> sign;

            public int getActivity_custom_id() {
                return activity_custom_id;
            }

            public void setActivity_custom_id(int activity_custom_id) {
                this.activity_custom_id = activity_custom_id;
            }

            public int getActivity_id() {
                return activity_id;
            }

            public void setActivity_id(int activity_id) {
                this.activity_id = activity_id;
            }

            public int getCrm_template_id() {
                return crm_template_id;
            }

            public void setCrm_template_id(int crm_template_id) {
                this.crm_template_id = crm_template_id;
            }

            public int getCrm_template_field_id() {
                return crm_template_field_id;
            }

            public void setCrm_template_field_id(int crm_template_field_id) {
                this.crm_template_field_id = crm_template_field_id;
            }

            public String getCustom_value() {
                return custom_value;
            }

            public void setCustom_value(String custom_value) {
                this.custom_value = custom_value;
            }

            public int getCustom_type() {
                return custom_type;
            }

            public void setCustom_type(int custom_type) {
                this.custom_type = custom_type;
            }

            public int getQuarter_id() {
                return quarter_id;
            }

            public void setQuarter_id(int quarter_id) {
                this.quarter_id = quarter_id;
            }

            /**
             * Declared to return Object although the field holds a String, so callers need a cast
             * or toString to treat it as text; the setter takes only String, so through these
             * accessors only Strings or null are stored.
             */
            public Object getClient_ids() {
                return client_ids;
            }

            public void setClient_ids(String client_ids) {
                this.client_ids = client_ids;
            }

            public String getGoods_ids() {
                return goods_ids;
            }

            public void setGoods_ids(String goods_ids) {
                this.goods_ids = goods_ids;
            }

            public int getPid() {
                return pid;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }

            public String getLng() {
                return lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getLocation() {
                return location;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }


            /**
             * Returns the stored Object unchanged; a null result can mean either never set or set
             * to null.
             */
            public Object getKey() {
                return key;
            }

            public void setKey(Object key) {
                this.key = key;
            }

            public int getSign_type() {
                return sign_type;
            }

            public void setSign_type(int sign_type) {
                this.sign_type = sign_type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getContacts_ids() {
                return contacts_ids;
            }

            public void setContacts_ids(String contacts_ids) {
                this.contacts_ids = contacts_ids;
            }

            /**
             * Returns the live list, so changes made to it change this CustomBean; null if none
             * was set.
             */
            public List<SignBean> getSign() {
                return sign;
            }

            public void setSign(List<SignBean> sign) {
                this.sign = sign;
            }

            /**
             * Static nested inside CustomBean, so it can be created without any enclosing
             * instance; it holds the fields of one sign entry.
             */
            public static class SignBean {


                /**
                 * Every int field here reads 0 when never set, so an id of 0 cannot be told apart
                 * from a missing id.
                 */
                private int crm_sign_id;
                /**
                 * sign_time, update_time and create_time are raw strings, with no parsing or
                 * ordering done here.
                 */
                private String sign_time;
                private String sign_address;
                /**
                 * Typed Object, so a number, a string or null may be held; the reader must check
                 * before using it.
                 */
                private Object positioning_error;
                private String lng;
                private String lat;
                private int quarter_id;
                private int activity_id;
                private int template_id;
                private int template_field_id;
                private int sign_type;
                /**
                 * Separate from DataBean.status and the wrapper's status; the levels never share a
                 * value.
                 */
                private int status;
                private String update_time;
                private String create_time;
                private int custom_type;
                private int activity_custom_id;
                /**
                 * is_fill_sign and is_doctor_sign are ints rather than booleans, and their setters
                 * take any int value.
                 */
                private int is_fill_sign;
                private int is_doctor_sign;
                /**
                 * province_id, city_id and area_id are Object, so each may hold values of
                 * differing types or null and must be checked before a cast.
                 */
                private Object province_id;
                private Object city_id;
                private Object area_id;

                public int getCrm_sign_id() {
                    return crm_sign_id;
                }

                public void setCrm_sign_id(int crm_sign_id) {
                    this.crm_sign_id = crm_sign_id;
                }

                public String getSign_time() {
                    return sign_time;
                }

                public void setSign_time(String sign_time) {
                    this.sign_time = sign_time;
                }

                public String getSign_address() {
                    return sign_address;
                }

                public void setSign_address(String sign_address) {
                    this.sign_address = sign_address;
                }

                /**
                 * Returns the stored object with no conversion; callers decide how to read it.
                 */
                public Object getPositioning_error() {
                    return positioning_error;
                }

                public void setPositioning_error(Object positioning_error) {
                    this.positioning_error = positioning_error;
                }

                public String getLng() {
                    return lng;
                }

                public void setLng(String lng) {
                    this.lng = lng;
                }

                public String getLat() {
                    return lat;
                }

                public void setLat(String lat) {
                    this.lat = lat;
                }

                public int getQuarter_id() {
                    return quarter_id;
                }

                public void setQuarter_id(int quarter_id) {
                    this.quarter_id = quarter_id;
                }

                public int getActivity_id() {
                    return activity_id;
                }

                public void setActivity_id(int activity_id) {
                    this.activity_id = activity_id;
                }

                public int getTemplate_id() {
                    return template_id;
                }

                public void setTemplate_id(int template_id) {
                    this.template_id = template_id;
                }

                public int getTemplate_field_id() {
                    return template_field_id;
                }

                public void setTemplate_field_id(int template_field_id) {
                    this.template_field_id = template_field_id;
                }

                public int getSign_type() {
                    return sign_type;
                }

                public void setSign_type(int sign_type) {
                    this.sign_type = sign_type;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public String getUpdate_time() {
                    return update_time;
                }

                public void setUpdate_time(String update_time) {
                    this.update_time = update_time;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public void setCreate_time(String create_time) {
                    this.create_time = create_time;
                }

                public int getCustom_type() {
                    return custom_type;
                }

                public void setCustom_type(int custom_type) {
                    this.custom_type = custom_type;
                }

                public int getActivity_custom_id() {
                    return activity_custom_id;
                }

                public void setActivity_custom_id(int activity_custom_id) {
                    this.activity_custom_id = activity_custom_id;
                }

                public int getIs_fill_sign() {
                    return is_fill_sign;
                }

                public void setIs_fill_sign(int is_fill_sign) {
                    this.is_fill_sign = is_fill_sign;
                }

                public int getIs_doctor_sign() {
                    return is_doctor_sign;
                }

                public void setIs_doctor_sign(int is_doctor_sign) {
                    this.is_doctor_sign = is_doctor_sign;
                }

                /**
                 * Returns the raw Object; comparing it with an int id needs a type check first.
                 */
                public Object getProvince_id() {
                    return province_id;
                }

                public void setProvince_id(Object province_id) {
                    this.province_id = province_id;
                }

                public Object getCity_id() {
                    return city_id;
                }

                public void setCity_id(Object city_id) {
                    this.city_id = city_id;
                }

                public Object getArea_id() {
                    return area_id;
                }

                /**
                 * Accepts any object, including null, and replaces the earlier value without
                 * checks.
                 */
                public void setArea_id(Object area_id) {
                    this.area_id = area_id;
                }
            }
        }


        /**
         * Element type of DataBean.assist_list, holding display strings plus its own visit_id;
         * static, so it can be built on its own.
         */
        public static class AssistListBean {

            /**
             * Read and written independently of DataBean.visit_id; nothing here makes the two
             * agree.
             */
            private int visit_id;
            private String account_name;
            private String quarter_name;
            /**
             * A String here while DataBean.person_type is an int, so comparing the two needs a
             * conversion the caller must do.
             */
            private String person_type;
            /**
             * Stored as plain text; nothing in this class checks or loads it.
             */
            private String head_pic;

            public int getVisit_id() {
                return visit_id;
            }

            public void setVisit_id(int visit_id) {
                this.visit_id = visit_id;
            }

            public String getAccount_name() {
                return account_name;
            }

            public void setAccount_name(String account_name) {
                this.account_name = account_name;
            }

            public String getQuarter_name() {
                return quarter_name;
            }

            public void setQuarter_name(String quarter_name) {
                this.quarter_name = quarter_name;
            }

            public String getPerson_type() {
                return person_type;
            }

            public void setPerson_type(String person_type) {
                this.person_type = person_type;
            }

            public String getHead_pic() {
                return head_pic;
            }

            /**
             * Overwrites head_pic with the given value, null included, with no checks.
             */
            public void setHead_pic(String head_pic) {
                this.head_pic = head_pic;
            }
        }
    }
}
