package com.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.synoren.activity.R;

import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateChecker extends Thread {

    private Handler resultHandler = null;
    private Context context = null;
    private VersionInfo versionInfo = null;
    
    public UpdateChecker(Context context, VersionInfo versionInfo){
        this.context = context;
        this.versionInfo = versionInfo;
    }

    private String getCurrentVersionName() throws PackageManager.NameNotFoundException{
        String currentVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName;
        return currentVersionName;
    }
    
    public void releaseReferences(){
        this.resultHandler = null;
        this.context = null;
    }
    
    public void setResultHandler(Handler resultHandler){
        this.resultHandler = resultHandler;
    }
    @Override
    public void run(){
        try {
            String serverUrl = this.context.getResources().getString(R.string.serverurl);
            HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl).openConnection();
            conn.setConnectTimeout(10000);
            VersionInfo vi = VersionParser.parseVersionInfo(conn.getInputStream());
            versionInfo.setDescription(vi.getDescription());
            versionInfo.setSize(vi.getSize());
            versionInfo.setUrl(vi.getUrl());
            versionInfo.setVersion(vi.getVersion());
            
            int currentVersionCode = 0;
            int serverVersionCode = 0;
            String serverVersion = null;
            String currentVersionName = null;
            try{
                serverVersion = this.versionInfo.getVersion();
                currentVersionName = this.getCurrentVersionName();
                
                if(serverVersion!=null && serverVersion.indexOf(".")>-1){
                    String[] version = serverVersion.split("\\.");
                    if(version.length==3){
                        serverVersionCode = Integer.valueOf(version[0]) * 10000 + Integer.valueOf(version[1]) * 100 + Integer.valueOf(version[2]);
                    }
                }
                
                if(currentVersionName!=null && currentVersionName.indexOf(".")>-1){
                    String[] version = currentVersionName.split("\\.");
                    if(version.length==3){
                        currentVersionCode = Integer.valueOf(version[0]) * 10000 + Integer.valueOf(version[1]) * 100 + Integer.valueOf(version[2]);
                    }
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }

            if(currentVersionCode >= serverVersionCode ){
                Message msg = new Message();
                msg.what = -4;
                resultHandler.sendMessage(msg);
            }else{
                Message msg = new Message();
                msg.what = -2;
                resultHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();

            msg.what = -1;
            resultHandler.sendMessage(msg);
        }finally{
            this.releaseReferences();
        }
    }
}
