package org.xclcharts.common;

/** Stand-in for XCL-Charts' label formatter callback. */
public interface IFormatterTextCallBack {
    String textFormatter(String value);
}
