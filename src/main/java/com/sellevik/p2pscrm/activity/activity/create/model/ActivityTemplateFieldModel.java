/*
 * Plain data beans for the template-field reply, nested as model, data, field list, sub-form
 * fields and options, with only getters and setters and no logic. A caller reads
 * getData().getField(), and for a field of type 13 walks getSon() and then getOptions() on each
 * sub-field to get its choice list. FieldBean carries userVal and SonBean carries userVal and
 * userValId besides the reply values. These start as empty strings and are written back by whoever
 * fills the form, so the same bean instances hold shared state from loading a template to
 * submitting it. Every nested bean is Serializable, which Java serialization needs at each level
 * of the object graph.
 */
package com.sellevik.p2pscrm.activity.activity.create.model;

import com.sellevik.p2pswidget.core.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the activity template fields (crm/phone/activity/getTemplateField); fields are named as
 * the JSON keys. A field of type 13 holds its sub-form in son. userVal / userValId are the value a
 * form row shows and the value it submits, kept on the bean by the form adapters.
 */
public class ActivityTemplateFieldModel extends BaseModel {

    /**
     * Stays null until set, so getData() can return null and callers must check it before reading
     * the field list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Null until set; getField() hands out this same list, not a copy, so the caller sees and
         * changes the bean's own fields in their stored order.
         */
        private List<FieldBean> field;

        public List<FieldBean> getField() {
            return field;
        }

        public void setField(List<FieldBean> field) {
            this.field = field;
        }

        /**
         * One template field
         */
        public static class FieldBean implements Serializable {

            /**
             * Field id as an int, so it reads 0 until set.
             */
            private int id;
            private String title;
            /**
             * Field kind code; only 13 is given a meaning here, as the kind whose sub-form is held
             * in son.
             */
            private int type;
            /**
             * Required flag kept as a raw int; no boolean conversion happens here, so callers
             * compare the number themselves.
             */
            private int is_required;
            /**
             * Starts as an empty string rather than null so a fresh field reads as blank;
             * setUserVal can still store null, which then replaces this default.
             */
            private String userVal = "";
            /**
             * Null until set, so a field without a sub-form can return null from getSon().
             */
            private List<SonBean> son;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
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

            public int getIs_required() {
                return is_required;
            }

            public void setIs_required(int is_required) {
                this.is_required = is_required;
            }

            public String getUserVal() {
                return userVal;
            }

            public void setUserVal(String userVal) {
                this.userVal = userVal;
            }

            /**
             * Returns the stored list itself, so adding to or editing it changes this field's
             * sub-form in place.
             */
            public List<SonBean> getSon() {
                return son;
            }

            public void setSon(List<SonBean> son) {
                this.son = son;
            }

            /**
             * One field of a sub-form (type 13)
             */
            public static class SonBean implements Serializable {

                private int id;
                /**
                 * Template the sub-field belongs to, kept next to its own id.
                 */
                private int template_id;
                private String title;
                private int type;
                private int is_required;
                /**
                 * Hint text for the input, stored exactly as given.
                 */
                private String tip_words;
                /** max input length */
                private String character_long;
                /** allowed input kinds, comma separated */
                private String character_type;
                /** 1 year-month, 2 date, 3 date and time */
                private String date_format;
                /**
                 * Upload and location kinds are opaque strings; this class gives them no meaning
                 * and does no checking.
                 */
                private String upload_type;
                private String location_type;
                /**
                 * Multi-select flag as a raw int with no conversion.
                 */
                private int multi_select;
                /** 1 sign in, 2 sign out */
                private int status;
                /** hours */
                private String interval_time;
                /**
                 * Int flag read together with limit_distance below. limit_distance, interval_time
                 * and character_long are all Strings, so any numeric use needs parsing that copes
                 * with null or non-numeric text.
                 */
                private int is_limit_location;
                /** metres */
                private String limit_distance;
                /**
                 * Choices for a select sub-field; null until set, and getOptions() returns this
                 * same list rather than a copy.
                 */
                private List<OptionsBean> options;
                /**
                 * userVal and userValId both start empty and are set through separate setters, so
                 * keeping the shown text and the submitted value in step is up to the code that
                 * writes them.
                 */
                private String userVal = "";
                private String userValId = "";

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getTemplate_id() {
                    return template_id;
                }

                public void setTemplate_id(int template_id) {
                    this.template_id = template_id;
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

                public int getIs_required() {
                    return is_required;
                }

                public void setIs_required(int is_required) {
                    this.is_required = is_required;
                }

                public String getTip_words() {
                    return tip_words;
                }

                public void setTip_words(String tip_words) {
                    this.tip_words = tip_words;
                }

                public String getCharacter_long() {
                    return character_long;
                }

                public void setCharacter_long(String character_long) {
                    this.character_long = character_long;
                }

                public String getCharacter_type() {
                    return character_type;
                }

                public void setCharacter_type(String character_type) {
                    this.character_type = character_type;
                }

                public String getDate_format() {
                    return date_format;
                }

                public void setDate_format(String date_format) {
                    this.date_format = date_format;
                }

                public String getUpload_type() {
                    return upload_type;
                }

                public void setUpload_type(String upload_type) {
                    this.upload_type = upload_type;
                }

                public String getLocation_type() {
                    return location_type;
                }

                public void setLocation_type(String location_type) {
                    this.location_type = location_type;
                }

                public int getMulti_select() {
                    return multi_select;
                }

                public void setMulti_select(int multi_select) {
                    this.multi_select = multi_select;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public String getInterval_time() {
                    return interval_time;
                }

                public void setInterval_time(String interval_time) {
                    this.interval_time = interval_time;
                }

                public int getIs_limit_location() {
                    return is_limit_location;
                }

                public void setIs_limit_location(int is_limit_location) {
                    this.is_limit_location = is_limit_location;
                }

                public String getLimit_distance() {
                    return limit_distance;
                }

                public void setLimit_distance(String limit_distance) {
                    this.limit_distance = limit_distance;
                }

                /**
                 * Same list reference as the field, so edits made by a caller show up in this
                 * bean.
                 */
                public List<OptionsBean> getOptions() {
                    return options;
                }

                public void setOptions(List<OptionsBean> options) {
                    this.options = options;
                }

                public String getUserVal() {
                    return userVal;
                }

                public void setUserVal(String userVal) {
                    this.userVal = userVal;
                }

                public String getUserValId() {
                    return userValId;
                }

                public void setUserValId(String userValId) {
                    // No check is made that the stored id matches any entry in options.
                    this.userValId = userValId;
                }

                /**
                 * One choice of a select field
                 */
                public static class OptionsBean implements Serializable {

                    /**
                     * Option id, an int, so it reads 0 until set.
                     */
                    private int id;
                    /**
                     * Display text of the choice.
                     */
                    private String option_val;
                    /** 0 marks the default choice */
                    private int is_default;

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public String getOption_val() {
                        return option_val;
                    }

                    public void setOption_val(String option_val) {
                        this.option_val = option_val;
                    }

                    public int getIs_default() {
                        return is_default;
                    }

                    public void setIs_default(int is_default) {
                        this.is_default = is_default;
                    }
                }
            }
        }
    }
}
