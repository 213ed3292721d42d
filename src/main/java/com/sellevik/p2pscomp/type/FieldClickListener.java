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

/**
 * Routes a tap on a field row to the matching selection page, based on the field name.
 */
class FieldClickListener implements View.OnClickListener{
    /**
     * One bundle is reused for every click, so keys put by earlier clicks remain.
     */
    final  Bundle bundle;

	final  Type0Comp typeComp;

    private static JoinPoint.StaticPart joinPoint = null;

    FieldClickListener(Type0Comp comp,Bundle bundle) {
		this.typeComp=comp;
		this.bundle=bundle;
	}

	static {
		initStaticPart();
	}

	/**
	 * The static join point is built once per class load and reused for every click.
	 */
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
			// RepeatClickAspect throttles repeated taps before onClickBody runs.
			RepeatClickAspect.aspectOf().throttleClick(new FieldClickClosure(
					new Object[]{FieldClickListener.this, view, Factory.makeJP(joinPoint, FieldClickListener.this,
							FieldClickListener.this, view)}).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			// Rethrows any throwable unchanged, checked ones included, without wrapping.
			throw sneakyThrow(thrown);
		}
	}

	static final void  onClickBody(FieldClickListener fieldClick, View view,
								 JoinPoint joinPoint) {
		// Edit-mode fields marked not clickable ignore taps.
		if ("2".equals(fieldClick.typeComp.operate) && "0".equals(fieldClick.typeComp.isClick)) {
			return;
		}
		if (("chain_brand_id".equals(fieldClick.typeComp.mField)) && "1".equals(fieldClick.typeComp.mCls)) {
			//连锁品牌字段不可编辑
			return;
		}


		// Falls back to the hospitals cached by the doctor_hospital cell of the same form.
		if (StringUtil.isEmpty(fieldClick.typeComp.belong_hospital_alldata)) {
			fieldClick.typeComp.belong_hospital_alldata = "" + DataHolder.getInstance().getData("belong_hospital_alldata");
		}
		ArrayList<Map<String, Object>> optionsList = null;
		// These fields need the hospital list; optionsList stays null when none was chosen.
		if (("doctor_goods".equals(fieldClick.typeComp.mField) || "doctor_level".equals(fieldClick.typeComp.mField))) {  //医生涉及产品、专家级别依赖所属医院
			if (StringUtil.isNotEmpty(fieldClick.typeComp.belong_hospital_alldata)) {
				optionsList = JsonUtils.parseJsonArray(fieldClick.typeComp.belong_hospital_alldata);
			}
		}


		// Class, title and client id are sent to every selection page.
		fieldClick.bundle.putString("class", fieldClick.typeComp.mCls);
		fieldClick.bundle.putString("title", fieldClick.typeComp.mTitle);
		fieldClick.bundle.putString("client_id", fieldClick.typeComp.mClientId);
		String chain_brand_id = SharePreUtil.getString("chain_brand_id", fieldClick.typeComp.mActivity, "chain_brand_id");
		switch (fieldClick.typeComp.mField) {
			case "doctor_hospital"://所属医院
				fieldClick.bundle.putString("alldata", fieldClick.typeComp.belong_hospital_alldata);
				fieldClick.bundle.putInt("is_have_hospitals",  JsonUtils.getMapInt(fieldClick.typeComp.mData, "is_have_hospitals"));
                fieldClick.typeComp.mActivity.navigateTo( "/p2pscrm/activity/file/select/belonghospital", fieldClick.bundle);
				break;

			case "owner_company_province":  //自有公司所在省
				fieldClick.bundle.putString("region_id", fieldClick.typeComp.company_region_id);
                fieldClick.typeComp.mActivity.navigateTo( "/p2pscrm/activity/file/select/CompanyProvinceList", fieldClick.bundle);
				break;

			case "business_province_ids":  //业务省份
				fieldClick.bundle.putString("business_province_ids", JsonUtils.gsonString(fieldClick.typeComp.businessProvince));
                fieldClick.typeComp.mActivity.navigateTo("/p2pscrm/activity/file/select/BusinessProvince", fieldClick.bundle);
				break;
			case "top_chain_brand_id":  //上级连锁
				fieldClick.bundle.putSerializable("superChain", new SerializableMap(fieldClick.typeComp.superChain));
				fieldClick.bundle.putSerializable("relation_cls_options", fieldClick.typeComp.relation_cls_options);
                fieldClick.typeComp.mActivity.navigateTo("/p2pscrm/activity/file/create.select/SelectSuperiorChain", fieldClick.bundle);
				break;
			case "former_name":
				fieldClick.typeComp.mData.put("app_former_name", fieldClick.typeComp.formerName);
				fieldClick.bundle.putSerializable("data", new SerializableMap(fieldClick.typeComp.mData));
				fieldClick.bundle.putString("class", fieldClick.typeComp.mCls);
                fieldClick.typeComp.mActivity.navigateTo( "/p2pscrm/activity/file/create/formerName/FormerName", fieldClick.bundle);
				break;
			case "name"://名称
				fieldClick.bundle.putString("historyClass", fieldClick.typeComp.mCls);
				// parseInt normalises is_can_add to a number string.
				fieldClick.bundle.putString("is_can_add","" + StringUtil.parseInt(fieldClick.typeComp.is_can_add));
				fieldClick.bundle.putString("data", "" + fieldClick.typeComp.mIctvContent.getText());
				fieldClick.bundle.putBoolean("isback", false);
                fieldClick.typeComp.mActivity.navigateTo( "/p2pscrm/activity/file/select/newclient", fieldClick.bundle);
				LogUtils.normal("选择医院");
				break;
			case "client_goods"://终端涉及产品
				// Patient classes must have linked doctors first; their ids are sent comma-joined.
				if (BaseApplication.getInstance().is_patient(fieldClick.typeComp.mCls)) {
					if (fieldClick.typeComp.select_map.size() == 0) {
						ToastUtils.normal("请先选择关联医生");
						return;
					}
					StringBuffer sb = new StringBuffer();
					for (String key : fieldClick.typeComp.select_map.keySet()) {
						StringUtil.append(sb, key, ",");
					}
					fieldClick.bundle.putString("doctor_ids", sb.toString());
				}
				fieldClick.bundle.putStringArrayList("selectGoodIdList", fieldClick.typeComp.selectGoodIdList);
				fieldClick.bundle.putString("is_client", "1");
				fieldClick.bundle.putString("client_id", fieldClick.typeComp.mClientId);
				fieldClick.bundle.putString("is_required", "" + fieldClick.typeComp.mIs_required);
				fieldClick.bundle.putBoolean("is_need_goods_alias", true);
                fieldClick.typeComp.mActivity.navigateTo( "/p2pscrm/activity/file/select/selectgoods", fieldClick.bundle);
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
				// Hospital ids are joined with commas and the trailing comma is dropped, e.g.
				// "3,5". doctor_id comes from the first entry.
				for (int i = 0; i < optionsList.size(); i++) {
					Map<String, Object> objectMap = optionsList.get(i);
					clientIds += "" + objectMap.get("hospital_id") + ",";
					if (i == 0) {
						doctor_id = JsonUtils.getMapStr(objectMap, "doctor_id");
					}
				}
				if (clientIds.endsWith(",")) {
					client_id = clientIds.substring(0, clientIds.length() - 1);
				}
				fieldClick.bundle.putStringArrayList("selectGoodIdList", fieldClick.typeComp.selectGoodIdList);
				fieldClick.bundle.putString("client_id", "" + client_id);
				fieldClick.bundle.putString("is_doctor", "1");
				fieldClick.bundle.putString("is_charge", fieldClick.typeComp.is_charge);
				fieldClick.bundle.putString("operate", fieldClick.typeComp.operate);
				fieldClick.bundle.putString("doctor_id", doctor_id);
				fieldClick.bundle.putString("from", fieldClick.typeComp.from);
				fieldClick.bundle.putString("is_can_add", fieldClick.typeComp.is_can_add);
				fieldClick.bundle.putBoolean("is_need_goods_alias", true);
                fieldClick.typeComp.mActivity.navigateTo( "/p2pscrm/activity/file/select/selectgoods", fieldClick.bundle);
				LogUtils.normal("终端涉及产品");
				break;

			case "address":

				// A locked address cannot be changed in edit mode.
				if ("2".equals(fieldClick.typeComp.operate)) {
					if ("1".equals(fieldClick.typeComp.is_lock_address)){
						return;
					}
				}
				// Location permission is required before any address page opens.
				if (!PermissionUtil.checkPermissions(fieldClick.typeComp.mActivity,0, R.mipmap.empty,fieldClick.typeComp.getString(R.string.permission_localtion), new FieldPermissionMsg(fieldClick), PermissionUtil.LOCATION)){
					return;
				}
				fieldClick.typeComp.is_mult_address = "" + JsonUtils.getMapStr(fieldClick.typeComp.mData, "is_mult_address");

				fieldClick.typeComp.mAddressBundle.putString("class", fieldClick.typeComp.mCls);
				fieldClick.typeComp.mAddressBundle.putString("title", fieldClick.typeComp.mTitle);
				fieldClick.typeComp.mAddressBundle.putString("cls_title", fieldClick.typeComp.mClsTitle);
				fieldClick.typeComp.mAddressBundle.putString("from", "file_create");
				// A licence address, when present, prefills the address picker.
				if(StringUtil.isNotEmpty(fieldClick.typeComp.licence_address)){
					fieldClick.typeComp.mAddressBundle.putString("address",fieldClick.typeComp.licence_address);
				}
				if (fieldClick.typeComp.plantList == null) {
					fieldClick.typeComp.plantList = new ArrayList<>();
				}
				fieldClick.typeComp.mAddressBundle.putSerializable("plantList", fieldClick.typeComp.plantList);
				// "1" opens the multi-address list; anything else opens the map picker.
				if ("1".equals(fieldClick.typeComp.is_mult_address)) {  //is_mult_address = "1" 多地址
					fieldClick.bundle.putString("title", fieldClick.typeComp.getString(R.string.hospital_address));
					if (fieldClick.typeComp.sonFieldList != null) {
						fieldClick.typeComp.mAddressBundle.putSerializable("sonFieldList", fieldClick.typeComp.sonFieldList);
					}
					fieldClick.typeComp.mActivity.navigateTo( "/p2pscrm/activity/file/select/hospitalmultipleaddress", fieldClick.typeComp.mAddressBundle);
				} else {
                    fieldClick.typeComp.mActivity.navigateTo( "/p2pscrm/activity/file/map/clientselectaddress", fieldClick.typeComp.mAddressBundle);
				}
				LogUtils.normal("地址 is_mult_address==" + fieldClick.typeComp.is_mult_address);


				break;
			case "chain_client_id"://连锁总部
				// The current headquarters id is passed only when one was picked or loaded.
				if (null != fieldClick.typeComp.mBrandClientListBean && fieldClick.typeComp.mBrandClientListBean.containsKey("client_id")) {
					fieldClick.bundle.putInt("client_id", JsonUtils.getMapInt(fieldClick.typeComp.mBrandClientListBean, "client_id"));
				}
				fieldClick.bundle.putString("brand_id", "");
				fieldClick.bundle.putSerializable("relation_cls_options", fieldClick.typeComp.relation_cls_options);
                fieldClick.typeComp.mActivity.navigateTo( "/p2pscrm/activity/file/select/selectchainheadquarters", fieldClick.bundle);
				LogUtils.normal("连锁总部");
				break;
			case "chain_brand_id"://连锁品牌
				fieldClick.bundle.putString("chain_brand_id", chain_brand_id);
                fieldClick.typeComp.mActivity.navigateTo( "/p2pscrm/activity/file/select/selectchainbrand", fieldClick.bundle);
				LogUtils.normal("连锁品牌");
				break;
			case "client_code":  //连锁编码
                fieldClick.typeComp.mActivity.navigateTo( "/p2pscrm/activity/file/select/newclient", fieldClick.bundle);
				LogUtils.normal("连锁编码");
				break;
			case "relation_count":  //关联门店数
                fieldClick.typeComp.mActivity.navigateTo( "/p2pscrm/activity/file/select/newclient", fieldClick.bundle);
				LogUtils.normal("关联门店数");
				break;

			case "doctor_level":  //专家级别
				if (optionsList == null) {
					ToastUtils.normal("请选择所属医院");
					return;
				}
				// If several hospitals carry hospital_id, the last one is sent.
				for (int i = 0; i < optionsList.size(); i++) {
					if (optionsList.get(i).containsKey("hospital_id")) {
						fieldClick.bundle.putString("client_id", "" + optionsList.get(i).get("hospital_id"));
					}
				}
				fieldClick.bundle.putSerializable("data", new SerializableMap(fieldClick.typeComp.mData));
                fieldClick.typeComp.mActivity.navigateTo( "/p2pscrm/activity/file/create/DoctorLevel", fieldClick.bundle);
				break;
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
