package org.xclcharts.event.click;

/** Stand-in for XCL-Charts' clicked-point record: which series and which point in it. */
public class PointPosition {
    private final int dataID;
    private final int dataChildID;

    public PointPosition(int dataID, int dataChildID) {
        this.dataID = dataID;
        this.dataChildID = dataChildID;
    }

    public int getDataID() {
        return dataID;
    }

    public int getDataChildID() {
        return dataChildID;
    }
}
