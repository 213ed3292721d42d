/*
 * Shows a dialog of SelectorModel entries, either as a one-column plain list or a two-column radio
 * grid, and reports choices to OnDialogItemListener with a Bundle. Callers set the title, style
 * and ok/cancel flag with the chained setters before the dialog is shown, because onCreate reads
 * them once in configView after findView has bound the layout's views. In radio mode the current
 * choice lives in select_bundle, seeded from the models marked selected and replaced on each item
 * click. The ok and cancel buttons pass their taps to RepeatClickAspect, whose closures call
 * handleOkClick or handleCancelClick to report that bundle with true or false.
 */
package com.sellevik.p2pswidget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.dialog.adapter.SingleDialogAdapter;
import com.sellevik.p2pswidget.dialog.adapter.SingleDialogRadioAdapter;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SingleDialog extends AppCompatDialog {
    /**
     * Join point descriptions for the ok and cancel listeners, built once in the static block and
     * passed to Factory.makeJP on each tap.
     */
    private static final JoinPoint.StaticPart okClickStaticPart;
    private static final JoinPoint.StaticPart cancelClickStaticPart;

    static {
        Factory factory = new Factory("SingleDialog.java", SingleDialog.class);
        okClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.dialog.SingleDialog$3",
                        "android.view.View", "view", "", "void"), 171);
        cancelClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.dialog.SingleDialog$4",
                        "android.view.View", "view", "", "void"), 178);
    }

    private Context mContext;
    private String mTitle;
    private P2PSRecyclerView mRclDialogList;
    private P2PSTextView mTv_widget_dialog_txt_ok;
    private P2PSTextView mTv_widget_dialog_txt_cancel;
    private View mBottomView;
    private View mView_no_title;

    private LinearLayout mLl_widget_bottom_view;
    private ArrayList<SelectorModel> mSelectorModels;
    private TextView mDialogTitle;
    /**
     * Read only in configView, so changing it after onCreate does not change the list that is
     * shown.
     */
    private style Style = style.LIST;

    OnDialogItemListener mOnDialogItemListener;
    /**
     * When false, radio clicks are reported at once and the button row stays hidden; when true,
     * radio clicks only update select_bundle and the ok or cancel button reports it.
     */
    private boolean is_show_ok_cancelBtn = false;

    /**
     * The selection the ok and cancel buttons report; it starts empty, so in list mode, or in
     * radio mode with no preselected model and no click, both buttons report an empty Bundle.
     */
    Bundle select_bundle = new Bundle();

    public SingleDialog(Context context) {
        super(context);
        mContext = context;
    }

    public SingleDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * Keeps the given list object itself, so removing entries whose title StringUtil.isEmpty
     * rejects also changes the caller's list.
     */
    public SingleDialog(Context context, int themeResId, ArrayList<SelectorModel> selectorModels, OnDialogItemListener onDialogItemListener) {
        super(context, themeResId);
        mContext = context;
        this.mOnDialogItemListener = onDialogItemListener;
        mSelectorModels = selectorModels;
        //防止为空的appiem
        for (int i = 0; i < selectorModels.size(); i++) {
            if (StringUtil.isEmpty(selectorModels.get(i).getTitle())) {
                mSelectorModels.remove(selectorModels.get(i));
                // Step back after a removal so the element shifted into slot i is checked too,
                // e.g. titles "", "", "A" remove at index 0 twice and leave just "A".
                i--;
            }
        }
    }

    protected SingleDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findView must bind the views before configView uses them, and configView applies
        // whatever the setters stored before show.
        setContentView(R.layout.widget_dialog_list);
        findView();
        configView();
    }

    /**
     * Back-press cancelling and outside-touch cancelling always get the same value.
     */
    public SingleDialog setDialogCancelable(boolean cancelable) {
        this.setCancelable(cancelable);
        this.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public SingleDialog setStyle(style style) {
        this.Style = style;
        return this;
    }

    public SingleDialog setShowOk_CancelBtn(boolean is_show_ok_cancelBtn) {
        this.is_show_ok_cancelBtn = is_show_ok_cancelBtn;
        return this;
    }

    private void findView() {
        mDialogTitle = findViewById(R.id.tv_widget_dialog_title);
        mRclDialogList = findViewById(R.id.rcl_widget_dialog_list);
        mBottomView = findViewById(R.id.v_widget_bottom_view);
        mView_no_title = findViewById(R.id.view_no_title);
        mLl_widget_bottom_view = findViewById(R.id.ll_widget_bottom_view);
        mTv_widget_dialog_txt_cancel = findViewById(R.id.tv_widget_dialog_txt_cancel);
        mTv_widget_dialog_txt_ok = findViewById(R.id.tv_widget_dialog_txt_ok);
        // The shared layout's image-text content view is not used by this dialog, so it is hidden
        // on every create.
        View tv_widget_dialog_img_txt_content2 = findViewById(R.id.tv_widget_dialog_img_txt_content2);
        tv_widget_dialog_img_txt_content2.setVisibility(View.GONE);
    }

    /**
     * Chooses which adapter and layout manager configView installs.
     */
    public enum style {
        LIST,//普通列表，没有单选按钮
        RADIO_BUTTON,//单选按钮
    }


    private void configView() {
        // List mode uses one column, and each item click is reported at once with true while
        // select_bundle is left untouched.
        if (style.LIST == Style) {
            SingleDialogAdapter adapter = new SingleDialogAdapter(mContext);
            mRclDialogList.setLayoutManager(new LinearLayoutManager(mContext));
            mRclDialogList.setAdapter(adapter);
            adapter.bindData(mSelectorModels);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Bundle bundle) {
                    if (mOnDialogItemListener != null) {
                        mOnDialogItemListener.onClick(SingleDialog.this, true, bundle);
                    }

                }
            });
        }
        // Radio mode uses a two-column grid; Style holds one value, so only one of the two
        // branches runs.
        if (style.RADIO_BUTTON == Style) {
            SingleDialogRadioAdapter adapter = new SingleDialogRadioAdapter(mContext);
            mRclDialogList.setLayoutManager(new GridLayoutManager(mContext, 2));
            mRclDialogList.setAdapter(adapter);
            adapter.bindData(mSelectorModels);
            // When several models are marked selected, later ones overwrite the same keys, so the
            // last wins, e.g. selected indices 1 and 3 leave index_list at 3.
            for (int i = 0; i < mSelectorModels.size(); i++) {
                if (mSelectorModels.get(i).isSelect()) {
                    select_bundle.putString("title", mSelectorModels.get(i).getTitle());
                    select_bundle.putString("id", mSelectorModels.get(i).getId());
                    select_bundle.putString("id2", mSelectorModels.get(i).getSecondId());
                    select_bundle.putInt("index_list", i);
                }
            }
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Bundle bundle) {
                    if (mOnDialogItemListener != null) {
                        // Stored only when a listener is set; with buttons shown, the click just
                        // records the choice for the ok and cancel buttons.
                        select_bundle = bundle;
                        if (!is_show_ok_cancelBtn) {
                            mOnDialogItemListener.onClick(SingleDialog.this, true, bundle);
                        }
                    }

                }
            });
        }

        // The button row replaces the plain bottom view, and the ok and cancel listeners are
        // attached only in this mode.
        if (is_show_ok_cancelBtn) {
            mBottomView.setVisibility(View.GONE);
            mLl_widget_bottom_view.setVisibility(View.VISIBLE);
            mTv_widget_dialog_txt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks go through RepeatClickAspect to throttle repeated taps
                    try {
                        // The join point records the anonymous listener as this and target and the
                        // tapped view as argument, and the listener is reached only if the aspect
                        // runs the closure that carries dialog, view and join point.
                        JoinPoint point = Factory.makeJP(okClickStaticPart, this, this, v);
                        RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
                        Object[] state = {SingleDialog.this, v, point};
                        aspect.throttleClick(new OkClickClosure(state).linkClosureAndJoinPoint(69648));
                    } catch (Throwable throwable) {
                        // rethrow lets checked Throwables from the aspect leave onClick, which
                        // declares none, without being wrapped.
                        throw rethrow(throwable);
                    }
                }
            });
            mTv_widget_dialog_txt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JoinPoint point = Factory.makeJP(cancelClickStaticPart, this, this, v);
                        RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
                        Object[] state = {SingleDialog.this, v, point};
                        aspect.throttleClick(new CancelClickClosure(state).linkClosureAndJoinPoint(69648));
                    } catch (Throwable throwable) {
                        throw rethrow(throwable);
                    }
                }
            });
        } else {
            mBottomView.setVisibility(View.VISIBLE);
            mLl_widget_bottom_view.setVisibility(View.GONE);
        }
        // A null or empty title hides the title view and shows the spacer view in its place.
        if (!TextUtils.isEmpty(mTitle)) {
            mDialogTitle.setText(mTitle);
            mDialogTitle.setVisibility(View.VISIBLE);
            mView_no_title.setVisibility(View.GONE);
        } else {
            mDialogTitle.setVisibility(View.GONE);
            mView_no_title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reached through OkClickClosure, it reports true with the current select_bundle and needs a
     * listener, which it calls without a null check.
     */
    static void handleOkClick(SingleDialog dialog, View view, JoinPoint point) {
        dialog.mOnDialogItemListener.onClick(dialog, true, dialog.select_bundle);
    }

    /**
     * Cancel also reports select_bundle but with false, so the listener tells the two buttons
     * apart by the flag.
     */
    static void handleCancelClick(SingleDialog dialog, View view, JoinPoint point) {
        dialog.mOnDialogItemListener.onClick(dialog, false, dialog.select_bundle);
    }

    /**
     * The cast to T is erased, so the original Throwable is thrown unchanged; the RuntimeException
     * return type only lets callers write throw rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * Takes effect only if called before onCreate, and a String argument picks this method rather
     * than the dialog's setTitle(CharSequence), so the window title is not set.
     */
    public SingleDialog setTitle(String title) {
        mTitle = title;
        return this;
    }
}
