/*
 * Base fragment that wraps the subclass's content in a FrameLayout kept across view recreation.
 * The content is built once and reused by later onCreateView calls until onDetach clears it. When
 * server info is not loaded, an empty frame is returned and onResume stops early, matching
 * BaseActivity's recovery check. A single userVisible flag, driven by onResume, onPause,
 * setUserVisibleHint and onHiddenChanged, fires onUserVisible and onUserInvisible only on real
 * changes. Subscriptions added here are disposed in onDestroy.
 */
package com.zenbedex.core.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.middleware.manager.AppConfigManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Fragment 基类
 */
public abstract class BaseFragment extends Fragment {
    protected abstract void createContentView(Bundle bundle);

    public void addDisposables(Disposable... disposables) {
        this.disposables.addAll(disposables);
    }

    /**
     * Valid only inside createContentView, because layoutInflater and container are set in
     * onCreateView and cleared in onDetach. attachToRoot is false because the frame adds the view
     * itself.
     */
    public final void inflateView(int layoutId) {
        setRootView(layoutInflater.inflate(layoutId, container, false));
    }

    private boolean isAppRecovered() {
        return AppConfigManager.getInstance().isServerInfoLoaded();
    }

    public String getLogParam() {
        return null;
    }

    public void onUserInvisible() {
    }

    public void onUserVisible() {
    }

    public final Context getAppContext() {
        return appContext;
    }

    /**
     * Returns null when the host activity is not a BaseActivity, or before onCreate has stored it.
     */
    public final BaseActivity getBaseActivity() {
        if (activity instanceof BaseActivity) {
            return (BaseActivity) activity;
        }
        return null;
    }

    public boolean isUserVisible() {
        return userVisible;
    }

    @SuppressLint({"HandlerLeak"})
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity = getActivity();
        appContext = getActivity().getApplicationContext();
    }


    /**
     * Final so that every fragment goes through the frame and the recovery check. Subclasses
     * supply content through createContentView instead.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.layoutInflater = layoutInflater;
        container = viewGroup;

        if (frameLayout == null)
            frameLayout = new FrameLayout(getActivity());

        if (!isAppRecovered()) {
            return frameLayout;
        }

        if (rootView == null) {
            createContentView(bundle);
            // createContentView must call setRootView or inflateView. If neither is called, the
            // framework's default view is returned and the frame is not used.
            if (rootView == null) return super.onCreateView(layoutInflater, viewGroup, bundle);
            frameLayout.removeAllViews();
            frameLayout.addView(rootView);
        }

        // The frame outlives the destroyed view tree and may still belong to the old container. A
        // view with a parent cannot be added again, so it is detached here first.
        if (frameLayout.getParent() != null)
            ((ViewGroup) frameLayout.getParent()).removeView(frameLayout);

        if (TextUtils.isEmpty(getLogParam()))
            LoggerFacade.info(className + " lifecycle onCreateView");
        else
            LoggerFacade.info(className + " lifecycle onCreateView, additional param = {%s}", getLogParam());

        return frameLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoggerFacade.info(className + " lifecycle onDestroy");
        disposables.dispose();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resumed = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        rootView = null;
        container = null;
        layoutInflater = null;
        detached = true;
    }

    /**
     * Hiding is turned into a visibility hint only after resume. Before that, onResume works out
     * visibility itself.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!resumed)
            return;

        setUserVisibleHint(!hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchUserVisible(false);
    }

    /**
     * Visible here means both that the hint is true and that the fragment is not hidden, so a
     * hidden tab that resumes stays invisible.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (!isAppRecovered()) {
            return;
        }
        resumed = true;
        dispatchUserVisible(getUserVisibleHint() && !isHidden());
    }


    @Override
    public void setUserVisibleHint(boolean visibleToUser) {
        super.setUserVisibleHint(visibleToUser);
        if (!resumed)
            return;

        dispatchUserVisible(visibleToUser);
    }

    private void setUserVisible(boolean visibleToUser) {
        userVisible = visibleToUser;
        if (visibleToUser) {
            onUserVisible();
            return;
        }
        onUserInvisible();
    }

    /**
     * Fires callbacks only on a change. For example, onPause after a visible resume calls
     * onUserInvisible once, and a later false from onHiddenChanged does nothing.
     */
    private void dispatchUserVisible(boolean param) {
        if (param != userVisible) {
            setUserVisible(param);
        }
    }

    public final void setRootView(View root) {
        rootView = root;
    }

    /**
     * Only valid after the root view is set. The result is an unchecked cast to whatever type the
     * caller expects.
     */
    protected final <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    private LayoutInflater layoutInflater;
    public String className;
    private Context appContext;
    private Activity activity;
    private ViewGroup container;
    private boolean detached;
    private View rootView;
    private FrameLayout frameLayout;
    private boolean userVisible;
    private boolean resumed;
    private CompositeDisposable disposables;

    {
        className = getClass().getCanonicalName();
        userVisible = false;
        disposables = new CompositeDisposable();
    }
}
