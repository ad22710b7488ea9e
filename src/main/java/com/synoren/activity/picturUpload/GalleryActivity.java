/*
 * Shows the bitmaps of the pictures in UploadPictureActivity.selectedPictures as full-screen
 * zoomable pages in a pager and lets the user delete the current one. setupTitle builds one
 * ZoomImageView per selected picture, wraps the list in a GalleryPagerAdapter and opens at the
 * page given by the "ID" extra. Deleting removes the same index from the shared selection and from
 * the view list and adjusts AppConstants.DEFAULT_MODE. The send button returns RESULT_CODE_DONE so
 * waiting picker screens close.
 */
package com.synoren.activity.picturUpload;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.common.config.AppConstants;
import com.synoren.activity.BaseDialogActivity;
import com.synoren.activity.R;
import com.synoren.activity.picturUpload.data.PictureItem;
import com.synoren.activity.picturUpload.zoom.ViewPagerFixed;
import com.synoren.activity.picturUpload.zoom.ZoomImageView;

import java.util.ArrayList;

public class GalleryActivity extends BaseDialogActivity implements View.OnClickListener {
	private Button backButton, sendButton, deleteButton;
	private ViewPagerFixed pager;
	private GalleryPagerAdapter pagerAdapter;
	private Intent intent;
	private int position;
	/**
	 * Index the delete action removes from both the shared list and photoViews, so it has to match
	 * the page on screen.
	 */
	int currentIndex = 0;
	private ArrayList photoViews = new ArrayList();
	private ViewPager.OnPageChangeListener pageChangeListener = new GalleryPageChangeListener(this);

	private void addPhotoView(Bitmap bitmap) {
		if (photoViews == null) {
			photoViews = new ArrayList();
		}
		ZoomImageView iv = new ZoomImageView(this);

		iv.setBackgroundColor(0xff000000);
		iv.setImageBitmap(bitmap);
		iv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		photoViews.add(iv);

	}
	@Override
	protected void initViews() {
		setContentView(R.layout.plugin_camera_gallery);
	}
	@Override
	protected void initData() {
		backButton = (Button) findViewById(R.id.gallery_back);
		sendButton = (Button) findViewById(R.id.send_button);
		deleteButton = (Button) findViewById(R.id.gallery_del);
		pager = (ViewPagerFixed) findViewById(R.id.gallery01);
	}
	@Override
	protected void bindListeners() {
		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		pager.setOnPageChangeListener(pageChangeListener);
	}
	@Override
	protected void setupTitle() {
		intent = getIntent();
		Bundle b = intent.getExtras();

		// The "position" extra must be a numeric string, as AlbumActivity's preview supplies; a
		// missing or non-numeric value makes parseInt throw.
		position = Integer.parseInt(intent.getStringExtra("position"));
		runInitSteps();
		// Pages follow the order of the shared selection, so page i shows selectedPictures.get(i).
		for (int i = 0; i < UploadPictureActivity.selectedPictures.size(); i++) {
			addPhotoView(((PictureItem) UploadPictureActivity.selectedPictures.get(i)).getBitmap());
		}
		pagerAdapter = new GalleryPagerAdapter(this, photoViews);
		pager.setAdapter(pagerAdapter);

		int id = intent.getIntExtra("ID", 0);
		pager.setCurrentItem(id);
		
	}
	public void runInitSteps() {
		if (UploadPictureActivity.selectedPictures.size() > 0) {

			sendButton.setText("完成("
					+ UploadPictureActivity.selectedPictures.size() + "/"
					+ AppConstants.PAGE_SIZE + ")");
			sendButton.setPressed(true);
			sendButton.setClickable(true);
			sendButton.setTextColor(Color.WHITE);
		} else {
			// With nothing selected the label is left unchanged and the button is disabled.
			sendButton.setPressed(false);
			sendButton.setClickable(false);
			sendButton.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.gallery_back:
			intent.setClass(GalleryActivity.this, ImageFileActivity.class);
			startActivityForResult(intent, AlbumActivity.RESULT_CODE_DONE);
			finish();
			break;
		case R.id.gallery_del:
			if (photoViews != null) {
				// Deleting the only page clears the whole selection, resets DEFAULT_MODE to 0 and
				// closes the screen without setting a result.
				if (photoViews.size() == 1) {
					UploadPictureActivity.selectedPictures.clear();
					AppConstants.DEFAULT_MODE = 0;
					sendButton.setText("完成("
							+ UploadPictureActivity.selectedPictures.size() + "/"
							+ AppConstants.PAGE_SIZE + ")");
					finish();

				} else {
					UploadPictureActivity.selectedPictures.remove(currentIndex);
					AppConstants.DEFAULT_MODE = AppConstants.DEFAULT_MODE - 1;
					// The pager's child views are removed before the shortened list goes to the
					// adapter, e.g. deleting one of 3 pages leaves two pages and a label count of
					// 2.
					pager.removeAllViews();
					photoViews.remove(currentIndex);
					pagerAdapter.setPictures(photoViews);
					sendButton.setText("完成("
							+ UploadPictureActivity.selectedPictures.size() + "/"
							+ AppConstants.PAGE_SIZE + ")");
					pagerAdapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.send_button:

			setResult(AlbumActivity.RESULT_CODE_DONE);
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so no key reaches default handling; back only finishes, with
		// no result set.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return true;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
