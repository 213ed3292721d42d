// Stand-in for XPopup 1.x (com.lxj.xpopup): the base of all popups. The popup's layout
// (getImplLayoutId) is inflated when the popup is made; show() lays the popup over the current
// activity's content, calls onCreate the first time, then doAfterShow, onShow and the callback;
// dismiss() calls onDismiss and the callback and removes it.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class BasePopupView extends FrameLayout {

    private static final int STATUS_DISMISS = 0;
    private static final int STATUS_SHOWING = 1;
    private static final int STATUS_SHOW = 2;
    private static final int STATUS_DISMISSING = 3;

    public PopupInfo popupInfo = new PopupInfo();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout popupContentView;
    private int popupStatus = STATUS_DISMISS;
    private boolean isCreated = false;

    public BasePopupView(@NonNull Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#66000000"));
        setClickable(true);
        setFocusableInTouchMode(true);
        popupContentView = new PopupContainer(context);
        addView(popupContentView, createContentLayoutParams());
        int implLayoutId = getImplLayoutId();
        if (implLayoutId > 0) {
            View impl = LayoutInflater.from(context).inflate(implLayoutId, popupContentView, false);
            popupContentView.addView(impl);
        }
    }

    /** The layout shown inside the popup. */
    protected int getImplLayoutId() {
        return -1;
    }

    /** Where the content sits in the popup; each kind of popup places it its own way. */
    protected abstract FrameLayout.LayoutParams createContentLayoutParams();

    /** The greatest height of the content in pixels; 0 for no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    /** The greatest width of the content in pixels; 0 for no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    /** Where the popup sits over the activity's content frame. */
    protected FrameLayout.LayoutParams createPopupLayoutParams(ViewGroup host) {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** The view that holds the popup's layout. */
    public View getPopupContentView() {
        return popupContentView;
    }

    public BasePopupView show() {
        if (popupStatus == STATUS_SHOWING || popupStatus == STATUS_SHOW) {
            return this;
        }
        final Activity activity = findActivity(getContext());
        if (activity == null) {
            return this;
        }
        popupStatus = STATUS_SHOWING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (popupStatus != STATUS_SHOWING || activity.isFinishing()) {
                    return;
                }
                ViewGroup host = activity.findViewById(android.R.id.content);
                if (host == null) {
                    host = (ViewGroup) activity.getWindow().getDecorView();
                }
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(BasePopupView.this);
                }
                host.addView(BasePopupView.this, createPopupLayoutParams(host));
                if (!isCreated) {
                    isCreated = true;
                    onCreate();
                }
                requestFocus();
                doAfterShow();
            }
        });
        return this;
    }

    /** Runs each time the popup has been laid on the screen; onShow and the callback follow. */
    protected void doAfterShow() {
        // No show animation runs, so the shade and layout appear at once. XPopup animates the
        // popup in and calls onShow only when that animation ends.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (popupStatus != STATUS_SHOWING) {
                    return;
                }
                popupStatus = STATUS_SHOW;
                onShow();
                if (popupInfo != null && popupInfo.xPopupCallback != null) {
                    popupInfo.xPopupCallback.onShow();
                }
                if (popupInfo != null && popupInfo.autoOpenSoftInput) {
                    openSoftInput();
                }
            }
        });
    }

    public void dismiss() {
        if (popupStatus == STATUS_DISMISSING) {
            return;
        }
        popupStatus = STATUS_DISMISSING;
        hideSoftInput();
        // The popup is removed one message later with no closing animation, whereas XPopup
        // animates the popup out before calling onDismiss.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onDismiss();
                if (popupInfo != null && popupInfo.xPopupCallback != null) {
                    popupInfo.xPopupCallback.onDismiss();
                }
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(BasePopupView.this);
                }
                popupStatus = STATUS_DISMISS;
            }
        });
    }

    /** True from show() until the popup has been dismissed. */
    public boolean isShow() {
        return popupStatus != STATUS_DISMISS;
    }

    /** Called once, the first time the popup is shown. */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap outside the content closes the popup; touches never reach the screen below.
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo != null && popupInfo.dismissOnTouchOutside) {
            View content = popupContentView;
            float x = event.getX();
            float y = event.getY();
            boolean inside = x >= content.getLeft() && x < content.getRight()
                    && y >= content.getTop() && y < content.getBottom();
            if (!inside) {
                dismiss();
            }
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && popupInfo != null && popupInfo.dismissOnBackPressed) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void openSoftInput() {
        EditText editText = findFirstEditText(popupContentView);
        if (editText != null) {
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    private static EditText findFirstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findFirstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Holds the popup's layout and keeps it within getMaxWidth/getMaxHeight. */
    private class PopupContainer extends FrameLayout {
        PopupContainer(Context context) {
            super(context);
            setClickable(true);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int maxWidth = getMaxWidth();
            if (maxWidth > 0) {
                int size = MeasureSpec.getSize(widthMeasureSpec);
                int mode = MeasureSpec.getMode(widthMeasureSpec);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(mode == MeasureSpec.UNSPECIFIED ? maxWidth : Math.min(size, maxWidth),
                        mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
            int maxHeight = getMaxHeight();
            if (maxHeight > 0) {
                int size = MeasureSpec.getSize(heightMeasureSpec);
                int mode = MeasureSpec.getMode(heightMeasureSpec);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(mode == MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(size, maxHeight),
                        mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
