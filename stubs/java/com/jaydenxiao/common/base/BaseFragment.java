// Stand-in for the jaydenxiao common library's BaseFragment: layout, ButterKnife, RxManager and helpers.
package com.jaydenxiao.common.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jaydenxiao.common.RxManager;

import butterknife.ButterKnife;

public abstract class BaseFragment<T extends BasePresenter, E extends BaseModel> extends Fragment {
    public RxManager mRxManager;
    protected View rootView;
    private ProgressDialog progressDialog;

    protected abstract int getLayoutResource();

    public abstract void initPresenter();

    protected void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This inflates a new view on every call, while the library reuses rootView when it is
        // already set.
        View view = inflater.inflate(getLayoutResource(), container, false);
        rootView = view;
        ButterKnife.bind(this, view);
        mRxManager = new RxManager();
        // The library instantiates the presenter and model from T and E here; this stub does not.
        initPresenter();
        initData();
        return view;
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showShortToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    public void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("加载中...");
        }
        progressDialog.show();
    }

    public void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        mRxManager.clear();
    }
}
