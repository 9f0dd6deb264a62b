/*
 * Backs the grid of images picked for a new post. Each entry in the caller's list becomes one
 * cell. An entry whose path is "def" shows the add label with no bitmap, and every other entry
 * shows a thumbnail decoded from its path. The delete badge follows each entry's isshowDeleteImage
 * flag. Tapping the badge reports the cell position to the ImageChangeListener, which must remove
 * the entry itself and refresh the grid.
 */
package com.belvaza.hekeda.bbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldatix.app.comp.photoselect.PhotoSelectorActivity;
import com.quanotra.MobileCampus.haust.R;
import com.belvaza.hekeda.bbs.info.BBs_Post_Topic_AddImageInfo;

import java.util.List;

/**
 * 发帖图片格：路径为"def"的一项是“+”按钮，其余显示图片和删除角标
 */
public class PostImageAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Stored by reference, so getData and the caller share the same list, and edits to it appear
	 * after notifyDataSetChanged.
	 */
	private final List<BBs_Post_Topic_AddImageInfo> data;
	private ImageChangeListener imageChangeListener;

	public PostImageAdapter(Context context, List<BBs_Post_Topic_AddImageInfo> data) {
		this.context = context;
		this.data = data;
	}

	public void setImageChangeListener(ImageChangeListener imageChangeListener) {
		this.imageChangeListener = imageChangeListener;
	}

	public List<BBs_Post_Topic_AddImageInfo> getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bbs_post_image_item, parent, false);
		}
		BBs_Post_Topic_AddImageInfo info = data.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_post_image);
		TextView add = (TextView) convertView.findViewById(R.id.tv_post_image_add);
		TextView delete = (TextView) convertView.findViewById(R.id.tv_post_image_delete);
		// The literal is on the left, so a null path counts as an ordinary image instead of
		// throwing.
		boolean isAddButton = "def".equals(info.getPath());
		add.setVisibility(isAddButton ? View.VISIBLE : View.GONE);
		// Passing null on the add cell clears a bitmap left behind when the recycled view last
		// showed an image.
		image.setImageBitmap(isAddButton ? null : PhotoSelectorActivity.thumbnail(info.getPath()));
		delete.setVisibility(info.isshowDeleteImage() ? View.VISIBLE : View.GONE);
		// A fresh listener is attached on every bind, so the captured position always matches the
		// row this recycled view now shows.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imageChangeListener != null) {
					imageChangeListener.onImageDelete(position);
				}
			}
		});
		return convertView;
	}

	public interface ImageChangeListener {
		void onImageDelete(int position);
	}
}
