/*
 * Binds every item to one inflated layout and leaves per-item filling to bind(), the only method
 * subclasses implement.
 */
package com.tencent.qcloud.tim.uikit.base.rv.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.base.rv.BaseViewHolder;

import java.util.List;

/**
 * An adapter with one row layout for every item.
 */
public abstract class SingleAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private List<T> mDatas;
    private final int mLayoutId;

    public SingleAdapter(List<T> datas, int layoutId) {
        mDatas = datas;
        mLayoutId = layoutId;
    }

    public void setData(List<T> datas) {
        // Replaces the list without notifying; call notifyDataSetChanged afterwards, or the list
        // keeps showing stale rows.
        mDatas = datas;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView attaches rows itself.
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bind(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    protected abstract void bind(BaseViewHolder holder, T t);
}
