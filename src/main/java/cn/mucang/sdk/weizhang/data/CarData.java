/*
 * Holds one car's query input and carries it across Android parcels. writeToParcel writes plate,
 * city and type, then the parameter count, then each name and value in turn. The Parcel
 * constructor reads them back in exactly that order, so the two methods must change together.
 */
package cn.mucang.sdk.weizhang.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.CarDataCreator;

/**
 * The car to query: plate number, the traffic bureau's city, type, and the city rule's fields
 * (engine number, VIN, ...) by name.
 */
public class CarData implements Parcelable {

	/**
	 * Android's Parcelable mechanism looks up this public static field by the name CREATOR to
	 * rebuild instances from a parcel.
	 */
	public static final Parcelable.Creator CREATOR = new CarDataCreator();

	private String carNumber;
	private String city;
	private String carType;
	/**
	 * Insertion order is kept, so parameters survive a parcel round trip in the order they were
	 * added.
	 */
	private Map<String, String> paramMap = new LinkedHashMap<String, String>();

	public CarData() {
	}

	public CarData(Parcel in) {
		carNumber = in.readString();
		city = in.readString();
		carType = in.readString();
		// The count written first bounds the loop. Java evaluates put's arguments left to right,
		// so each key is read before its value, matching the write order.
		for (int n = in.readInt(); n > 0; n--) {
			paramMap.put(in.readString(), in.readString());
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(carNumber);
		out.writeString(city);
		out.writeString(carType);
		out.writeInt(paramMap.size());
		for (Map.Entry<String, String> entry : paramMap.entrySet()) {
			out.writeString(entry.getKey());
			out.writeString(entry.getValue());
		}
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getParam(String name) {
		return paramMap.get(name);
	}

	/**
	 * A name that is already present has its earlier value replaced.
	 */
	public void updateParam(String name, String value) {
		paramMap.put(name, value);
	}

	/**
	 * Returns the map itself, so changes made through it change this car.
	 */
	public Map<String, String> getParamMap() {
		return paramMap;
	}
}
