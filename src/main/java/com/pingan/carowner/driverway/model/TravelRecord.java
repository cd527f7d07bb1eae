/*
 * Holds one sampled point of a trip: its position and motion, road data, device state, the time it
 * was taken and the ids that tie it to a user, a trip and a collection run. Apart from its
 * constructors the class has only plain getters and setters, with no checks and no derived values.
 * Fields declared as primitives (travelid, longitude, latitude, altitude, speed, accuracy) default
 * to zero, while every boxed field defaults to null until it is set.
 */
package com.pingan.carowner.driverway.model;

public class TravelRecord {

    /**
     * Key of the point itself. It is the only value that the one-argument constructor sets.
     */
    private Long id;
    /** 每次采集任务的id */
    private Long recordid;
    /** 行程id */
    private int travelid;
    /** 道路id */
    private Long roadwayid;
    /** 经度 */
    private double longitude;
    /** 纬度 */
    private double latitude;
    /** 海拔 */
    private double altitude;
    /** 速度 */
    private float speed;
    /** 罗盘方向 */
    private Integer orientation;
    /** 是否优质采集点 */
    private Integer valid;
    /** 地图类型 */
    private Integer maptype;
    /** 记录点类型 */
    private Integer recordtype;
    /** 实地址 */
    private String locality;
    /** 采集开始时间 */
    private String time;
    /** 该采集点距离起始点的距离 */
    private Integer pedometer;
    /** 从开始到测量为止的步数 */
    private Integer steps;
    /** 采集开始时间的毫秒值 */
    private Long timetag;
    /** 用户id */
    private Long userId;
    /** 点编号 */
    private Integer recordindex;
    /** 水平精度 */
    private float accuracy;
    /** 电池余量 */
    private Float batteryLevel;
    /** 通话状态 */
    private Integer callstate;
    /** 连接状态 */
    private Integer connectedstate;
    /** 卫星数 */
    private Integer satellite;
    /** 道路类型 */
    private Integer roadtype;
    /** 限速速度 */
    private Integer roadspeedlimit;
    /** 实时VOHSpeed速度 */
    private Float vohSpeed;
    /** 是否是隐私轨迹 */
    private Integer issecret;
    /** 终端类型 */
    private Integer tripTerminalType;

    /**
     * Leaves the boxed fields null and the primitive fields at zero, so callers must fill the
     * point through the setters.
     */
    public TravelRecord() {

    }

