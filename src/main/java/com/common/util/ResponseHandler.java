package com.common.util;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

public abstract class ResponseHandler extends Handler{
    public abstract void onSuccess(String response);

    public void onFailure(String failure){
        
    }
    
    public abstract void onFailure(IOException e);

    @Override
    public void handleMessage (Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1000) {
            String response;
                response = msg.getData().getString("response");
            onSuccess(response);
        } else if (msg.what == -1000){
            onFailure(msg.getData().getString("failure"));
            if(msg.obj != null){
                IOException e1=null;
                try{
                    e1= (IOException)msg.obj;
                }catch (Exception e2) {
                }
                onFailure(e1);
            }
            
        }
    }
}
