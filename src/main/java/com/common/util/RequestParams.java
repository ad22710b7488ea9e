/*
 * Holds a parameter map and a name; the map is set only by the constructor and the name only
 * through setName, and neither has a getter.
 */
package com.common.util;

import java.util.Map;

/**
 * 功能描述: 参数封装类
 */
public class RequestParams {

  /**
   * 参数名
   */
  private String name;

  private boolean enabled = false;

  /**
   * 参数
   */
  private Map params;

  public RequestParams(Map params) {
    this.params = params;
  }

  public void setName(String name) {
    this.name = name;
  }
}
