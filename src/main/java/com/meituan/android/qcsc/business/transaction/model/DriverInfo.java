package com.meituan.android.qcsc.business.transaction.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The driver of an order as the driver card shows it: name, plate, car, badges and the company
 * serving the order. Kept across a restore of the card through a Parcel.
 */
public class DriverInfo implements Parcelable {

    public String orderId;

    public long driverId;

    public String driverName;

    /**
     * The plate as the plate view draws it: province characters, the tail, the number of dots,
     * the plain text shown when the plate can't be drawn, and the energy type (1: new energy).
     */
    public String plateNumber;

    public String plateProvince;

    public int plateCity;

    public String plateColor;

    public int plateType;

    public String carColor;

    public String carType;

    public String carImageUrl;

    /**
     * 0 hides the certificate badge; any other value shows it.
     */
    public int certificateStatus;

    public String honour;

    /**
     * Orders the driver has served; shown only while positive.
     */
    public int orderCount;

    public String leaseCompanyName;

    public boolean showCompany;

    public Company company;

    /**
     * What the security center needs to reach the driver: the driver's token and avatar, the
     * car's id and the driver's type.
     */
    public String driverToken;

    public String driverAvatar;

    public String carId;

    public int driverType;

    public DriverInfo() {
    }

    public boolean hasOrderCount() {
        return orderCount > 0;
    }

    /**
     * The company the driver drives for, shown on the card when showCompany is set.
     */
    public static class Company implements Parcelable {

        public String name;

        public String logoUrl;

        public Company() {
        }

        protected Company(Parcel in) {
            name = in.readString();
            logoUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(logoUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Company> CREATOR = new Creator<Company>() {
            @Override
            public Company createFromParcel(Parcel in) {
                return new Company(in);
            }

            @Override
            public Company[] newArray(int size) {
                return new Company[size];
            }
        };
    }

    protected DriverInfo(Parcel in) {
        orderId = in.readString();
        driverId = in.readLong();
        driverName = in.readString();
        plateNumber = in.readString();
        plateProvince = in.readString();
        plateCity = in.readInt();
        plateColor = in.readString();
        plateType = in.readInt();
        carColor = in.readString();
        carType = in.readString();
        carImageUrl = in.readString();
        certificateStatus = in.readInt();
        honour = in.readString();
        orderCount = in.readInt();
        leaseCompanyName = in.readString();
        showCompany = in.readByte() != 0;
        company = in.readParcelable(Company.class.getClassLoader());
        driverToken = in.readString();
        driverAvatar = in.readString();
        carId = in.readString();
        driverType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeLong(driverId);
        dest.writeString(driverName);
        dest.writeString(plateNumber);
        dest.writeString(plateProvince);
        dest.writeInt(plateCity);
        dest.writeString(plateColor);
        dest.writeInt(plateType);
        dest.writeString(carColor);
        dest.writeString(carType);
        dest.writeString(carImageUrl);
        dest.writeInt(certificateStatus);
        dest.writeString(honour);
        dest.writeInt(orderCount);
        dest.writeString(leaseCompanyName);
        dest.writeByte((byte) (showCompany ? 1 : 0));
        dest.writeParcelable(company, flags);
        dest.writeString(driverToken);
        dest.writeString(driverAvatar);
        dest.writeString(carId);
        dest.writeInt(driverType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DriverInfo> CREATOR = new Creator<DriverInfo>() {
        @Override
        public DriverInfo createFromParcel(Parcel in) {
            return new DriverInfo(in);
        }

        @Override
        public DriverInfo[] newArray(int size) {
            return new DriverInfo[size];
        }
    };
}
