/*
 * Opens the clicked Msg in a new MsgsDetailActivity and finishes the current one, so detail
 * screens replace one another instead of stacking up.
 */
package com.obmetec.yulequan.modules.message.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obmetec.yulequan.modules.message.entities.Msg;

class MsgItemClickListener implements AdapterView.OnItemClickListener
{
	final MsgsDetailActivity activity;
	MsgItemClickListener(MsgsDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		Msg msg = (Msg) parent.getAdapter().getItem(position);
		Intent intent = new Intent(activity, MsgsDetailActivity.class);
		intent.putExtra("msg", msg);
		
		activity.startActivity(intent);
		// Zero for both animation resources swaps the screens with no transition.
		activity.overridePendingTransition(0, 0);
		activity.finish();
	}
}
