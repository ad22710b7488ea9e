package org.xclcharts.renderer.axis;

/** Stand-in for XCL-Charts' category (x) axis. */
public class CategoryAxis extends XYAxis {
}
