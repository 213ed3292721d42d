/*
 * Splits fragment view creation into a hook. onCreateView stores the inflater and container, calls
 * the subclass's onCreateView(Bundle), and returns whatever view setContentView recorded there.
 * onDestroyView clears the stored references again.
 */
package com.sellevik.p2psbase.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 懒加载 Fragment 的底层：把 onCreateView 拆成 {@link #onCreateView(Bundle)}，
 * 子类在其中用 setContentView 设置内容。
 */
public class LazyBaseFragment extends Fragment {

    protected LayoutInflater inflater;
    private View contentView;
    private Context context;
    private ViewGroup container;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stores the application context, which is kept through detach and destroy rather than
        // cleared.
        this.context = context.getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        onCreateView(savedInstanceState);
        // If the hook set no content, Fragment's own onCreateView decides the view.
        if (contentView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return contentView;
    }

    /**
     * 在这里调用 setContentView 设置内容
     */
    protected void onCreateView(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        container = null;
        inflater = null;
    }

    public Context getApplicationContext() {
        return context;
    }

    /**
     * Needs the inflater stored by onCreateView, which onDestroyView clears; the layout takes its
     * params from container but is not attached to it.
     */
    public void setContentView(int layoutResID) {
        setContentView(inflater.inflate(layoutResID, container, false));
    }

    public void setContentView(View view) {
        contentView = view;
    }

    public View getContentView() {
        return contentView;
    }
}
