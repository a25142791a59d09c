/*
 * Plain bean for the info payload of BuyHouseResultBean: seven stage lists plus one
 * BuyHouseAuxiliaryBean, each read and replaced whole. Setters keep the reference they are given
 * and getters return it as is, so a list changed through a getter also changes in the bean, and
 * callers must check each stage for null before looping.
 */
package com.welronia.xms.android.dto;

import java.util.ArrayList;

/**
 * Groups the lists of one buy-house record by stage; buy and sign share the BuyHouseFlowBean element
 * type. Every field stays null until its setter runs.
 */
public class BuyHouseInfoBean {
	private ArrayList<BuyHouseAppointmentBean> appointment;
	/**
	 * Because their elements share one type, buy and sign are told apart only by the field that
	 * holds them, so swapping setBuy and setSign would go unnoticed by the compiler.
	 */
	private ArrayList<BuyHouseFlowBean> buy;
	private ArrayList<BuyHouseFlowBean> sign;
	private ArrayList<BuyHouseChipBean> chip;
	private ArrayList<BuyHouseDocumentBean> document;
	private ArrayList<BuyHousePrechoiceBean> prechoice;
	private ArrayList<BuyHousePayBean> pay;
	/**
	 * This is the only member that is a single object and not a list, so code that walks over the
	 * stages has to handle it on its own.
	 */
	private BuyHouseAuxiliaryBean auxiliary;
	
	public ArrayList<BuyHouseAppointmentBean> getAppointment() {
		return appointment;
	}
	public void setAppointment(ArrayList<BuyHouseAppointmentBean> appointment) {
		this.appointment = appointment;
	}
	public ArrayList<BuyHouseFlowBean> getBuy() {
		return buy;
	}
	public void setBuy(ArrayList<BuyHouseFlowBean> buy) {
		this.buy = buy;
	}
	public ArrayList<BuyHouseFlowBean> getSign() {
		return sign;
	}
	public void setSign(ArrayList<BuyHouseFlowBean> sign) {
		this.sign = sign;
	}
	public ArrayList<BuyHouseChipBean> getChip() {
		return chip;
	}
	public void setChip(ArrayList<BuyHouseChipBean> chip) {
		this.chip = chip;
	}
	public ArrayList<BuyHouseDocumentBean> getDocument() {
		return document;
	}
	public void setDocument(ArrayList<BuyHouseDocumentBean> document) {
		this.document = document;
	}
	public ArrayList<BuyHousePrechoiceBean> getPrechoice() {
		return prechoice;
	}
	public void setPrechoice(ArrayList<BuyHousePrechoiceBean> prechoice) {
		this.prechoice = prechoice;
	}
	public ArrayList<BuyHousePayBean> getPay() {
		return pay;
	}
	public void setPay(ArrayList<BuyHousePayBean> pay) {
		this.pay = pay;
	}
	public BuyHouseAuxiliaryBean getAuxiliary() {
		return auxiliary;
	}
	public void setAuxiliary(BuyHouseAuxiliaryBean auxiliary) {
		this.auxiliary = auxiliary;
	}		
}
