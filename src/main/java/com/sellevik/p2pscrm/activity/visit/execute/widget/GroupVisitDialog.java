/*
 * Shows a dialog that lists selectable visit members in a three-column grid and hands the chosen
 * ones back when OK is tapped. onCreate finds the views and then binds the constructor's list to
 * the adapter. A tap on OK does not run at once. onClick packs the dialog, the view and a join
 * point into a GroupVisitDialogClosure1 and gives it to RepeatClickAspect.throttleClick. The
 * closure then calls onClickAroundBody0, which reads the adapter's selection.
 * setOnDialogOKListener must be called before the tap; without it, OK does nothing and the dialog
 * stays open.
 */
package com.sellevik.p2pscrm.activity.visit.execute.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.GridLayoutManager;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.activity.visit.execute.adapter.GroupVisitAdapter;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class GroupVisitDialog extends AppCompatDialog implements View.OnClickListener {
    /**
     * Built once when the class loads and reused by every onClick call to create that call's join
     * point.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    private Context mContext ;
    private OnDialogItemListener mOnDialogItemListener ;
    private P2PSRecyclerView mPrclVisitMember;
    private GroupVisitAdapter mGroupVisitAdapter;
    private P2PSTextView mPtvOk;

    private OnItemClickListener2 mOnItemClickListener2;

    /**
     * Starts empty, so the one-argument constructor still binds an empty grid; the four-argument
     * constructor replaces it with the caller's list.
     */
    private ArrayList<Map<String,Object>> mList = new ArrayList<>();

    static {
        preClinit();
    }

    // 为 onClick 建立连接点，供防重复点击切面使用
    private static void preClinit() {
        Factory factory = new Factory("GroupVisitDialog.java", GroupVisitDialog.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.visit.execute.widget.GroupVisitDialog", "android.view.View", "view", "",
                        "void"), 88);
    }

    public GroupVisitDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * @param context         传入上下文
     * @param themeResId      主题
     * @param mList           展示的内容
     * @param onDialogItemListener 回调监听器
     */
    public GroupVisitDialog(Context context, int themeResId, ArrayList<Map<String, Object>> mList, OnDialogItemListener onDialogItemListener) {
        super(context, themeResId);
        this.mContext = context;
        this.mOnDialogItemListener = onDialogItemListener;
        this.mList = mList;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_group_visit_dialog);
        findView();
        configView();
    }

    private void findView() {
        TextView title = (TextView) findViewById(R.id.tv_widget_dialog_title);
        mPrclVisitMember = findViewById(R.id.prcl_crm_visit_member);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,3);
        mPrclVisitMember.setLayoutManager(gridLayoutManager);
        mPtvOk = (P2PSTextView) findViewById(R.id.ptv_widget_dialog_txt_ok);
        // OK is the only view wired to this dialog's onClick, so onClickAroundBody0 acts only when
        // the clicked view is mPtvOk.
        mPtvOk.setOnClickListener(this);
    }

    /**
     * Must run after findView, because it attaches the adapter to the recycler view found there;
     * the adapter is created here, so getSelectData works only once onCreate has run.
     */
    private void configView() {
        mGroupVisitAdapter = new GroupVisitAdapter(mContext);
        mPrclVisitMember.setAdapter(mGroupVisitAdapter);
        mGroupVisitAdapter.bindData(mList);
    }

    /**
     * Static, so it works on the fields of the dialog passed in. An empty selection shows a toast
     * and keeps the dialog open. Otherwise the selection goes to the listener with position 0 and
     * the dialog closes.
     */
    static final void onClickAroundBody0(GroupVisitDialog dialog, final View view, JoinPoint point) {
        if (view == dialog.mPtvOk){
            if (null != dialog.mOnItemClickListener2){
                ArrayList mapArrayList = dialog.mGroupVisitAdapter.getSelectData();
                if (mapArrayList.isEmpty()){
                    ToastUtils.normal("请至少选择一位");
                    return;
                }
                dialog.mOnItemClickListener2.onItemClick(view,0,mapArrayList);
                dialog.dismiss();
            }
        }
    }

    // 点击交给 RepeatClickAspect 节流后再执行
    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order must match the casts in GroupVisitDialogClosure1.run: index 0 is the
            // dialog, 1 the clicked view and 2 the join point.
            Object[] state = {this, view, point};
            aspect.throttleClick(new GroupVisitDialogClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public GroupVisitDialog setData() {
        return this;
    }

    public GroupVisitDialog setOnDialogOKListener(OnItemClickListener2 onItemClickListener2) {
        this.mOnItemClickListener2 = onItemClickListener2;
        return this;
    }

    // 原样抛出受检异常，不做包装
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type variable is unchecked, so the original Throwable leaves unchanged,
        // and the declared return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
