/*
 * Downloads the file at the first URL on a background thread and writes it to external storage, or
 * to the given path when none is mounted. It reports through the handler set by setMainHandler:
 * what 0 to 100 for progress, -5 once on completion and -3 on any exception. The handler must be
 * set before execute and is cleared when the download ends, so each instance serves one run.
 */
package com.common.util;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.common.config.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class UpdateAsyncTask extends AsyncTask<URL, Integer , Object> {

	private String path;
	private boolean sendmsg = false;
	public UpdateAsyncTask(String path) {
		this.path = path;
	}
	
    private Handler handler = null;  
    
    public void setMainHandler(Handler handler){  
        this.handler = handler;  
    }  
    
	public static boolean hasSdcard() {
	       String status = Environment.getExternalStorageState();
	       if (status.equals(Environment.MEDIA_MOUNTED)) {
	         return true;
	       } else 
	         return false;
	}
    
	@Override
	protected Object doInBackground(URL... params) {
		File file = null;  
		try {
			URLConnection connection = params[0].openConnection();             
			// A non-200 response returns without sending any message.
			if( 200 != ((HttpURLConnection)connection).getResponseCode()){
			      return null;
			} 
			InputStream inputStream = connection.getInputStream();
			// 获取所下载文件的大小
			int fileSize = connection.getContentLength();
			String url=params[0].toString();
			try{
				// The last URL path segment becomes the shared file name in AppConstants, so later
				// readers of UPDATE_APK_NAME see this download's name.
				AppConstants.UPDATE_APK_NAME= url.substring(url.lastIndexOf("/")+1, url.length());
			}catch (Exception e){
				AppConstants.UPDATE_APK_NAME="youqianhua_upd.apk";
			}
			
			if ( hasSdcard() ) {
				file = new File(Environment.getExternalStorageDirectory(),AppConstants.UPDATE_APK_NAME);
			}else{
				file = new File(this.path, AppConstants.UPDATE_APK_NAME);
			}
			// In both branches the parent directory is created and the file starts empty.
			if(!file.exists()){
			   file.getParentFile().mkdirs();
			   file.createNewFile();
			}else {
				file.delete();
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
    
			FileOutputStream outputStream = new FileOutputStream(file);
			byte[]  buffer = new byte[1024];
			Message msg = null; 
			msg = Message.obtain();
			 int size = 0;
		      int sumSize = 0;
		
			while ((size = inputStream.read(buffer)) != -1) {     
				msg = handler.obtainMessage();  
				outputStream.write(buffer, 0, size);     
				sumSize += size;
			    // Multiplying by 100L keeps the product in long range. With a 4096-byte file, the
			    // first 1024-byte read gives 25; a content length of zero throws here and is
			    // reported as -3.
			    int  percent = (int) (sumSize * 100L / fileSize);
			    msg.what = percent;
		        handler.sendMessage(msg);  
			}
			inputStream.close();    
			if(  file != null ){
				if( ! sendmsg ) {
					 msg = handler.obtainMessage();  
					 sendmsg=true;
					 msg.what = -5;
					 handler.sendMessage(msg);  
				} 	
			}
		} catch (Exception e) {
			Message msg = handler.obtainMessage();  
			msg.what = -3;
		    handler.sendMessage(msg);  
		}finally{
			handler = null; 
		}
		return null;
	}
}
