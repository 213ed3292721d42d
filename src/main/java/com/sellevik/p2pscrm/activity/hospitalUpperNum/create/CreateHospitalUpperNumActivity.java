/*
 * Collects a hospital, a product and a target monthly sales figure, then saves them either as a
 * new hospital sales-volume plan or as an edit of an existing one, depending on the is_edit flag
 * read from the launch bundle. The hospital and product come back from selection screens as
 * EventBus events that receiveEvent writes into the shared id and name fields. The sales figure is
 * read from the edit box only at save time. Clicks go through onClick, which packs the call into
 * an AspectJ join point and closure so RepeatClickAspect decides when onClickBody runs. The
 * toolbar's right button validates the fields and posts the form; on a zero result code it
 * broadcasts a list refresh and closes the screen.
 */
package com.sellevik.p2pscrm.activity.hospitalUpperNum.create;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Route(path = "/p2pscrm/activity/hospitalUpperNum/create/CreateHospitalUpperNum")
public class CreateHospitalUpperNumActivity extends BaseActivity {

	/**
	 * Static join-point description for onClick, built once when the class loads and reused on
	 * every click to create that click's JoinPoint.
	 */
	private static JoinPoint.StaticPart onClickJoinPoint;

	private String mTitle;
    private String hospital_measure_id;
	private LinearLayout mLl_base_top_bg,mLl_hospital_name, mLl_goods_name,
			mLl_target_sales;
	private IconTextView mIctv_hospital_name_subtitle,mIctv_hospital_goods_name_subtitle,mIctv_next1,mIctv_next2;
	private AppCompatEditText mEt_target_sales_subtitle;

    /**
     * When true, taps on the hospital and product rows are ignored and the save button sends the
     * edit request instead of the create request.
     */
    private boolean is_edit = false;

    // 编辑 map
    private HashMap<String, String> editMap = new HashMap<>();

