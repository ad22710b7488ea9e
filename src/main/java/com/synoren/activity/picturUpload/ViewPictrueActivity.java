/*
 * Full-screen pager showing a list of picture URLs or local paths from a given index, with a row
 * of dots marking the current page. onCreate reads urls and idx from the intent, builds one dot
 * and one ZoomImageView per entry and hands the views to PreviewPagerAdapter. Pictures load into
 * their views on page selection, http addresses through Picasso and anything else as a downscaled
 * local bitmap. Tapping a picture closes the activity.
 */
package com.synoren.activity.picturUpload;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.util.PictureUtil;
import com.squareup.picasso.Picasso;
import com.synoren.activity.R;
import com.synoren.activity.picturUpload.zoom.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览
 */
public class ViewPictrueActivity extends Activity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private ImageView[] dotViews;
    private long lastActionTime = 0;

    /**
     * Built in onCreate and read by PreviewPagerAdapter by index, so it must be filled before the
     * adapter is set.
     */
    List pictureViews;//图片列表


    private ArrayList urls = new ArrayList();//地址列表

    /**
     * One flag per picture, parallel to pictureViews; onPageSelected reloads the picture even when
     * the flag is already false.
     */
    private List loadedFlags = new ArrayList();//加载标志,true：未加载，false：加载完成

    private void showPicture(ZoomImageView pictrueView) {

    }

    private void updateDots(int position) {
        // Only the dot at position is white and all others are set dark, so any previous highlight
        // is cleared.
        for (int i = 0; i < dotViews.length; ++i) {
            if (i == position) {
                dotViews[i].setBackgroundResource(R.mipmap.yq_guide_white_dot);
            } else {
                dotViews[i].setBackgroundResource(R.mipmap.yq_guide_dark_dot);
            }
        }
    }

    /**
     * 页面监听
     */
    @Override
    public void onPageSelected(int paramInt) {
        // With paramInt below the list size the modulo leaves it unchanged.
        updateDots(paramInt % pictureViews.size());
        // Strings starting with http are fetched by Picasso, with the loading image as both
        // placeholder and error image; other strings are decoded from a file by
        // PictureUtil.getSmallBitmap. Picasso exceptions are ignored.
        if (((String) urls.get(paramInt)).startsWith("http")) {
            try {
                Picasso.with(this).load((String) urls.get(paramInt))
                        .placeholder(R.mipmap.yq_upload_loading)
                        .error(R.mipmap.yq_upload_loading)
                        .into((ImageView) pictureViews.get(paramInt));
            } catch (Exception e) {

            }
        } else {
            ((ZoomImageView) pictureViews.get(paramInt)).setImageBitmap(PictureUtil.getSmallBitmap((String) urls.get(paramInt)));
        }

        if ((Boolean) loadedFlags.get(paramInt)) {
            loadedFlags.set(paramInt, false);
        }

        showPicture((ZoomImageView) pictureViews.get(paramInt));
    }

    @Override
    public void onPageScrolled(int paramInt, float paramFloat, int paramInt2) {
    }

    @Override
    public void onPageScrollStateChanged(int paramInt) {
    }


    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.pictrue_upload_preview);

        ViewGroup dotLayout = (ViewGroup) findViewById(R.id.viewGroup_pre);
        viewPager = (ViewPager) findViewById(R.id.viewPager_pre);

        Bundle bundle = getIntent().getExtras();
        int position = 0;
        if (bundle != null) {
            // Without extras, urls stays the empty list set at declaration and position stays 0.
            urls = bundle.getStringArrayList("urls");//原图地址
            position = bundle.getInt("idx");//当前选中的图片索引
        }

        //动态创建圆点
        dotViews = new ImageView[urls.size()];

        for (int i = 0; i < dotViews.length; i++) {
            ImageView dotView = new ImageView(this);
            dotView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            dotViews[i] = dotView;
            // The first dot is white regardless of the starting index; only a run of
            // onPageSelected calls updateDots to change that.
            if (i == 0) {
                dotViews[i]
                        .setBackgroundResource(R.mipmap.yq_guide_white_dot);
            } else {
                dotViews[i]
                        .setBackgroundResource(R.mipmap.yq_guide_dark_dot);
            }
            // When the dot is added, these LinearLayout params replace the 10 by 10 params set
            // above, leaving a 5-pixel margin on each side.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 5;

            layoutParams.rightMargin = 5;
            dotLayout.addView(dotView, layoutParams);
        }


        pictureViews = new ArrayList();
        for (int i = 0; i < urls.size(); i++) {

            ZoomImageView pictrueView = new ZoomImageView(this);
            pictrueView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT
            ));
            pictureViews.add(pictrueView);

            loadedFlags.add(true); //加载完成标志，如果图片加载完成 则 为false
            pictrueView.setOnPhotoTapListener(new PhotoTapFinishListener(this));
        }

        // Registered before the adapter and current item are set, so page selections from here on
        // update dots and load pictures.
        viewPager.setOnPageChangeListener(this);


        //加载预览图片,默认第一张
        int current = position;
        // Only index 0 is loaded here. For any other start position, the image is loaded only when
        // onPageSelected runs for that page.
        if (current == 0) {
            if (((String) urls.get(position)).startsWith("http")) {
                try {
                    Picasso.with(this).load((String) urls.get(position))
                            .placeholder(R.mipmap.yq_upload_loading)
                            .error(R.mipmap.yq_upload_loading)
                            .into((ImageView) pictureViews.get(position));
                } catch (Exception e) {
                }
            } else {
                ((ZoomImageView) pictureViews.get(position)).setImageBitmap(PictureUtil.getSmallBitmap((String) urls.get(position)));
            }

            loadedFlags.set(position, false);
        }


        //设置图片滑动视图的适配器
        viewPager.setAdapter(new PreviewPagerAdapter(this));
        viewPager.setCurrentItem(position);//初始位置
        showPicture((ZoomImageView) pictureViews.get(position));
    }



}
