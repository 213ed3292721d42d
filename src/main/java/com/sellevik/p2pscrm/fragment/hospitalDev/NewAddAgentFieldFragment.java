/*
 * Builds a form of custom client fields for an agent from a config request and collects the
 * entered values. prepareFragment asks for the config of the agent class, and on status 0
 * showFields turns every field of every group into a typed component, a child fragment in its own
 * frame, pre-filled from what refreshFragment stored. The host later calls getAllData and
 * getFieldNameVal, which both walk mComps in row order. Values stored by refreshFragment only
 * reach rows built after the call.
 */
package com.sellevik.p2pscrm.fragment.hospitalDev;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2pscomp.type.Type1Comp;
import com.sellevik.p2pscomp.type.Type2Comp;
import com.sellevik.p2pscomp.type.Type3Comp;
import com.sellevik.p2pscomp.type.Type4Comp;
import com.sellevik.p2pscomp.type.Type5Comp;
import com.sellevik.p2pscomp.type.Type6Comp;
import com.sellevik.p2pscomp.type.Type8Comp;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.create.BaseCreateFileFragment;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The custom client fields of a new potential agent (client class 6), shown as file-form rows under
 * the agent's base fields. getAllData gives field -> submitted value (null while a required field
 * is empty), getFieldNameVal field -> shown text; both come back through refreshFragment when the
 * agent is edited again.
 */
public class NewAddAgentFieldFragment extends BaseCreateFileFragment {
    /** client class of agents */
    private static final String AGENT_CLS = "6";

    private LinearLayout mLlFieldList;
    /**
     * One component per shown row, in order; only the seven types createComp knows ever enter it.
     */
    private final ArrayList<BaseComponent> mComps = new ArrayList<>();
    /** values entered earlier (field -> submitted value / field -> shown text) */
    private Map<String, Object> mLastData = new HashMap<>();
    private Map<String, Object> mLastNameVal = new HashMap<>();

    /**
     * @param operate 1 new, 2 edit
     */
    public NewAddAgentFieldFragment(String operate) {
        // Passed on to every row as operate.
        this.mOperate = operate;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_new_add_agent_field;
    }