    /**
     * Sets only id. Every other field keeps its default, for example getLatitude() returns 0.0 and
     * getUserId() returns null.
     */
    public TravelRecord(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the field declaration order one to one. Several neighbours share a type
     * (longitude, latitude and altitude are doubles; many Integer flags sit side by side), so
     * swapped arguments still compile and are stored silently. A null can be passed for any boxed
     * parameter, but travelid, the coordinates, speed and accuracy cannot carry null.
     */
    public TravelRecord(Long id, Long recordid, int travelid, Long roadwayid,
            double longitude, double latitude, double altitude, float speed,
            Integer orientation, Integer valid, Integer maptype,
            Integer recordtype, String locality, String time, Integer pedometer,
            Integer steps, Long timetag, Long userId, Integer recordindex,
            float accuracy, Float batteryLevel, Integer callstate,
            Integer connectedstate, Integer satellite, Integer roadtype,
            Integer roadspeedlimit, Float vohSpeed, Integer issecret,
            Integer tripTerminalType) {
        this.id = id;
        this.recordid = recordid;
        this.travelid = travelid;
        this.roadwayid = roadwayid;
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
        this.speed = speed;
        this.orientation = orientation;
        this.valid = valid;
        this.maptype = maptype;
        this.recordtype = recordtype;
        this.locality = locality;
        this.time = time;
        this.pedometer = pedometer;
        this.steps = steps;
        this.timetag = timetag;
        this.userId = userId;
        this.recordindex = recordindex;
        this.accuracy = accuracy;
        this.batteryLevel = batteryLevel;
        this.callstate = callstate;
        this.connectedstate = connectedstate;
        this.satellite = satellite;
        this.roadtype = roadtype;
        this.roadspeedlimit = roadspeedlimit;
        this.vohSpeed = vohSpeed;
        this.issecret = issecret;
        this.tripTerminalType = tripTerminalType;
    }

    /**
     * accuracy is a primitive float, so an unset value reads as 0.0f rather than null, unlike
     * batteryLevel below.
     */
    public float getAccuracy() {
        return accuracy;
    }

    public double getAltitude() {
        return altitude;
    }

    /**
     * May return null. Unboxing it into a float throws NullPointerException.
     */
    public Float getBatteryLevel() {
        return batteryLevel;
    }

    public Integer getCallstate() {
        return callstate;
    }

    public Integer getConnectedstate() {
        return connectedstate;
    }

    public Long getId() {
        return id;
    }

    public Integer getIssecret() {
        return issecret;
    }

    /**
     * Returned as stored, with no range check. A point built without coordinates reports 0.0, 0.0
     * here and in getLongitude.
     */
    public double getLatitude() {
        return latitude;
    }

    public String getLocality() {
        return locality;
    }

    public double getLongitude() {
        return longitude;
    }

    public Integer getMaptype() {
        return maptype;
    }

    public Integer getOrientation() {
        return orientation;
    }

    public Integer getPedometer() {
        return pedometer;
    }

    public Long getRecordid() {
        return recordid;
    }

    public Integer getRecordindex() {
        return recordindex;
    }

    public Integer getRecordtype() {
        return recordtype;
    }

    public Integer getRoadspeedlimit() {
        return roadspeedlimit;
    }

    public Integer getRoadtype() {
        return roadtype;
    }

    public Long getRoadwayid() {
        return roadwayid;
    }

    public Integer getSatellite() {
        return satellite;
    }

    /**
     * speed is a primitive float kept apart from the boxed vohSpeed, so the two can disagree and
     * only vohSpeed can be null.
     */
    public float getSpeed() {
        return speed;
    }

    public Integer getSteps() {
        return steps;
    }

    /**
     * The start time as text. Nothing keeps it in step with timetag, which holds the same moment
     * in milliseconds.
     */
    public String getTime() {
        return time;
    }

    /**
     * May be null. Setting time does not fill this value, and setting this value does not fill
     * time.
     */
    public Long getTimetag() {
        return timetag;
    }

    /**
     * Returns int, never null, unlike the Long recordid and roadwayid identifiers.
     */
    public int getTravelid() {
        return travelid;
    }

    public Integer getTripTerminalType() {
        return tripTerminalType;
    }

    public Long getUserId() {
        return userId;
    }

    public Integer getValid() {
        return valid;
    }

    public Float getVohSpeed() {
        return vohSpeed;
    }

    /**
     * Setters store the argument as given. For example, setLatitude(200) is accepted and later
     * read back as 200.0.
     */
    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    /**
     * Passing null clears the battery level. Passing null to setAccuracy would not compile,
     * because that setter takes a primitive float.
     */
    public void setBatteryLevel(Float batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setCallstate(Integer callstate) {
        this.callstate = callstate;
    }

    public void setConnectedstate(Integer connectedstate) {
        this.connectedstate = connectedstate;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIssecret(Integer issecret) {
        this.issecret = issecret;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMaptype(Integer maptype) {
        this.maptype = maptype;
    }

    public void setOrientation(Integer orientation) {
        this.orientation = orientation;
    }

    public void setPedometer(Integer pedometer) {
        this.pedometer = pedometer;
    }

    public void setRecordid(Long recordid) {
        this.recordid = recordid;
    }

    public void setRecordindex(Integer recordindex) {
        this.recordindex = recordindex;
    }

    public void setRecordtype(Integer recordtype) {
        this.recordtype = recordtype;
    }

    public void setRoadspeedlimit(Integer roadspeedlimit) {
        this.roadspeedlimit = roadspeedlimit;
    }

    public void setRoadtype(Integer roadtype) {
        this.roadtype = roadtype;
    }

    public void setRoadwayid(Long roadwayid) {
        this.roadwayid = roadwayid;
    }

    public void setSatellite(Integer satellite) {
        this.satellite = satellite;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    /**
     * Changes only the text form of the start time. Update timetag as well if both must describe
     * the same moment.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public void setTimetag(Long timetag) {
        this.timetag = timetag;
    }

    /**
     * Takes a primitive int, so the trip id cannot be cleared back to null the way the boxed ids
     * can.
     */
    public void setTravelid(int travelid) {
        this.travelid = travelid;
    }

    public void setTripTerminalType(Integer tripTerminalType) {
        this.tripTerminalType = tripTerminalType;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setValid(Integer valid) {
        this.valid = valid;
    }

    public void setVohSpeed(Float vohSpeed) {
        this.vohSpeed = vohSpeed;
    }

}
