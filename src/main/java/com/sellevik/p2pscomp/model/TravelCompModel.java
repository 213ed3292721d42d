/*
 * Holds the decoded travel assistant reply. Under data are two summary counts, a typed list of
 * trips and a loosely typed list of doctor rows. Each trip keeps its codes (data_type, task_type,
 * status, is_jump_execute, is_refer) as strings, so callers compare them as text such as "1" and
 * not as numbers. The approval state sits one level deeper, in progress. Every level has getters
 * and setters and is Serializable, so the tree can be changed or passed on as a whole.
 */
package com.sellevik.p2pscomp.model;

import com.sellevik.p2pswidget.core.BaseModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Reply of the travel assistant (crm/phone/home/travelAssistant); fields are named as the JSON keys:
 * the day's tasks (visits, assists, activities), doctor visit rows, task and finished counts.
 */
public class TravelCompModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Counts are kept exactly as sent. Nothing here checks that finishCount is at most
         * taskCount, or that taskCount equals the size of taskList.
         */
        private int taskCount;
        private int finishCount;
        /**
         * Null when the reply has no taskList. The getter returns this stored list itself, so any
         * change made through it changes the model.
         */
        private List<TaskListBean> taskList;
        /**
         * Doctor visit rows, kept as maps (doctor_count, status, cls...)
         */
        private List<Map<String, Object>> doctorList;

        public int getTaskCount() {
            return taskCount;
        }

        public void setTaskCount(int taskCount) {
            this.taskCount = taskCount;
        }

        public int getFinishCount() {
            return finishCount;
        }

        public void setFinishCount(int finishCount) {
            this.finishCount = finishCount;
        }

        public List<TaskListBean> getTaskList() {
            return taskList;
        }

        public void setTaskList(List<TaskListBean> taskList) {
            this.taskList = taskList;
        }

        /**
         * Values are plain Objects, so each caller must convert them itself. A key that is missing
         * from a row reads as null, as Map.get returns.
         */
        public List<Map<String, Object>> getDoctorList() {
            return doctorList;
        }

        public void setDoctorList(List<Map<String, Object>> doctorList) {
            this.doctorList = doctorList;
        }

        /**
         * One trip. data_type 1 is a visit or assist (task_type 1 visit, 2 assist), 2 an activity;
         * status is the trip state, progress.progress_type the approval state.
         */
        public static class TaskListBean implements Serializable {

            private String title;
            /**
             * Kept as text, exactly as the reply sends it.
             */
            private String cls;
            private String owner_company_name;
            private String quarter_name;
            private String realname;
            private String data_id;
            /**
             * Compare with "1" or "2" as strings. A null here matches neither value.
             */
            private String data_type;
            private String is_jump_execute;
            private String is_refer;
            /**
             * Only meaningful when data_type is "1", as the class comment describes; it is stored
             * for every row regardless.
             */
            private String task_type;
            private String status;
            /**
             * Null when the trip has no progress object, so check getProgress() before reading
             * getProgress_type().
             */
            private ProgressBean progress;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCls() {
                return cls;
            }

            public void setCls(String cls) {
                this.cls = cls;
            }

            public String getOwner_company_name() {
                return owner_company_name;
            }

            public void setOwner_company_name(String owner_company_name) {
                this.owner_company_name = owner_company_name;
            }

            public String getQuarter_name() {
                return quarter_name;
            }

            public void setQuarter_name(String quarter_name) {
                this.quarter_name = quarter_name;
            }

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getData_id() {
                return data_id;
            }

            public void setData_id(String data_id) {
                this.data_id = data_id;
            }

            public String getData_type() {
                return data_type;
            }

            public void setData_type(String data_type) {
                this.data_type = data_type;
            }

            public String getIs_jump_execute() {
                return is_jump_execute;
            }

            public void setIs_jump_execute(String is_jump_execute) {
                this.is_jump_execute = is_jump_execute;
            }

            public String getIs_refer() {
                return is_refer;
            }

            public void setIs_refer(String is_refer) {
                this.is_refer = is_refer;
            }

            public String getTask_type() {
                return task_type;
            }

            public void setTask_type(String task_type) {
                this.task_type = task_type;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public ProgressBean getProgress() {
                return progress;
            }

            public void setProgress(ProgressBean progress) {
                this.progress = progress;
            }

            /**
             * Nests only progress_type, which matches the nested JSON object the reply sends for
             * each trip.
             */
            public static class ProgressBean implements Serializable {

                private String progress_type;

                public String getProgress_type() {
                    return progress_type;
                }

                public void setProgress_type(String progress_type) {
                    this.progress_type = progress_type;
                }
            }
        }
    }
}
