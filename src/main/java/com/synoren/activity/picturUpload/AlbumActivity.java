/*
 * Lets the user tick pictures from one album folder, or from every folder, into the static
 * UploadPictureActivity.selectedPictures list, capped at AppConstants.PAGE_SIZE. setupTitle loads
 * folders through PictureLoader and fills photoList. It hands that list, with the paths already
 * selected, to a PictureGridAdapter that reports each tick back through onPictureToggled. Each
 * toggle updates both the shared list and the adapter's path set, then runInitSteps redraws the
 * done and preview buttons. Finishing with RESULT_CODE_DONE closes the picker screens, while back
 * and preview reopen ImageFileActivity or GalleryActivity with the same intent.
 */
package com.synoren.activity.picturUpload;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.common.config.AppConstants;
import com.synoren.activity.BaseDialogActivity;
import com.synoren.activity.R;
import com.synoren.activity.picturUpload.adapter.PictureGridAdapter;
import com.synoren.activity.picturUpload.adapter.PictureSelectionListener;
import com.synoren.activity.picturUpload.data.PictureFolder;
import com.synoren.activity.picturUpload.data.PictureItem;
import com.synoren.activity.picturUpload.data.PictureLoader;
import com.synoren.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlbumActivity extends BaseDialogActivity implements View.OnClickListener,
		PictureSelectionListener {
	private Button okButton, backButton, cancelButton,previewButton;
	private GridView albumGrid;
	private Intent launchIntent;
	private PictureGridAdapter pictureAdapter;
	private TextView emptyText,titleView;
	/**
	 * PictureFolder objects from the loader; cleared and set to null on back and on destroy.
	 */
	private List folders;
	private PictureLoader pictureLoader;
	private String folderName,taskPictureId;
	private int folderPosition;
	private ArrayList photoList;
	
	/**
	 * Used both as the result that tells each picker screen to close and as the request code when
	 * starting the next screen.
	 */
	public static int RESULT_CODE_DONE = 500;
	public static int REQUEST_CODE_ALBUM = 501;

	/**
	 * Scans the shared list for the first entry whose path equals item's path, removes it and
	 * refreshes the done label; returns false and changes nothing if no path matches.
	 */
	private boolean removeSelectedPicture(PictureItem item) {
		int size = UploadPictureActivity.selectedPictures.size();
		for (int i = 0; i < size; i++) {
			PictureItem picture = (PictureItem) UploadPictureActivity.selectedPictures.get(i);
			if (picture.getPath().equals(item.getPath())) {
				UploadPictureActivity.selectedPictures.remove(i);
				okButton.setText("完成(" + UploadPictureActivity.selectedPictures.size()
						+ "/" + AppConstants.PAGE_SIZE + ")");
				return true;
			}
		}
		return false;
	}
	private void readIntentExtras() {
        Intent intent = getIntent();
        if(intent != null){
	        folderName = intent.getStringExtra("folderName");
	        if(com.common.util.StringUtils.isEmpty(folderName)){
	        	folderName = "选照片";
	        }else{
	        	// Names over eight characters keep their first nine characters plus an ellipsis,
	        	// e.g. a 12-character name becomes 9 characters followed by "...".
	        	if(folderName.length()>8){
		        	folderName = folderName.substring(0,9)+"...";
		        }
	        }
	        // -1 when the extra is absent, which setupTitle treats as showing pictures from all
	        // folders.
	        folderPosition = intent.getIntExtra("position", -1);
        }
	}
	@Override
	protected void initViews() {
		setContentView(R.layout.plugin_camera_album);
	}
	@Override
	public void onPictureToggled(ToggleButton tb, int position, boolean isChecked,
			Button chooseBt) {
		try {
			if (isChecked) {
				// At or over the cap the tick is undone and the choose button hidden; the toast
				// appears only at exactly the cap, e.g. with a cap of 9 and 9 already chosen, but
				// not above it.
				if (UploadPictureActivity.selectedPictures.size() >= AppConstants.PAGE_SIZE) {
					tb.setChecked(false);
					chooseBt.setVisibility(View.GONE);
					if (UploadPictureActivity.selectedPictures.size() == AppConstants.PAGE_SIZE) {
						ToastUtils.show(this,R.string.only_choose_num);
					}
					return;
				} else {
					chooseBt.setVisibility(View.VISIBLE);
					// The picture goes into the shared list and its path into the adapter's set,
					// so both stay in step for later redraws.
					UploadPictureActivity.selectedPictures.add(photoList.get(position));
					pictureAdapter.getSelectedPictures().add(((PictureItem) photoList.get(position)).getPath());
					okButton.setText("完成("
							+ UploadPictureActivity.selectedPictures.size() + "/"
							+ AppConstants.PAGE_SIZE + ")");
				}
			} else {
				// Unticking removes by path rather than by index, because the shared list holds
				// picks in the order they were ticked, not in grid order.
				removeSelectedPicture((PictureItem) photoList.get(position));
				pictureAdapter.getSelectedPictures().remove(((PictureItem) photoList.get(position)).getPath());
				chooseBt.setVisibility(View.GONE);
				okButton.setText("完成(" + UploadPictureActivity.selectedPictures.size()
						+ "/" + AppConstants.PAGE_SIZE + ")");
			}
			// Re-enables or dims the buttons, since the count may have just crossed zero.
			runInitSteps();
		} catch (Exception e) {
			// A failure here is printed and swallowed, leaving whatever changes were made before
			// it.
			e.printStackTrace();
		}
	}
	@Override
	protected void initData() {
		backButton = (Button) findViewById(R.id.back);
		cancelButton = (Button) findViewById(R.id.cancel);
		previewButton = (Button) findViewById(R.id.preview);
		albumGrid = (GridView) findViewById(R.id.myGrid);
		emptyText = (TextView) findViewById(R.id.myText);
		okButton = (Button) findViewById(R.id.ok_button);
		titleView = (TextView) findViewById(R.id.tv_title);
	}
	@Override
	protected void bindListeners() {
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		previewButton.setOnClickListener(this);
	}
	@Override
	protected void setupTitle() {
		// Extras are read before the title is set; runInitSteps relies on initData having already
		// assigned okButton and previewButton.
		readIntentExtras();
		runInitSteps();
		titleView.setText(folderName);
		pictureLoader = new PictureLoader();
		pictureLoader.init(getApplicationContext(),taskPictureId);
		folders = pictureLoader.getFolders(false);
		photoList = new ArrayList();
		// A negative position merges the items of every folder into one grid; otherwise only the
		// chosen folder's items are shown.
		if(folderPosition<0){
			for(int i = 0;i<folders.size();i++){
		    	photoList.addAll(((PictureFolder) folders.get(i)).items);
		    }
		}else{
			photoList.addAll(((PictureFolder) folders.get(folderPosition)).items);
		}
		
		launchIntent = getIntent();
		Bundle b = launchIntent.getExtras();
		// Seeded with the paths already in the shared list, so earlier picks show as selected when
		// the grid is built.
		Set selectedPictures = new HashSet();
		for (int i = 0, size = UploadPictureActivity.selectedPictures.size(); i < size; i++) {
	    	selectedPictures.add(((PictureItem) UploadPictureActivity.selectedPictures.get(i)).getPath());
	    }
		pictureAdapter = new PictureGridAdapter(this, photoList,
				selectedPictures);
		pictureAdapter.setSelectionListener(this);
		albumGrid.setAdapter(pictureAdapter);
		albumGrid.setEmptyView(emptyText);
		okButton.setText("完成(" + UploadPictureActivity.selectedPictures.size() + "/"
				+ AppConstants.PAGE_SIZE + ")");
	}

	public void runInitSteps() {
		// With at least one pick, the done and preview buttons are pressed, clickable and white;
		// with none they are not clickable and use the fixed colour below.
		if (UploadPictureActivity.selectedPictures.size() > 0) {
			okButton.setText("完成(" + UploadPictureActivity.selectedPictures.size()
					+ "/" + AppConstants.PAGE_SIZE + ")");
			previewButton.setPressed(true);
			okButton.setPressed(true);
			previewButton.setClickable(true);
			okButton.setClickable(true);
			okButton.setTextColor(Color.WHITE);
			previewButton.setTextColor(Color.WHITE);
		} else {
			okButton.setText("完成(" + UploadPictureActivity.selectedPictures.size()
					+ "/" + AppConstants.PAGE_SIZE + ")");
			previewButton.setPressed(false);
			previewButton.setClickable(false);
			okButton.setPressed(false);
			okButton.setClickable(false);
			okButton.setTextColor(Color.parseColor("#E1E0DE"));
			previewButton.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A DONE result from a later screen is passed on upward, so one DONE closes each picker
		// screen in turn.
		if (resultCode == RESULT_CODE_DONE) {
			setResult(RESULT_CODE_DONE);
			finish();
		}
	}
	/**
	 * Drops the folder list, then opens ImageFileActivity with the same intent so its extras
	 * travel along, and closes this screen.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		if(folders!=null){
			folders.clear();
			folders = null;
		}
		launchIntent.setClass(AlbumActivity.this, ImageFileActivity.class);
		startActivityForResult(launchIntent, RESULT_CODE_DONE);
		finish();
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_button:
			overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
			setResult(RESULT_CODE_DONE);
			finish();
			break;
		case R.id.back:
			launchIntent.setClass(AlbumActivity.this, ImageFileActivity.class);
			startActivityForResult(launchIntent, RESULT_CODE_DONE);
			finish();
			break;
		case R.id.cancel:
			// Cancel empties the shared selection before reporting DONE, so the upload screen sees
			// nothing picked.
			UploadPictureActivity.selectedPictures.clear();
			setResult(RESULT_CODE_DONE);
			finish();
			break;
		case R.id.preview:
			// Preview opens only when something is picked; position is put as a string because
			// GalleryActivity reads it with Integer.parseInt.
			if (UploadPictureActivity.selectedPictures.size() > 0) {
				launchIntent.putExtra("position", "1");
				launchIntent.setClass(AlbumActivity.this, GalleryActivity.class);
				startActivityForResult(launchIntent, RESULT_CODE_DONE);
				finish();
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		if(b!=null){
			// The "tpid" extra becomes taskPictureId, which setupTitle passes to
			// PictureLoader.init.
			taskPictureId = b.getString("tpid");
		}
	}
	@Override	
	protected void onDestroy() {
		if(folders!=null){
			folders.clear();
			folders = null;
		}
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
		ToastUtils.onActivityPaused();
	}
	@Override
	protected void onRestart() {
		// Another screen may have changed the shared selection while this one was stopped, so the
		// button state is recomputed.
		runInitSteps();
		super.onRestart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the grid so its checks reflect the current shared selection.
		pictureAdapter.notifyDataSetChanged();
	}
}
