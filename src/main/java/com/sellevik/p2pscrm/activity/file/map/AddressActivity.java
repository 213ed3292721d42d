/*
 * Hosts one or two address-picking pages in a tabbed pager, chosen by the "type" extra: a custom
 * address page, a page for picking from file addresses, or both. prepareActivity runs in a fixed
 * order. It looks up the views, copies the intent extras into fields and builds the toolbar,
 * creates the tabs and their matching fragments, then wires tab taps to the pager. Each fragment
 * gets the copied extras through its constructor. A tap on the toolbar's right button is passed on
 * to whichever fragment is on screen.
 */
package com.sellevik.p2pscrm.activity.file.map;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.sellevik.p2psbase.adapter.MainPagerAdapter;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.utils.ObjectUtils;
import com.sellevik.p2psbase.widget.InitViewPager;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.fragment.file.map.CustomAddressFragment;
import com.sellevik.p2pscrm.fragment.file.map.SelectFileAddressFragment;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;

/**
 * 地点选择相关
 */
@Route(path = "/p2pscrm/activity/file/map/Address")
public class AddressActivity extends BaseActivity {
	private LinearLayout mLl_base_top_bg;
	private TabLayout mTbBaseList;
	private InitViewPager mVp_crm_address;
	/**
	 * mCls only picks the toolbar background. mFromType and mField_id fall back to "0" when those
	 * extras are absent.
	 */
	private String mTitle, mCls, mFromType, mField_id;
	/**
	 * The empty-string defaults hold only when there is no intent bundle. Otherwise each one is
	 * replaced by Bundle.getString, which yields null for an absent key.
	 */
	private String pid = "", cid = "", aid = "", region = "", address = "";
	private String lat = "", lng = "", name = "", region_type = "";
	private String mLocation_type;
	private int mChildPosition;
	/**
	 * Pages are kept in the same order as the tabs, so a tab position is also an index into this
	 * list and into the pager adapter.
	 */
	private ArrayList<Fragment> mVpMainList;

	@Override
	public int bindLayoutID() {
		return R.layout.activity_address;
	}

	@Override
	public void prepareActivity() {
		setImmersiveStatusBar(this, true);
		// Views must be found first, because initData builds the toolbar into mLl_base_top_bg and
		// configTablayout adds tabs to mTbBaseList.
		findView();
		initData();
		// Reads mLocation_type, so it must run after initData.
		configTablayout();
		initEvent();
	}

	private void findView() {
		mLl_base_top_bg = f(R.id.ll_base_top_bg);
		mTbBaseList = f(R.id.tb_base_list);
		mVp_crm_address = f(R.id.vp_crm_address);
	}

	protected void initData() {
		Bundle mBundleData2 = getIntentData();
		if (mBundleData2 != null) {
			mTitle = mBundleData2.getString("title");
			mCls = mBundleData2.getString("class");
			mLocation_type = mBundleData2.getString("type");
			mChildPosition = mBundleData2.getInt("childPosition");
			pid = mBundleData2.getString("pid");
			lat = mBundleData2.getString("lat");
			lng = mBundleData2.getString("lng");
			cid = mBundleData2.getString("cid");
			aid = mBundleData2.getString("aid");
			name = mBundleData2.getString("name");
			region = mBundleData2.getString("region");
			address = mBundleData2.getString("address");
			region_type = mBundleData2.getString("region_type");
			mFromType = mBundleData2.getString("fromType", "0");
			mField_id = mBundleData2.getString("field_id", "0");
			initGeneralToolbar(IconUtils.getTopBgForCls2(mCls, 2), mTitle, getString(R.string.ok), getString(R.string.empty), mLl_base_top_bg);
		}
	}

