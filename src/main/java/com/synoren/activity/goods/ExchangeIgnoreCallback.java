/*
 * Result callback that ignores its result; it keeps a reference to the exchange activity but never
 * uses it.
 */
package com.synoren.activity.goods;

import com.common.util.ResultCallback;

class ExchangeIgnoreCallback implements ResultCallback
{
  final GoodsExchangeActivity activity;
  
  ExchangeIgnoreCallback(GoodsExchangeActivity goodsExchangeActivity)
  {
    this.activity = goodsExchangeActivity;
  }
  
  public void onResult(String result) {}
}
