/*
 * Compound view that wraps an EditText and a tip TextView, and checks the typed text against a
 * sensitive-word list and a maximum length. Each text change stores the text and reschedules
 * mRunnable on mHandler 400 ms later, so checks run only once typing pauses. The runnable scans
 * the words on a worker thread and posts the results back to MyHandler. MyHandler highlights the
 * first matching word, trims text past the limit, shows tips, and hides them again through message
 * 3 after 2.5 s.
 */
package com.sellevik.p2pswidget.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.utils.EditUtils1;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.LogUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class SensitiveEditText extends LinearLayout {

    private AppCompatEditText et;
    private TextView mTv_tips;
    private String errStr;
    private String lastText = "";
    private String text = "";
    /**
     * 敏感词检测runnable
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // The watcher writes text and the previous word scan writes lastText; equal values
            // mean nothing changed since that scan.
            if (text.equals(lastText)) {
                return;
            }
            LogUtils.debug(text);

            if (mSensitiveWords != null && mSensitiveWords.size() > 0) {
                // Set before the thread starts, so the worker reads the text being scanned. The
                // empty-list branch leaves lastText unchanged, so every pause re-runs the length
                // check.
                lastText = text;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Words are checked in list order. Each miss posts message 2, and the
                        // first hit posts message 1 and stops, so one scan can run the length
                        // check and start the tip timer several times.
                        Map<String, Object> map;
                        //有敏感词，结束此
                        for (int i = 0; i < mSensitiveWords.size(); i++) {
                            String t = mSensitiveWords.get(i);
                            map = new LinkedTreeMap<String, Object>();
                            map.put("text", lastText);
                            map.put("t", t);

                            if (lastText.contains(t)) {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = map;
                                mHandler.sendMessage(message);
                                break;
                            } else {
                                Message message = new Message();
                                message.what = 2;
                                message.obj = map;
                                mHandler.sendMessage(message);
                            }
                        }
                    }
                }).start();
            } else {
                Map<String, Object> map = new LinkedTreeMap<String, Object>();
                map.put("text", text);
                Message message = new Message();
                message.what = 2;
                message.obj = map;
                mHandler.sendMessage(message);
            }
        }
    };
    /**
     * Each message 2 in MyHandler replaces this timer; when a timer fires, it cancels whichever
     * timer the field holds at that moment.
     */
    private Timer mTimer = new Timer();
    private MyHandler mHandler = new MyHandler(this);
    /**
     * 敏感词数组
     */
    private ArrayList<String> mSensitiveWords = new ArrayList<String>();
    /**
     * 最大显示长度
     */
    private int maxLength = 1000000000;
    private Context mContext;
    /**
     * One of the GRAVITY_ constants, read from XML in initAttr; any other value leaves the
     * EditText's gravity as it is.
     */
    private int lineGravity = GRAVITY_LEFT;
    public static final int GRAVITY_MIDDLE = 0;
    public static final int GRAVITY_TOP = 1;
    public static final int GRAVITY_LEFT = 2;
    public static final int GRAVITY_BOTTOM = 3;
    public static final int GRAVITY_RIGHT = 4;
    private int background = R.drawable.widget_ripple_bg;

    /**
     * 处理敏感词检测和长度检查的结果
     */
    private static class MyHandler extends Handler {
        /**
         * A weak reference, so queued messages don't keep the view alive; once the view is
         * collected, its messages are dropped.
         */
        private WeakReference<SensitiveEditText> mSensitiveEditText;

        public MyHandler(SensitiveEditText sensitiveEditText) {
            mSensitiveEditText = new WeakReference<SensitiveEditText>(sensitiveEditText);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            final SensitiveEditText sensitiveEditText;
            if ((sensitiveEditText = mSensitiveEditText.get()) != null) {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String text = JsonUtils.getMapStr(map, "text");
                String t = JsonUtils.getMapStr(map, "t");
                switch (msg.what) {
                    case 1:
                        //敏感词
                        sensitiveEditText.mTv_tips.setText("内容包含敏感词，不能提交 ！");
                        sensitiveEditText.mTv_tips.setVisibility(VISIBLE);

                        // Pattern.quote makes the word match literally, and split[0] is the text
                        // before its first occurrence. The field becomes that prefix plus the word
                        // in red, and anything after the word is removed. When the text is only
                        // repeats of the word, split is empty and just the word remains.
                        String[] split = text.split(Pattern.quote(t));

                        if (split.length > 0) {
                            // Both parts are HTML-escaped, so a typed '<' or '&' shows as text
                            // rather than markup.
                            sensitiveEditText.et.setText(Html.fromHtml(TextUtils.htmlEncode(split[0]) + "<font color=\"red\">" +
                                    TextUtils.htmlEncode(t) + "</font>"));
                        } else {
                            sensitiveEditText.et.setText(Html.fromHtml("<font color=\"red\">" +
                                    TextUtils.htmlEncode(t) + "</font>"));
                        }
                        Editable ea = sensitiveEditText.et.getText();
                        if (ea != null) {
                            sensitiveEditText.et.setSelection(ea.length());
                        }

                        break;
                    case 2:
                        // After setMax, maxLength holds max + 1. With setMax(10) it is 11, so an
                        // 11-character text is cut to 10 and the tip says 10. Only the last
                        // character is removed per check.
                        if (text.length() > sensitiveEditText.maxLength - 1) {
                            sensitiveEditText.et.setText(text.substring(0, text.length() - 1));
                            Editable editable = sensitiveEditText.et.getText();
                            if (editable != null) {
                                sensitiveEditText.et.setSelection(editable.length());
                            }

                            sensitiveEditText.mTv_tips.setVisibility(VISIBLE);
                            if (StringUtil.isNotEmpty(sensitiveEditText.errStr)) {
                                sensitiveEditText.mTv_tips.setText(sensitiveEditText.errStr);
                            } else {
                                sensitiveEditText.mTv_tips.setText("该字段最多支持" + (sensitiveEditText.maxLength - 1) + "个字符");
                            }
                        }

                        try {
                            // Message 3, sent 2.5 s later from the timer thread, hides the tip on
                            // mHandler's thread.
                            sensitiveEditText.mTimer = new Timer();
                            sensitiveEditText.mTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    sensitiveEditText.mTimer.cancel();
                                    sensitiveEditText.mHandler.sendEmptyMessage(3);
                                }
                            }, 2500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        sensitiveEditText.mTv_tips.setVisibility(GONE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * This constructor inflates the layout with the default gravity and background.
     */
    public SensitiveEditText(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public SensitiveEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
        init(context);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        if (context != null) {
            // When the attributes are absent, they default to left gravity and the ripple
            // background.
            TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.SensitiveEditText);
            this.lineGravity = t.getInt(R.styleable.SensitiveEditText_set_gravity, GRAVITY_LEFT);
            this.background = t.getResourceId(R.styleable.SensitiveEditText_set_background, R.drawable.widget_ripple_bg);
        }
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.sensitive_edittext, this);
        et = findViewById(R.id.et_crm_item_create_file_type3_val);
        mTv_tips = findViewById(R.id.tv_tips);
        mTv_tips.setSelected(true);
        // this.background comes from initAttr, or stays the ripple default for the one-argument
        // constructor.
        et.setBackgroundResource(this.background);
        et.setImeOptions(EditorInfo.IME_ACTION_DONE);

        switch (this.lineGravity) {
            case GRAVITY_MIDDLE:
                // 居中
                et.setGravity(Gravity.CENTER);
                break;
            case GRAVITY_TOP:
                // 靠上
                et.setGravity(Gravity.TOP);
                break;
            case GRAVITY_LEFT:
                // 靠左
                et.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                break;
            case GRAVITY_BOTTOM:
                // 靠下
                et.setGravity(Gravity.BOTTOM);
                break;
            case GRAVITY_RIGHT:
                // 靠右
                et.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                break;
        }

        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Captures the text here, because mRunnable reads this field when it fires, not
                // the Editable.
                text = s.toString();
                if (mRunnable != null) {
                    // Removing the pending run first makes this a debounce: typing every 300 ms
                    // keeps postponing the check until there is a 400 ms pause.
                    mHandler.removeCallbacks(mRunnable);
                    mHandler.postDelayed(mRunnable, 400);
                }
            }
        });
    }

    public AppCompatEditText getInput() {
        return et;
    }

    public void setSensitiveWords(ArrayList<String> sensitiveWords) {
        // The list is kept by reference and the worker thread iterates it later; null or an empty
        // list turns off the word checks.
        this.mSensitiveWords = sensitiveWords;
    }

    public void setError(String errStr) {
        // Only a non-empty message replaces errStr, and errStr then takes the place of the default
        // length tip in message 2.
        if (errStr.length() > 0) {
            this.errStr = errStr;
            mTv_tips.setText(errStr);
        }
    }

    public void setMax(int max) {
        // Zero or negative values are ignored, which keeps the previous limit.
        if (max > 0) {
            et.setTag(R.id.type3_tag, true);
            // 多留一个字符，超出时由Handler截断并提示
            maxLength = max;
            // Example: setMax(5) stores 6, and message 2 then trims any text longer than 5 back to
            // 5.
            this.maxLength = this.maxLength + 1;
            EditUtils1.setMaxLength(et, this.maxLength);
        }
    }

    public void setErrorVisibility(int visibility) {
        this.mTv_tips.setVisibility(visibility);
    }
}
