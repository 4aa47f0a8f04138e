/*
 * Lets the user pick pictures from the phone's albums or take a new one. initData reads the limit
 * and loads every picture into buckets and bucketImages, which stay index-aligned with the
 * all-pictures entry first, then shows bucket 0. showBucket rebuilds gridItems with a capture tile
 * at position 0, so grid positions map straight into gridItems. A tap opens the camera, returns a
 * single picture at once, or toggles the picture in selectedItems until the done button returns
 * them. Each result goes out through returnResult, which subclasses override to change what is
 * sent back.
 */
package com.milavo.nsyb.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.ImageBucketAdapter;
import com.milavo.nsyb.adapter.ImageFileGridAdapter;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.entity.ImageBucket;
import com.milavo.nsyb.entity.ImageItem;
import com.milavo.nsyb.util.compute.FileManager;
import com.milavo.nsyb.widget.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择图片：从相册选择（按相册分组）或拍照
 * <p>
 * Extra "extra_name_max_count" (int, default 1) limits the selection. The result (RESULT_OK)
 * carries the chosen file paths as the string list "paths". With a limit of 1 a tap on a picture
 * returns it at once.
 */
public class ImageSelectActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * onActivityResult handles a camera result only when it carries this code.
	 */
	private static final int REQUEST_CODE_CAPTURE = 1;

	private GridView imageGv;
	private ListView bucketLv;
	private TextView bucketTv;
	private TextView doneTv;

	private int maxCount = 1;
	/**
	 * Set just before the camera starts and read when the camera returns.
	 */
	private File captureFile;

	/** 所有相册，第一项为“所有图片” */
	private List<ImageBucket> buckets = new ArrayList<>();
	/** 每个相册的图片，与 buckets 下标对应 */
	private List<List<ImageItem>> bucketImages = new ArrayList<>();
	/** 当前网格显示的项，第一项为拍照 */
	private List<ImageItem> gridItems = new ArrayList<>();
	/** 已选中的图片，按选择顺序 */
	private List<ImageItem> selectedItems = new ArrayList<>();

	/**
	 * Replaced on every showBucket call; onImageClick redraws whichever adapter is current.
	 */
	private ImageFileGridAdapter gridAdapter;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_image_select;
	}

	@Override
	protected void initTitleBar() {
		TitleBar bar = (TitleBar) titleBar;
		bar.setLeftText("返回");
		bar.setLeftClickEvent(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bar.setTitle("选择图片");
		bar.setBackgroundResource(R.color.title_green);
	}

	@Override
	protected void initView() {
		imageGv = (GridView) findViewById(R.id.image_select_gv);
		bucketLv = (ListView) findViewById(R.id.image_select_lv_bucket);
		bucketTv = (TextView) findViewById(R.id.image_select_tv_bucket);
		doneTv = (TextView) findViewById(R.id.image_select_tv_done);
		bucketTv.setOnClickListener(this);
		doneTv.setOnClickListener(this);

		imageGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes gridItems directly because the adapter was built on that
				// same list, capture tile included.
				onImageClick(gridItems.get(position));
			}
		});
		bucketLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showBucket(position);
				// Picking an album also hides the album list again.
				bucketLv.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void initData() {
		maxCount = getIntent().getIntExtra("extra_name_max_count", 1);
		// A zero or negative limit is raised to 1, which selects the single-tap mode.
		if (maxCount < 1) {
			maxCount = 1;
		}
		// loadImages must fill buckets before the adapter and showBucket(0) use them. Bucket 0
		// exists even when no picture is found.
		loadImages();
		bucketLv.setAdapter(new ImageBucketAdapter(this, buckets));
		showBucket(0);
		updateDoneText();
	}

	/**
	 * Reads every picture from the media store, newest first, grouped by album.
	 */
	private void loadImages() {
		ImageBucket all = new ImageBucket();
		all.setBucketName("所有图片");
		List<ImageItem> allItems = new ArrayList<>();
		Map<String, List<ImageItem>> byBucket = new LinkedHashMap<>();

		String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
					null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					// Media-store rows whose file is gone from disk are skipped, so they never
					// reach the grid.
					if (path == null || !new File(path).exists()) {
						continue;
					}
					String bucketName = cursor.getString(1);
					ImageItem item = new ImageItem();
					item.setSourcePath(path);
					allItems.add(item);
					// Albums keep the order in which their newest picture was met. Because rows
					// arrive newest first, each album's list is also newest first. The same
					// ImageItem object goes into both allItems and its album list.
					List<ImageItem> list = byBucket.get(bucketName);
					if (list == null) {
						list = new ArrayList<>();
						byBucket.put(bucketName, list);
					}
					list.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// The all-pictures entry is added first so that its index is 0; with no pictures its
		// firstItem is null. Every other album holds at least one item, so get(0) there cannot
		// fail.
		all.setCount(allItems.size());
		all.firstItem = allItems.isEmpty() ? null : allItems.get(0);
		buckets.add(all);
		bucketImages.add(allItems);
		for (Map.Entry<String, List<ImageItem>> entry : byBucket.entrySet()) {
			ImageBucket bucket = new ImageBucket();
			bucket.setBucketName(entry.getKey());
			bucket.setCount(entry.getValue().size());
			bucket.firstItem = entry.getValue().get(0);
			buckets.add(bucket);
			bucketImages.add(entry.getValue());
		}
	}

	/**
	 * Items are shared between the all-pictures list and the album lists, so a picture's selection
	 * mark and its place in selectedItems carry over when the user switches albums.
	 */
	private void showBucket(int index) {
		for (int i = 0; i < buckets.size(); i++) {
			buckets.get(i).setSelected(i == index);
		}
		bucketTv.setText(buckets.get(index).getBucketName());

		gridItems = new ArrayList<>();
		// A fresh capture tile is made each time and always sits at position 0.
		ImageItem capture = new ImageItem();
		capture.isCapture = true;
		gridItems.add(capture);
		gridItems.addAll(bucketImages.get(index));
		gridAdapter = new ImageFileGridAdapter(this, gridItems);
		imageGv.setAdapter(gridAdapter);
	}

	private void onImageClick(ImageItem item) {
		if (item.isCapture) {
			toCapture();
			return;
		}
		if (maxCount == 1) {
			ArrayList<String> paths = new ArrayList<>();
			paths.add(item.getSourcePath());
			returnResult(paths);
			return;
		}
		// A second tap on a chosen picture removes it. A new pick beyond the limit is refused with
		// a toast: with maxCount 3 and three chosen, a fourth tap changes nothing.
		if (item.isSelected) {
			item.isSelected = false;
			selectedItems.remove(item);
		} else {
			if (selectedItems.size() >= maxCount) {
				showToast("最多选择" + maxCount + "张图片");
				return;
			}
			item.isSelected = true;
			selectedItems.add(item);
		}
		// The grid and the counter are redrawn only after an actual toggle, not after a refused
		// pick.
		gridAdapter.notifyDataSetChanged();
		updateDoneText();
	}

	private void updateDoneText() {
		// Shows, for example, "完成(2/9)" for two pictures chosen out of nine allowed.
		doneTv.setText("完成(" + selectedItems.size() + "/" + maxCount + ")");
	}

	private void toCapture() {
		// The current time in milliseconds names the file, so each capture gets a new file name.
		captureFile = FileManager.getPhotoFile(System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		// EXTRA_OUTPUT makes the camera write the photo into captureFile, which is why
		// onActivityResult reads the file and ignores the returned data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
		// startActivityForResult throws when no app can handle the capture intent; that is caught
		// here and reported with a toast.
		try {
			startActivityForResult(intent, REQUEST_CODE_CAPTURE);
		} catch (Exception e) {
			e.printStackTrace();
			showToast("无法打开相机");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The file must exist, because a cancelled or failed capture can leave no photo behind. A
		// capture returns at once with only that photo, whatever the limit and any pictures
		// already chosen.
		if (requestCode == REQUEST_CODE_CAPTURE && resultCode == Activity.RESULT_OK
				&& captureFile != null && captureFile.exists()) {
			ArrayList<String> paths = new ArrayList<>();
			paths.add(captureFile.getAbsolutePath());
			returnResult(paths);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.image_select_tv_bucket:
				bucketLv.setVisibility(bucketLv.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				break;
			case R.id.image_select_tv_done:
				// With a limit of 1 nothing is ever added to selectedItems, so in that mode this
				// button only shows the toast.
				if (selectedItems.isEmpty()) {
					showToast("请选择图片");
					return;
				}
				ArrayList<String> paths = new ArrayList<>();
				// The paths keep the order in which the pictures were selected.
				for (ImageItem item : selectedItems) {
					paths.add(item.getSourcePath());
				}
				returnResult(paths);
				break;
		}
	}

	/**
	 * Finishes with RESULT_OK and the chosen paths as "paths".
	 */
	protected void returnResult(ArrayList<String> paths) {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("paths", paths);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Decodes the picture at filePath scaled down to about 480x800, or null when it cannot be read.
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		// Two passes: the first decode reads only the picture's size without allocating pixels,
		// and the second decodes with the sample size worked out from that size.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		// Takes the smaller of the two rounded ratios so neither side falls far below the target.
		// For 3000x4000: the width ratio rounds 6.25 to 6 and the height ratio is 5, so 5 is used.
		// BitmapFactory rounds that down to a power of two, 4, giving 750x1000.
		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		// Rounding can yield 0. For 490x300, the width ratio is round(1.02)=1 and the height ratio
		// is round(0.375)=0; the minimum is 0, which is raised to 1 here.
		return inSampleSize < 1 ? 1 : inSampleSize;
	}
}
