/*
 * Category entry that can be passed between Android components as a Parcelable. Only cateId,
 * cateName and isChecked travel through the parcel, in that order. pageDTO is not written, so it
 * is null on any instance rebuilt by CREATOR.
 */
package com.milavo.nsyb.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassifyGoodsEntity implements Parcelable {
	
	public Pagination<GoodGoodsEntity> pageDTO;
	public boolean isChecked;
	public String cateId;
	public String cateName;

	protected ClassifyGoodsEntity(Parcel in) {
		cateId = in.readString();
		cateName = in.readString();
		// Parcel reads by position, so this order must match writeToParcel. The boolean travels as
		// a byte, where 1 means true and 0 means false.
		isChecked = in.readByte() != 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cateId);
		dest.writeString(cateName);
		dest.writeByte((byte) (isChecked ? 1 : 0));
	}
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Creator<ClassifyGoodsEntity> CREATOR = new Creator<ClassifyGoodsEntity>() {
		@Override
		public ClassifyGoodsEntity createFromParcel(Parcel in) {
			return new ClassifyGoodsEntity(in);
		}

		@Override
		public ClassifyGoodsEntity[] newArray(int size) {
			return new ClassifyGoodsEntity[size];
		}
	};
}
