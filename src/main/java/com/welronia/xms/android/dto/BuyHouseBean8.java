package com.welronia.xms.android.dto;

import java.util.ArrayList;

/**
 * Groups the lists of one buy-house record by stage; buy and sign share the BuyHouseBean2 element
 * type. Every field stays null until its setter runs.
 */
public class BuyHouseBean8 {
	private ArrayList<BuyHouseBean1> appointment;
	private ArrayList<BuyHouseBean2> buy;
	private ArrayList<BuyHouseBean2> sign;
	private ArrayList<BuyHouseBean3> chip;
	private ArrayList<BuyHouseBean4> document;
	private ArrayList<BuyHouseBean5> prechoice;
	private ArrayList<BuyHouseBean6> pay;
	private BuyHouseBean7 auxiliary;
	
	/**
	 * Getters hand back the stored list itself, not a copy, so changes a caller makes to it show
	 * up in this object.
	 */
	public ArrayList<BuyHouseBean1> getAppointment() {
		return appointment;
	}
	public void setAppointment(ArrayList<BuyHouseBean1> appointment) {
		this.appointment = appointment;
	}
	public ArrayList<BuyHouseBean2> getBuy() {
		return buy;
	}
	public void setBuy(ArrayList<BuyHouseBean2> buy) {
		this.buy = buy;
	}
	public ArrayList<BuyHouseBean2> getSign() {
		return sign;
	}
	public void setSign(ArrayList<BuyHouseBean2> sign) {
		this.sign = sign;
	}
	public ArrayList<BuyHouseBean3> getChip() {
		return chip;
	}
	public void setChip(ArrayList<BuyHouseBean3> chip) {
		this.chip = chip;
	}
	public ArrayList<BuyHouseBean4> getDocument() {
		return document;
	}
	public void setDocument(ArrayList<BuyHouseBean4> document) {
		this.document = document;
	}
	public ArrayList<BuyHouseBean5> getPrechoice() {
		return prechoice;
	}
	public void setPrechoice(ArrayList<BuyHouseBean5> prechoice) {
		this.prechoice = prechoice;
	}
	public ArrayList<BuyHouseBean6> getPay() {
		return pay;
	}
	public void setPay(ArrayList<BuyHouseBean6> pay) {
		this.pay = pay;
	}
	public BuyHouseBean7 getAuxiliary() {
		return auxiliary;
	}
	public void setAuxiliary(BuyHouseBean7 auxiliary) {
		this.auxiliary = auxiliary;
	}		
}
