package com.prisario.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import task.TaskQueue;

/**
 * Base activity of the app. onCreate runs, in order: onBeforeCreate (true stops the creation
 * there), applySystemBars, createContentView / setContentView, onCreateContent (initView then
 * bindView), initialize, afterCreate. Tasks posted after the state was saved run on the next
 * resume.
 */
public abstract class BActivity extends AppCompatActivity {

    protected View rootView;
    private boolean instanceStateSaved;
    private final TaskQueue resumeTasks = new TaskQueue();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (onBeforeCreate(savedInstanceState)) {
            return;
        }
        applySystemBars(savedInstanceState);
        rootView = createContentView();
        setContentView(rootView);
        onCreateContent(savedInstanceState);
        initialize(savedInstanceState);
        afterCreate(savedInstanceState);
    }

    /** Returns true to stop the creation before any view is made. */
    protected boolean onBeforeCreate(Bundle savedInstanceState) {
        return false;
    }

    protected void applySystemBars(Bundle savedInstanceState) {
    }

    /** True when this screen opts out of the app-wide setup done on a screen's first creation. */
    protected boolean shouldSkipInit() {
        return false;
    }

    /** True when applySystemBars should style the status bar. */
    protected boolean shouldApplyStatusBar() {
        return true;
    }

    /** Layout inflated by createContentView; 0 gives an empty frame. */
    protected int getLayoutResId() {
        return 0;
    }

    protected View createContentView() {
        int layoutId = getLayoutResId();
        if (layoutId != 0) {
            return LayoutInflater.from(this).inflate(layoutId, null, false);
        }
        return new FrameLayout(this);
    }

    protected void onCreateContent(Bundle savedInstanceState) {
        initView(rootView, savedInstanceState);
        bindView(rootView, savedInstanceState);
    }

    protected void initView(View view, Bundle savedInstanceState) {
    }

    protected void bindView(View view, Bundle savedInstanceState) {
    }

    protected void initialize(Bundle savedInstanceState) {
    }

    protected void afterCreate(Bundle savedInstanceState) {
    }

    public View getRootView() {
        return rootView;
    }

    public int getThemeColor() {
        return 0;
    }

    public boolean isEditorMode() {
        return false;
    }

    public boolean isInstanceStateSaved() {
        return instanceStateSaved;
    }

    /** Runs the task now, or on the next resume when the state is already saved. */
    public void postTask(Runnable task, boolean replace) {
        if (!instanceStateSaved && !isFinishing()) {
            task.run();
        } else {
            resumeTasks.post(task, replace);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        instanceStateSaved = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        instanceStateSaved = false;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        instanceStateSaved = false;
        resumeTasks.runPending();
    }

    @Override
    protected void onDestroy() {
        resumeTasks.clear();
        super.onDestroy();
    }
}
