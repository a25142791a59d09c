/*
 * Holds one apartment record as eleven plain String fields with getters and setters; no accessor
 * checks or converts a value. Because it implements IcdType, which extends Serializable, every
 * field must stay serializable.
 */
package com.welronia.xms.android.model;

/**
 * 公寓信息
 */
public class ApartmentInfo implements IcdType {

	private String id;// id
	private String name;// name
	private String listPic;// 分享图标
	private String coverPic;// cover
	/**
	 * Kept as free text; the code does not restrict it to any fixed set of values.
	 */
	private String orientationType;
	/**
	 * Room, hall and toilet counts are Strings, not numbers, so callers must parse them before
	 * doing arithmetic.
	 */
	private String roomCount;
	private String hallCount;
	private String toiletCount;
	/**
	 * The area is also a String; the code sets no unit or format.
	 */
	private String area;// 面积
	private String shareTitle;// 分享标题
	private String shareTemplate;// 分享内容
	
	
	/**
	 * All getters return null until the matching setter is called, because no field has an initial
	 * value.
	 */
	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCoverPic() {
		return coverPic;
	}

	public void setCoverPic(String coverPic) {
		this.coverPic = coverPic;
	}

	public String getHallCount() {
		return hallCount;
	}

	public void setHallCount(String hallCount) {
		this.hallCount = hallCount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getListPic() {
		return listPic;
	}

	public void setListPic(String listPic) {
		this.listPic = listPic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrientationType() {
		return orientationType;
	}

	public void setOrientationType(String orientationType) {
		this.orientationType = orientationType;
	}

	public String getRoomCount() {
		return roomCount;
	}

	public void setRoomCount(String roomCount) {
		this.roomCount = roomCount;
	}

	public String getToiletCount() {
		return toiletCount;
	}

	public void setToiletCount(String toiletCount) {
		this.toiletCount = toiletCount;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareTemplate() {
		return shareTemplate;
	}

	public void setShareTemplate(String shareTemplate) {
		this.shareTemplate = shareTemplate;
	}


}
