/*
 * Binds a space's photo tiles to a RecyclerView. Images are filtered once, as they are added, by
 * isMySpace. Each bind picks one of three looks from the thumbnail url: "empty" shows the add
 * tile, a path starting with "/" is decoded from its file, and any other url is loaded through the
 * application's ImageLoader at the tile size. Taps go to the ItemListener with the holder's
 * current position.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Image;
import com.app.ui.adapter.viewholder.listener.ItemListener;
import com.yy.util.image.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo tiles of a space. In the user's own space the placeholder picture (thumbnail url
 * "empty") is the add-photo tile; elsewhere placeholders are left out. A picture not yet uploaded
 * (a file path) shows from its file. The adapter keeps its own list.
 */
public class SpaceImageListAdapter extends RecyclerView.Adapter<SpaceImageListAdapter.ViewHolder> {

	private final List<Image> images = new ArrayList<Image>();
	private final Context context;
	private final boolean isMySpace;
	private final Bitmap defaultBitmap;
	private ItemListener itemListener;

	public SpaceImageListAdapter(List<Image> images, Context context, boolean isMySpace) {
		this.context = context;
		this.isMySpace = isMySpace;
		// Decoded once here and shared by every tile as both the waiting picture and the error
		// picture.
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.picture_default);
		addListImage(images);
	}

	public void setOnItemListener(ItemListener itemListener) {
		this.itemListener = itemListener;
	}

	/**
	 * Does not notify the view. The caller adds the new images and then notifies.
	 */
	public void clearData() {
		images.clear();
	}

	public void addListImage(List<Image> list) {
		for (Image image : list) {
			// Example: [photo, empty] keeps both in the user's own space, but only the photo
			// elsewhere.
			if (isMySpace || !"empty".equals(image.getThumbnailUrl())) {
				images.add(image);
			}
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.my_space_list_image_item, parent, false));
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		String url = images.get(position).getThumbnailUrl();
		boolean addTile = "empty".equals(url);
		holder.addView.setVisibility(addTile ? View.VISIBLE : View.GONE);
		holder.imageView.setTag(url);
		// Each bind resets the picture because holders are recycled. Without it, a reused tile
		// would briefly show the previous item's picture.
		holder.imageView.setImageBitmap(addTile ? null : defaultBitmap);
		// A null url keeps the default picture and loads nothing.
		if (!addTile && url != null && url.startsWith("/")) {
			holder.imageView.setImageBitmap(BitmapFactory.decodeFile(url));
		} else if (!addTile && url != null) {
			// The same dimension is used for width and height, so the loaded picture fits a square
			// tile.
			int size = (int) context.getResources().getDimension(R.dimen.member_space_list_image_item_width);
			YYApplication.getInstance().getImageLoader().get(url,
					VolleyUtil.getImageListener(holder.imageView, defaultBitmap, defaultBitmap), size, size, 10f);
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemListener != null) {
					// getAdapterPosition is read at tap time, so it stays right if items shift
					// after binding.
					itemListener.onItemClick(v, holder.getAdapterPosition());
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return images.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final ImageView imageView;
		final View addView;

		ViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.image_view);
			addView = itemView.findViewById(R.id.title);
		}
	}
}
