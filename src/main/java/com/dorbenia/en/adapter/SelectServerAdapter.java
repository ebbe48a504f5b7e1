/*
 * Renders a list of Server objects as rows that show only each server's name, reusing recycled
 * rows through a ViewHolder kept in the view tag.
 */
package com.dorbenia.en.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorbenia.en.R;
import com.dorbenia.en.vo.Server;

import java.util.ArrayList;

public class SelectServerAdapter extends ArrayAdapter<Server>{

	private Activity mActivity;
	
	public SelectServerAdapter(Context context,ArrayList<Server> objects) {
		super(context, 0,objects);
	}
	
	@Override
	public View getView(int position, View contentView, ViewGroup parent){
		// The adapter's context must be an Activity, because its layout inflater builds new rows.
		mActivity = (Activity)getContext();
		ViewHolder viewHolder;
		if(contentView==null){
			contentView = mActivity.getLayoutInflater().inflate(R.layout.select_server_activity_item, null);
			viewHolder = new ViewHolder(contentView);
			contentView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)contentView.getTag();
		}
		
		Server vo = getItem(position);
		viewHolder.getNameTV().setText(vo.getServername());
		
		return contentView;
	}
	
	/**
	 * Looks up the name TextView once per row and keeps it for later binds.
	 */
	class ViewHolder{
		View baseView;
		public ViewHolder(View baseView){this.baseView = baseView;}
		TextView nameTV;
		public TextView getNameTV(){
			if(nameTV==null){
				nameTV = (TextView)baseView.findViewById(R.id.select_server_activity_item_servername);
			}
			return nameTV;
		}
	}
	
}