    @Override
    public void prepareFragment() {
        mLlFieldList = f(R.id.ll_agent_field_list);
        // Only the class argument is filled; on a status other than 0, or an error, no rows are
        // built.
        getConfigData("", "", "", "", AGENT_CLS, "", new RxCallback<String>() {
            @Override
            public void onNext(String json) {
                if (JsonUtils.getJsonStatus(json) == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(json);
                    showFields(JsonUtils.getArray(map, "fieldList"));
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public void refreshFragment() {
    }

    @Override
    public void refreshFragment(Map<String, Object> map) {
    }

    /**
     * Keeps the agent entered before (its client_custom_json and the shown texts) to fill the rows
     * with; may be called before the rows exist.
     */
    public void refreshFragment(Map<String, Object> map, Map<String, Object> fieldNameVal) {
        // The client_custom_json map itself is kept, not copied; any other value leaves the
        // earlier data in place.
        if (map != null && map.get("client_custom_json") instanceof Map) {
            mLastData = (Map<String, Object>) map.get("client_custom_json");
        }
        if (fieldNameVal != null) {
            mLastNameVal = fieldNameVal;
        }
    }

    /**
     * One row per field; the groups of the reply are flattened in order.
     */
    private void showFields(ArrayList<Map<String, Object>> groups) {
        // Clearing both keeps mComps matched to the rows on screen.
        mLlFieldList.removeAllViews();
        mComps.clear();
        for (Map<String, Object> group : groups) {
            for (Map<String, Object> field : JsonUtils.getArray(group, "fieldList")) {
                BaseComponent comp = createComp(JsonUtils.getMapStr(field, "type"));
                if (comp == null) {
                    continue;
                }
                String key = JsonUtils.getMapStr(field, "field");
                // Stored texts and values are written into the field map as strings before the map
                // goes to the row.
                if (mLastNameVal.containsKey(key)) {
                    field.put("option_text", mLastNameVal.get(key) + "");
                }
                if (mLastData.containsKey(key)) {
                    field.put("value", mLastData.get(key) + "");
                }
                FrameLayout frame = new FrameLayout(getActivity());
                // Each frame gets a fresh id so the child fragment transaction can target it; the
                // frame is added to the layout before the commit.
                frame.setId(View.generateViewId());
                mLlFieldList.addView(frame);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", new SerializableMap(field));
                bundle.putString("operate", mOperate);
                bundle.putString("class", AGENT_CLS);
                bundle.putString("from", "hospital_dev");
                comp.setArguments(bundle);
                // commit does not run at once, so a row's view may not exist yet right after
                // showFields.
                getChildFragmentManager().beginTransaction().add(frame.getId(), comp).commit();
                mComps.add(comp);
            }
        }
    }

    /**
     * Types not listed, such as "7", give null and the field is left out.
     */
    private BaseComponent createComp(String type) {
        switch (type) {
            case "1":
                return new Type1Comp();
            case "2":
                return new Type2Comp();
            case "3":
                return new Type3Comp();
            case "4":
                return new Type4Comp();
            case "5":
                return new Type5Comp();
            case "6":
                return new Type6Comp();
            case "8":
                return new Type8Comp();
            default:
                return null;
        }
    }

    /**
     * field -> submitted value of every row, or null (after a toast) when a required row is empty.
     */
    public HashMap<String, Object> getAllData() {
        // Rows are read in order; the first row whose isRequired is true ends the walk with null,
        // dropping what was read, and a later row with the same field key overwrites an earlier
        // one.
        HashMap<String, Object> allData = new HashMap<>();
        for (BaseComponent comp : mComps) {
            Bundle data;
            if (comp instanceof Type1Comp) {
                if (((Type1Comp) comp).isRequired()) return null;
                data = ((Type1Comp) comp).getType1Data();
            } else if (comp instanceof Type2Comp) {
                if (((Type2Comp) comp).isRequired()) return null;
                data = ((Type2Comp) comp).getType2Data();
            } else if (comp instanceof Type3Comp) {
                if (((Type3Comp) comp).isRequired()) return null;
                data = ((Type3Comp) comp).getType3Data();
            } else if (comp instanceof Type4Comp) {
                if (((Type4Comp) comp).isRequired()) return null;
                data = ((Type4Comp) comp).getType4Data();
            } else if (comp instanceof Type5Comp) {
                if (((Type5Comp) comp).isRequired()) return null;
                data = ((Type5Comp) comp).getType5Data();
            } else if (comp instanceof Type6Comp) {
                if (((Type6Comp) comp).isRequired()) return null;
                data = ((Type6Comp) comp).getType6Data();
            } else {
                // Only Type8Comp can reach this branch, since createComp makes nothing else.
                if (((Type8Comp) comp).isRequired()) return null;
                data = ((Type8Comp) comp).getType8Data();
            }
            allData.put(data.getString("field"), data.getString("data"));
        }
        return allData;
    }

    /**
     * field -> text shown in each row, to show the rows again when the agent is reopened. Text rows
     * give their input; choice and date rows the text of their value view.
     */
    public Map<String, Object> getFieldNameVal() {
        Map<String, Object> nameVal = new LinkedTreeMap<>();
        for (BaseComponent comp : mComps) {
            if (comp instanceof Type3Comp) {
                nameVal.putAll(((Type3Comp) comp).getType3NameVal());
                continue;
            }
            // getView is null until the child's view has been created, and such rows are skipped.
            View view = comp.getView();
            if (view == null) {
                continue;
            }
            View row = view.findViewById(R.id.ll_crm_item_create_file);
            View content = view.findViewById(R.id.ictv_crm_item_create_file_type0_val);
            // Only rows whose container carries a tag are kept; the tag text becomes the key.
            if (row != null && row.getTag() != null && content instanceof TextView) {
                nameVal.put(row.getTag() + "", ((TextView) content).getText() + "");
            }
        }
        return nameVal;
    }
}
