/*
 * Hosts one AssistantFragment in a view pager under a general toolbar. It also steers
 * BaseApplication's shared isBigPicture flag. The flag is set to false on entry unless the intent
 * bundle carries isExecute as true, and it is set back to true when the activity is destroyed.
 * Results for request codes 188 and 909 that come back as RESULT_OK are forwarded to the fragment.
 * Any other code, or any result that is not OK, is dropped.
 */
package com.sellevik.s2p.activity.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.adapter.MainPagerAdapter;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.widget.InitViewPager;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.s2p.R;
import com.sellevik.s2p.fragment.message.AssistantFragment;

import java.util.ArrayList;

@Route(path = "/p2psapp/activity/assistant/assistant")
public class AssistantActivity extends BaseActivity {

	private InitViewPager vpContainer;
	private AssistantFragment assistantFragment;
	private LinearLayout mLlBaseTopBg;

	@Override
	public void prepareActivity() {
		initView();
	}

	private void initView() {
		// Reset first, so false holds when the bundle is absent or when isExecute is false or
		// missing, since getBoolean then yields false.
		BaseApplication.getInstance().isBigPicture = false;
		Bundle bundle = getIntentData();
		if (bundle != null) {
			boolean isExecute = bundle.getBoolean("isExecute");
			if (isExecute) {
				BaseApplication.getInstance().isBigPicture = true;
			}
		}

		vpContainer = findViewById(R.id.vp_container);

		mLlBaseTopBg = findViewById(R.id.ll_base_top_bg);
		// The title passed is the screen's caption; the three strings after the background are
		// title, then two empty values.
		initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "助手", "", "", mLlBaseTopBg);
		setImmersiveStatusBar(this, true);

		assistantFragment = new AssistantFragment();
		ArrayList<Fragment> fragments = new ArrayList<>();
		fragments.add(assistantFragment);

		MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
		vpContainer.setAdapter(adapter);

	}

	@Override
	public void onDestroy() {
		// Restores true on the way out, whatever initView set, so screens shown after this one see
		// the flag as true.
		BaseApplication.getInstance().isBigPicture = true;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results never reach the fragment.
		if (RESULT_OK != resultCode) {
			return;
		}
		switch (requestCode) {
			case 188:
			case 909:
				// Guards against a result arriving before initView has created the fragment.
				if (assistantFragment != null) {
					assistantFragment.onActivityResult(requestCode, resultCode, data);
				}
				break;
		}
	}

	@Override
	public int bindLayoutID() {
		return R.layout.activity_assistant;
	}
}
