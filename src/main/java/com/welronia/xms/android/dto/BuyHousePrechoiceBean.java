/*
 * String-only bean for one pre-choice: an order value plus the unit, room and id of a house
 * source, each null until set.
 */
package com.welronia.xms.android.dto;

public class BuyHousePrechoiceBean {
	/**
	 * Held as text, so sorting by it compares strings unless callers parse it first; for example,
	 * "10" sorts before "9".
	 */
	private String chooseOrder;
	private String houseSourceUnit;
	private String houseSourceRoom;
	private String houseSourceId;

	public String getChooseOrder() {
		return chooseOrder;
	}

	public void setChooseOrder(String chooseOrder) {
		this.chooseOrder = chooseOrder;
	}

	public String getHouseSourceUnit() {
		return houseSourceUnit;
	}

	public void setHouseSourceUnit(String houseSourceUnit) {
		this.houseSourceUnit = houseSourceUnit;
	}

	public String getHouseSourceRoom() {
		return houseSourceRoom;
	}

	public void setHouseSourceRoom(String houseSourceRoom) {
		this.houseSourceRoom = houseSourceRoom;
	}

	public String getHouseSourceId() {
		return houseSourceId;
	}

	public void setHouseSourceId(String houseSourceId) {
		this.houseSourceId = houseSourceId;
	}

}
