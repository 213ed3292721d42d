/*
 * Shows the goods chosen for a purchase order and keeps the discount, total, tax and grand-total
 * fields in step with the adapter's totals and the chosen tax rate. prepareActivity binds views,
 * wires the adapter and spinner callbacks, reads the launching bundle, then requests the rate
 * list. Goods arriving through receiveEvent replace or extend addGoodsList, and the add view opens
 * a goods picker with the ids already chosen. Clicks go through the repeat-click aspect before
 * onClickBody runs. Leaving the screen posts the list and the shown totals as one event, and
 * order_type "3" hides every amount field.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.activity.businessOrder.select.adapter.SelectPurchaseGoodsAdapter;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.selector.spinner.P2PSSpinner;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 选择采购产品
 */
@Route(path = "/p2psoffice/activity/businessOrder/select/SelectPurchaseGoods")
public class SelectPurchaseGoodsActivity extends BaseActivity {
	// join point description of onClick, used by the click-throttling aspect
	private static final JoinPoint.StaticPart ON_CLICK_PART;

	static {
		// The static part describes the onClick(View) signature so each click can build a join
		// point without reflection at click time.
		Factory factory = new Factory("SelectPurchaseGoodsActivity.java", SelectPurchaseGoodsActivity.class);
		ON_CLICK_PART = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick",
						"com.sellevik.p2psoffice.activity.businessOrder.select.SelectPurchaseGoodsActivity",
						"android.view.View", "view", "", "void"), 268);
	}

	private LinearLayout mLl_base_top_bg;// 头部的布局

	private TextView mTv_office_add_goods;//添加采购
	private TextView mTv_all_discount_title;
	private TextView mTv_total_money_title;
	private TextView mTv_rate_title;
	private TextView mTv_total_price_tax_title;
	private TextView mTv_all_discount;//全场折扣
	private TextView mTv_discount_money;//折扣金额
	private TextView mTv_total_money;//总价
	private P2PSSpinner mSp_rate;//税率
	private TextView mTv_tax_money;//税额
	private TextView mTv_total_price_tax;//税价合计

	private TextView mTv_purchase_detail_title;
	private P2PSRecyclerView mPrcl_purchase_list;//采购产品的明细

	/**
	 * These ids default to "" so the adapter setters and the outgoing bundle get an empty string,
	 * not null, when the intent lacks them.
	 */
	private String client_id = "";
	private String order_contract_id = "";
	private String order_type = "";
	private String order_rate_id = "";
	private String order_rate = "";
	/**
	 * Holds the rate text from the intent, such as "13%", and getData matches it against the
	 * fetched rate strings to pick the spinner index.
	 */
	private String rate_percentage;
	
	/**
	 * rateStrList and rateIdList are filled together in getData, so index i in one belongs to
	 * index i in the other; the spinner position is used to read the id.
	 */
	private ArrayList<String> rateStrList = new ArrayList<>();
	private ArrayList<String> rateIdList = new ArrayList<>();
	/**
	 * Shared by the adapter, receiveEvent, the add-goods click and onBackPressed; each change is
	 * followed by bindData to refresh the list.
	 */
	private ArrayList<Map<String, Object>> addGoodsList = new ArrayList<>();
	
	private SelectPurchaseGoodsAdapter mAdapter;

	@Override
	public void prepareActivity() {
		setImmersiveStatusBar(this, true);
		// initEvent must run before initData, because initEditView calls the adapter setters and
		// mAdapter is only created in initEvent.
		findView();
		initEvent();
		initData();
		// The rate request runs last, after order_type and rate_percentage have been read from the
		// intent, since its callback depends on both.
		getData();
	}

	private void findView() {
		mLl_base_top_bg = f(R.id.ll_base_top_bg);
		mTv_office_add_goods = f(R.id.tv_office_add_goods);
		mTv_all_discount = f(R.id.tv_all_discount);
		mTv_discount_money = f(R.id.tv_discount_money);
		mTv_total_money = f(R.id.tv_total_money);
		mSp_rate = f(R.id.sp_rate);
		mTv_tax_money = f(R.id.tv_tax_money);
		mTv_total_price_tax = f(R.id.tv_total_price_tax);
		mTv_purchase_detail_title = f(R.id.tv_purchase_detail);
		mPrcl_purchase_list = f(R.id.prcl_purchase_list);
		mTv_all_discount_title = f(R.id.tv_all_discount_title);
		mTv_total_money_title = f(R.id.tv_total_money_title);
		mTv_rate_title = f(R.id.tv_rate_title);
		mTv_total_price_tax_title = f(R.id.tv_total_price_tax_title);
		setClickListener(this, mTv_office_add_goods);
	}

	private void initData() {
		Bundle b = getIntentData();
		if (b != null) {
			client_id = b.getString("client_id", "");
			order_contract_id = b.getString("order_contract_id", "");
			order_type = b.getString("order_type", "");
			
			rate_percentage = b.getString("rate", "");
			// The spinner shows the incoming rate right away, before the rate list has loaded.
			mSp_rate.setText(rate_percentage);

			addGoodsList = (ArrayList<Map<String, Object>>) b.getSerializable("selectGoodMap");

			initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "选择采购产品", getString(R.string.complete), "", mLl_base_top_bg);
			
			initEditView();
			setOrderType3TextColor();
		}
	}

	private void initEditView(){
		// When the list is empty the adapter is not bound and the detail title is hidden with its
		// text cleared.
		if (addGoodsList.size() > 0) {
			mTv_purchase_detail_title.setVisibility(View.VISIBLE);
			mTv_purchase_detail_title.setText("采购明细(" + addGoodsList.size() + ")");
			
			mAdapter.setClient_id(client_id);
			mAdapter.setOrder_contract_id(order_contract_id);
			mAdapter.setOrder_type(order_type);
			mAdapter.bindData(addGoodsList);
		} else {
			mTv_purchase_detail_title.setVisibility(View.GONE);
			mTv_purchase_detail_title.setText("");
		}
	}
	
	private void initEvent() {
		mAdapter = new SelectPurchaseGoodsAdapter(this);
		mPrcl_purchase_list.setAdapter(mAdapter);

		mSp_rate.setOnItemSelectedListener(new P2PSSpinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(P2PSSpinner parent, int position, long id, Object listItem) {
				order_rate = listItem + "";
				mSp_rate.setText(order_rate);
				// The tax is recomputed from the spinner text without "%", times the current total
				// over 100: rate "13%" and total 1000 give 130, and a grand total of 1130.
				order_rate_id = rateIdList.get(position);
				
				String total_money = mTv_total_money.getText() + "";
				double tax_money_d = (StringUtil.parseDouble((mSp_rate.getText() + "").replace("%", "")) * StringUtil.parseDouble(total_money) / 100d);
				mTv_tax_money.setText(StringUtil.formatThousands(tax_money_d + "",""));
				
				double total_price_tax_d = tax_money_d + StringUtil.parseDouble(total_money);
				mTv_total_price_tax.setText(StringUtil.formatThousands(total_price_tax_d + "",""));
			}
		});

		
		// The adapter reports new totals through this callback; the map carries
		// total_discount_money and total_money, which drive every derived field.
		mAdapter.setTotalCallback(new OnItemClickListener2() {
			@Override
			public void onItemClick(View view, int position, Object item) {
				Map<String, Object> map = (Map<String, Object>) item;
				String total_discount_money = JsonUtils.getMapStr(map, "total_discount_money");
				String total_money = JsonUtils.getMapStr(map, "total_money");
				
				mTv_discount_money.setText(total_discount_money);
				mTv_total_money.setText(total_money);


				// The discount share is the discount over the pre-discount amount: discount 200
				// and total 800 give 200 / (800 + 200) * 100 = 20, formatted with "###0.0" and a
				// "%" sign.
				double all_discount_d = (StringUtil.parseDouble(total_discount_money) / (StringUtil.parseDouble(total_money) + StringUtil.parseDouble(total_discount_money)) * 100d);
				// A zero total shows "0%" instead of the formatted ratio, which covers the case
				// where both amounts are zero and the division has no number.
				if(StringUtil.parseDouble(total_money) ==0){
					mTv_all_discount.setText("0%");
				}else{
					mTv_all_discount.setText(StringUtil.formatThousands(all_discount_d + "","###0.0") + "%");
				}
				
				
				double tax_money_d = (StringUtil.parseDouble((mSp_rate.getText() + "").replace("%", "")) * StringUtil.parseDouble(total_money) / 100d);
				mTv_tax_money.setText(StringUtil.formatThousands(tax_money_d + "",""));
				
				double total_price_tax_d = tax_money_d + StringUtil.parseDouble(total_money);
				mTv_total_price_tax.setText(StringUtil.formatThousands(total_price_tax_d + "",""));

				// Visibility is applied again after each update so order type "3" keeps its amount
				// fields hidden.
				setOrderType3TextColor();
			}
		});
	}

	private void setOrderType3TextColor(){
		// Order type "3" hides all amount and rate views and greys their titles; any other type
		// shows them with black titles.
		if("3".equals(order_type)){
			mTv_all_discount.setVisibility(View.GONE);
			mTv_discount_money.setVisibility(View.GONE);
			mTv_total_money.setVisibility(View.GONE);
			mTv_tax_money.setVisibility(View.GONE);
			mSp_rate.setVisibility(View.GONE);
			mTv_total_price_tax.setVisibility(View.GONE);


			mTv_all_discount_title.setTextColor(ResUtils.getColor(R.color.base_text_grey_color2));
			mTv_total_money_title.setTextColor(ResUtils.getColor(R.color.base_text_grey_color2));
			mTv_rate_title.setTextColor(ResUtils.getColor(R.color.base_text_grey_color2));
			mTv_total_price_tax_title.setTextColor(ResUtils.getColor(R.color.base_text_grey_color2));
		}else{
			mTv_all_discount.setVisibility(View.VISIBLE);
			mTv_discount_money.setVisibility(View.VISIBLE);
			mTv_total_money.setVisibility(View.VISIBLE);
			mTv_tax_money.setVisibility(View.VISIBLE);
			mSp_rate.setVisibility(View.VISIBLE);
			mTv_total_price_tax.setVisibility(View.VISIBLE);


			mTv_all_discount_title.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
			mTv_total_money_title.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
			mTv_rate_title.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
			mTv_total_price_tax_title.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
			
			// With no rate shown yet, the spinner gets the rate list and selects the first entry.
			if(StringUtil.isEmpty(mSp_rate.getText()+"")){
				mSp_rate.setItems(rateStrList);
				mSp_rate.setSelectedIndex(0);
			}
		}
	}
	
	private void getData() {
		HashMap<String, Object> params = new HashMap<>();
		OfficeRetrofitService service = createObservable(OfficeRetrofitService.class);
		baseAPiFactory(service.order_rateList(BodyUtils.formAesBody(params)), true, false, new IHttpCallback() {
			@Override
			public void onNext(int status, String msg, String data) {
				// Only status 0 is handled; onError and onCompleted do nothing, so a failed
				// request leaves the rate lists empty.
				if (status == 0) {
					Map<String, Object> map = JsonUtils.jsonToMap(data);
					ArrayList rateList = JsonUtils.getArray(map, "list");

					// Both lists are cleared first so a repeated response does not add duplicate
					// rates.
					rateIdList.clear();
					rateStrList.clear();
					for(int i=0;i<rateList.size();i++){
						// Each rate gets "%" appended so the strings match the form the spinner
						// shows and the intent's rate text.
						rateStrList.add(JsonUtils.getMapStr((Map<String,Object>)rateList.get(i),"rate") + "%");
						rateIdList.add(JsonUtils.getMapStr((Map<String,Object>)rateList.get(i),"order_rate_id"));
					}
					
					// For order type "3" the spinner is hidden, so its items are not set, but the
					// lists are still filled.
					if(!"3".equals(order_type)){
						mSp_rate.setItems(rateStrList);
						// The loop does not stop at a match, so if the same rate text appears
						// twice the later index is selected.
						for(int i=0;i<rateStrList.size();i++){
							if(rate_percentage.equals(rateStrList.get(i))){
								mSp_rate.setSelectedIndex(i);
							}
						}
					}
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

	/**
	 * Runs the click work after the aspect lets the click through; the base class click handling
	 * runs first, then the add-goods branch.
	 */
	static final void onClickBody(SelectPurchaseGoodsActivity activity, View v, JoinPoint joinPoint) {
		activity.superOnClick(v);
		if (v == activity.mTv_office_add_goods) {//采购
			ArrayList<String> goodIDList = new ArrayList<>();
			for(int i=0;i<activity.addGoodsList.size();i++){
				// Each entry's goods_id is read from its nested "select_good_map" map and passed
				// under "select_good_id" to the add-goods screen.
				goodIDList.add(JsonUtils.getMapStr(JsonUtils.getMap(activity.addGoodsList.get(i),"select_good_map"),"goods_id"));
			}
			
			Bundle bundle = new Bundle();
			bundle.putString("client_id", activity.client_id);
			bundle.putString("order_contract_id", activity.order_contract_id);
			bundle.putString("order_type", activity.order_type);
			bundle.putStringArrayList("select_good_id", goodIDList);
			activity.navigateTo("/p2psoffice/activity/businessOrder/select/OrderAddGoods", bundle);
		}
	}
	
	@Override
	public void onClick(View v) {
		try {
			// The join point carries this activity and the clicked view; the closure packs them
			// with the join point so the aspect can call onClickBody.
			JoinPoint joinPoint = Factory.makeJP(ON_CLICK_PART, this, this, v);
			// the click body runs through the aspect, which drops repeated clicks
			RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
			Object[] args = {this, v, joinPoint};
			aspect.throttleClick(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable t) {
			// rethrow lets any Throwable from the aspect leave onClick without a checked-exception
			// declaration.
			throw rethrow(t);
		}
	}

	@Override
	protected void receiveEvent(Event event) {
		super.receiveEvent(event);
		//添加采购产品
		if (event.getCode() == EC.OFFICE.SELECT_ORDER_ADD_GOODS) {
			Map<String, Object> map = (Map<String, Object>) event.getData();
			String goodsId = JsonUtils.getMapStr(map,"goods_id");
			// The loop does not break, so when several entries share the goods_id the last one is
			// replaced.
			int removeIndex = -1;
			for(int i=0;i<addGoodsList.size();i++){
				if(JsonUtils.getMapStr(addGoodsList.get(i),"goods_id").equals(goodsId)){
					removeIndex = i;
				}
			}
			
			if(removeIndex != -1){
				// A match is replaced at its own index so the list order stays stable; a goods_id
				// not yet present is appended at the end.
				addGoodsList.remove(removeIndex);
				addGoodsList.add(removeIndex,map);
			}else{
				addGoodsList.add(map);
			}
			
			if (addGoodsList.size() > 0) {
				mTv_purchase_detail_title.setVisibility(View.VISIBLE);
				mTv_purchase_detail_title.setText("采购明细(" + addGoodsList.size() + ")");
			} else {
				mTv_purchase_detail_title.setVisibility(View.GONE);
				mTv_purchase_detail_title.setText("");
			}
			
			mAdapter.setClient_id(client_id);
			mAdapter.setOrder_contract_id(order_contract_id);
			mAdapter.setOrder_type(order_type);
			mAdapter.bindData(addGoodsList);
		}
	}

	@Override
	protected void onToolbarRightClickListener(View view) {
		super.onToolbarRightClickListener(view);
		// The toolbar's right button, labelled complete, takes the same path as back so both send
		// the result event.
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		//返回的时候//添加采购产品
		Map<String,Object> map_t = new HashMap<>();
		// Commas are removed from the shown amounts so the receiver gets plain numbers, for
		// example "1,130" becomes "1130"; the rate keeps its "%" sign.
		map_t.put("all_discount",(mTv_all_discount.getText() + "").replace(",", ""));
		map_t.put("total_discount_money",(mTv_discount_money.getText() + "").replace(",", ""));
		map_t.put("total_money",(mTv_total_money.getText() + "").replace(",", ""));
		map_t.put("rate",mSp_rate.getText() + "");
		map_t.put("tax_money",(mTv_tax_money.getText() + "").replace(",", ""));
		map_t.put("total_price_tax",(mTv_total_price_tax.getText() + "").replace(",", ""));
		EventBusUtil.sendEvent(new Event<>(EC.OFFICE.ORDER_ADD_GOODS, addGoodsList,map_t));
	}

	@Override
	protected boolean isRegisterEventBus() {
		return true;
	}

	@Override
	public int bindLayoutID() {
		return R.layout.activity_select_purchase_goods;
	}

	/**
	 * T is inferred as RuntimeException at the call site, so the compiler accepts the throw; the
	 * method always throws and never returns.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Lets the static onClickBody reach the base class onClick, which it cannot call through super
	 * itself.
	 */
	private void superOnClick(View v) {
		super.onClick(v);
	}
}
