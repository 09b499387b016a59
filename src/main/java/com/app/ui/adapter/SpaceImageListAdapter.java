package com.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.app.model.Image;
import com.app.ui.adapter.viewholder.listener.ItemListener;

import java.util.List;

public class SpaceImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public SpaceImageListAdapter(List<Image> images, Context context, boolean b) {}
	public void setOnItemListener(ItemListener listener) {}
	public void clearData() {}
	public void addListImage(List<Image> images) {}
	@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return new RecyclerView.ViewHolder(new View(parent.getContext())) {}; }
	@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}
	@Override public int getItemCount() { return 0; }
}
