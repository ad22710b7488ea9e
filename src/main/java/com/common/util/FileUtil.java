package com.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileUtil {
    
    public static String readAssetAsString(Context c, String name) {
        String myJson=null;
        InputStream is = null;
        try {
            is = c.getAssets().open(name);
            if(is!=null){
                byte[] buffer = new byte[1024];
                int byteRead = -1;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                while((byteRead = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, byteRead);
                }
                is.close();
                baos.close();
                myJson = new String(baos.toByteArray());
            }
        } catch (FileNotFoundException e) {
            // doo nothing
        } catch (IOException e) {
            // doo nothing
        }finally{
            if(is!=null){
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return myJson;
    }

    /**
     * 功能：在下载目录中查找安装包，并从文件名中取出ivCode
     */
    public static String findDownloadedApkCode(Context context){
        List<String> paths = new ArrayList<String>();
        if(ApkDownloadTask.isExternalStorageMounted()){
            String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
            paths.add(sdcardPath + "Download/");
            paths.add(sdcardPath + "download/");
            paths.add(sdcardPath + "下载/");
            paths.add(sdcardPath + "QQBrowser/安装包/");
            paths.add(sdcardPath + "MxBrowser/Downloads/");
            paths.add(sdcardPath + "UCDownloads/");
            paths.add(sdcardPath + "kbrowser_fast/download/");
            paths.add(sdcardPath + "360Browser/download/");
            paths.add(sdcardPath + "baidu/flyflow/downloads/");
            paths.add(sdcardPath);
        }else{
            paths.add(context.getFilesDir().getAbsolutePath());
        }
        ApkFileFilter filter = new ApkFileFilter();
        for(String path : paths){
            DebugLog.info("FileUtil", "Path:"+ path);
            File file = new File(path);
            if(!file.exists()){
                continue;
            }
            DebugLog.info("FileUtil", "Path:"+ path + " exists");
            File[] fileArr = file.listFiles(filter);
            if(fileArr == null || fileArr.length<=0){
                continue;
            }
            String fileName = fileArr[0].getName();
            DebugLog.info("FileUtil", "find file:"+ fileName + " exists");
            String ivCode = fileName.replace("youqianhua_", "").replace(".apk", "");
            if(ivCode.length()>8){
                ivCode = ivCode.substring(0,8);
            }
            DebugLog.info("FileUtil", "ivCode:"+ ivCode);
            if(NumberUtils.checkInviteCode(ivCode)){
                return ivCode;
            }
        }
        return null;
    }

    /** Size of the files in dir and its subfolders, in MB. */
    public static double getDirSize(File dir) {
        double size = 0;
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            size += files[i].isDirectory() ? getDirSize(files[i]) : files[i].length() / 1048576.0;
        }
        return size;
    }

    /** The files of the folder at path, oldest first. */
    public static List getFileSort(String path) {
        File[] files = new File(path).listFiles();
        List<File> sorted = new ArrayList<File>(files == null ? new ArrayList<File>() : Arrays.asList(files));
        Collections.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        return sorted;
    }
}
