/*
 * Shows per-question statistics for one questionnaire in a recycler list. refreshFragment(Map)
 * stores the ids and flags, and prepareFragment wires the adapter and a retry listener. onLoad
 * requests questionnaireResult only when is_write is "1". From the questionnaireRow in the
 * response, only subjects of type "1" or "2" are kept and handed, with the scene, to the adapter.
 * There is no paging, and the empty view's button reruns the same request.
 */
package com.sellevik.p2psoffice.fragment.onlineQuestion.detail;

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
import com.sellevik.p2psoffice.fragment.onlineQuestion.detail.adapter.OnlineQuestionDetailDataAdapter;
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

public class OnlineQuestionDetailStatisticsFragment extends BaseFragment implements ILazyLoadCallBack {
    private QuestionnaireDetailActivity mDetailActivity;
    /**
     * Each is set by refreshFragment(Map) from "" + a map value, so a missing key becomes "null",
     * which never equals "1".
     */
    private String questionnaire_type, template_id, questionnaire_id, activity_id, is_write, is_outside, questionnaire_scene;// is_write：1 已经作答


    private OnlineQuestionDetailDataAdapter mAdapter;
    private P2PSRecyclerView mPrcl_office_statistics;
    private View mEmpty_view;
    private SmartRefreshLayout mSrl_data;

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_questionnaire_detail_statistics;
    }

    @Override
    public void prepareFragment() {
        mDetailActivity = (QuestionnaireDetailActivity) getActivity();
        findView();
        initEvent();
    }

    @Override
    public void onLoad() {
        // Unanswered questionnaires make no request and show only the empty view.
        if ("1".equals(is_write)) {//已作答
            getData();
            mSrl_data.setVisibility(View.VISIBLE);
            mEmpty_view.setVisibility(View.GONE);
        } else {
            mSrl_data.setVisibility(View.GONE);
            mEmpty_view.setVisibility(View.VISIBLE);
        }
    }

    private void findView() {
        mPrcl_office_statistics = f(R.id.prcl_office_question_statistics);
        mEmpty_view = f(R.id.empty_view);
        mSrl_data = f(R.id.srl_data);
        ViewUtils.setEmptyView(mEmpty_view);
    }

    @Override
    public void refreshFragment() {

    }

    private void initEvent() {
        mAdapter = new OnlineQuestionDetailDataAdapter(mDetailActivity);
        mPrcl_office_statistics.setAdapter(mAdapter);
        // Tapping the empty view's button retries by calling getData again.
        mPrcl_office_statistics.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle extras) {
                getData();
            }
        });
    }

    private void getData() {
        // The default empty-view model is restored before every request, so a timeout state from
        // an earlier attempt does not carry over.
        mPrcl_office_statistics.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> map = new HashMap<>();
        map.put("questionnaire_id", questionnaire_id);//问卷id
        Observable<String> listObservable = createObservable(OfficeRetrofitService.class).questionnaireResult(BodyUtils.formAesBody(map));
        baseAPiFactory(mDetailActivity, listObservable, true, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String data) {
                if (status == 0) {//请求成功
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    map = JsonUtils.getMap(map, "questionnaireRow");
                    ArrayList<Map<String, Object>> list = JsonUtils.getArray(map, "subjectList");
                    // Indices of unsupported subjects. For example, types 1,3,2,4 collect indices
                    // 1 and 3; removing 3 then 1 leaves types 1,2.
                    ArrayList<Integer> delArr = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        String type = JsonUtils.getMapStr(list.get(i), "type");
                        if (!"1".equals(type) && !"2".equals(type)) {
                            delArr.add(i);
                        }
                    }
                    // remove from the end so earlier indices stay valid
                    for (int i = delArr.size() - 1; i >= 0; i--) {
                        // intValue selects List.remove(int), which removes by position; passing
                        // the Integer itself would call remove(Object) and search for an equal
                        // element.
                        list.remove(delArr.get(i).intValue());
                    }
                    // Reached only on status 0; a non-zero status leaves the adapter's earlier
                    // data as it was.
                    mAdapter.bindData(list, questionnaire_scene);
                }
            }


            @Override
            public void onError(Throwable e) {
                // Only timeouts swap in the timeout model; any other error keeps the default model
                // set at the start of getData.
                if ((e instanceof TimeoutException) || (e instanceof SocketTimeoutException)) {//连接超时
                    mPrcl_office_statistics.setEmptyView(mEmpty_view, getTimeOutViewModel());
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Stores values only; onLoad reads is_write and getData reads questionnaire_id and the scene,
     * so this must run before them.
     */
    @Override
    public void refreshFragment(Map<String, Object> map) {
        questionnaire_type = "" + map.get("questionnaire_type");
        template_id = "" + map.get("id");
        questionnaire_id = "" + map.get("questionnaire_id");
        activity_id = "" + map.get("activity_id"); // 活动id
        is_write = "" + map.get("is_write");
        is_outside = "" + map.get("is_outside");
        questionnaire_scene = "" + map.get("questionnaire_scene");
    }

}
