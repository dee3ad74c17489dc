/*
 * Row holder whose getView looks a child up by id on every call, returning null when it is absent.
 */
package com.tencent.qcloud.tim.uikit.base.rv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }
}
