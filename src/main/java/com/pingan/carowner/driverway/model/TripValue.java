/*
 * Serializable pair of a long start time and a double trip value, both zero until set; the fixed
 * serialVersionUID is the value Java serialization compares when reading it back.
 */
package com.pingan.carowner.driverway.model;

import java.io.Serializable;

public class TripValue implements Serializable{

    private static final long serialVersionUID = -8782400934097544448L;
    
    private long startTime;
    
    private double tripValue;
    
    public long getStartTime() {
        return startTime;
    }
    
    public double getTripValue() {
        return tripValue;
    }
    
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    
    public void setTripValue(double tripValue) {
        this.tripValue = tripValue;
    }
    
    
}
