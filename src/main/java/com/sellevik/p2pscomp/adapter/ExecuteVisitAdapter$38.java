/*
 * Opens a goods-selection route for a product field in a visit form, with the click body run
 * through RepeatClickAspect. onClick_aroundBody0 turns the field's current selection into a list
 * of ids. It builds a Bundle from the field map, the flags captured in the constructor and the
 * adapter's visit detail. It marks the field in allTemplateFieldIdMap and then picks one of two
 * routes.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonArray;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExecuteVisitAdapter$38 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final ExecuteVisitAdapter adapter;
    final Map field;
    final int childPosition;
    /**
     * Flags captured as strings when the listener is created. Only the exact value "1" counts as
     * set for isProductAlias and isChooseCategories.
     */
    final String isProductAlias;
    final String fieldId;
    final String isChooseCategories;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExecuteVisitAdapter.java", ExecuteVisitAdapter$38.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$38",
                "android.view.View", "view", "", "void"), 3897);
    }

    ExecuteVisitAdapter$38(ExecuteVisitAdapter adapter, Map field, int childPosition, String isProductAlias, String fieldId, String isChooseCategories) {
        this.adapter = adapter;
        this.field = field;
        this.childPosition = childPosition;
        this.isProductAlias = isProductAlias;
        this.fieldId = fieldId;
        this.isChooseCategories = isChooseCategories;
    }

    static final void onClick_aroundBody0(ExecuteVisitAdapter$38 listener, View paramView, JoinPoint point) {
        Bundle bundle = new Bundle();

        // The USRVAL_ID entry is read as JSON array text, and each element is taken with
        // getAsString. For example, ["12","34"] yields a selectGoodIdList of 12 and 34.
        JsonArray jsonArray = JsonUtils
            .getJsonArray("" + listener.field.get(BaseConstants.USRVAL_ID));
        ArrayList<String> selectIds = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            selectIds.add(jsonArray.get(i).getAsString());
        }
        bundle.putStringArrayList("selectGoodIdList", selectIds);
        bundle.putString("title", "" + listener.field.get("title"));

        // isRoctor holds doctor_id as text. When it is non-empty and not "0", the visit is flagged
        // as a doctor visit and doctor_id is sent as client_id; otherwise client_id comes from the
        // visit's client_id entry. For example, doctor_id "0" with client_id "88" sends client_id
        // "88".
        String isRoctor = "" + listener.adapter.mVisitDetailMap.get("doctor_id");

        if (StringUtil.isNotEmpty(isRoctor) && !"0".equals(isRoctor)) {
            bundle.putString("is_doctor_visit", "1");
            bundle.putString("is_doctor", "1");
        }

        bundle
            .putString("client_id",
                (StringUtil.isNotEmpty(isRoctor) && !"0".equals(isRoctor)
                    ? listener.adapter.mVisitDetailMap.get("doctor_id")
                    : listener.adapter.mVisitDetailMap.get("client_id")) + "");
        bundle.putString("goods_choose_range", "" + listener.field.get("goods_choose_range"));
        bundle.putString("multi_select", "" + listener.field.get("multi_select"));
        bundle.putInt("childPosition", listener.childPosition);
        bundle.putString("from", "1");
        bundle.putString("fromType", listener.adapter.fromType);

        bundle.putString("field_id", JsonUtils.getMapStr(listener.field, "id"));

        // A null, or any value other than "1", in isProductAlias gives false.
        bundle.putBoolean("is_need_goods_alias", "1".equals(listener.isProductAlias));
        bundle.putString("is_required", "" + listener.field.get("is_required"));
        // The field id is recorded as true in the adapter's allTemplateFieldIdMap before the route
        // opens.
        listener.adapter.allTemplateFieldIdMap.put(listener.fieldId,true);
        // isChooseCategories "1" opens the category-based selector. Any other value, including
        // null, opens the plain goods selector.
        if ("1".equals(listener.isChooseCategories)){
            listener.adapter.mExecuteVisitActivity.navigateTo("/p2pscrm/activity/file/select/SelectCategoryGoods", bundle);
        }else {
            listener.adapter.mExecuteVisitActivity.navigateTo("/p2pscrm/activity/file/select/selectgoods", bundle);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            // The closure stores {this, view, point} in the order
            // ExecuteVisitAdapter$38$AjcClosure1.run unpacks them.
            aspect.throttleClick(new ExecuteVisitAdapter$38$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
