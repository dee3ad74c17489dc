/*
 * Binds a list of VideoInfoBean.ListBean items to rows showing each item's intention and area, and
 * tracks one selected row. Selection lives in a map from row index, as a string, to "1" or "-1";
 * reflesh rebuilds it. Clicking a row selects it and calls notifyDataSetChanged. When the selected
 * row is bound again in getView, its check image is shown and the listener receives that item's
 * id. setOnDownActionListener must be called before any row is selected, because getView calls
 * mDown without a null check.
 */
package com.dorvatra.modulesapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.modulesapp.R;
import com.dorvatra.modulesapp.moudle.VideoInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoYiXiangAdapter extends BaseAdapter {
    private List<VideoInfoBean.ListBean> mList = new ArrayList<>();
    private LayoutInflater mInflater;

    public interface OnDownActionListener {
        public void getId(String id);
    }

    private OnDownActionListener mDown = null;
    /**
     * Keys are positions such as "0" and "1". Value "1" marks the selected row and "-1" marks the
     * others, so at most one key holds "1".
     */
    private Map<String, String> map = new HashMap<>();

    public VideoYiXiangAdapter(Context context, List<VideoInfoBean.ListBean> list) {
        this.mList = list;
        mInflater = LayoutInflater.from(context);
        // No index equals -1, so every row starts unselected.
        reflesh(-1);

    }

    /**
     * Rebuilds the map from scratch for the current list size. For example, size 3 and position 1
     * give {"0":"-1","1":"1","2":"-1"}. A negative or out-of-range position selects nothing.
     */
    private void reflesh(int position) {
        map.clear();
        for (int i = 0; i < mList.size(); i++) {
            if (position == i) {
                map.put(i + "", "1");
            } else {
                map.put(i + "", "-1");
            }
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.video_item, null);
            holder.re_root = (RelativeLayout) convertView.findViewById(R.id.re_root);
            holder.yixiang = (TextView) convertView.findViewById(R.id.tv_yixiang);
            holder.adress = (TextView) convertView.findViewById(R.id.tv_adress);
            holder.imageView = (ImageView) convertView.findViewById(R.id.tv_xuanzhong);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.yixiang.setText(mList.get(position).getIntention() + "");
        holder.adress.setText(mList.get(position).getArea() + "");
        // The listener is attached again on every bind because convertView is recycled, and it
        // captures this row's final position.
        holder.re_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reflesh(position);
                notifyDataSetChanged();
            }
        });
        // Rows added after the last reflesh have no key, so map.get returns null and they count as
        // unselected.
        if ("1".equals(map.get(position + ""))) {
            holder.imageView.setVisibility(View.VISIBLE);
            // This runs on every bind of the selected row, so a redraw can report the same id more
            // than once.
            mDown.getId(mList.get(position).getId() + "");
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setOnDownActionListener(OnDownActionListener listener) {
        this.mDown = listener;
    }

    class ViewHolder {
        public TextView yixiang;
        public TextView adress;
        public ImageView imageView;
        public RelativeLayout re_root;
    }
}
