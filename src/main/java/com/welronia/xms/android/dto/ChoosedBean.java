/*
 * Describes one entry of a chosen list for a customer: flow, abandon-reason, customer and choice
 * identifiers, a name, attached content, a due date, a list index and a flag for showing the voice
 * bar. It implements Serializable and holds only Strings, an int and a boolean, so whole instances
 * can go through Java serialization.
 */
package com.welronia.xms.android.dto;

import java.io.Serializable;

/**
 * 
 * 已选房列表Bean
 *
 */
public class ChoosedBean implements Serializable{
	private String buyFlowId;
	private String abandonReasonId;
	private String customerId;//客户ID
	private String chooseName;
	private String chooseId;
	private String chooseAttachContent;//语音anthColumn
	/**
	 * Kept as an unparsed String, so comparing due dates needs parsing by the caller.
	 */
	private String signDueDate;//截至日期
	/**
	 * Defaults to zero, and isShowVoice defaults to false. Nothing here checks the index against
	 * any list size.
	 */
	private int chooseIndex;
	private boolean isShowVoice;//是否展示语音播放条
	
	public int getChooseIndex() {
		return chooseIndex;
	}
	public void setChooseIndex(int chooseIndex) {
		this.chooseIndex = chooseIndex;
	}
	public boolean isShowVoice() {
		return isShowVoice;
	}
	public void setShowVoice(boolean isShowVoice) {
		this.isShowVoice = isShowVoice;
	}
	public String getSignDueDate() {
		return signDueDate;
	}
	public void setSignDueDate(String signDueDate) {
		this.signDueDate = signDueDate;
	}
	public String getBuyFlowId() {
		return buyFlowId;
	}
	public void setBuyFlowId(String buyFlowId) {
		this.buyFlowId = buyFlowId;
	}
	public String getAbandonReasonId() {
		return abandonReasonId;
	}
	public void setAbandonReasonId(String abandonReasonId) {
		this.abandonReasonId = abandonReasonId;
	}
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public String getChooseName() {
		return chooseName;
	}
	public void setChooseName(String chooseName) {
		this.chooseName = chooseName;
	}
	public String getChooseId() {
		return chooseId;
	}
	public void setChooseId(String chooseId) {
		this.chooseId = chooseId;
	}
	public String getChooseAttachContent() {
		return chooseAttachContent;
	}
	public void setChooseAttachContent(String chooseAttachContent) {
		this.chooseAttachContent = chooseAttachContent;
	}
}
