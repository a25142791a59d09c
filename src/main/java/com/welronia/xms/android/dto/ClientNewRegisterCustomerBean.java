/*
 * Holds one newly registered customer and orders such customers by create_time, largest first,
 * through compareTo, so sorting a list of them puts the highest create_time at the head.
 */
package com.welronia.xms.android.dto;

public class ClientNewRegisterCustomerBean implements Comparable<ClientNewRegisterCustomerBean> {//客户信息
	private String member_id;// 客户member_id
	private String id;//客户customer_id
	private String name;//客户姓名
	private String mobile;//客户手机号
	private String create_time;
	private boolean read_status;
	private String bind_type;
	
	public String getIntensity() {
		return intensity;
	}
	/**
	 * Prints all eleven fields by name, including the mobile number.
	 */
	@Override
	public String toString() {
		return "ClientNewRegisterCustomerBean [member_id=" + member_id + ", id="
				+ id + ", name=" + name + ", mobile=" + mobile
				+ ", create_time=" + create_time + ", read_status="
				+ read_status + ", bind_type=" + bind_type + ", is_vip="
				+ is_vip + ", isFirst=" + isFirst + ", flow_status="
				+ flow_status + ", intensity=" + intensity + "]";
	}
	public void setIntensity(String intensity) {
		this.intensity = intensity;
	}
	private String intensity;//意向强度
	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public boolean isRead_status() {
		return read_status;
	}
	public void setRead_status(boolean read_status) {
		this.read_status = read_status;
	}
	public String getBind_type() {
		return bind_type;
	}
	public void setBind_type(String bind_type) {
		this.bind_type = bind_type;
	}
	public boolean isIs_vip() {
		return is_vip;
	}
	public void setIs_vip(boolean is_vip) {
		this.is_vip = is_vip;
	}
	private boolean is_vip;
	private boolean isFirst;//是否展示标签条
	private int flow_status;//新客 0 老客 1
	public boolean isFirst() {
		return isFirst;
	}
	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}
	public int getFlow_status() {
		return flow_status;
	}
	public void setFlow_status(int flow_status) {
		this.flow_status = flow_status;
	}
	/**
	 * Parses both create_time strings as decimal longs, so a null, empty or non-numeric value
	 * throws NumberFormatException in the middle of a sort.
	 */
	@Override
	public int compareTo(ClientNewRegisterCustomerBean another) {
		Long one = 0l;
		Long two = 0l;
		one = Long.valueOf(getCreate_time());
		two = Long.valueOf(another.getCreate_time());
		// Compares the other value against this one to reverse natural order. With this at 200 and
		// another at 100, comparing 100 to 200 gives a negative result, so this bean sorts first.
		return two.compareTo(one);
	}
}
