package com.vellara.ying.mmying.ui.morephoto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of the multi-picker: thumb is what the grid and the resume show, path the full
 * picture, select 1 when it is chosen.
 */
public class ImgPicker implements Parcelable {
	public String thumb;
	public String path;
	public int select;

	public ImgPicker(String thumb, String path, int select) {
		this.thumb = thumb;
		this.path = path;
		this.select = select;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(thumb);
		dest.writeString(path);
		dest.writeInt(select);
	}

	public static final Creator<ImgPicker> CREATOR = new Creator<ImgPicker>() {
		@Override
		public ImgPicker createFromParcel(Parcel source) {
			return new ImgPicker(source.readString(), source.readString(), source.readInt());
		}

		@Override
		public ImgPicker[] newArray(int size) {
			return new ImgPicker[size];
		}
	};
}
