/*
 * Click handler for a Type0Comp form cell. It routes each click through RepeatClickAspect to
 * onClickBody, which opens the selection page for the cell's field. onClickBody reads, and in
 * places writes, the component's state (mField, mCls, operate, belong_hospital_alldata, mData,
 * mAddressBundle). It fills a bundle with field-specific keys and calls mActivity.navigateTo with
 * a route chosen by mField. Some clicks are stopped first: a non-clickable cell in edit mode, the
 * chain brand field for class "1", a locked address, a refused location permission, or a doctor
 * field with no hospital chosen.
 */
package com.sellevik.p2pscomp.type;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.runtime.reflect.Factory;

class FieldClickListener implements View.OnClickListener{
    /**
     * One Bundle per listener, created in Type0Comp.initEvent and reused across clicks, so keys
     * put by an earlier click stay in it unless a later click overwrites them.
     */
    final  Bundle bundle;

	final  Type0Comp typeComp;

    /**
     * Static join point built once by initStaticPart and shared by the clicks of every instance.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    FieldClickListener(Type0Comp typeComp,Bundle bundle) {
		this.typeComp=typeComp;
		this.bundle=bundle;
	}

	static {
		initStaticPart();
	}

	private static void initStaticPart() {
		// 生成 onClick 的静态连接点
		Factory factory = new Factory("Type0Comp.java", FieldClickListener.class);
		Signature signature = factory.makeMethodSig("1", "onClick",
				"com.sellevik.p2pscomp.type.Type0Comp$2",
				"android.view.View", "view",
				"", "void");
		joinPoint = factory.makeSJP("method-execution",
				signature, 451);
	}

	// 经 RepeatClickAspect 防重复点击后执行 onClickBody
	@Override
	public void onClick(View view) {
		try {
			// The state array order (listener, view, join point) must match the casts in
			// FieldClickClosure.run.
			RepeatClickAspect.aspectOf().throttleClick(new FieldClickClosure(
					new Object[]{FieldClickListener.this, view, Factory.makeJP(joinPoint, FieldClickListener.this,
							FieldClickListener.this, view)}).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			// Rethrows whatever the aspect or the body throws, checked exceptions included,
			// without wrapping.
			throw sneakyThrow(thrown);
		}
	}

	static final void  onClickBody(FieldClickListener listener, View view,
								 JoinPoint joinPoint) {
		// In edit mode (operate "2") an is_click of "0" makes the cell read-only;
		// Type0Comp.initData hides the arrow and hint for the same case.
		if ("2".equals(listener.typeComp.operate) && "0".equals(listener.typeComp.isClick)) {
			return;
		}
		// This check blocks every click for class "1", whatever is_click says; initData hides the
		// arrow of this field only when is_click is "0".
		if (("chain_brand_id".equals(listener.typeComp.mField)) && "1".equals(listener.typeComp.mCls)) {
			//连锁品牌字段不可编辑
			return;
		}


		// Falls back to the hospital JSON cached in DataHolder, which Type0Comp stores from a
		// doctor_hospital cell in initEditData and bindBelongHospital. A null cached value becomes
		// the text "null" through the string concatenation.
		if (StringUtil.isEmpty(listener.typeComp.belong_hospital_alldata)) {
			listener.typeComp.belong_hospital_alldata = "" + DataHolder.getInstance().getData("belong_hospital_alldata");
		}
		// optionsList stays null unless the field depends on the hospital and hospital JSON is
		// present; the doctor_goods and doctor_level cases read null as "no hospital chosen" and
		// stop with a toast.
		ArrayList<Map<String, Object>> optionsList = null;
		if (("doctor_goods".equals(listener.typeComp.mField) || "doctor_level".equals(listener.typeComp.mField))) {  //医生涉及产品、专家级别依赖所属医院
			if (StringUtil.isNotEmpty(listener.typeComp.belong_hospital_alldata)) {
				optionsList = JsonUtils.parseJsonArray(listener.typeComp.belong_hospital_alldata);
			}
		}


		// These three keys are put for every click that gets past the checks above, before the
		// switch adds field-specific keys.
		listener.bundle.putString("class", listener.typeComp.mCls);
		listener.bundle.putString("title", listener.typeComp.mTitle);
		listener.bundle.putString("client_id", listener.typeComp.mClientId);
		// Reads the chain brand id that Type0Comp.initEditData stores for a chain_brand_id cell;
		// only the chain_brand_id case below uses it.
		String chain_brand_id = SharePreUtil.getString("chain_brand_id", listener.typeComp.mActivity, "chain_brand_id");
		// A field with no case here gets the common keys but does not navigate.
		switch (listener.typeComp.mField) {
			case "doctor_hospital"://所属医院
				listener.bundle.putString("alldata", listener.typeComp.belong_hospital_alldata);
				listener.bundle.putInt("is_have_hospitals",  JsonUtils.getMapInt(listener.typeComp.mData, "is_have_hospitals"));
                listener.typeComp.mActivity.navigateTo( "/p2pscrm/activity/file/select/belonghospital", listener.bundle);
				break;

			case "owner_company_province":  //自有公司所在省
				listener.bundle.putString("region_id", listener.typeComp.company_region_id);
                listener.typeComp.mActivity.navigateTo( "/p2pscrm/activity/file/select/CompanyProvinceList", listener.bundle);
				break;

			case "business_province_ids":  //业务省份
				// Serializes the current province map, whose keys are province ids, to a JSON
				// string for the province page.
				listener.bundle.putString("business_province_ids", JsonUtils.gsonString(listener.typeComp.businessProvince));
                listener.typeComp.mActivity.navigateTo("/p2pscrm/activity/file/select/BusinessProvince", listener.bundle);
				break;
			case "top_chain_brand_id":  //上级连锁
				listener.bundle.putSerializable("superChain", new SerializableMap(listener.typeComp.superChain));
				listener.bundle.putSerializable("relation_cls_options", listener.typeComp.relation_cls_options);
                listener.typeComp.mActivity.navigateTo("/p2pscrm/activity/file/create.select/SelectSuperiorChain", listener.bundle);
				break;
			case "former_name":
				// Writes the current former-name list into the shared mData under app_former_name,
				// so the whole field map goes to the former-name page as one serializable value.
				listener.typeComp.mData.put("app_former_name", listener.typeComp.formerName);
				listener.bundle.putSerializable("data", new SerializableMap(listener.typeComp.mData));
				listener.bundle.putString("class", listener.typeComp.mCls);
                listener.typeComp.mActivity.navigateTo( "/p2pscrm/activity/file/create/formerName/FormerName", listener.bundle);
				break;
			case "name"://名称
				listener.bundle.putString("historyClass", listener.typeComp.mCls);
				listener.bundle.putString("is_can_add","" + StringUtil.parseInt(listener.typeComp.is_can_add));
				// Sends the text currently shown in the cell; a null getText becomes "null"
				// through the concatenation.
				listener.bundle.putString("data", "" + listener.typeComp.mIctvContent.getText());
				listener.bundle.putBoolean("isback", false);
                listener.typeComp.mActivity.navigateTo( "/p2pscrm/activity/file/select/newclient", listener.bundle);
				LogUtils.normal("选择医院");
				break;
			case "client_goods"://终端涉及产品
				// For patient classes the product page needs the linked doctors' ids. The
				// select_map keys come from type20SelectIds in initData or from bindType20Data.
				if (BaseApplication.getInstance().is_patient(listener.typeComp.mCls)) {
					// An empty doctor selection stops the click with a prompt instead of
					// navigating.
					if (listener.typeComp.select_map.size() == 0) {
						ToastUtils.normal("请先选择关联医生");
						return;
					}
					StringBuffer sb = new StringBuffer();
					// Joins the select_map keys with commas through StringUtil.append, in the
					// map's iteration order.
					for (String key : listener.typeComp.select_map.keySet()) {
						StringUtil.append(sb, key, ",");
					}
					listener.bundle.putString("doctor_ids", sb.toString());
				}
				listener.bundle.putStringArrayList("selectGoodIdList", listener.typeComp.selectGoodIdList);
				listener.bundle.putString("is_client", "1");
				listener.bundle.putString("client_id", listener.typeComp.mClientId);
				listener.bundle.putString("is_required", "" + listener.typeComp.mIs_required);
				listener.bundle.putBoolean("is_need_goods_alias", true);
                listener.typeComp.mActivity.navigateTo( "/p2pscrm/activity/file/select/selectgoods", listener.bundle);
				LogUtils.normal("终端涉及产品");
				break;

			case "doctor_goods"://医生涉及产品
				if  (optionsList == null) {//未选择所属医院
					ToastUtils.normal("请选择所属医院");
					return;
				}
				String client_id = "";
				String clientIds = "";
				String doctor_id = "";
				// Collects every hospital_id followed by a comma and takes doctor_id from the
				// first entry only; for example hospitals 11 and 12 give "11,12,".
				for (int i = 0; i < optionsList.size(); i++) {
					Map<String, Object> objectMap = optionsList.get(i);
					clientIds += "" + objectMap.get("hospital_id") + ",";
					if (i == 0) {
						doctor_id = JsonUtils.getMapStr(objectMap, "doctor_id");
					}
				}
				// Drops the final comma, so "11,12," becomes "11,12"; an empty list leaves
				// clientIds empty, and client_id stays "".
				if (clientIds.endsWith(",")) {
					client_id = clientIds.substring(0, clientIds.length() - 1);
				}
				listener.bundle.putStringArrayList("selectGoodIdList", listener.typeComp.selectGoodIdList);
				listener.bundle.putString("client_id", "" + client_id);
				listener.bundle.putString("is_doctor", "1");
				listener.bundle.putString("is_charge", listener.typeComp.is_charge);
				listener.bundle.putString("operate", listener.typeComp.operate);
				listener.bundle.putString("doctor_id", doctor_id);
				listener.bundle.putString("from", listener.typeComp.from);
				listener.bundle.putString("is_can_add", listener.typeComp.is_can_add);
				listener.bundle.putBoolean("is_need_goods_alias", true);
                listener.typeComp.mActivity.navigateTo( "/p2pscrm/activity/file/select/selectgoods", listener.bundle);
				LogUtils.normal("终端涉及产品");
				break;

			case "address":

				// In edit mode a locked address ignores the click; Type0Comp.initData hides the
				// arrow for the same case.
				if ("2".equals(listener.typeComp.operate)) {
					if ("1".equals(listener.typeComp.is_lock_address)){
						return;
					}
				}
				// Navigation needs the location permission; when checkPermissions returns false
				// the click ends here.
				if (!PermissionUtil.checkPermissions(listener.typeComp.mActivity,0, R.mipmap.empty,listener.typeComp.getString(R.string.permission_localtion), new FieldPermissionMsg(listener), PermissionUtil.LOCATION)){
					return;
				}
				// Re-reads the multi-address flag from mData on each click and stores it back on
				// the component.
				listener.typeComp.is_mult_address = "" + JsonUtils.getMapStr(listener.typeComp.mData, "is_mult_address");

				// These keys go into mAddressBundle, the bundle handed to the address pages and
				// later read by Type0Comp.getFieldAddressData, not into listener.bundle.
				listener.typeComp.mAddressBundle.putString("class", listener.typeComp.mCls);
				listener.typeComp.mAddressBundle.putString("title", listener.typeComp.mTitle);
				listener.typeComp.mAddressBundle.putString("cls_title", listener.typeComp.mClsTitle);
				listener.typeComp.mAddressBundle.putString("from", "file_create");
				if(StringUtil.isNotEmpty(listener.typeComp.licence_address)){
					listener.typeComp.mAddressBundle.putString("address",listener.typeComp.licence_address);
				}
				// plantList can be null after initData copies it from the arguments, so an empty
				// list is put in its place.
				if (listener.typeComp.plantList == null) {
					listener.typeComp.plantList = new ArrayList<>();
				}
				listener.typeComp.mAddressBundle.putSerializable("plantList", listener.typeComp.plantList);
				if ("1".equals(listener.typeComp.is_mult_address)) {  //is_mult_address = "1" 多地址
					listener.bundle.putString("title", listener.typeComp.getString(R.string.hospital_address));
					if (listener.typeComp.sonFieldList != null) {
						listener.typeComp.mAddressBundle.putSerializable("sonFieldList", listener.typeComp.sonFieldList);
					}
					// Multi-address cells open the address list page and single-address cells the
					// map picker; both receive mAddressBundle.
					listener.typeComp.mActivity.navigateTo( "/p2pscrm/activity/file/select/hospitalmultipleaddress", listener.typeComp.mAddressBundle);
				} else {
                    listener.typeComp.mActivity.navigateTo( "/p2pscrm/activity/file/map/clientselectaddress", listener.typeComp.mAddressBundle);
				}
				LogUtils.normal("地址 is_mult_address==" + listener.typeComp.is_mult_address);


				break;
			case "chain_client_id"://连锁总部
				// client_id goes in as an int only when the headquarters map holds one; otherwise
				// the string client_id put before the switch stays, because Bundle keeps one value
				// per key.
				if (null != listener.typeComp.mBrandClientListBean && listener.typeComp.mBrandClientListBean.containsKey("client_id")) {
					listener.bundle.putInt("client_id", JsonUtils.getMapInt(listener.typeComp.mBrandClientListBean, "client_id"));
				}
				listener.bundle.putString("brand_id", "");
				listener.bundle.putSerializable("relation_cls_options", listener.typeComp.relation_cls_options);
                listener.typeComp.mActivity.navigateTo( "/p2pscrm/activity/file/select/selectchainheadquarters", listener.bundle);
				LogUtils.normal("连锁总部");
				break;
			case "chain_brand_id"://连锁品牌
				listener.bundle.putString("chain_brand_id", chain_brand_id);
                listener.typeComp.mActivity.navigateTo( "/p2pscrm/activity/file/select/selectchainbrand", listener.bundle);
				LogUtils.normal("连锁品牌");
				break;
			case "client_code":  //连锁编码
                listener.typeComp.mActivity.navigateTo( "/p2pscrm/activity/file/select/newclient", listener.bundle);
				LogUtils.normal("连锁编码");
				break;
			case "relation_count":  //关联门店数
                listener.typeComp.mActivity.navigateTo( "/p2pscrm/activity/file/select/newclient", listener.bundle);
				LogUtils.normal("关联门店数");
				break;

			case "doctor_level":  //专家级别
				if (optionsList == null) {
					ToastUtils.normal("请选择所属医院");
					return;
				}
				// Each entry with hospital_id overwrites client_id, so the last such hospital
				// wins; for example ids 11 then 12 leave "12".
				for (int i = 0; i < optionsList.size(); i++) {
					if (optionsList.get(i).containsKey("hospital_id")) {
						listener.bundle.putString("client_id", "" + optionsList.get(i).get("hospital_id"));
					}
				}
				listener.bundle.putSerializable("data", new SerializableMap(listener.typeComp.mData));
                listener.typeComp.mActivity.navigateTo( "/p2pscrm/activity/file/create/DoctorLevel", listener.bundle);
				break;
		}
	}

	/**
	 * The generic cast lets a checked Throwable leave onClick unwrapped; the RuntimeException
	 * return type is never produced and only lets callers write throw.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
