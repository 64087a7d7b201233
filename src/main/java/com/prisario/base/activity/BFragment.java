/*
 * Base fragment that keeps the owning activity, inflates its layout through getLayoutId or
 * createView, and tracks the orientation and whether its view is alive. executeBackground runs
 * doInBackground on a pool thread and hands the result to onPostResult on the main thread through
 * ResultTask and UiResultTask. Both tasks skip their work once viewDestroyed is set. onResume runs
 * pending resume tasks, and onDestroyView clears them.
 */
package com.prisario.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import task.TaskQueue;

import executor.ThreadPool;

import common.ScreenUtils;

public abstract class BFragment<T extends BActivity> extends Fragment {
    protected boolean isLandscape;
    protected View rootView;
    protected BActivity activity;
    /**
     * Read by the worker and UI tasks to drop results once the view is gone; it stays true until
     * onCreateView has inflated the view.
     */
    private boolean viewDestroyed = true;
    protected boolean isResumed;
    private TaskQueue resumeCallback;

    /**
     * 返回布局资源 ID，子类必须实现
     */
    protected abstract int getLayoutId();

    /**
     * 视图创建完成后的初始化回调
     */
    protected abstract void onViewReady(View rootView, LayoutInflater inflater, Bundle savedInstanceState);

    /**
     * 创建视图，子类可覆盖以自定义视图创建逻辑
     */
    protected View createView(LayoutInflater inflater) {
        // Inflated with no parent, so layout attributes on the layout's root view are not resolved
        // against a container.
        return inflater.inflate(getLayoutId(), null);
    }

    public boolean isViewDestroyed() {
        return viewDestroyed;
    }

    /**
     * 便捷方法：以 null 参数在后台线程执行任务
     */
    protected void runAsync() {
        executeBackground(null);
    }

    /**
     * 便捷方法：在后台线程执行任务，结果在主线程交给 onPostResult
     */
    protected void executeBackground(Object handler) {
        // The handler object is passed unchanged to doInBackground and then, with its result, to
        // onPostResult.
        ThreadPool.getExecutor().execute(new ResultTask(this, handler));
    }

    /**
     * 在 doInBackground 中执行耗时操作，返回结果
     * 由 executeBackground 或 runAsync 调用
     */
    protected Object doInBackground(Object handler) {
        return null;
    }

    public void handleBackPress() {
        activity.onBackPressed();
    }

    @Override
    public Context getContext() {
        return activity;
    }

    /**
     * 在主线程处理 doInBackground 的返回结果
     */
    protected void onPostResult(Object handler, Object result) {
    }

    protected void onLandscapeChanged(boolean isLandscape) {
    }

    @Override
    public void onAttach(@NonNull Activity paramActivity) {
        // Assigned before super.onAttach so the field is already set during the superclass's
        // attach work.
        this.activity = (BActivity) paramActivity;
        super.onAttach(paramActivity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean newIsLandScape = ScreenUtils.isLandscape(newConfig);
        if (isLandscape != newIsLandScape) {
            isLandscape = newIsLandScape;
            onLandscapeChanged(newIsLandScape);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fallback in case onAttach did not set the field.
        if (activity == null)
            activity = (BActivity) getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (activity == null)
            activity = (BActivity) getActivity();
        // The orientation is re-read each time the view is created, so onLandscapeChanged fires
        // only for flips after that.
        isLandscape = ScreenUtils.isLandscape(activity.getResources().getConfiguration());
        rootView = createView(inflater);
        // Marked alive before onViewReady so background work started there is not dropped.
        viewDestroyed = false;
        onViewReady(rootView, inflater, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        viewDestroyed = true;
        // Pending resume tasks are dropped together with the view.
        if (resumeCallback != null)
            resumeCallback.clear();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        if (resumeCallback != null)
            resumeCallback.runPending();
    }
}
