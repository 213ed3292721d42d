/*
 * Shows the record list of one questionnaire activity inside the detail activity, and loads it
 * lazily. The host first passes the ids through refreshFragment(Map). onLoad then does one of two
 * things: it requests the records with scene "2" and hands them to the adapter, or, when is_write
 * is not "1", it hides the list and shows only the empty view. The empty view's button runs the
 * same request again, and a timeout switches that view to the timeout model.
 */
package com.sellevik.p2psoffice.fragment.questionnaire.detail;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.ILazyLoadCallBack;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.activity.questionnaire.detail.QuestionnaireDetailActivity;
import com.sellevik.p2psoffice.fragment.questionnaire.detail.adapter.QuestionnaireDetailDataAdapter;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import rx.Observable;

public class QuestionnaireDetailStatisticsFragment extends BaseFragment implements ILazyLoadCallBack {

    private QuestionnaireDetailDataAdapter mAdapter;
    private P2PSRecyclerView mPrcl_office_statistics;
    private SmartRefreshLayout mSrl_data;
    private View mEmpty_view;
    /**
     * These are copied from the host's map as strings, so a missing key becomes the text "null"
     * because null + "" yields "null". Of these, only activity_id, template_id and is_write are
     * read in this class.
     */
    private String questionnaire_type, activity_id, template_id, is_write,is_outside;

    private QuestionnaireDetailActivity mDetailActivity;

    @Override
    public void prepareFragment() {
        // The cast ties this fragment to QuestionnaireDetailActivity, and any other host throws
        // ClassCastException. The activity is also the context for the adapter and for the
        // request.
        mDetailActivity = (QuestionnaireDetailActivity) getActivity();
        findView();
        initEvent();

    }

    private void findView() {
        mPrcl_office_statistics = f(R.id.prcl_office_question_statistics);
        mEmpty_view = f(R.id.empty_view);
        mSrl_data = f(R.id.srl_data);
        ViewUtils.setEmptyView(mEmpty_view);
    }

    private void initEvent() {
        mAdapter = new QuestionnaireDetailDataAdapter(mDetailActivity);
        mPrcl_office_statistics.setAdapter(mAdapter);
        // Tapping the empty view's button repeats getData, so it acts as the retry after an empty
        // or timed-out load.
        mPrcl_office_statistics.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle data) {
                getData();

            }
        });
    }

    @Override
    public void refreshFragment() {

    }

    /**
     * Must run before onLoad, because getData reads the ids stored here.
     */
    @Override
    public void refreshFragment(Map<String, Object> map) {
        questionnaire_type = map.get("questionnaire_type") + "";
        template_id = map.get("id") + "";
        activity_id = map.get("activity_id") + "";
        is_write = map.get("is_write") + "";
        is_outside = map.get("is_outside") + "";
    }

    private void getData() {
        // Resets the empty view to the normal empty model before each request, so a timeout
        // message from an earlier attempt does not stay after a retry.
        mPrcl_office_statistics.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity_id", activity_id);
        map.put("template_id", template_id);
        map.put("scene", "2");
        Observable<String> observable =
                createObservable(OfficeRetrofitService.class).recordList(BodyUtils.formAesBody(map));
        baseAPiFactory(mDetailActivity, observable, true, false, new IHttpCallback() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only timeouts switch to the timeout model. Any other error keeps the model set
                // at the start of getData.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrcl_office_statistics.setEmptyView(mEmpty_view, getTimeOutViewModel());
                }
            }

            @Override
            public void onNext(int status, String message, String data) {
                // A non-zero status leaves the adapter's current data as it is.
                if (status == 0) {
                    Map<String, Object> resultMap = JsonUtils.jsonToMap(data);
                    // The cast assumes recordList is a JSON array of objects.
                    ArrayList<Map<String, Object>> mList = (ArrayList<Map<String, Object>>) resultMap.get
                            ("recordList");
                    mAdapter.bindData(mList);
                }
            }
        });
    }

    @Override
    public void onLoad() {
        // The constant comes first in the equals call, so a null is_write counts as not written
        // and shows the empty view instead of throwing.
        if ("1".equals(is_write)) {
            getData();
            mSrl_data.setVisibility(View.VISIBLE);
            mEmpty_view.setVisibility(View.GONE);
        } else {
            mSrl_data.setVisibility(View.GONE);
            mEmpty_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_questionnaire_detail_statistics;
    }
}
