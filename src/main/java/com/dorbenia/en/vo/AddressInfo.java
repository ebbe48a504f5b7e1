/*
 * Holds one location record: a device imei, latitude and longitude as strings, and a detail text,
 * all set by the constructor and changeable through setters.
 */
package com.dorbenia.en.vo;

public class AddressInfo {
	private String imei;
	private String Lat;
	private String Lng;
	private String detail;
	
	public AddressInfo(String imei, String lat, String lng, String detail) {
		super();
		this.imei = imei;
		Lat = lat;
		Lng = lng;
		this.detail = detail;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getLat() {
		return Lat;
	}

	public void setLat(String lat) {
		Lat = lat;
	}

	public String getLng() {
		return Lng;
	}

	public void setLng(String lng) {
		Lng = lng;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

}
