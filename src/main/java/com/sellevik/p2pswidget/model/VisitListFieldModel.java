/*
 * Describes one field of a visit list, built from a name, a value, type codes and flags, with
 * further flags taken from an optional map. The constructor is the only place score is set. The
 * other fields can be changed afterwards through their setters.
 */
package com.sellevik.p2pswidget.model;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2pswidget.core.BaseModel;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class VisitListFieldModel extends BaseModel {

    private int id;

    private String field;
    private String value;

    private int type;
    private int temporary_type;
    /**
     * The flags are kept as Strings, not booleans, so callers compare their text.
     */
    private String is_record;
    private String is_home_visit;
    private String is_scored;
    private String score;
    /**
     * Starts as an empty String rather than null. It changes only when the constructor's map holds
     * an is_signed key or when setIs_signed is called.
     */
    private String is_signed = "";
    /**
     * Starts as an empty list, and no constructor argument fills it, so getPic returns null only
     * if setPic was given null.
     */
    private ArrayList<Map<String, Object>> pic = new ArrayList<>();


    /**
     * There is no setter, so score stays null unless the constructor's map held a score key.
     */
    public String getScore() {
        return score;
    }

    public String getIs_signed() {
        return is_signed;
    }

    public void setIs_signed(String is_signed) {
        this.is_signed = is_signed;
    }

    public String getIs_record() {
        return is_record;
    }

    public void setIs_record(String is_record) {
        this.is_record = is_record;
    }

    public String getIs_home_visit() {
        return is_home_visit;
    }

    public void setIs_home_visit(String is_home_visit) {
        this.is_home_visit = is_home_visit;
    }

    public String getIs_scored() {
        return is_scored;
    }

    public void setIs_scored(String is_scored) {
        this.is_scored = is_scored;
    }

    /**
     * Returns the live list, so changes through the result change this model.
     */
    public ArrayList<Map<String, Object>> getPic() {
        return pic;
    }

    public void setPic(ArrayList<Map<String, Object>> pic) {
        this.pic = pic;
    }

    public String getIs_fill_sign() {
        return is_fill_sign;
    }

    public void setIs_fill_sign(String is_fill_sign) {
        this.is_fill_sign = is_fill_sign;
    }

    public String getIs_hospital_visit() {
        return is_hospital_visit;
    }

    public void setIs_hospital_visit(String is_hospital_visit) {
        this.is_hospital_visit = is_hospital_visit;
    }

    private String is_fill_sign;
    private String is_hospital_visit;

    // Extra flags (home visit, record, signed, score) are read from the map only when present.
    public VisitListFieldModel(String field, Map<String, Object> map, String value, int type, int temporary_type, String is_hospital_visit, String is_fill_sign, String is_scored, int id) {
        // A null map is replaced with an empty one, so the containsKey checks below run and simply
        // find nothing instead of throwing.
        if (map == null) {
            map = new LinkedTreeMap<>();
        }
        // Parameters are stored first. is_scored comes only from its parameter and is never read
        // from the map.
        this.field = field;
        this.value = value;
        this.type = type;
        this.temporary_type = temporary_type;
        this.id = id;
        this.is_hospital_visit = is_hospital_visit;
        this.is_fill_sign = is_fill_sign;
        this.is_scored = is_scored;
        this.is_signed = is_signed;
        if (map.containsKey("is_home_visit")) {
            this.is_home_visit = JsonUtils.getMapStr(map, "is_home_visit");
        }
        if (map.containsKey("is_record")) {
            this.is_record = JsonUtils.getMapStr(map, "is_record");
        }
        if (map.containsKey("is_signed")) {
            this.is_signed = JsonUtils.getMapStr(map, "is_signed");
        }
        // Without a score key, score stays null. With one, it takes the String that
        // JsonUtils.getMapStr returns for that key.
        if (map.containsKey("score")) {
            this.score = JsonUtils.getMapStr(map, "score");
        }

    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTemporary_type() {
        return temporary_type;
    }

    public void setTemporary_type(int temporary_type) {
        this.temporary_type = temporary_type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
