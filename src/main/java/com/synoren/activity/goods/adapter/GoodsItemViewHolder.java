/*
 * Holds the child views of one goods grid cell; GoodsGridAdapter looks them up once and keeps them
 * as the cell's tag, so later binds skip findViewById.
 */
package com.synoren.activity.goods.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GoodsItemViewHolder {
    public ImageView label1Icon;
    public ImageView label2Icon;
    public ImageView label3Icon;
    public ImageView moneyIcon;
    public TextView nameText;
    public TextView priceText;
    public TextView scoreText;
    public ImageView soldOutIcon;
    public ImageView thumbnail;

    GoodsItemViewHolder() {
    }
}
