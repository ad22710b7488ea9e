package org.xclcharts.renderer;

/** Stand-in for XCL-Charts' enum holder: the grid line styles. */
public class XEnum {
    /**
     * Only SOLID and DOT here; XCL-Charts' LineStyle also has DASH.
     */
    public enum LineStyle {
        SOLID, DOT
    }
}
