/*
 * Carries one saved address as eleven strings. The shown screens parse it from server JSON with
 * fastjson, and it can travel between components either as a Parcelable or as a Serializable. The
 * Parcel constructor reads in exactly the order writeToParcel writes: id, name, phone, the three
 * region codes, the three region names, address, is_default. A new field has to go at the same
 * position in both. AddressEditActivity copies the codes and names into its six-string region
 * array and sends them back with the same keys.
 */
package com.norsavel.chilema.chilema.mine.address.list;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AddressDetialBean implements Parcelable, Serializable {

    private String address_id;
    private String user_name;
    private String phone;
    /**
     * This is the region code; the matching display name is in province_name. city/city_name and
     * area/area_name are paired the same way.
     */
    private String province;
    private String city;
    private String area;
    private String province_name;
    private String city_name;
    private String area_name;
    private String address;
    /**
     * AddressEditActivity treats only "1" as default and sends "0" when the box is unchecked.
     */
    private String is_default;

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    /**
     * The no-argument constructor lets JSON parsing create an instance before setting its fields.
     */
    public AddressDetialBean() {
    }

    /**
     * Each readString here must mirror the writeString at the same position in writeToParcel, or
     * the fields shift into each other.
     */
    protected AddressDetialBean(Parcel in) {
        address_id = in.readString();
        user_name = in.readString();
        phone = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        province_name = in.readString();
        city_name = in.readString();
        area_name = in.readString();
        address = in.readString();
        is_default = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address_id);
        dest.writeString(user_name);
        dest.writeString(phone);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(province_name);
        dest.writeString(city_name);
        dest.writeString(area_name);
        dest.writeString(address);
        dest.writeString(is_default);
    }

    /**
     * Parcelable needs this public static CREATOR to rebuild instances and typed arrays from a
     * Parcel.
     */
    public static final Creator<AddressDetialBean> CREATOR = new Creator<AddressDetialBean>() {
        @Override
        public AddressDetialBean createFromParcel(Parcel in) {
            return new AddressDetialBean(in);
        }

        @Override
        public AddressDetialBean[] newArray(int size) {
            return new AddressDetialBean[size];
        }
    };
}
