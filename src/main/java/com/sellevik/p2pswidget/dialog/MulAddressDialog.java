/*
 * Shows a list of client addresses, each held as a map, in a RecyclerView with Cancel and OK
 * buttons, and reports the last tapped entry to an OnDialogItemListener2. The builder-style
 * setters only store values. onCreate sets the layout, findView binds the views and configView
 * copies the stored values onto them, so a setter has effect only when it is called before the
 * dialog is first created. Each button click goes to RepeatClickAspect.throttleClick as a closure.
 * When that closure runs, onClick_aroundBody0 picks the cancel or the submit callback.
 */
package com.sellevik.p2pswidget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnDialogItemListener2;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.dialog.adapter.MulAddressDialogAdapter;
import com.sellevik.p2pswidget.image.preview.RoundedCornersTransform;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MulAddressDialog extends AppCompatDialog implements View.OnClickListener {
    /**
     * Static join point description for onClick. It is built once in ajc$preClinit and reused to
     * create a JoinPoint for every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    private Context mContext;
    /**
     * Starts as an empty list, so the adapter gets a non-null list when a constructor without a
     * list is used. The three-argument constructor replaces it with the caller's list.
     */
    private ArrayList<Map<String,Object>> client_address_list= new ArrayList<>();
    private TextView mDialogTitle;
    private P2PSRecyclerView mRclDialogList;
    private P2PSTextView mTvCancel, mTvSubmit;

    private String mTitle;

    private View mBottomView;//底部的两个按钮

    private OnDialogItemListener2 mOnDialogItemListener;//dialog点击事件的监听

    /**
     * Data of the most recently tapped row, set by the adapter's item listener. It stays null
     * until a row is tapped and is passed as-is to both button callbacks.
     */
    private Object client=null;

    static {
        ajc$preClinit();
    }

    /**
     * Builds the static part from the signature of onClick (public, one View parameter, returns
     * void), so that onClick can create a JoinPoint for each click.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("MulAddressDialog.java", MulAddressDialog.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.dialog.MulAddressDialog",
                        "android.view.View", "view", "", "void"), 192);
    }


    public MulAddressDialog(Context context) {
        super(context);
        mContext = context;
    }

    public MulAddressDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public MulAddressDialog(Context context, int theme,ArrayList<Map<String,Object>> client_address_list) {
        super(context, theme);
        mContext = context;
        this.client_address_list = client_address_list;
    }



    protected MulAddressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    /**
     * 设置是否点击外部和按返回的时候能否关闭dialog
     *
     * @param cancelable
     */
    public MulAddressDialog setDialogCancelable(boolean cancelable) {
        // One flag controls both cancelling with the back key and closing on an outside touch.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        return this;
    }


    /**
     * 是否显示图片
     */
    private boolean isShowDialogImg = true;//默认显示
    private ImageView mIvWidgetDialogImg;
    /**
     * Zero is the default and means no image: configView loads an image only for a non-zero id.
     */
    private int mDrawRes;//图片的资源文件

    /**
     * 第二行的文本内容
     */
    private TextView mTvWidgetContent2;
    private String mDialogcontent2;//第二行的文本内容

    //确定和取消按钮的文字
    private String mOkText, mCancelText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findView, because findViewById searches the content view.
        // configView then uses every view that findView looked up.
        setContentView(R.layout.widget_dialog_list);
        findView();
        configView();
    }

    private void findView() {
        mDialogTitle = (TextView) findViewById(R.id.tv_widget_dialog_title);
        mRclDialogList = (P2PSRecyclerView) findViewById(R.id.rcl_widget_dialog_list);
        mBottomView = findViewById(R.id.ll_widget_bottom_view);
        mTvWidgetContent2 = (TextView) findViewById(R.id.tv_widget_dialog_img_txt_content2);
        mTvCancel = (P2PSTextView) findViewById(R.id.tv_widget_dialog_txt_cancel);
        mTvSubmit = (P2PSTextView) findViewById(R.id.tv_widget_dialog_txt_ok);
        mIvWidgetDialogImg = (ImageView) findViewById(R.id.iv_widget_dialog_img);
        LinearLayout mll_dialog_img = (LinearLayout) findViewById(R.id.ll_dialog_img);
        // The image container is always shown. Only the ImageView inside it is hidden, by
        // hideDialogImg.
        mll_dialog_img.setVisibility(View.VISIBLE);
        // Both buttons share this dialog as their listener, and the click handler tells them apart
        // by view identity.
        mTvCancel.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
    }

    private void configView() {
        mBottomView.setVisibility(View.VISIBLE);
        final MulAddressDialogAdapter mAdapter = new MulAddressDialogAdapter(mContext);
        mRclDialogList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.bindData(client_address_list);
        mRclDialogList.setAdapter(mAdapter);

        // Tapping a row only records its data. Nothing reaches the listener until Cancel or OK is
        // pressed, and tapping another row overwrites the earlier choice.
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object _data) {
                client=_data;
            }
        });

        // TextUtils.isEmpty treats null and "" alike, so an unset or empty title or button text
        // keeps the layout's own text.
        if (!TextUtils.isEmpty(mTitle)) {
            mDialogTitle.setText(mTitle);
        }
        if (!TextUtils.isEmpty(mOkText)) {
            mTvSubmit.setText(mOkText);
        }
        if (!TextUtils.isEmpty(mCancelText)) {
            mTvCancel.setText(mCancelText);
        }
        // Unlike the other texts, the second line is hidden completely when no text was set.
        if (!TextUtils.isEmpty(mDialogcontent2)) {
            mTvWidgetContent2.setText(mDialogcontent2);
            mTvWidgetContent2.setVisibility(View.VISIBLE);
        } else {
            mTvWidgetContent2.setVisibility(View.GONE);
        }
        if (isShowDialogImg) {
            mIvWidgetDialogImg.setVisibility(View.VISIBLE);
        } else {
            mIvWidgetDialogImg.setVisibility(View.GONE);
        }
        // A resource id of 0 skips loading. The ImageView still stays visible unless hideDialogImg
        // was called.
        if (mDrawRes != 0) {
            //设置圆角
            RoundedCornersTransform transform = new RoundedCornersTransform(mContext, ScreenUtils.dip2px(mContext, 8));
            transform.setNeedCorner(true, true, false, false);
            // Glide shows this color as a placeholder while it loads the bitmap into the ImageView
            // asynchronously.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.color.color_333333)
                    .transform(transform);

            Glide.with(mContext)
                    .asBitmap()
                    .load(mDrawRes)
                    .apply(options)
                    .into(mIvWidgetDialogImg);
        }

    }


    /**
     * 设置标题的名称
     *
     * @param title
     * @return MulAddressDialog
     */
    public MulAddressDialog setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    /**
     * 文本内容
     *
     * @param text
     * @return MulAddressDialog
     */
    public MulAddressDialog setDialogContent2(String text) {
        this.mDialogcontent2 = text;
        return this;
    }

    /**
     * 替换图标
     * (drawable路径)
     *
     * @param imgRsoid
     */
    public MulAddressDialog setDialogImg(@DrawableRes int imgRsoid) {
        this.mDrawRes = imgRsoid;
        return this;
    }

    /**
     * 确定按钮显示文字
     *
     * @param ok
     */
    public MulAddressDialog setOkText(String ok) {
        this.mOkText = ok;
        return this;
    }

    /**
     * 取消按钮显示文字
     *
     * @param cancel
     */
    public MulAddressDialog setCancelText(String cancel) {
        this.mCancelText = cancel;
        return this;
    }



    /**
     * 设置点击事件
     *
     * @param listener
     * @return MulAddressDialog
     */
    public MulAddressDialog setDialogClickListener(OnDialogItemListener2 listener) {
        this.mOnDialogItemListener = listener;
        return this;
    }

    public MulAddressDialog hideDialogImg() {
        this.isShowDialogImg = false;
        return this;
    }


    /**
     * Holds the real click handling. With no listener it only logs and returns. Cancel reports
     * false and OK reports true, and both pass the selected client data, which may be null. The
     * dialog is not dismissed here.
     */
    static final void onClick_aroundBody0(MulAddressDialog dialog, View view, JoinPoint point) {
        OnDialogItemListener2 mOnDialogItemListener = dialog.mOnDialogItemListener;
        if (mOnDialogItemListener == null) {
            Log.e("p2ps", "===============please set OnCloseListener===================");
            return;
        }
        if (view == dialog.mTvCancel) {
            mOnDialogItemListener.onClick(dialog, false,dialog.client);
        } else if (view == dialog.mTvSubmit) {
            mOnDialogItemListener.onClick(dialog, true,dialog.client);

        }
    }

    @Override
    public void onClick(View view) {
        // Rather than handling the click directly, it packs this dialog, the view and a new
        // JoinPoint into a closure. throttleClick decides whether that closure runs, and if it
        // does, the closure calls onClick_aroundBody0.
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            //防重复点击
            aspect.throttleClick(new MulAddressDialog$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything thrown by the aspect or the closure is rethrown unchanged, checked
            // exceptions included, instead of being wrapped.
            throw rethrow$(throwable);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable leave a method that declares none. The
     * RuntimeException return type only lets callers write throw rethrow$(...); the method never
     * returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
