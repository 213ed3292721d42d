/*
 * Shows the crash screen. onCreate puts the stack trace from the intent into a hidden text view
 * and shows the details toggle only when a trace was passed. A click either toggles the trace's
 * visibility, or relaunches the app through its launcher intent and closes this screen.
 */
package com.sellevik.p2psbase.crash;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.R;

/**
 * 应用崩溃后显示的默认异常页：提示出错，可查看错误详情，可重新启动应用。
 * 错误堆栈由崩溃处理放在 intent 的 {@link #EXTRA_STACK_TRACE} 里。
 * 不继承 BaseActivity，避免再次触发出错的初始化流程。
 */
@Route(path = "/p2psbase/crash/defaulterror")
public class DefaultErrorActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * 错误堆栈所在的 intent extra（与 CustomActivityOnCrash 使用的 key 相同）
     */
    public static final String EXTRA_STACK_TRACE = "cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE";

    private TextView mTvDetails;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_error);
        mTvDetails = findViewById(R.id.tv_default_error_details);
        String stackTrace = getIntent().getStringExtra(EXTRA_STACK_TRACE);
        // A missing extra yields null, which is shown as an empty string.
        mTvDetails.setText(TextUtils.isEmpty(stackTrace) ? "" : stackTrace);
        mTvDetails.setVisibility(View.GONE);

        View details = findViewById(R.id.tv_default_error_show_details);
        // With no trace there is nothing to expand, so the details toggle is hidden too.
        details.setVisibility(TextUtils.isEmpty(stackTrace) ? View.GONE : View.VISIBLE);
        details.setOnClickListener(this);
        findViewById(R.id.tv_default_error_restart).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_default_error_show_details) {
            // Each tap flips between GONE and VISIBLE; the trace starts hidden, so the first tap
            // shows it.
            mTvDetails.setVisibility(mTvDetails.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (v.getId() == R.id.tv_default_error_restart) {
            restartApp();
        }
    }

    /**
     * 清空任务栈，从启动页重新进入应用
     */
    private void restartApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // When the package has no launch intent nothing is started, and finish still closes this
        // screen.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }
}
