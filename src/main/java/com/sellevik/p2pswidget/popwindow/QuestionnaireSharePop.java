/*
 * Bottom popup for sharing a questionnaire: it shows a link, a QR code image and an optional
 * title, with copy, open and close actions. The chained setters must run before the popup is
 * created, because onCreate reads these fields once in configView. The listeners in
 * QuestionnaireSharePop$1, $2 and $3 read url, preview_url and the two OnPopupDismissListener
 * fields from this instance at click time. is_outside and is_write together decide whether the
 * link text and the confirm row are visible.
 */
package com.sellevik.p2pswidget.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnPopupDismissListener;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * @function 问卷分享的pop
 */
public class QuestionnaireSharePop extends BottomPopupView {
    private String img_url;
    /**
     * These are package-private so that the click listener classes can read them directly.
     */
    String url;
    String preview_url;
    String is_write;
    private Context mContext;
    private LinearLayout mLl_confirm;
    private LinearLayout mLl_pop_dismiss;
    private TextView mTv_questionnaire_url;
    private ImageView mIv_questionnaire_qrcode;
    private TextView mTv_questionnaire_copy;
    private TextView mTv_questionnaire_open;
    private String questionnaire_title = "";
    private TextView mTv_questionnaire_title;
    /**
     * Defaults to "0", which shows the link and confirm row and lets is_write apply.
     */
    private String is_outside = "0";

    public QuestionnaireSharePop(@NonNull Context context) {

        super(context);
        this.mContext = context;

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.widget_popup_questionnaire_share;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        findView();
        configView();
        initEvent();
    }

    private void findView() {
        mIv_questionnaire_qrcode = findViewById(R.id.iv_questionnaire_qrcode);
        mTv_questionnaire_url = findViewById(R.id.tv_questionnaire_url);
        mTv_questionnaire_copy = findViewById(R.id.tv_questionnaire_copy);
        mTv_questionnaire_open = findViewById(R.id.tv_questionnaire_open);
        mLl_pop_dismiss = findViewById(R.id.ll_pop_dismiss);
        mLl_confirm = findViewById(R.id.ll_confirm);
        mTv_questionnaire_title = findViewById(R.id.tv_questionnaire_title);
    }

    private void configView() {
        // If url is empty, the link view keeps whatever text the layout gives it.
        if (StringUtil.isNotEmpty(url)) {
            mTv_questionnaire_url.setText(url);
        }
        if (StringUtil.isNotEmpty(img_url)) {
            // The QR image is loaded only when setQRCodeUrl supplied a non-empty address.
            IconUtils.setPicNoCache(mIv_questionnaire_qrcode, img_url);
        }
        // Only "1" hides the link and the confirm row. Any other value shows them, but only
        // exactly "0" lets the is_write step below run. For example, "2" shows both rows and
        // ignores is_write.
        if ("1".equals(is_outside)) {
            mLl_confirm.setVisibility(View.GONE);
            mTv_questionnaire_url.setVisibility(View.GONE);
        } else {
            mLl_confirm.setVisibility(View.VISIBLE);
            mTv_questionnaire_url.setVisibility(View.VISIBLE);
        }
        // This runs after the visibility step above and can override it. With is_outside "0" and
        // is_write "0", the link text becomes a scan prompt and the confirm row is hidden; with
        // is_write "1", the confirm row stays visible.
        if (StringUtil.isNotEmpty(is_write) && "0".equals(is_outside)) {
            if ("0".equals(is_write)) {
                mTv_questionnaire_url.setText("请扫码签到");
                mLl_confirm.setVisibility(View.GONE);
            } else {
                mLl_confirm.setVisibility(View.VISIBLE);
            }

        }
        // The title defaults to "", so the title view stays hidden unless setQuestionnaire_title
        // supplied text.
        if (StringUtil.isNotEmpty(questionnaire_title)) {
            mTv_questionnaire_title.setVisibility(VISIBLE);
            mTv_questionnaire_title.setText(questionnaire_title);
        } else {
            mTv_questionnaire_title.setVisibility(GONE);
        }

    }


    private void initEvent() {
        // Each listener keeps this instance and reads its fields when clicked, not when attached.
        mTv_questionnaire_copy.setOnClickListener(new QuestionnaireSharePop$1(this));
        mTv_questionnaire_open.setOnClickListener(new QuestionnaireSharePop$2(this));
        mLl_pop_dismiss.setOnClickListener(new QuestionnaireSharePop$3(this));
    }


    /**
     * 设置预览url
     */
    public QuestionnaireSharePop setPreViewUrl(String preview_url) {
        this.preview_url = preview_url;
        return this;
    }

    /**
     * 设置url
     */
    public QuestionnaireSharePop setUrl(String url) {

        this.url = url;
        return this;
    }

    /**
     * 设置二维码图片地址
     */
    public QuestionnaireSharePop setQRCodeUrl(String url) {
        this.img_url = url;
        return this;
    }

    /**
     * 设置问卷状态
     */
    public QuestionnaireSharePop setIsWrite(String status) {
        this.is_write = status;
        return this;
    }

    /**
     * Receives preview_url when the open action is clicked.
     */
    OnPopupDismissListener mOpenLister;

    public void setOnDialogOpenListener(OnPopupDismissListener mOpenLister) {
        this.mOpenLister = mOpenLister;
    }

    /**
     * Receives url when the copy action is clicked.
     */
    OnPopupDismissListener mCopyLister;

    public void setOnDialogCopyListener(OnPopupDismissListener mCopyLister) {
        this.mCopyLister = mCopyLister;
    }

    public QuestionnaireSharePop setQuestionnaire_title(String questionnaire_title) {
        this.questionnaire_title = questionnaire_title;
        return this;
    }

    public QuestionnaireSharePop setIs_outside(String is_outside) {
        this.is_outside = is_outside;
        return this;
    }
}
