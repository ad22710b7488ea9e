package com.common.util;

/**
 * 功能描述: 结果回调接口
 */
public interface ResultCallback {
  /**
   * 结果回调
   * @param result 结果信息
   */
  public abstract void onResult(String result);
}
