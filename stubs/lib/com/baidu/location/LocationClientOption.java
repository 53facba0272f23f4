// Stand-in for the Baidu location SDK's request options: holds the values the stand-in
// LocationClient reads (GPS, coordinate type, scan span, service name).
package com.baidu.location;

public class LocationClientOption {

    boolean openGps;
    String coorType = "gcj02";
    int scanSpan;
    String serviceName;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Below 1000 ms the client locates once; from 1000 ms on it repeats at that interval. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
