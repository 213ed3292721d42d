/*
 * Loads the form configuration for creating or editing a client file. getConfigData stores the
 * request parameters and a result callback in fields. It then calls getConfigField, which builds a
 * form map and posts it through CrmRetrofitService.getClientField. The response string is decoded,
 * and each event is forwarded to the stored callback. mOperate, mClientId and approval_id are not
 * set here and must be assigned before the request is built.
 */
package com.sellevik.p2pscrm.activity.file.create;

import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 基本的配置获取方法的基类
 */
public abstract class BaseCreateFileFragment extends BaseFragment {
    protected String approval_id;

    protected String mOperate;// 1 新增,2 编辑
    protected String mClientId;// 修改
    protected String mCls; //接口用的
    protected String flag;
    protected String standard_department_id;
    protected String hospital_id;
    protected String doctorFlag;

    /**
     * Set only by getConfigData; if getConfigField runs without it, a NullPointerException is
     * thrown when the response or error arrives.
     */
    private RxCallback<String> mRxCallback;

    protected void getConfigField(String third_platform_id) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("cls", mCls);
        map.put("flag", flag);
        // An empty mClientId forces operate "1": with mClientId "" and mOperate "2", "1" is sent.
        map.put("operate", StringUtil.isEmpty(mClientId) ? "1" : mOperate);
        map.put("third_platform_id", StringUtil.checkVal(third_platform_id));
        // client_id depends only on mOperate being "2", not on the operate value sent above, so in
        // that example client_id is still added.
        if ("2".equals(mOperate)) {
            map.put("client_id", StringUtil.checkVal(mClientId));
        }
        if (StringUtil.isNotEmpty(approval_id)) {
            map.put("approval_id", approval_id);
        }
        // The flag must equal the literal string "doctorFlag"; any other value leaves the
        // department and hospital ids out.
        if ("doctorFlag".equals(doctorFlag)) {
            map.put("standard_department_id",StringUtil.checkVal(standard_department_id));
            map.put("hospital_id", StringUtil.checkVal(hospital_id));
        }


        LogUtils.debug("cls==" + mCls + " operate=" + mOperate + "  client_id=" + mClientId);

        // The map is encoded by BodyUtils.formAesBody before posting.
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> clientField = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).getClientField(body);
        ApiFactory.getInstance().setObservable(getActivity(), clientField, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String s) {
                // The response is decoded with JsonUtils.getDecodeString first, so the stored
                // callback gets the decoded text.
                String checkStr = JsonUtils.getDecodeString(s);
                LogUtils.debug(checkStr);
                mRxCallback.onNext(checkStr);
            }

            @Override
            public void onError(Throwable e) {

                mRxCallback.onError(e);
            }

            @Override
            public void onCompleted() {
                mRxCallback.onCompleted();
            }
        });

    }

    protected void getConfigData(String standard_department_id, String hospital_id, String doctorFlag, String flag, String mCls,String third_platform_id,RxCallback<String> mRxCallback) {
        // Fields are assigned before getConfigField because it reads them instead of taking them
        // as arguments; only third_platform_id is passed through.
        this.mRxCallback = mRxCallback;
        this.mCls = mCls;
        this.flag = flag;
        this.standard_department_id = standard_department_id;
        this.hospital_id = hospital_id;
        this.doctorFlag = doctorFlag;
        getConfigField(third_platform_id);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_hoapital_create_file;
    }

    private void findView() {

    }
}
