/*
 * Hosts the upload screen for one task step: it reads task id, account and tupId from the intent,
 * looks up the account's keys in the local AdDao and fetches the step's picture info over HTTP.
 * The picker screens fill the static selectedPictures list they all share. When they return,
 * onActivityResult resizes the grid, records the chosen file names per folder and enables the
 * upload button. compressSelectedPictures writes each pick as a small JPEG in the cache, and
 * uploadSelectedPictures starts an UploadTask on the first pick's path, with helper classes that
 * receive this activity handling replies.
 */
package com.synoren.activity.picturUpload;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.CryptoUtil;
import com.common.util.HttpClient2;
import com.common.util.PictureUtil;
import com.common.util.NetworkUtil;
import com.common.util.ResultDialog;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;
import com.synoren.activity.picturUpload.data.PictureItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UploadPictureActivity extends Activity {
	/**展示选择步骤列表信息**/
	TextView stepName          = null;
	GridView stepGrid          = null;
	TextView stepArrow         = null;
	GridView picGrid           = null;
	
	/**调用相册Button**/
	PopupWindow popupWindow           = null;
	LinearLayout popupLayout = null;
	private LayoutInflater inflater;
	
	PictureGridAdapter imageAdapter;
	List pendingList = new ArrayList();
	// 步骤示例图、审核图和已上传图的地址
	List picUrls = new ArrayList();
	List auditUrls = new ArrayList();
	List uploadedUrls = new ArrayList();
	// 上传后服务器返回的图片路径, 多个以换行分隔
	String picturePaths = "";
	// 已经选择的图片
	public static List selectedPictures = new ArrayList();
	
	/**任务步骤信息**/
	String  taskId                    = null;   //当前任务id
	String  account                   = "";     //当前帐号
	String  folderKey                 = "";
	String  folderHistory             = "";
	String  tupId                     = "";         //任务上传图片id 获取每一步骤图片信息
	
	// 当前文件夹
	String currentFolder = "";
	/**
	 * Position passed to the most recent showPopup call.
	 */
	private int folderIndex = 0;
	// 各文件夹已选图片的文件名
	Map folderSelections = new HashMap();
	
	public static Bitmap defaultBitmap;       //默认加号底图
	public ProgressDialog progressDialog;     //加载框
	TextView uploadButton;
	View rootView;
	List selectionList                = new ArrayList();
	String useKey                     = null;
	String accountKey                 = null;
	/**
	 * Local database access, used in onCreate to look up the account's stored keys.
	 */
	AdDao taskApi                     = null;
	/**
	 * Shows the offline message from fetchUploadStatus; its callback is ExitCallback.
	 */
	ResultDialog loadingDialog;
	ResultDialog retryDialog;
	//压缩后图片文件
	List tempFiles                    = new ArrayList();
	//网络状态监听
	NetworkUtil networkMonitor;
	/**
	 * 消息处理
	 **/
	Handler handler   = new UploadHandler(this);
	
	/**
	 * Gives the grid exactly size columns of 105 dp each inside a width of 108 dp per column, e.g.
	 * density 2 and size 3 give a 648 px wide grid of 210 px columns; NO_STRETCH keeps that column
	 * width.
	 */
	final GridView configureGrid(GridView gridView,int size) {
		//列数随已选图片个数动态设置，列间距5像素
		DisplayMetrics displayMetrics   = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		float density                   = displayMetrics.density;
		LinearLayout.LayoutParams mParam  = new LinearLayout.LayoutParams((int) (108*size*density), LinearLayout.LayoutParams.FILL_PARENT);
		gridView.setLayoutParams(mParam);
		gridView.setColumnWidth((int) (105*density));
		gridView.setHorizontalSpacing(5);
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(size);
		return gridView;
    }
	/**
	 * 压缩已选择图片
	 */
	final void compressSelectedPictures() {
		// Each pick is decoded small by PictureUtil, written as JPEG at quality 40 to "small_"
		// plus its file name in the cache dir, and recorded in tempFiles so the back key can
		// delete it.
		if(!selectedPictures.isEmpty()){
			// Any exception ends the loop silently; files written before it stay listed in
			// tempFiles.
			try {
				for (Iterator iterator = selectedPictures.iterator(); iterator.hasNext();){
					PictureItem pictureItem = (PictureItem) iterator.next();
					File file = new File(pictureItem.getPath());
					Bitmap bitmap = PictureUtil.getSmallBitmap(pictureItem.getPath());
					File smallImagefile = new File(PictureUtil.getCacheDir(), "small_" + file.getName());
					FileOutputStream fos = new FileOutputStream(smallImagefile);
					bitmap.compress(CompressFormat.JPEG, 40, fos);
					tempFiles.add(smallImagefile);
					fos.close();
				}
			} catch (Exception e) {
				
			}
		}else{
			Toast.makeText(this, "请先选择照片", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 上传已选择图片
	 */
	final void uploadSelectedPictures() {
		// UploadTask receives the first pick's path and the string "0".
		if (selectedPictures.size() > 0) {
			new UploadTask(this).execute(new String[] {
					((PictureItem)selectedPictures.get(0)).getPath(), "0" });
		} else {
			Toast.makeText(this, "请先选择照片", Toast.LENGTH_SHORT).show();
		}
		
	}
	private void fetchUploadStatus(){
		// Without a network the status request is skipped and the loading dialog shows a
		// network-failure message instead.
		if(this.networkMonitor.isNetworkConnected()){  
			// accountKey is set in onCreate only when the account lookup returned a record, so
			// without one no request is sent.
			if(accountKey != null){
				try {
					// Account key, task id and tupId are encrypted with CryptoUtil before going
					// into the query, while useKey is sent as stored; UploadListCallback handles
					// the reply.
					HttpClient2.get("http://service.app.example/taskapi?act=getIncPic"
							+ "&account=" + CryptoUtil.encrypt(accountKey)
							+ "&useKey=" +useKey
							+ "&taskid=" +CryptoUtil.encrypt(taskId)
							+ "&tupId=" +CryptoUtil.encrypt(tupId),true, new UploadListCallback(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else{
			// The dialog is reconfigured and shown unless it is already showing this exact
			// message, which avoids repeating it.
			if(loadingDialog==null || !loadingDialog.isShowing() || loadingDialog.getMessage()==null || !"连接网络失败,请检查你的网络!".equals(loadingDialog.getMessage())){
				loadingDialog.setMessage("连接网络失败,请检查你的网络!");
				loadingDialog.setType(2);
				loadingDialog.setupView();
				loadingDialog.show();
			}
			
		}
	}
	/**
     * Prepares the popup window and the selection grid for a folder
     */
    public void showPopup(GridView gridview,final String folderId, int position) {
    	//update selected information 
    	selectedPictures.clear();
    	
    	//refresh
    	folderHistory = folderHistory+","+folderId;
    	// The selection was cleared and folderHistory extended just above, e.g. an empty history
    	// plus id a gives ",a"; currentFolder is the key onActivityResult stores file names under.
    	this.currentFolder = folderId;
    	folderIndex = position;
    	View popupView    = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
    	// The PopupWindow is created once, and its size, focus, outside-touch behaviour and
    	// content view are set only while popupLayout is still null.
    	if (popupWindow  == null) {
    		popupWindow   = new PopupWindow(this);
    	}
    	if(popupLayout == null){
    		popupLayout   = (LinearLayout)popupView.findViewById(R.id.ll_popup);// 获取layout
        	
            // 设置popupWindow的宽度和高度  
    		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    		popupWindow.setBackgroundDrawable(new BitmapDrawable());  
    		popupWindow.setFocusable(true);  
    		popupWindow.setOutsideTouchable(true);  
    		popupWindow.setContentView(popupView);  
    		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);  
    	}
    	
    	RelativeLayout parent     = (RelativeLayout) popupView.findViewById(R.id.parent);
    	Button popupWindows_Photo = (Button) popupView.findViewById(R.id.item_popupwindows_Photo);
        Button popupWindows_cancel = (Button) popupView.findViewById(R.id.item_popupwindows_cancel);
        // 添加各类监听事件 ，如点击等
        parent.setOnClickListener(new DismissPopupClickListener(this));
        // query Album
        popupWindows_Photo.setOnClickListener(new AlbumClickListener(this));
        popupWindows_cancel.setOnClickListener(new DismissDialogClickListener(this));
        //config selection Grid 
        GridView gv = configureGrid(gridview, selectedPictures.size()+1);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		imageAdapter = new PictureGridAdapter(this, this, null, 0);
		gv.setAdapter(imageAdapter);
		imageAdapter.notifyDataSetChanged();
    }
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        // Runs only for request code RESULT_CODE_DONE and only once showPopup has created
        // imageAdapter.
        if (requestCode == AlbumActivity.RESULT_CODE_DONE && imageAdapter != null) {
	        //config selection Grid 
	        picGrid = configureGrid(picGrid, selectedPictures!=null?selectedPictures.size()+1:1);
	        imageAdapter.notifyDataSetChanged();
	        //show uploadButton
	    	if(selectedPictures!=null && !selectedPictures.isEmpty()){
	    		List<String> fileNames = new ArrayList<String>();
	    		for (Iterator iterator = selectedPictures.iterator(); iterator.hasNext();) {
	    			PictureItem pictureItem = (PictureItem) iterator.next();
	    			String file     = pictureItem.getPath();
	    			// Stores "small_" plus each pick's file name under the current folder,
	    			// matching the names compressSelectedPictures writes, e.g. /a/b/IMG_1.jpg
	    			// becomes small_IMG_1.jpg.
	    			String fileName = file.substring(file.lastIndexOf("/")+1, file.length());
	    			fileNames.add("small_"+fileName);
				}
	    		folderSelections.put(currentFolder, fileNames);
	    		// The upload button is enabled only here, after a non-empty selection comes back.
	    		uploadButton.setBackgroundColor(Color.parseColor("#007adf"));
		    	uploadButton.setClickable(true);
		    	uploadButton.setFocusable(true);
	    	}
        }
    }
    
    //create Activity
    @Override
    protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	ActivityStack.getInstance().push(this);
    	defaultBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_addpic_unfocused);  
		rootView = getLayoutInflater().inflate(R.layout.picture_upload, null);
		setContentView(rootView);
		inflater = getLayoutInflater();
		Bundle b = getIntent().getExtras();       //得到传过来的bundle
		if(b!=null){
			taskId = b.getString("taskId"); //任务id
			account = b.getString("account");         //当前帐号
			tupId  = b.getString("tupId");
		}
		
        /**初始化步骤信息操作Views**/
		stepName          = (TextView) findViewById( R.id.yq_step_name);
        stepGrid          = (GridView) findViewById( R.id.yq_gridview_ts );
        stepArrow         = (TextView) findViewById( R.id.yq_step_name_jt);
        picGrid           = (GridView) findViewById( R.id.yq_noScrollgridview);
        uploadButton      = (TextView) this.findViewById(R.id.yq_pic_upload);
        // Starts disabled until a selection returns in onActivityResult.
        uploadButton.setBackgroundColor(Color.parseColor("#cccccc"));
        uploadButton.setClickable(false);
        uploadButton.setFocusable(false);
        uploadButton.setOnClickListener(new UploadClickListener(this));
        //返回键
        TextView back     = (TextView) this.findViewById(R.id.yq_back);
        back.setOnClickListener(new CancelClickListener(this));
        //database
        taskApi           = new AdDao(3,this);
        //加载框
        loadingDialog     = new ResultDialog(this, "dialog",new ExitCallback(this));
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        retryDialog       = new ResultDialog(this, "dialog",new NoopCallback(this));
        retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //网络监听
        networkMonitor = new NetworkUtil(this);      
        if(this.account!=null){
			// Entry 0 of the stored user record becomes the account key and entry 3 the use key;
			// the status fetch runs only when a record exists.
			String[] userVals  = taskApi.queryUserLog(this.account);
			if(userVals.length>0){
				accountKey = userVals[0];
				useKey = userVals[3];
				fetchUploadStatus();
			}
		}
	}
    //destroy Activity
    @Override
    protected void onDestroy() {
    	// Clearing and nulling the static list drops the picks shared with the picker screens.
    	super.onDestroy();
    	//选择照片清空
		if(selectedPictures!=null){
	    	selectedPictures.clear();
	    	selectedPictures = null;
	    }
    }
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back clears the selection, deletes the compressed temp files and pops this screen
			// from ActivityStack. The back key is consumed.
			if(selectedPictures!=null){
	    		selectedPictures.clear();
	    		selectedPictures = null;
	    	}   		
	        if(!tempFiles.isEmpty()){
	        	 try {
		        	 if(!tempFiles.isEmpty()){
	        			 for (Iterator iterator = tempFiles.iterator(); iterator.hasNext();) {
		        			 File tempFile     = (File) iterator.next();
		        			 tempFile.delete();
						}
		        	 }
	        	 } catch (Exception e) {
	        		 
	        	 }
	         }
	        ActivityStack.getInstance().pop(this);
	        return true;
		}
		// Keys other than back get the default handling.
		return super.onKeyDown(keyCode, event);
	}
    @Override
    protected void onPause() {
    	super.onPause();
    }
		
  	@Override
  	protected void onRestart() {
  		super.onRestart();

  	}
     
	 @Override
	 protected void onResume() {
	     super.onResume();
	     // A null list left by onDestroy or the back key is replaced with an empty one, so later
	     // size() and add() calls have a list to work on.
	     if(selectedPictures==null){
	    	 selectedPictures = new ArrayList();
	     }
	     // Notifies the Mofang library that this screen resumed.
	     Mofang.onResume(this);
	 }
	 
}
