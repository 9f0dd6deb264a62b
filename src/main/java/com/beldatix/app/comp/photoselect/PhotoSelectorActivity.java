/*
 * Scans the public DCIM and Pictures folders recursively for jpg, jpeg and png files, shows them
 * in a grid, and toggles selection on tap. photos holds every path in scan order; selected holds
 * the chosen paths in tap order, which is also the order they are returned in. Both the scan and
 * the thumbnail decoding run on the main thread: the scan once in onCreate, the decoding once per
 * bound cell.
 */
package com.beldatix.app.comp.photoselect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanotra.MobileCampus.haust.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择：列出相册目录（DCIM、Pictures）中的图片，最多选BUNDLE_KEY_MAXSIZES张，
 * “确定”后以RESULT_OK返回，extra "picturePath" 为 [{"path":...}] 的JSON文本
 */
public class PhotoSelectorActivity extends Activity {

	/**
	 * Intent extra giving the selection limit; the limit is 9 when the extra is absent.
	 */
	public static final String BUNDLE_KEY_MAXSIZES = "BUNDLE_KEY_MAXSIZES";

	private final List<String> photos = new ArrayList<String>();
	private final List<String> selected = new ArrayList<String>();
	private int maxSize;
	private PhotoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoselector_layout);
		maxSize = getIntent().getIntExtra(BUNDLE_KEY_MAXSIZES, 9);
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		// The empty hint is decided once, after both folders are scanned.
		findViewById(R.id.tv_photo_empty).setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
		GridView grid = (GridView) findViewById(R.id.gv_photos);
		adapter = new PhotoAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = photos.get(position);
				// A second tap on a chosen path removes it. A new path is added only while below
				// maxSize, so with the default of 9 the tenth new tap shows the toast instead.
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() < maxSize) {
					selected.add(path);
				} else {
					Toast.makeText(PhotoSelectorActivity.this, "最多选择" + maxSize + "张图片", Toast.LENGTH_SHORT).show();
				}
				// Rebinds the visible cells so the check marks follow selected.
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.tv_photo_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds text such as [{"path":"/sdcard/DCIM/a.jpg"}] in tap order; with nothing
				// chosen the result is [].
				JSONArray paths = new JSONArray();
				for (String path : selected) {
					JSONObject item = new JSONObject();
					item.put("path", path);
					paths.add(item);
				}
				Intent data = new Intent();
				data.putExtra("picturePath", paths.toJSONString());
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	/**
	 * 缩略图（按1/4读入）
	 */
	public static Bitmap thumbnail(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads every fourth pixel in each direction, so a 4000x3000 photo decodes to 1000x750,
		// one sixteenth of the memory. decodeFile gives null for an unreadable file, which leaves
		// the cell blank.
		options.inSampleSize = 4;
		return BitmapFactory.decodeFile(path, options);
	}

	private void collect(File dir) {
		// A missing or unreadable folder makes listFiles return null, and the folder is skipped.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// The extension test ignores case, and subfolders are descended into at any depth.
			String name = file.getName().toLowerCase();
			if (file.isDirectory()) {
				collect(file);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				photos.add(file.getAbsolutePath());
			}
		}
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are reused, but the image and the check mark are set again on every
			// bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(PhotoSelectorActivity.this).inflate(R.layout.photoselector_item, parent, false);
			}
			String path = photos.get(position);
			((ImageView) convertView.findViewById(R.id.iv_photo)).setImageBitmap(thumbnail(path));
			convertView.findViewById(R.id.tv_photo_check).setVisibility(selected.contains(path) ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}
}
