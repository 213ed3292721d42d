/*
 * Single-choice dialog over hospital maps. The constructor turns each value of the caller's map
 * into a list row and preselects the first one. Taps on rows replace selectMap. OK reports the
 * current choice with true. Close and cancel report it with false and then dismiss. Clicks pass
 * through RepeatClickAspect.throttleClick by way of HospitalSelectDialogClosure, which calls
 * onClick_aroundBody0.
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
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.dialog.adapter.HospitalSelectAdapter;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HospitalSelectDialog  extends AppCompatDialog implements View.OnClickListener{
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    private OnDialogItemListener2 mOnDialogItemListener;
    private HospitalSelectAdapter adapter;

    /**
     * The current choice. It stays this empty map when mlist has no keys, so listeners get an
     * empty map rather than null in that case.
     */
    private Map<String, Object> selectMap = new LinkedHashMap<>();
    private ArrayList<Map<String, Object>> data = new ArrayList<>();

    private Context mContext;

    private ImageView mIv_widget_dialog_close;
    private P2PSRecyclerView mRcl_widget_dialog_list;
    private TextView tv_widget_dialog_txt_ok;
    private TextView tv_widget_dialog_txt_cancel;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory _Factory = new Factory("HospitalSelectDialog.java", HospitalSelectDialog.class);
        onClickJoinPoint = _Factory.makeSJP("method-execution", _Factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.dialog.HospitalSelectDialog", "android.view.View", "view", "", "void"), 105);
    }


    /**
     * mlist must not be null because keySet is called on it. Each key adds one row, the map
     * JsonUtils.getMap returns for that key, in the map's key iteration order.
     */
    public HospitalSelectDialog(Context mContext, Map<String, Object> mlist) {
        super(mContext);
        if (data == null) data = new ArrayList<>();
        for (String key:mlist.keySet()) {
            data.add(JsonUtils.getMap(mlist, key));
        }

        this.mContext = mContext;
        // Preselects the first row: for keys A and B, row A is the choice before any tap.
        if (data.size() > 0) selectMap =  data.get(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_dialog_hospital_select);
        findView();
        configList();
    }

    private void findView() {
        mIv_widget_dialog_close = findViewById(R.id.iv_widget_dialog_close);
        mRcl_widget_dialog_list = findViewById(R.id.rcl_widget_dialog_list);
        tv_widget_dialog_txt_ok = findViewById(R.id.tv_widget_dialog_txt_ok);
        tv_widget_dialog_txt_cancel = findViewById(R.id.tv_widget_dialog_txt_cancel);

        mIv_widget_dialog_close.setOnClickListener(this);
        tv_widget_dialog_txt_cancel.setOnClickListener(this);
        tv_widget_dialog_txt_ok.setOnClickListener(this);
    }

    /**配置或者数据绑定*/
    private void configList() {
        adapter = new HospitalSelectAdapter(mContext);
        // The adapter gets the rows together with the current choice at bind time.
        adapter.bindData(data, selectMap);
        mRcl_widget_dialog_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                // obj is cast to Map without a check and becomes the new choice, and then the
                // adapter is asked to refresh.
                selectMap = (Map<String, Object>) obj;
                adapter.notifyDataChanged();
            }
        });
    }

    public HospitalSelectDialog setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public HospitalSelectDialog setDialogConfirmListener(OnDialogItemListener2 mOnDialogItemListener) {
        this.mOnDialogItemListener = mOnDialogItemListener;
        return this;
    }

    /**
     * OK calls the listener with true and the current choice and does not dismiss. Close and
     * cancel first report false with the same choice, then dismiss even when no listener is set.
     */
    static final void onClick_aroundBody0(HospitalSelectDialog dialog, View view, JoinPoint _joinPoint) {
        if (view == dialog.tv_widget_dialog_txt_ok && dialog.mOnDialogItemListener != null) {
            dialog.mOnDialogItemListener.onClick(dialog, true, dialog.selectMap);//提交选中的
        }
        if (view == dialog.mIv_widget_dialog_close || view == dialog.tv_widget_dialog_txt_cancel) {
            if (dialog.mOnDialogItemListener != null) {
                dialog.mOnDialogItemListener.onClick(dialog, false, dialog.selectMap);
            }
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint jp = Factory.makeJP(onClickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = new Object[]{this, view, jp};
            // The state order this, view, join point must match the casts in
            // HospitalSelectDialogClosure.run; the click body runs only if the aspect runs the
            // closure.
            aspect.throttleClick(new HospitalSelectDialogClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows any Throwable unchanged, checked or not, because onClick cannot declare it.
            throw rethrow(throwable);
        }
    }

    /**不声明地重新抛出任意异常*/
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the cast throw type-checks and
        // the original object propagates.
        throw (T) thrown;
    }
}