	/**
	 * Picks the tab labels from mLocation_type. A value containing a comma, e.g. "1,2", gives both
	 * tabs with the custom one first. Exactly "1" gives only the custom tab, and any other value
	 * gives only the file-address tab.
	 */
	private void configTablayout() {
		Integer[] params;
		if (mLocation_type.contains(",")) {
			params = ObjectUtils.of(R.string.custom_address, R.string.select_file_address);
		} else if ("1".equals(mLocation_type)) {
			params = ObjectUtils.of(R.string.custom_address);
		} else {
			params = ObjectUtils.of(R.string.select_file_address);
		}
		for (int i = 0; i < params.length; i++) {
			TabLayout.Tab mTabHorizontal1 = mTbBaseList.newTab();
			// Each tab uses a custom layout, and only its second text view receives the label.
			mTabHorizontal1.setCustomView(R.layout.item_tab_horizontal);
			View mViewHorizontal1 = mTabHorizontal1.getCustomView();
			P2PSTextView mStvItemTabFilter1 = mViewHorizontal1.findViewById(R.id.stv_item_tab_filter1);
			P2PSTextView mStvItemTabFilter2 = mViewHorizontal1.findViewById(R.id.stv_item_tab_filter2);
			mStvItemTabFilter2.setText(params[i]);
			mTbBaseList.setTabMode(TabLayout.MODE_FIXED);
			mTbBaseList.addTab(mTabHorizontal1);
		}
		configVp(params);
	}

	/**
	 * Builds one fragment per label, matched by string resource id, so the list order equals the
	 * tab order.
	 */
	private void configVp(Integer[] params) {
		mVpMainList = new ArrayList<>();
		for (int i = 0; i < params.length; i++) {
			if (params[i] == R.string.custom_address) {
				CustomAddressFragment mCustomAddressFragment = new CustomAddressFragment(region, address, pid, cid, aid, mChildPosition, lat, lng, region_type, mFromType, mField_id);
				mVpMainList.add(mCustomAddressFragment);
			}
			if (params[i] == R.string.select_file_address) {
				SelectFileAddressFragment mCFileAddressedFragment = new SelectFileAddressFragment(region, address, mChildPosition, region_type, mFromType, mField_id, name, lat, lng);
				mVpMainList.add(mCFileAddressedFragment);
			}
		}
		// With a single page the tab strip is hidden and that page is shown alone.
		if (mVpMainList.size() == 1) {
			mTbBaseList.setVisibility(View.GONE);
		}
		int mTextGrey = ResUtils.getColor(R.color.base_text_grey_color);
		int mTextBlack = ResUtils.getColor(R.color.base_text_black_color);
		mTbBaseList.setTabTextColors(mTextGrey, mTextBlack);
		mTbBaseList.setTabIndicatorFullWidth(false);
		int mColor = ResUtils.getColor(R.color.icon_base_color);
		mTbBaseList.setSelectedTabIndicatorColor(mColor);
		MainPagerAdapter mMainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), mVpMainList);
		mVp_crm_address.setAdapter(mMainPagerAdapter);
	}

	private void initEvent() {
		// Only tab-to-pager syncing is set up here. Reselecting a tab also moves the pager to it.
		mTbBaseList.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				mVp_crm_address.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				mVp_crm_address.setCurrentItem(tab.getPosition());
			}
		});
	}

	/**
	 * Forwards the tap to the fragment at the pager's current index. The else branch casts without
	 * a check; this holds because configVp only ever adds these two fragment types. The custom
	 * page gets its left handler and then its right one, while the file page gets right then left.
	 */
	@Override
	protected void onToolbarRightClickListener(View view) {
		super.onToolbarRightClickListener(view);
		if (mVpMainList.get(mVp_crm_address.getCurrentItem()) instanceof CustomAddressFragment) {
			CustomAddressFragment mCustomAddressFragment = (CustomAddressFragment) mVpMainList.get(mVp_crm_address.getCurrentItem());
			mCustomAddressFragment.onToolbarLeftClickListener(view);
			mCustomAddressFragment.onToolbarRightClickListener(view);
		} else {
			SelectFileAddressFragment mSelectFileAddressFragment = (SelectFileAddressFragment) mVpMainList.get(mVp_crm_address.getCurrentItem());
			mSelectFileAddressFragment.onToolbarRightClickListener(view);
			mSelectFileAddressFragment.onToolbarLeftClickListener(view);
		}
	}
}
