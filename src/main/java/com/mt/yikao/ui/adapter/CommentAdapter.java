package com.mt.yikao.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.mt.yikao.R;
import com.mt.yikao.app.AppUtils;
import com.mt.yikao.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private Context context;
	private FrameLayout.LayoutParams params;
	private List<String> list = new ArrayList<>();
	private AbsListView  absListView;
	private int itemWidth;

	public <T extends AbsListView> CommentAdapter(Context context, List<String> list, T mGridView) {
		this.list = list;
		this.absListView = mGridView;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}
	public void setData(List<String> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// The extra cell is the add cell, so a null list still gives one cell and positions
		// 0..size-1 are photos. Example: three paths give four cells, and position 3 is the add
		// cell.
		return list != null ? list.size() + 1 : 1;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 创建一个ViewHolder
	class ViewHolder {
		ImageView img_photo, img_delete;
		RelativeLayout parentLayout;
	}

	private boolean isDelete;
	// 导入布局并赋值给convertview
	protected LayoutInflater mInflater;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView== null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.comment_gridview_layout, null);
			viewHolder.img_photo = (ImageView) convertView.findViewById(R.id.img_photo);
			viewHolder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
			viewHolder.parentLayout = (RelativeLayout) convertView.findViewById(R.id.rr_gad);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Reset on every bind because the full-list branch hides it and cells are reused.
		viewHolder.img_photo.setVisibility(View.VISIBLE);

		if (position < getCount() - 1) {
			String path = list.get(position);
			AppUtils.getImageLoader().displayImage((Activity) context, "file://"+path, viewHolder.img_photo);
			viewHolder.img_photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onAddPicClick != null) {
						onAddPicClick.LookPhoto(position);
					}
				}
			});
			// isDelete is read on each binding. After setDelete the icons change only when the
			// grid redraws, since setDelete does not notify.
			if (isDelete) {
				viewHolder.img_delete.setVisibility(View.VISIBLE);
				viewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onAddPicClick != null) {
							onAddPicClick.deletePhoto(position);
						}
					}
				});
			} else {
				viewHolder.img_delete.setVisibility(View.INVISIBLE);
				viewHolder.img_delete.setOnClickListener(null);
			}
		} else {

			// Example: with 19 paths getCount is 20, so the add cell shows. With 20 paths getCount
			// is 21, so both of the add cell's images are hidden and it takes no taps.
			if (getCount() < 21) {
				Glide.with(context).load(R.drawable.qzone_album_btn_add).error(R.drawable.qzone_album_btn_add).into(viewHolder.img_photo);
				viewHolder.img_photo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onAddPicClick != null) {
							onAddPicClick.Click();
						}
					}
				});
				viewHolder.img_delete.setVisibility(View.INVISIBLE);
				viewHolder.img_delete.setOnClickListener(null);
			}else {
				viewHolder.img_delete.setVisibility(View.GONE);
				viewHolder.img_photo.setVisibility(View.GONE);
				viewHolder.img_delete.setOnClickListener(null);

			}

		}
		// A nonzero itemWidth forces a square of that size. When it is zero, height is set to
		// whatever width value the layout params already hold.
		if(itemWidth != 0) {
			viewHolder.parentLayout.getLayoutParams().width = itemWidth;
			viewHolder.parentLayout.getLayoutParams().height = itemWidth;
		}else {
			viewHolder.parentLayout.getLayoutParams().height = viewHolder.parentLayout.getLayoutParams().width;
		}
		return convertView;
	}

	public interface onAddPicClick {
		void Click();

		void LookPhoto(int position);

		void deletePhoto(int position);
	}

	private onAddPicClick onAddPicClick;

	public void SetonPicClick(onAddPicClick onAddPics) {
		this.onAddPicClick = onAddPics;
	}

	public void setItemWidth(int itemWidth) {
		LogUtils.e("----itemWidth--->>"+itemWidth);
		this.itemWidth = itemWidth;
		// Redraws so every visible cell picks up the new square size.
		notifyDataSetChanged();
	}

	public void setDelete(boolean delete) {
		isDelete = delete;
	}

}
