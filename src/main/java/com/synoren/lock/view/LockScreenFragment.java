/*
 * Shows one lock-screen page image in a fragment. The factories store a position or a PicInfo, the
 * page index and a last-page flag straight in fields. onCreateView inflates once and shows the
 * live bitmap, a reload from file if it was recycled, or a placeholder chosen by index. Saved
 * state keeps one int and the flag, read back when the bundle has the content key.
 */
package com.synoren.lock.view;

import com.common.util.StringUtils;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;


import com.common.bean.PicInfo;
import com.common.util.AsyncImageLoader;
import com.common.util.MD5Util;
import com.synoren.activity.R;
import com.synoren.lock.LockScreenService;

public class LockScreenFragment extends Fragment {
    private int position;
    private View rootView = null;

    private String contentKey = "TestFragment:Content";
    private String isLastPicKey = "TestFragment:IsLastPic";

    private PicInfo pic;

    private int index;//第index张图片

    /**
     * Fields are set directly, not through fragment arguments, so a fragment rebuilt by the system
     * keeps only what onSaveInstanceState wrote.
     */
    public static LockScreenFragment newInstance(int position, int index, boolean isLastPic) {

        LockScreenFragment f = new LockScreenFragment();
        f.position = position;
        f.index = index;
        f.isLastPic = isLastPic;
        return f;
    }

    public static LockScreenFragment newInstance(PicInfo pic, int index, boolean isLastPic) {

        LockScreenFragment f = new LockScreenFragment();
        f.index = index;
        f.isLastPic = isLastPic;
        f.pic = pic;
        return f;
    }

    private boolean isLastPic;

    /**
     * Used when no picture is usable: index 4 gives 4 % 3 = 1, the second entry.
     */
    private int placeholderIds[] = new int[]{ R.mipmap.ydt1,
            R.mipmap.ydt2, R.mipmap.ydt3};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // When pic was set, the restored position holds the int saved from the decoded pic id, not
        // a page position.
        if ((savedInstanceState != null)
                && savedInstanceState.containsKey(contentKey)) {
            position = savedInstanceState.getInt(contentKey);
            isLastPic = savedInstanceState.getBoolean(isLastPicKey);
        }
        // The view is built once; later calls return the same view without loading the image
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_layout, container,
                    false);
            ImageView iv=(ImageView)rootView.findViewById(R.id.iv);
            // A recycled bitmap is reloaded from imgDir joined to imgName, with the placeholder if
            // that fails; a null pic or null bitmap goes straight to the placeholder.
            if(pic!=null&&pic.getBitmap()!=null&&!pic.getBitmap().isRecycled()){
                iv.setImageBitmap(pic.getBitmap());
            }else if(pic!=null&&pic.getBitmap()!=null&&pic.getBitmap().isRecycled()){//bitmap 被回收了 从文件重新加载

                LockScreenService.getImageLoader();
                Bitmap tmp= AsyncImageLoader.impl.getBitmapFromFile(pic.getImgDir() + pic.getImgName());

                if(tmp==null){
                    int id = index % placeholderIds.length;
                    iv.setImageResource(placeholderIds[id]);
                }else{
                    iv.setImageBitmap(tmp);
                }
            }else{
                int id = index % placeholderIds.length;
                iv.setImageResource(placeholderIds[id]);
            }
        } else {
            // Detaching the cached view lets the caller attach it again; removeAllViews also drops
            // any other children of that parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pic != null) {
            int picId = 0;
            if (!StringUtils.isEmpty(pic.getId())) {
                // An empty id saves 0; otherwise the decoded id must parse as an int or parseInt
                // throws NumberFormatException.
                picId = Integer.parseInt(MD5Util.decoderByDES(pic.getId()));
            }
            outState.putInt(contentKey, picId);
        } else {
            outState.putInt(contentKey, position);
        }
        outState.putBoolean(isLastPicKey, isLastPic);

    }

}
