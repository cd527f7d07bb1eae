/*
 * A plain data holder for one event row of a trip, read and written by TravelPowerEventDao. Every
 * field is boxed, so any of them may be null, including id before the row is inserted.
 */
package com.pingan.carowner.driverway.model;

/**
 * 行程过程事件表
 * 
 */
public class TravelPowerEvent {

	private Long id;
	private Integer EventType;
	private Integer EventTypeValue;
	private String EvnetDescription;
	private Long Updatetime;
	private Long UserId;
	private Integer travelid;

	public TravelPowerEvent() {
		super();
	}

	public TravelPowerEvent(Long id) {
		this.id = id;
	}

	/**
	 * Parameter order matches the order TravelPowerEventDao.readEntity reads columns offset+0
	 * through offset+6.
	 */
	public TravelPowerEvent(Long id, Integer eventType, Integer eventTypeValue,
			String evnetDescription, Long updatetime, Long userId,
			Integer travelid) {
		super();
		this.id = id;
		// Fields start with capitals and parameters with lower case, so these plain assignments
		// reach the fields without this.; only id and travelid share names with their parameters
		// and need this.
		EventType = eventType;
		EventTypeValue = eventTypeValue;
		EvnetDescription = evnetDescription;
		Updatetime = updatetime;
		UserId = userId;
		this.travelid = travelid;
	}

	public Integer getEventType() {
		return EventType;
	}

	public Integer getEventTypeValue() {
		return EventTypeValue;
	}

	public String getEvnetDescription() {
		return EvnetDescription;
	}

	public Long getId() {
		return id;
	}

	public Integer getTravelid() {
		return travelid;
	}

	public Long getUpdatetime() {
		return Updatetime;
	}

	public Long getUserId() {
		return UserId;
	}

	public void setEventType(Integer eventType) {
		EventType = eventType;
	}

	public void setEventTypeValue(Integer eventTypeValue) {
		EventTypeValue = eventTypeValue;
	}

	public void setEvnetDescription(String evnetDescription) {
		EvnetDescription = evnetDescription;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setTravelid(Integer travelid) {
		this.travelid = travelid;
	}

	public void setUpdatetime(Long updatetime) {
		Updatetime = updatetime;
	}

	public void setUserId(Long userId) {
		UserId = userId;
	}

}
