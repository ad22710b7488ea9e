/*
 * Picks a set of guide images from the device manufacturer and two device checks, and inflates one
 * page view per image. buildGuideViews tries its branches in a fixed order and stops at the first
 * match, so a device that matches several checks gets the earliest set, and a device that matches
 * none gets an empty list. getManufacturer, getMiuiVersion and checkSmartBar supply the inputs to
 * those checks.
 */
package com.synoren.activity.guide;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.synoren.activity.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class GuidePageFactory {

	/**
	 * Each array holds drawable ids in page order; its length is the number of guide pages for
	 * that branch, four here and one in the next array.
	 */
	private int[] xiaomiGuides = new int[]{R.mipmap.xm_guide_1, R.mipmap.xm_guide_2, R.mipmap.xm_guide_3, R.mipmap.xm_guide_4};
    private int[] lenovoGuides = new int[]{R.mipmap.lx_guide_1};
    private int[] huaweiGuides = new int[]{R.mipmap.hw_guide_1, R.mipmap.hw_guide_2, R.mipmap.hw_guide_3, R.mipmap.hw_guide_4};
    private int[] vivoGuides = new int[]{R.mipmap.vivo_guide_1};
    private int[] oppoGuides = new int[]{R.mipmap.oppo_guide_1};
    private int[] meizuGuides = new int[]{R.mipmap.mz_guide_1, R.mipmap.mz_guide_2};

    private Context context;

    public GuidePageFactory(Context context) {
        this.context = context;
    }

    public String getManufacturer() {
        // Falls back to the empty string if reading the field throws, so callers can call
        // toLowerCase on the result.
        String str = "";
        try {
            str = Build.MANUFACTURER;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 获取MIUI版本号
     */
    public String getMiuiVersion() {
        String line;
        BufferedReader input = null;
        try {
            // Reads only the first line of the command's output; readLine gives null if there is
            // none.
            Process p = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            // An IOException while starting or reading the command yields null, which the caller's
            // TextUtils.isEmpty treats the same as an empty result.
            return null;
        } finally {
            // Closes the reader on every path, including after the close in the try; closing a
            // closed BufferedReader has no effect.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.e("test", "Exception while closing InputStream", e);
                }
            }
        }
        return line;
    }


    /**
     * 判断该手机是否有SmartBar
     */
    public boolean checkSmartBar() {
        boolean hasSmartBar = false;
        try {
            // getMethod throws when Build declares no public hasSmartBar method, and the catch
            // turns that into false; the method is only looked up, never invoked, so its presence
            // alone gives true.
            Method method = Build.class.getMethod("hasSmartBar");
            if (method != null) {
                hasSmartBar = true;
            }
        } catch (Exception e) {
        }
        return hasSmartBar;
    }

    /**
     * 根据不同的手机厂商及是否有SmartBar显示相应的引导页
     */
    public ArrayList buildGuideViews() {
        ArrayList guideViews = new ArrayList();
        // Order matters: the first matching condition picks the image set, and a non-empty result
        // from getMiuiVersion selects this branch whatever the manufacturer is.
        if (getManufacturer().toLowerCase().contains("xiaomi") || !TextUtils.isEmpty(this.getMiuiVersion())) {
            //小米
            for (int i = 0, j = xiaomiGuides.length; i < j; i++) {
                // Inflating with a null parent returns a view with no parent; the guide_background
                // image inside it then gets the chosen drawable as its background.
                View itemView = LayoutInflater.from(context).inflate(
                        R.layout.guide_view, null);
                ImageView iv = (ImageView) itemView.findViewById(R.id.guide_background);
                iv.setBackgroundResource(xiaomiGuides[i]);
                guideViews.add(itemView);
            }
        } else if (getManufacturer().toLowerCase().contains("oppo")) {
            //OPPO
            for (int i = 0, j = oppoGuides.length; i < j; i++) {
                View itemView = LayoutInflater.from(context).inflate(
                        R.layout.guide_view, null);
                ImageView iv = (ImageView) itemView.findViewById(R.id.guide_background);
                iv.setBackgroundResource(oppoGuides[i]);
                guideViews.add(itemView);
            }
        } else if (getManufacturer().toLowerCase().contains("meizu") || checkSmartBar()) {
            //魅族、有SmartBar
            for (int i = 0, j = meizuGuides.length; i < j; i++) {
                View itemView = LayoutInflater.from(context).inflate(
                        R.layout.guide_view, null);
                ImageView iv = (ImageView) itemView.findViewById(R.id.guide_background);
                iv.setBackgroundResource(meizuGuides[i]);
                guideViews.add(itemView);
            }
        } else if (getManufacturer().toLowerCase().contains("bbk") || getManufacturer().toLowerCase().contains("vivo")) {
            //vivo
            for (int i = 0, j = vivoGuides.length; i < j; i++) {
                View itemView = LayoutInflater.from(context).inflate(
                        R.layout.guide_view, null);
                ImageView iv = (ImageView) itemView.findViewById(R.id.guide_background);
                iv.setBackgroundResource(vivoGuides[i]);
                guideViews.add(itemView);
            }
        } else if (getManufacturer().toLowerCase().contains("lenovo")) {
            //LENOVO
            for (int i = 0, j = lenovoGuides.length; i < j; i++) {
                View itemView = LayoutInflater.from(context).inflate(
                        R.layout.guide_view, null);
                ImageView iv = (ImageView) itemView.findViewById(R.id.guide_background);
                iv.setBackgroundResource(lenovoGuides[i]);
                guideViews.add(itemView);
            }
        } else if (getManufacturer().toLowerCase().contains("huawei")) {
            //HUAWEI
            for (int i = 0, j = huaweiGuides.length; i < j; i++) {
                View itemView = LayoutInflater.from(context).inflate(
                        R.layout.guide_view, null);
                ImageView iv = (ImageView) itemView.findViewById(R.id.guide_background);
                iv.setBackgroundResource(huaweiGuides[i]);
                guideViews.add(itemView);
            }
        }
        // Empty when no branch matched.
        return guideViews;
    }
}
