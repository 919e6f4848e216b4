/*
 * Walks external storage once in onCreate, collecting image files into mImages, and shows them in
 * an auto-fit GridView. Its ImageAdapter decodes each file as a square thumbnail, and a tap
 * returns the file at the same list position.
 */
package com.km.magicalphotoeffects.customeGallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.km.magicalphotoeffects.R;
import com.km.magicalphotoeffects.util.BitmapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * A grid of the photos on the device. A tapped one finishes with RESULT_OK and its absolute path
 * as extra "path"; Back finishes with RESULT_CANCELED.
 */
public class ImagePickerActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Filled depth-first in the order listFiles gives, which is not sorted; grid positions index
	 * straight into it.
	 */
	private ArrayList<File> mImages = new ArrayList<File>();
	private int mThumbSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Used both as the column width and as the decode size, in pixels.
		mThumbSize = (int) getResources().getDimension(R.dimen.texture_view_size);
		addImages(Environment.getExternalStorageDirectory());
		GridView gridView = new GridView(this);
		gridView.setColumnWidth(mThumbSize);
		gridView.setNumColumns(GridView.AUTO_FIT);
		gridView.setAdapter(new ImageAdapter());
		gridView.setOnItemClickListener(this);
		setContentView(gridView);
	}

	/**
	 * Adds the .jpg, .jpeg and .png files of dir and of its folders.
	 */
	private void addImages(File dir) {
		File[] files = dir.listFiles();
		// listFiles gives null for a folder it cannot read, and that folder is skipped.
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Lower-cased with a fixed locale, so names such as "b.PNG" match too.
			String name = file.getName().toLowerCase(Locale.US);
			if (file.isDirectory()) {
				addImages(file);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				mImages.add(file);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setResult(RESULT_OK, new Intent().putExtra("path", mImages.get(position).getAbsolutePath()));
		finish();
	}

	class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mImages.size();
		}

		@Override
		public Object getItem(int position) {
			return mImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused and given the thumbnail size again.
			ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(ImagePickerActivity.this);
			imageView.setLayoutParams(new GridView.LayoutParams(mThumbSize, mThumbSize));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			try {
				// A missing file throws and leaves the cell blank; a file that is no image decodes
				// to null, which also leaves it blank.
				imageView.setImageBitmap(BitmapUtil.decodeUri(
						mImages.get(position).getAbsolutePath(), mThumbSize, mThumbSize));
			} catch (Exception e) {
				imageView.setImageBitmap(null);
			}
			return imageView;
		}
	}
}
