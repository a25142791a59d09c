/*
 * Describes one order row: fields about the member, fields naming the batch, unit and room, and
 * price fields, each held as a String that stays null until set. It implements Serializable, and
 * since every field is a String, an instance can be written with Java serialization without any
 * extra handling.
 */
package com.welronia.xms.android.dto.media;

import java.io.Serializable;

public class OrderItemBean implements Serializable {
	private String sessionId;
	private String memberId;
	private String memberType;
	private String name;
	private String nickName;
	/**
	 * gender is free text, not an enum, so any value the sender supplies is stored unchanged.
	 */
	private String gender;
	private String phone;
	private String pic;
	private String buildingsellingName;
	private String batch;
	private String num;
	private String unit;
	private String room;
	/**
	 * price, discount and transactionPrice are Strings, so they must be parsed, for example with
	 * BigDecimal, before any arithmetic; nothing in this class keeps transactionPrice consistent
	 * with the other two.
	 */
	private String price;
	private String discount;
	private String transactionPrice;
	private String operatorName;
	private String status;
	/**
	 * createDate has no enforced format; sorting by it as a String follows time order only if
	 * every value uses the same zero-padded layout, for example "2-1" sorts after "10-1".
	 */
	private String createDate;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getMemberType() {
		return memberType;
	}

	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getBuildingsellingName() {
		return buildingsellingName;
	}

	public void setBuildingsellingName(String buildingsellingName) {
		this.buildingsellingName = buildingsellingName;
	}

	public String getBatch() {
		return batch;
	}

	public void setBatch(String batch) {
		this.batch = batch;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getTransactionPrice() {
		return transactionPrice;
	}

	public void setTransactionPrice(String transactionPrice) {
		this.transactionPrice = transactionPrice;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
