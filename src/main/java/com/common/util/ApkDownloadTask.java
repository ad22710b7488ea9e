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

public class ApkDownloadTask extends AsyncTask{

    private Handler progressHandler = null;
    private String saveDirectory;
    private boolean finished = false;
    
    public ApkDownloadTask(String path){
        saveDirectory = path;
    }

    protected Object downloadFile(URL... params) {
        try{
            URLConnection conn = params[0].openConnection();
            if(HttpURLConnection.HTTP_OK != ((HttpURLConnection)conn).getResponseCode()){
                Message failure = this.progressHandler.obtainMessage();
                failure.what = -3;
                this.progressHandler.sendMessage(failure);
                return null;
            }
            InputStream is = conn.getInputStream();
            int fileSize = conn.getContentLength();
            String p = params[0].toString();
            int pos = p.lastIndexOf("/");
            try{
                AppConstants.UPDATE_APK_NAME = p.substring(pos + 1, p.length());
            }catch(Exception e){
            	AppConstants.UPDATE_APK_NAME = "youqianhua_upd.apk";
            }
            File file;
            if(this.isExternalStorageMounted()){
                file = new File(Environment.getExternalStorageDirectory(), AppConstants.UPDATE_APK_NAME);
            }else{
                file = new File(this.saveDirectory,AppConstants.UPDATE_APK_NAME);
            }
            if(!file.exists()){
                file.getParentFile().mkdirs();
                file.createNewFile();
            }else{
                file.delete();
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            
            FileOutputStream out = new FileOutputStream(file);
            byte[] bs = new byte[1024];
            int len = 0;
            long readed = 0;
            Message message = Message.obtain();
            while ((len = is.read(bs)) != -1){
                Message m = this.progressHandler.obtainMessage();
                out.write(bs, 0, len);
                readed += len;
                if(fileSize > 0){
                    m.what = (int)(readed * 100 / fileSize);
                    this.progressHandler.sendMessage(m);
                }
            }
            is.close();
            if(file != null && ! this.finished){
                Message m = this.progressHandler.obtainMessage();
                this.finished = true;
                m.what = -5;
                this.progressHandler.sendMessage(m);
            }

            return null;
        } catch (Exception e) {
            Message message = this.progressHandler.obtainMessage();
            message.what = -3;
            this.progressHandler.sendMessage(message);
        }finally{
            this.progressHandler = null;
        }
        return null;
    }

    public static boolean isExternalStorageMounted(){
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
    public void setProgressHandler(Handler handler){
        this.progressHandler = handler;
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        return downloadFile((URL) arg0[0]);
    }

}
