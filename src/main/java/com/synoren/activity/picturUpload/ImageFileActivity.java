/*
 * Shows the picture folders in a grid through FolderListAdapter and relays the RESULT_CODE_DONE
 * result that closes the picker screens.
 */
package com.synoren.activity.picturUpload;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.synoren.activity.BaseDialogActivity;
import com.synoren.activity.R;
import com.synoren.activity.picturUpload.adapter.FolderListAdapter;

public class ImageFileActivity extends BaseDialogActivity implements View.OnClickListener{
	private TextView headerTitle;
	private Button cancelButton;
	private GridView fileGrid;
	private FolderListAdapter fileAdapter;
	@Override
	protected void initViews() {
		setContentView(R.layout.plugin_camera_image_file);
	}
	@Override
	protected void initData() {
		cancelButton = (Button) findViewById(R.id.cancel);
		fileGrid = (GridView) findViewById(R.id.fileGridView);
		headerTitle = (TextView) findViewById(R.id.headerTitle);
	}
	@Override
	protected void bindListeners() {
		cancelButton.setOnClickListener(this);
	}
	@Override
	protected void setupTitle() {
		headerTitle.setText(R.string.photo);
		fileAdapter = new FolderListAdapter(ImageFileActivity.this);
		fileGrid.setAdapter(fileAdapter);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes a DONE result on to its own caller and closes.
		if (resultCode == AlbumActivity.RESULT_CODE_DONE) {
			setResult(resultCode);
			finish();
		}
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			// Cancel discards the shared selection and still reports DONE, so the caller closes as
			// well.
			UploadPictureActivity.selectedPictures.clear();
			setResult(AlbumActivity.RESULT_CODE_DONE);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is consumed; back closes without a result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return true;
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
