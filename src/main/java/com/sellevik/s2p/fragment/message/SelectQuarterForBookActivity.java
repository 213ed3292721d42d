/*
 * Hosts a single BookFragment in a pager under a toolbar whose title comes from the intent, with a
 * string resource as the fallback. It tags the fragment with from = "select_quarter" before the
 * pager creates its view. It listens on the event bus, and when a SELECT_QUARTER event arrives it
 * closes and rebroadcasts the event data as a SELECT_QUARTER_CALLBACK event.
 */
package com.sellevik.s2p.fragment.message;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.adapter.LazyFragmentPagerAdapter;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.widget.InitViewPager;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.s2p.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/p2psapp/fragment/message/SelectQuarterForBook")
public class SelectQuarterForBookActivity extends BaseActivity
{

	@Override
	public void prepareActivity() {
		setImmersiveStatusBar(this, true);
		configView();
	}

	private void configView() {
		Bundle bundle = getIntentData();
		String title = getString(R.string.please_choose);
		if (bundle != null) {
			// When a bundle exists but has no "title" key, the title becomes null rather than the
			// fallback.
			title = bundle.getString("title");
		}
		LinearLayout ll_base_top_bg = f(R.id.ll_base_top_bg);
		initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, ll_base_top_bg);
		InitViewPager vp_select_quarter = f(R.id.vp_select_quarter);

		ArrayList<Fragment> fragments = new ArrayList<>();
		BookFragment bookFragment = new BookFragment();
		Map<String, Object> data = new HashMap<>();
		data.put("from", "select_quarter");
		// Called before the fragment is added, so from is set when the fragment later creates its
		// adapter.
		bookFragment.refreshFragment(data);
		fragments.add(bookFragment);
		LazyFragmentPagerAdapter lazyFragmentPagerAdapter = new LazyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		vp_select_quarter.setAdapter(lazyFragmentPagerAdapter);
	}

	@Override
	public int bindLayoutID() {
		return R.layout.activity_select_quarter_book;
	}

	@Override
	protected boolean isRegisterEventBus() {
		return true;
	}

	@Override
	protected void receiveEvent(Event event) {
		super.receiveEvent(event);
		// The id is turned into a string, so null data is sent on as "null".
		if (event.getCode() == EC.HOMEPAGE.SELECT_QUARTER) {
			finish();
			String id = "" + event.getData();
			Event<String> eventNext = new Event<>(EC.HOMEPAGE.SELECT_QUARTER_CALLBACK, id);
			EventBusUtil.sendEvent(eventNext);
		}
	}
}
