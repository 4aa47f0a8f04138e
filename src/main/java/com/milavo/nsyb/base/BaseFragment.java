/*
 * Abstract base fragment that inflates the subclass layout, keeps the root view for id lookups,
 * and reports resume and pause to analytics. onAttach stores the host as both context and
 * FragmentActivity and initializes Fresco. The optional event bus registration made there is
 * undone in onDestroy.
 */
package com.milavo.nsyb.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.util.umeng.UmengUtil;
import com.mcxiaoke.bus.Bus;

public abstract class BaseFragment extends Fragment {

    protected Context context;
    protected Toast mToast;
    protected FragmentActivity activity;

    private View mainView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast throws ClassCastException if the host is not a FragmentActivity.
        this.activity = (FragmentActivity) context;
        Fresco.initialize(context);
        // Registration happens in onAttach and unregistration in onDestroy, so isRegisterEventBus
        // must return the same value at both points.
        if (isRegisterEventBus()) {
            Bus.getDefault().register(this);
        }
    }

    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mainView = inflater.inflate(getContentLayoutId(), container, false);
        return mainView;
    }

    protected View findViewById(int id) {
        // mainView is null until onCreateView runs, so calling this earlier throws
        // NullPointerException.
        return mainView.findViewById(id);
    }

    protected abstract int getContentLayoutId();

    public void goToFor(Context mc, Class c) {
        Intent go = new Intent(mc, c);
        go.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(go);
    }


    protected void showToast(@StringRes int resId) {
        Toast toast = ToastUtil.createCustomLayout(context, resId);
        mToast = ToastUtil.show(mToast, toast);
    }

    protected void showToast(String message) {
        Toast toast = ToastUtil.createCustomLayout(context, message);
        mToast = ToastUtil.show(mToast, toast);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegisterEventBus()) {
            Bus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengUtil.onResumeFragment(this.getClass().getName());

    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtil.onPauseFragment(this.getClass().getName());
    }
}