	/**
	 * Current selection and target; client_id and goods_id must be non-empty before either save
	 * runs, and choosing a new hospital clears both goods fields.
	 */
	private String client_id = "",client_name = "",goods_id = "",goods_name = "",salesNum = "";

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("CreateHospitalUpperNumActivity.java", CreateHospitalUpperNumActivity.class);
		// The recorded signature names onClick with a single View parameter, matching the
		// arguments passed to Factory.makeJP in onClick.
		onClickJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick",
						"com.sellevik.p2pscrm.activity.hospitalUpperNum.create.CreateHospitalUpperNumActivity",
						"android.view.View", "view", "", "void"), 117);
	}

	@Override
	public void prepareActivity() {
		setImmersiveStatusBar(this, true);
		// findView must run before initData, which writes the edit values into the subtitle views
		// and toggles the arrows; with the order swapped those view fields would still be null.
		findView();
		initData();
		configView();
	}

	private void findView() {
		mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
		mLl_hospital_name = (LinearLayout) f(R.id.ll_crm_create_hospital_name);
		mLl_goods_name = (LinearLayout) f(R.id.ll_crm_create_upper_num_goods_name);
		mLl_target_sales = (LinearLayout) f(R.id.ll_crm_create_target_sales);
		mIctv_hospital_name_subtitle = (IconTextView) f(R.id.ictv_crm_hospital_name_subtitle);
		mIctv_hospital_goods_name_subtitle = (IconTextView) f(R.id.ictv_crm_hospital_goods_name_subtitle);
		mEt_target_sales_subtitle = (AppCompatEditText) f(R.id.et_target_sales_subtitle);

		mIctv_next1 = (IconTextView)f(R.id.ictv_next1);
		mIctv_next2 = (IconTextView)f(R.id.ictv_next2);
		setClickListener(this, mLl_hospital_name, mLl_goods_name, mLl_target_sales);
	}

	private void initData() {
		Bundle bundle = getIntentData();
		if(bundle != null){
			mTitle = bundle.getString("title", "");
            hospital_measure_id = bundle.getString("hospital_measure_id", "");
            is_edit = bundle.getBoolean("is_edit",false);
            if(is_edit){
                // In edit mode the prefilled values come from a serialized map under the key
                // editMap; only the names and the sales text are shown, while the ids stay in
                // fields because these rows cannot be changed here.
                editMap = (HashMap<String, String>)bundle.getSerializable("editMap");
                if(editMap != null){
                    goods_id = editMap.get("goods_id");
                    client_id = editMap.get("client_id");
                    client_name = editMap.get("client_name");
                    goods_name = editMap.get("goods_name");
                    salesNum = editMap.get("sales");
                    mIctv_hospital_name_subtitle.setText(client_name);
                    mIctv_hospital_goods_name_subtitle.setText(goods_name);
                    mEt_target_sales_subtitle.setText(salesNum);
                }
                // Arrows are hidden in edit mode because taps on the hospital and product rows do
                // nothing then.
                mIctv_next1.setVisibility(View.GONE);
                mIctv_next2.setVisibility(View.GONE);
            }else{
                mIctv_next1.setVisibility(View.VISIBLE);
                mIctv_next2.setVisibility(View.VISIBLE);
            }
		}
		// This runs even without a bundle, leaving mTitle null; the right button is labelled with
		// the save string, and its taps arrive in onToolbarRightClickListener.
		initGeneralToolbar(IconUtils.getTopBgForCls(0, 2),
				mTitle, getString(R.string.save), "", mLl_base_top_bg);
	}

	private void configView() {

	}

	@Override
	protected boolean isRegisterEventBus() {
		return true;
	}

	@Override
	protected void receiveEvent(Event event) {
		super.receiveEvent(event);
		// 医院
		if (event.getCode() == EC.CRM.SELECT_HOSPITAL) {
			Map<String, Object> map = (Map<String, Object>) event.getData();
			client_id = JsonUtils.getMapStr(map, "client_id");
            client_name = JsonUtils.getMapStr(map, "name");
        	// Products are picked per hospital (the product screen is opened with client_id), so a
        	// new hospital drops the earlier product and the user must choose again before saving.
        	goods_id = "";
			goods_name = "";
			mIctv_hospital_name_subtitle.setText(client_name);
			mIctv_hospital_goods_name_subtitle.setText("");
		}
		// 品种
        if (event.getCode() == EC.CRM.SELECT_VARIETIES) {
			Map<String, Object> map = (Map<String, Object>) event.getData();
			// Each key of the event map is a goods id mapped to a goods map holding name; if
			// several keys arrive, the fields and label keep the values of the last key iterated.
			Iterator<?> it = map.keySet().iterator();
			while (it.hasNext()) {
				goods_id = (String)it.next();
				Map<String, Object> goods = JsonUtils.getMap(map, goods_id);
				goods_name = JsonUtils.getMapStr(goods, "name");
				mIctv_hospital_goods_name_subtitle.setText(goods_name);
			}
        }
	}

	@Override
	public int bindLayoutID() {
		return R.layout.activity_create_hospital_upper_num;
	}

	// the click is routed through RepeatClickAspect, which throttles repeated clicks before onClickBody runs
	@Override
	public void onClick(View v) {
		try {
			// The args order (activity, view, join point) must match what OnClickClosure.run reads
			// back as state[0], state[1] and state[2].
			JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
			RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
			Object[] args = {this, v, point};
			aspect.throttleClick(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable t) {
			// rethrow lets any Throwable from the aspect, checked or not, leave onClick as it is,
			// without wrapping.
			throw rethrow(t);
		}
	}

	/**
	 * Static because OnClickClosure calls it with the activity passed in, so it reaches the fields
	 * and the superclass handler through that reference.
	 */
	static final void onClickBody(CreateHospitalUpperNumActivity activity, View v, JoinPoint point) {
		// BaseActivity's onClick runs first on every click, before the row checks below.
		activity.superOnClick(v);
        // 选择医院
        if (v == activity.mLl_hospital_name) {
            if(activity.is_edit) return;
        	Bundle bundle = new Bundle();
			bundle.putString("title", "选择医院");
			// Passes the current client_id along, which is empty on the first selection.
			bundle.putString("client_id", activity.client_id);
			activity.navigateTo("/p2pscrm/activity/hospitalUpperNum/select/SelectHospitalForUpperNum", bundle);
        }
        // 选择品种
		if(v == activity.mLl_goods_name){
            if(activity.is_edit) return;
			// Products are listed only for a chosen hospital, so without client_id the user gets a
			// toast and nothing opens.
			if(StringUtil.isEmpty(activity.client_id)){
				ToastUtils.normal("请选择上量医院");
				return;
			}
            Bundle bundle = new Bundle();
            bundle.putString("title", "选择品种");
            bundle.putString("client_id", activity.client_id);
            activity.navigateTo("/p2pscrm/activity/hospitalUpperNum/select/SelectVarieties", bundle);
		}
        // 目标月销量
        if (v == activity.mLl_target_sales) {

        }
    }

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private void superOnClick(View v) {
		// onClickBody is static and cannot use super, so this instance method exposes
		// BaseActivity's onClick to it.
		super.onClick(v);
	}

	@Override
	protected void onToolbarRightClickListener(View v) {
		super.onToolbarRightClickListener(v);
		// One button serves both modes; is_edit, fixed when the screen starts, picks the request.
		if(is_edit){
			saveEditor();
		}else{
			saveCreate();
		}
	}

	private void saveCreate(){
		if(StringUtil.isEmpty(client_id)){
			ToastUtils.normal("请选择上量医院");
			return;
		}

		if(StringUtil.isEmpty(goods_id)){
			ToastUtils.normal("请选择计划上量品种");
			return;
		}

		// Concatenating with an empty string turns the Editable into a String, which is then
		// trimmed; an entry of " 12 " becomes "12" and is stored in salesNum before the empty and
		// zero checks.
		salesNum = (""+mEt_target_sales_subtitle.getText()).trim();
		if(StringUtil.isEmpty(salesNum)){
			ToastUtils.normal("请输入目标月均销量");
			return;
		}

		if(StringUtil.parseInt(salesNum) == 0){
			ToastUtils.normal("目标月均销量不能为0");
			return;
		}

		// The create request sends the target under the key sales, while saveEditor sends it as
		// sales_plan along with hospital_measure_id.
		HashMap<String, Object> map = new HashMap<>();
		map.put("client_id",client_id);
		map.put("client_name",client_name);
		map.put("goods_id",goods_id);
		map.put("goods_name",goods_name);
		map.put("sales",salesNum);
		baseAPiFactory(createObservable(CrmRetrofitService.class).hospitalMeasureCreate(BodyUtils.formAesBody(map)), true, false, new IHttpCallback(){
			@Override
			public void onError(Throwable e){

			}

			@Override
			public void onCompleted(){

			}

			@Override
			public void onNext(int code,String info,String data){
				// Only result code 0 is acted on: the list screen is told to refresh through
				// UPPER_NUM_LIST_REFRESH, the server message is shown and this screen closes.
				if(code == 0){
					//发送刷新状态命令
					EventBusUtil.sendEvent(new Event<>(EC.CRM.UPPER_NUM_LIST_REFRESH));
					ToastUtils.normal(info);
					finish();
				}
			}
		});
	}

	private void saveEditor(){
		if(StringUtil.isEmpty(client_id)){
			ToastUtils.normal("请选择上量医院");
			return;
		}

		if(StringUtil.isEmpty(goods_id)){
			ToastUtils.normal("请选择计划上量品种");
			return;
		}

		// Kept in a local rather than in salesNum, so that field keeps the value loaded from
		// editMap.
		String _salesNum = (""+mEt_target_sales_subtitle.getText()).trim();
		if(StringUtil.isEmpty(_salesNum)){
			ToastUtils.normal("请输入目标月均销量");
			return;
		}

		if(StringUtil.parseInt(_salesNum) == 0){
			ToastUtils.normal("目标月均销量不能为0");
			return;
		}

		HashMap<String, Object> map = new HashMap<>();
		// hospital_measure_id, read from the launch bundle and empty if absent, is sent only in
		// this edit request.
		map.put("hospital_measure_id",hospital_measure_id);
		map.put("client_id",client_id);
		map.put("client_name",client_name);
		map.put("goods_id",goods_id);
		map.put("goods_name",goods_name);
		map.put("sales_plan",_salesNum);
		baseAPiFactory(createObservable(CrmRetrofitService.class).editor(BodyUtils.formAesBody(map)), true, false, new IHttpCallback(){
			@Override
			public void onError(Throwable e){

			}

			@Override
			public void onCompleted(){

			}

			@Override
			public void onNext(int code,String info,String data){
				// Same success handling as saveCreate: refresh event, server message, close.
				if(code == 0){
					//发送刷新状态命令
					EventBusUtil.sendEvent(new Event<>(EC.CRM.UPPER_NUM_LIST_REFRESH));
					ToastUtils.normal(info);
					finish();
				}
			}
		});
	}
}
