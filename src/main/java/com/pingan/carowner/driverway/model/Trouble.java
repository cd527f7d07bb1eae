/*
 * Holds one vehicle fault record as four strings: the fault code, the data-stream information, an
 * explanation of the fault and the time it occurred. The time is plain text and is never parsed or
 * checked here, so any format the producer uses passes through unchanged.
 */
package com.pingan.carowner.driverway.model;

public class Trouble {

    /** 故障码 */
    private String faultCode;
    /** 数据流信息 */
    private String infos;
    /** 故障信息解释 */
    private String explain;
    /** 故障产生时间 */
    private String time;
    
    public Trouble() {
        
    }
    
    /**
     * Arguments are stored in the order code, infos, explanation, time. All four are strings, so
     * passing them in the wrong order still compiles.
     */
    public Trouble(String faultCode, String infos, String explain, String time) {
        super();
        this.faultCode = faultCode;
        this.infos = infos;
        this.explain = explain;
        this.time = time;
    }

    public String getExplain() {
        return explain;
    }

    public String getFaultCode() {
        return faultCode;
    }

    public String getInfos() {
        return infos;
    }

    public String getTime() {
        return time;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setFaultCode(String faultCode) {
        this.faultCode = faultCode;
    }

    public void setInfos(String infos) {
        this.infos = infos;
    }

    public void setTime(String time) {
        this.time = time;
    }
    
}
