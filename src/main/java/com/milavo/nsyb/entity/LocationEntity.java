/*
 * Parcelable carrying eleven String fields, all public, between Android components. writeToParcel
 * writes them in a fixed order and the protected Parcel constructor reads them back in that same
 * order. CREATOR calls that constructor. A field added to one side but not the other shifts every
 * later value.
 */
package com.milavo.nsyb.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationEntity implements Parcelable {
	
	public String marketId;
	public String provinceId;
	public String cityId;
	public String title;
	public String cateId;
	public String productId;
	public String productSign;//是否是新品
	public String areaId;//产地id
	public String memberId;//商家id
	public String businessId;//企业id
	public String url;//跳转网址,可直接跳页面，可调接口
	
	/**
	 * Leaves every field null so that a caller can fill in only the fields needed for one jump
	 * before passing the object on.
	 */
	public LocationEntity() {
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match the read order in the Parcel constructor. A new field has to
		// be added at the same position in both places.
		dest.writeString(marketId);
		dest.writeString(provinceId);
		dest.writeString(cityId);
		dest.writeString(title);
		dest.writeString(cateId);
		dest.writeString(productId);
		dest.writeString(productSign);
		dest.writeString(areaId);
		dest.writeString(memberId);
		dest.writeString(businessId);
		dest.writeString(url);
	}

	protected LocationEntity(Parcel in) {
		marketId = in.readString();
		provinceId = in.readString();
		cityId = in.readString();
		title = in.readString();
		cateId = in.readString();
		productId = in.readString();
		productSign = in.readString();
		areaId = in.readString();
		memberId = in.readString();
		businessId = in.readString();
		url = in.readString();
	}

	public static final Creator<LocationEntity> CREATOR = new Creator<LocationEntity>() {
		@Override
		public LocationEntity createFromParcel(Parcel in) {
			return new LocationEntity(in);
		}

		@Override
		public LocationEntity[] newArray(int size) {
			return new LocationEntity[size];
		}
	};
}
