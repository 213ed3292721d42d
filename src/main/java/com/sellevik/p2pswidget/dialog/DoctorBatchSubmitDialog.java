/*
 * Shows a dialog that lists doctor records with a count line and hands the whole list to a
 * listener on confirm. onCreate inflates the layout, finds the views and binds the list to a
 * DoctorBatchSubmitAdapter. Clicks on the close icon and the confirm text go to onClick, which
 * passes a DoctorBatchSubmitDialogClosure to RepeatClickAspect.throttleClick. The real handling in
 * onClick_aroundBody0 runs only when the aspect runs that closure. The setters return this so they
 * can be chained before show.
 */
package com.sellevik.p2pswidget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnDialogItemListener2;
import com.sellevik.p2pswidget.dialog.adapter.DoctorBatchSubmitAdapter;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DoctorBatchSubmitDialog  extends AppCompatDialog implements View.OnClickListener{

    /**
     * Static descriptor of the onClick method, built once in the static block; each click joins it
     * with this dialog and the clicked view to make a JoinPoint.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    private OnDialogItemListener2 mOnDialogItemListener;

    /**
     * The list that is shown and then submitted; the constructor keeps the caller's list object
     * itself, so the adapter and the confirm callback share that one object.
     */
    private ArrayList<Map<String, Object>> data = new ArrayList<>();

    private Context mContext;

    private ImageView mIv_widget_dialog_close;
    private TextView mTv_msg_select_num;
    /**列表字段*/
    private P2PSRecyclerView mRcl_widget_dialog_list;
    /**确定字段*/
    private TextView mTv_confirm_submit;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory _Factory = new Factory("DoctorBatchSubmitDialog.java", DoctorBatchSubmitDialog.class);
        onClickJoinPoint = _Factory.makeSJP("method-execution", _Factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.dialog.DoctorBatchSubmitDialog", "android.view.View", "view", "", "void"), 84);
    }

    public DoctorBatchSubmitDialog(Context mContext, ArrayList<Map<String, Object>> data) {
        super(mContext);
        // A null list becomes an empty one, so configList and the confirm callback never see null;
        // the count line then shows 0.
        this.data = (data == null ? new ArrayList<Map<String, Object>>() : data);
        this.mContext = mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_dialog_doctor_batch_submit);
        findView();
        configList();
    }

    private void findView() {
        mIv_widget_dialog_close = findViewById(R.id.iv_widget_dialog_close);
        mTv_msg_select_num = findViewById(R.id.tv_msg_select_num);
        mRcl_widget_dialog_list = findViewById(R.id.rcl_widget_dialog_list);
        mTv_confirm_submit = findViewById(R.id.tv_confirm_submit);

        // Only these two views get this listener, and onClick_aroundBody0 checks for exactly these
        // two.
        mIv_widget_dialog_close.setOnClickListener(this);
        mTv_confirm_submit.setOnClickListener(this);
    }

    /**配置或者数据绑定*/
    private void configList() {
        DoctorBatchSubmitAdapter adapter = new DoctorBatchSubmitAdapter(mContext);
        adapter.bindData(data);
        mRcl_widget_dialog_list.setAdapter(adapter);
        // The count is the full list size, for example 3 for three records, not a count of rows
        // picked in the adapter.
        mTv_msg_select_num.setText("共" + data.size() + "位医生可提交");
    }

    /**
     * Sets back-button cancel and outside-touch cancel to the same value.
     */
    public DoctorBatchSubmitDialog setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /**
     * The listener may stay null, in which case confirm does nothing.
     */
    public DoctorBatchSubmitDialog setDialogConfirmListener(OnDialogItemListener2 mOnDialogItemListener) {
        this.mOnDialogItemListener = mOnDialogItemListener;
        return this;
    }

    /**
     * Runs only when the aspect runs the closure. Confirm passes the dialog, true and the full
     * data list but does not dismiss, so the listener must close the dialog itself. Close
     * dismisses without calling the listener.
     */
    static final void onClick_aroundBody0(DoctorBatchSubmitDialog dialog, View view, JoinPoint _joinPoint) {
        if (view == dialog.mTv_confirm_submit && dialog.mOnDialogItemListener != null) {
            dialog.mOnDialogItemListener.onClick(dialog, true, dialog.data);//提交所有选中的
        }
        if (view == dialog.mIv_widget_dialog_close) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // The JoinPoint holds this dialog as both this and target, with the view as its one
            // argument, so the aspect can inspect the click.
            JoinPoint jp = Factory.makeJP(onClickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = new Object[]{this, view, jp};
            // The state order this, view, join point must match the casts in
            // DoctorBatchSubmitDialogClosure.run.
            aspect.throttleClick(new DoctorBatchSubmitDialogClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect or the body, checked ones included, is rethrown
            // unchanged because onClick cannot declare it.
            throw rethrow(throwable);
        }
    }

    /**不声明地重新抛出任意异常*/
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the throw type-checks while the
        // original object propagates as it is; the return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
