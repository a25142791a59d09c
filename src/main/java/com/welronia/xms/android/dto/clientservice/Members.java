package com.welronia.xms.android.dto.clientservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable so it can travel in an Intent or Bundle. All six fields are Strings, and any may be
 * null.
 */
public class Members implements Parcelable{

		private String id;
		private String customerRemarkName;
		private String memberId;
		private String customerImageUrl;
		private String shareUserName;
		private String shareResource;



	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}



	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}



	/**
	 * @return the customerRemarkName
	 */
	public String getCustomerRemarkName() {
		return customerRemarkName;
	}



	/**
	 * @param customerRemarkName the customerRemarkName to set
	 */
	public void setCustomerRemarkName(String customerRemarkName) {
		this.customerRemarkName = customerRemarkName;
	}



	/**
	 * @return the memberId
	 */
	public String getMemberId() {
		return memberId;
	}



	/**
	 * @param memberId the memberId to set
	 */
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}



	/**
	 * @return the customerImageUrl
	 */
	public String getCustomerImageUrl() {
		return customerImageUrl;
	}



	/**
	 * @param customerImageUrl the customerImageUrl to set
	 */
	public void setCustomerImageUrl(String customerImageUrl) {
		this.customerImageUrl = customerImageUrl;
	}



	/**
	 * @return the shareUserName
	 */
	public String getShareUserName() {
		return shareUserName;
	}



	/**
	 * @param shareUserName the shareUserName to set
	 */
	public void setShareUserName(String shareUserName) {
		this.shareUserName = shareUserName;
	}







	/**
	 * @return the shareResource
	 */
	public String getShareResource() {
		return shareResource;
	}



	/**
	 * @param shareResource the shareResource to set
	 */
	public void setShareResource(String shareResource) {
		this.shareResource = shareResource;
	}





	/**
	 * @return the creator
	 */
	public static Parcelable.Creator<Members> getCreator() {
		return CREATOR;
	}

	/**
	 * No file descriptors are written, so no content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order is the parcel format. createFromParcel reads six strings back in this same
	 * order, so adding, removing or reordering a field here must be mirrored there, or values land
	 * in the wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(id);
		parcel.writeString(customerRemarkName);
		parcel.writeString(memberId);
		parcel.writeString(customerImageUrl);
		parcel.writeString(shareUserName);
		parcel.writeString(shareResource);

	}

	public Members() {
	}

	public Members(String id, String customerRemarkName, String memberId, String customerImageUrl, String shareUserName, String shareResource) {
		this.id = id;
		this.customerRemarkName = customerRemarkName;
		this.memberId = memberId;
		this.customerImageUrl = customerImageUrl;
		this.shareUserName = shareUserName;
		this.shareResource = shareResource;
	}

	public static final Parcelable.Creator<Members> CREATOR = new Parcelable.Creator<Members>() {
		@Override
		public Members createFromParcel(Parcel parcel) {
			// Java evaluates arguments left to right, so the reads map in turn to id,
			// customerRemarkName, memberId, customerImageUrl, shareUserName and shareResource.
			return new Members(parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString());
		}

		@Override
		public Members[] newArray(int i) {
			return new Members[i];
		}
	};
}
