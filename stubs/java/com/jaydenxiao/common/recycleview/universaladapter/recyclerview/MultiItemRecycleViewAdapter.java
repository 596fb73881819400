// Stand-in for the jaydenxiao common library's MultiItemRecycleViewAdapter: a RecyclerView adapter over a shared list.
package com.jaydenxiao.common.recycleview.universaladapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jaydenxiao.common.recycleview.universaladapter.ViewHolderHelper;

import java.util.List;

public abstract class MultiItemRecycleViewAdapter<T> extends RecyclerView.Adapter<ViewHolderHelper> {
    private final Context context;
    private final List<T> datas;
    private final MultiItemTypeSupport<T> support;

    public MultiItemRecycleViewAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> support) {
        this.context = context;
        this.datas = datas;
        this.support = support;
    }

    public abstract void convert(ViewHolderHelper helper, T t);

    public Context getContext() {
        return context;
    }

    public int getSize() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemCount() {
        return getSize();
    }

    @Override
    public int getItemViewType(int position) {
        return support.getItemViewType(position, datas.get(position));
    }

    @Override
    public ViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderHelper(LayoutInflater.from(context).inflate(support.getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolderHelper holder, int position) {
        convert(holder, datas.get(position));
    }
}
