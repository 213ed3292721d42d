/*
 * Hosts three allocation pages in a view pager: a file page at 0, a product page at 1 and a
 * quarter page at 2, the last built with the selected clients. prepareActivity reads intent extras
 * into public fields such as cls, client id, title and the start page, then builds the pager and
 * opens that page. The chosen goods lists and a quarter-to-goods map are kept here as public
 * shared state. onBackPressed steps back through the pages and drops the selection made on the
 * page being left.
 */
package com.sellevik.p2pscrm.activity.file.distribution;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.adapter.MainPagerAdapter;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.widget.InitViewPager;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.distribution.model.DistributionFileProductModel;
import com.sellevik.p2pscrm.activity.file.distribution.model.DistributionFileQuarterModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/p2pscrm/activity/file/distribution/distributionfile")
public class DistributionFileActivity extends BaseActivity {

	public DistributionFileFragment mFileFragment2;
	public DistributionFileProductFragment mProductFragment2;
	public DistributionFileQuarterFragment mQuarterFragment2;

	public InitViewPager mViewPager;
	public MainPagerAdapter mPagerAdapter;

	public int mCls;
	public String mClientId;
	public String mTitle;
	public String mClientRowJson;
	public String mGoodsIdDot;

	/**
	 * Goods chosen in the current pass; mSelectGoodLists collects such lists, and pressing back on
	 * the quarter page removes the current one.
	 */
	public ArrayList<DistributionFileProductModel.DataBean.GoodsListBean> mSelectGoodList = new ArrayList<>();
	public ArrayList<ArrayList<DistributionFileProductModel.DataBean.GoodsListBean>> mSelectGoodLists = new ArrayList<>();

	public ArrayList<DistributionFileQuarterModel.DataBean.QuarterListBean> mQuarterListBeanList = new ArrayList<>();
	public DistributionFileQuarterModel.DataBean.QuarterListBean mQuarterListBean;
	/**
	 * Keyed by quarter bean, so lookups depend on that class's equals and hashCode; pressing back
	 * on the file page removes the entry for mQuarterListBean.
	 */
	public Map<DistributionFileQuarterModel.DataBean.QuarterListBean, ArrayList<DistributionFileProductModel.DataBean.GoodsListBean>> mQuarterAndGoodsMap = new HashMap<>();

	/**
	 * Page positions matching the order in which configVP adds the fragments.
	 */
	public static int fileIndex = 0;
	public static int productIndex = 1;
	public static int quarterIndex = 2;

	public ArrayList<Map<String, Object>> mSelectClientPageBeans;

	@Override
	public void prepareActivity() {
		setImmersiveStatusBar(this, true);
		mViewPager = (InitViewPager) f(R.id.vp_container);

		initData();
		configVP();
	}

	private int mIndex ;

	private void initData() {
		Bundle bundle = getIntentData();
		// Without intent data every field keeps its default, so the pager opens on page 0 and the
		// quarter fragment gets a null client list.
		if (bundle != null) {
			mCls = bundle.getInt("class");
			mClientId = bundle.getString("client_id");
			mTitle = bundle.getString("title");
			mClientRowJson = bundle.getString("data");
			// goods_id_dot defaults to an empty string when absent.
			mGoodsIdDot = bundle.getString("goods_id_dot", "");
			mSelectClientPageBeans = (ArrayList<Map<String, Object>>) bundle.getSerializable("selectClient");
			mIndex = bundle.getInt("index" , 0);
		}
	}

	private void configVP() {
		ArrayList<Fragment> mFragmentArrayList = new ArrayList<>();
		mFileFragment2 = new DistributionFileFragment();
		mProductFragment2 = new DistributionFileProductFragment();
		mQuarterFragment2 = new DistributionFileQuarterFragment(mSelectClientPageBeans);
		mFragmentArrayList.add( mFileFragment2);
		mFragmentArrayList.add(mProductFragment2);
		mFragmentArrayList.add(mQuarterFragment2);

		mPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), mFragmentArrayList);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOffscreenPageLimit(0);
		// Opens on the index from the intent, which is 0 when absent.
		showFragment(mIndex);
	}

	public void showFragment(int index) {
		if (mViewPager != null) {
			mViewPager.setCurrentItem(index);
		}
	}

	@Override
	public void onBackPressed() {
		// Back walks the pages in reverse: file (0) goes to quarter, quarter (2) goes to product,
		// and product (1) closes the activity. If clients were passed in, back on the quarter page
		// closes it at once.
		int currenItem = mViewPager.getCurrentItem();
		switch (currenItem) {
			case 0:
				showFragment(quarterIndex);
				if (mQuarterAndGoodsMap.containsKey(mQuarterListBean)) {
					mQuarterAndGoodsMap.remove(mQuarterListBean);
				}
				break;
			case 1:
				super.onBackPressed();
				break;
			case 2:
				if (mSelectClientPageBeans != null && mSelectClientPageBeans.size() != 0) {
					super.onBackPressed();
				} else {
					showFragment(productIndex);
					if (mSelectGoodLists.contains(mSelectGoodList)) {
						mSelectGoodLists.remove(mSelectGoodList);
					}
				}
				break;
			// Any other page index ignores back.
			default:
		}
	}

	@Override
	public int bindLayoutID() {
		return R.layout.activity_container;
	}
}
