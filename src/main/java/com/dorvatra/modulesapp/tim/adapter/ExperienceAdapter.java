/*
 * Binds each InfomationPersonActivity.Entity in the list to a row of the given layout, filling its
 * date, title and introduction text views.
 */
package com.dorvatra.modulesapp.tim.adapter;

import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.base.rv.BaseViewHolder;
import com.tencent.qcloud.tim.uikit.base.rv.adapter.SingleAdapter;
import com.dorvatra.modulesapp.R;
import com.dorvatra.modulesapp.tim.activity.InfomationPersonActivity;

import java.util.List;

public class ExperienceAdapter extends SingleAdapter<InfomationPersonActivity.Entity>{
	
	public ExperienceAdapter(List<InfomationPersonActivity.Entity> datas, int layout) {
		super(datas, layout);
	}

	@Override
	protected void bind(BaseViewHolder holder, InfomationPersonActivity.Entity entity) {
		TextView dateText = (TextView) holder.getView(R.id.tv_item_date);
		TextView titleText = (TextView) holder.getView(R.id.tv_item_title);
		TextView introText = (TextView) holder.getView(R.id.tv_item_introduction);
		
		dateText.setText(entity.getDate());
		titleText.setText(entity.getTitle());
		introText.setText(entity.getIntroduction());
	}


}
