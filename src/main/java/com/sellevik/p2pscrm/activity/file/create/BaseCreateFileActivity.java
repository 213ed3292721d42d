/*
 * Abstract base for create/edit file screens. prepareActivity turns on the immersive status bar,
 * binds the header background and shared RecyclerView from activity_base_create_file, and then
 * hands control to onCreateActivity, where subclasses fill those views.
 */
package com.sellevik.p2pscrm.activity.file.create;

import android.widget.LinearLayout;

import com.sellevik.p2psbase.callbacks.IBaseActivity;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;

/**
 * 创建档案的Activity基类,放置基本的逻辑实现
 */
public abstract class BaseCreateFileActivity extends BaseActivity implements IBaseActivity {
    protected LinearLayout mLlCreateFileTopBg;
    protected P2PSRecyclerView mPrclCreateFile;

    protected String mOperate;  // 1 新增,2 编辑
    protected String mClientId;// 修改
    protected String mCls; //接口用的
    protected String server_client_id;
    /**
     * Starts as "0", and patient_hospital_id as an empty string, rather than null.
     */
    protected String mThirdPlatformId="0";
    protected String patient_hospital_id ="";// 医院id

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // findView runs before onCreateActivity so subclasses see the view fields already
        // assigned.
        findView();
        onCreateActivity();

    }

    private void findView() {
        mLlCreateFileTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mPrclCreateFile = (P2PSRecyclerView) f(R.id.prcl_crm_create_file);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_base_create_file; // 布局 设置
    }
}
