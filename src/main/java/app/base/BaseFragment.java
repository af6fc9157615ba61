/*
 * Abstract base for the app's fragments that runs a fixed setup sequence and handles shared
 * lifecycle chores. onCreate caches the hosting activity, the child fragment manager and, when the
 * parent is also a BaseFragment, that parent. onCreateView then inflates getLayoutId() into
 * rootView and calls initView, initListener and initData in that order, timing each one.
 * Subscriptions registered through addDisposable are cleared in onDestroy, the popup built by
 * showLoading2 is dismissed in onDetach, and most lifecycle callbacks write a line through
 * Logger.error.
 */
package app.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.toast.PopupToast;
import app.log2.Logger;
import click.ClickGuard;
import app.crypto.PairDecoder;

public abstract class BaseFragment extends Fragment {

    /**
     * Evaluated per instance from the concrete subclass, so each subclass gets its own simple
     * class name.
     */
    public String tag = getClass().getSimpleName();
    /**
     * Created lazily by addDisposable and cleared, not replaced, in onDestroy; stays null if
     * nothing was ever added.
     */
    public CompositeDisposable disposables;
    public FragmentActivity activity;
    public FragmentManager childFragmentManager = null;
    public FragmentTransaction transaction = null;
    public boolean lazyLoaded = true;
    // 父Fragment
    public BaseFragment parentBaseFragment = null;
    /**
     * Assigned in onCreateView before initView runs, so subclass hooks can look up their views on
     * it.
     */
    public View rootView;


    public abstract int getLayoutId();


    public void initListener() {

    }

    public void initView() {

    }

    public void initViews() {

    }

    public void subscribeEvents() {

    }

    public void syncSession() {

    }

    /**
     * Called last in onCreateView, after initView and initListener, so the views bound there are
     * ready to use.
     */
    public abstract void initData();

    public void onPageRefresh() {

    }

    public void onLazyLoad() {

    }

    /**
     * Reused across showLoading2 calls until it is cancelled; dismissed and set to null in
     * onDetach.
     */
    public PopupToast loadingDialog;

    public void onStateChanged(Boolean networkAvailable) {

    }

    public void onNetworkChanged(Boolean available) {

    }


    public void onRetry() {

    }

    public void onLoadingChanged(Boolean requesting) {

    }


    public void onRangeChanged(int start, int end) {

    }

    public void onReload() {

    }

    public void onRefresh() {

    }

    public void onReady() {

    }

    public void onError() {

    }

    public void release() {

    }

    public void onTabChanged(int position) {

    }

    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public void showToast(String message) {
        showLoading2(message);
    }

    /**
     * Does nothing when the fragment has no activity or when ClickGuard.isAllowed rejects this
     * message. An existing popup is updated in place unless it was cancelled, in which case a new
     * one is built on the application context.
     */
    public void showLoading2(String cancel) {
        if (getActivity() == null) {
            return;
        }
        if (!ClickGuard.isAllowed(cancel)) {
            return;
        }

        if (loadingDialog == null || loadingDialog.cancelled) {
            loadingDialog = new PopupToast(getActivity().getApplicationContext(), cancel);
        } else {
            loadingDialog.setMessage(cancel);
        }
        loadingDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.error(getClass().getSimpleName() + PairDecoder.decodePair("", ""));
        Fragment parentFragment = getParentFragment();
        childFragmentManager = getChildFragmentManager();
        boolean flag = parentFragment == null;
        Logger.error(getClass().getSimpleName() + PairDecoder.decodePair("", "") + flag);

        if (parentFragment instanceof BaseFragment) {
            parentBaseFragment = (BaseFragment) parentFragment;
        }
        // Cached here, so activity stays null until onCreate has run.
        activity = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.error(getClass().getSimpleName() + PairDecoder.decodePair("", ""));

        // Passing null as the parent means LayoutInflater builds no LayoutParams for the root, so
        // its layout_ attributes from XML are not applied here.
        rootView = inflater.inflate(getLayoutId(), null);
        // Each of the three hooks is timed with wall-clock milliseconds and the elapsed value is
        // logged at debug level.
        long currentTimeMillis2 = System.currentTimeMillis();
        initView();
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
        Log.d(PairDecoder.decodePair("", ""), String.valueOf(currentTimeMillis3));

        long currentTimeMillis4 = System.currentTimeMillis();

        initListener();
        long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis4;
        Log.d(PairDecoder.decodePair("", ""), String.valueOf(currentTimeMillis5));


        long currentTimeMillis6 = System.currentTimeMillis();

        initData();
        long currentTimeMillis7 = System.currentTimeMillis() - currentTimeMillis6;
        Log.d(PairDecoder.decodePair("", ""), String.valueOf(currentTimeMillis7));
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.error(getClass().getSimpleName() + PairDecoder.decodePair("", ""));
        // clear() disposes every subscription but leaves the container usable for later adds.
        clearDisposables();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.error(getClass().getSimpleName() + PairDecoder.decodePair("", ""));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Setting the field to null makes the next showLoading2 call build a fresh popup.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.error(getClass().getSimpleName() + PairDecoder.decodePair("", "") + hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.error(getClass().getSimpleName() + PairDecoder.decodePair("", ""));
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.error(getClass().getSimpleName() + PairDecoder.decodePair("", ""));

    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.error(getClass().getSimpleName() + PairDecoder.decodePair("", ""));
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.error(getClass().getSimpleName() + PairDecoder.decodePair("", ""));
    }


    public void clearDisposables() {
        Logger.error(getClass().getSimpleName() + PairDecoder.decodePair("", ""));
        if (null != disposables) {

            disposables.clear();
        }
    }


    /**
     * Only logs; nothing is written to outState, so a subclass that needs saved state must
     * override this.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不要调用父类的方法
        Logger.error(getClass().getSimpleName() + PairDecoder.decodePair("", ""));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.error(getClass().getSimpleName() + PairDecoder.decodePair("", "") + isVisibleToUser);
    }

    /**
     * 判断当前fragment是否可见
     */
    public boolean isVisibleToUser() {
        // True only while resumed, currently shown and with the user-visible hint set; for
        // example, a resumed but hidden fragment returns false.
        return isResumed() && isVisible() && getUserVisibleHint();
    }

}
