/*
 * Shows the province list from the CRM province endpoint so the user can pick several provinces,
 * with an alphabet bar for jumping through the list. prepareActivity reads the title, class and
 * the already-chosen provinces from the intent, then builds the adapter and requests the list.
 * Each returned row gets a pinyin key from its region_name, and the rows are sorted by that key
 * before being bound together with the prior selection. The alphabet bar's touch listener uses the
 * same pinyin key to find a row and scroll to it. Confirming sends the adapter's current selection
 * over the event bus and closes the screen.
 */
package com.sellevik.p2pscrm.activity.file.select;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.select.adapter.BusinessProvinceAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.PinYin;
import com.sellevik.p2pswidget.view.AlphabetScrollBar;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

@Route(
        path = "/p2pscrm/activity/file/select/BusinessProvince"
)
public class BusinessProvinceActivity extends BaseActivity {
    private LinearLayout mLlBaseTopBg;
    private View mEmptyView;
    private P2PSRecyclerView mPrclBusinesssProvince;
    private AlphabetScrollBar mAlphabetscrollbar;
    private TextView mTv_letter_notice;
    private String mTitle;
    private String mCls;
    /**
     * Province rows as returned by the server, each with an added "pinyin" entry; it stays null
     * until the first successful response, which binarySearch checks for.
     */
    private ArrayList<Map<String, Object>> mData;
    private BusinessProvinceAdapter mAdapter;
    /**
     * Ids chosen before this screen opened; initData replaces this empty map with the parsed
     * "business_province_ids" JSON whenever intent data is present.
     */
    private Map<String, Object> select_ids = new HashMap<>();

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initEvent();
        getData();
    }

    private void findView() {
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mEmptyView = f(R.id.empty_view);
        mPrclBusinesssProvince = (P2PSRecyclerView) f(R.id.prcl_crm_businesss_province);
        mAlphabetscrollbar = (AlphabetScrollBar) f(R.id.alphabetscrollbar);
        mTv_letter_notice = (TextView) f(R.id.tv_letter_notice);
    }

    private void initData() {
        Bundle data = this.getIntentData();
        if (data != null) {
            mTitle = data.getString("title");
            mCls = data.getString("class");
            select_ids = JsonUtils.jsonToMap(data.getString("business_province_ids"));
        }
        initGeneralToolbar(IconUtils.getTopBgForCls2(mCls, 2), mTitle, getString(R.string.confirm), "", mLlBaseTopBg);

    }

    private void initEvent() {
        mAdapter = new BusinessProvinceAdapter(this);
        mPrclBusinesssProvince.setAdapter(mAdapter);
        mAlphabetscrollbar.setOnTouchBarListener(new ScrollBarListener());
        mAlphabetscrollbar.setTextView(mTv_letter_notice);
        // Tapping the button on the empty or timeout view simply repeats the request.
        mPrclBusinesssProvince.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, @NonNull Bundle bundle) {
                getData();
            }
        });
    }

    private void getData(){
        // Resetting to the normal empty model first means a retry after a timeout does not keep
        // showing the timeout view.
        mPrclBusinesssProvince.setEmptyView(mEmptyView, getEmptyViewModel());
        RequestBody body = BodyUtils.formBody(null);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).provinceList(body), true, false,
                new IHttpCallback() {
                    @Override
                    public void onNext(int flag, String message, String object) {
                        // Flag 0 means the call succeeded and object holds the JSON list; flag 1
                        // carries a message to show, and any other flag is ignored.
                        if (flag == 0) {
                            mData = JsonUtils.jsonToList(object);
                            //初始化索引list

                            for (int i = 0; i < mData.size(); i++) {
                                Map<String, Object> dataMap = mData.get(i);
                                dataMap.put("pinyin", PinYin.getPinYin(dataMap.get("region_name") + ""));
                            }

                            // Sorting by pinyin with plain String.compareTo orders rows by their
                            // romanised names, which is the order binarySearch expects when it
                            // scans for a first letter.
                            Collections.sort(mData, new Comparator<Map<String, Object>>() {
                                @Override
                                public int compare(Map<String, Object> map1, Map<String, Object> map2) {
                                    return (map1.get("pinyin") + "").compareTo(map2.get("pinyin") + "");
                                }
                            });

                            mAdapter.bindData(mData, select_ids);

                        }

                        if (flag == 1) {
                            ToastUtils.normal(message);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only timeouts switch to the timeout view; any other error leaves the
                        // normal empty view set at the start of getData.
                        if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                            mPrclBusinesssProvince.setEmptyView(mEmptyView, getTimeOutViewModel());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * 根据首字母查找其对应的position
     *
     * @param letter 所要查找的字母
     * @return position
     */
    public int binarySearch(String letter) {
        // Despite the name, this is a linear scan over the sorted rows.
        if (mData == null) {
            return -1;
        }

        for (int i = 0; i < mData.size(); i++) {
            if (("" + JsonUtils.getMapStr(mData.get(i), "pinyin").charAt(0)).compareToIgnoreCase(letter) == 0) {
                // The first row whose pinyin starts with the letter, ignoring case, is matched,
                // but the index after it is returned unless the match is the last row: with five
                // rows and the first "B" at index 2, it returns 3; a match at index 4 returns 4.
                return i == mData.size() - 1 ? i : i+1;
            }
        }

        return -1;
    }

    /**
     * 使item滚动到指定位置
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // The first and last visible positions decide the approach. Off-screen targets use
        // scrollToPosition. For a visible target, the child at position minus firstItem is
        // scrolled by its top offset so it lands at the top; for example, with firstItem 10 and
        // position 13, child 3's top is used.
        if (position < firstItem) {
            // 如果跳转位置在第一个可见位置之前，直接scrollToPosition跳转
            mRecyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            // 跳转位置在第一个可见项之后，最后一个可见项之前，
            // 调用scrollBy来滑动到指定位置
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.scrollBy(0, top);
            }
        } else {
            // 如果要跳转的位置在最后可见项之后，则调用scrollToPosition将要跳转的位置滚动到可见位置
            mRecyclerView.scrollToPosition(position);
        }
    }

    private class ScrollBarListener implements AlphabetScrollBar.OnTouchBarListener {

        @Override
        public void onTouch(String letter) {
            // -1 means no rows are loaded or no row starts with the touched letter, so nothing
            // scrolls.
            int position = binarySearch(letter);
            if (position != -1) {
                smoothMoveToPosition(mPrclBusinesssProvince, position);

            }
        }
    }

    @Override
    protected void onToolbarRightClickListener(View btn) {
        super.onToolbarRightClickListener(btn);
        // The adapter owns the live selection, so it is read here rather than from the select_ids
        // field passed in at start.
        Map<String, Object> select_ids = mAdapter.getSelectId();
        EventBusUtil.sendEvent(new Event<>(EC.CRM.BUSINESS_PROVINCE, select_ids));
        finish();

    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_business_province;
    }
}
