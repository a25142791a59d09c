/*
 * Carries an id and name pair that Android can flatten into a Parcel and rebuild through CREATOR.
 */
package com.welronia.xms.android.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class NameIdBean implements Parcelable {
	private String id;
	private String name;

	public NameIdBean() {
	}

	public NameIdBean(String id, String name) {
		this.id = id;
		this.name = name;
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

	/**
	 * Zero marks that nothing special, such as a file descriptor, is written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// id is written before name, and createFromParcel reads in that same order, so reordering
		// either side swaps the two values.
		parcel.writeString(id);
		parcel.writeString(name);
	}

	public static final Parcelable.Creator<NameIdBean> CREATOR = new Parcelable.Creator<NameIdBean>() {
		@Override
		public NameIdBean createFromParcel(Parcel parcel) {
			return new NameIdBean(parcel.readString(), parcel.readString());
		}

		@Override
		public NameIdBean[] newArray(int i) {
			return new NameIdBean[i];
		}
	};
}
