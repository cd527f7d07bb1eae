/*
 * Carries five string fields about a car and its driver, and lets Android pass them between
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.pingan.carowner.autoclaim.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CarInfo implements Parcelable {
    private String driver_name, car_no, frame_no,engine_no, policy_id;


    public String getCar_no() {
        return car_no;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public String getEngine_no() {
        return engine_no;
    }

    public String getFrame_no() {
        return frame_no;
    }

    public String getPolicy_id() {
        return policy_id;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public void setEngine_no(String engine_no) {
        this.engine_no = engine_no;
    }

    public void setFrame_no(String frame_no) {
        this.frame_no = frame_no;
    }

    public void setPolicy_id(String policy_id) {
        this.policy_id = policy_id;
    }

    public CarInfo(){

    }

    /**
     * The reads must follow writeToParcel's order exactly. Swapping two of them would silently
     * put, for example, car_no into driver_name.
     */
    protected CarInfo(Parcel in) {
        driver_name = in.readString();
        car_no = in.readString();
        frame_no = in.readString();
        engine_no = in.readString();
        policy_id = in.readString();
    }

    /**
     * Android looks up this static field, which must be named CREATOR, to rebuild single instances
     * and arrays when unparcelling.
     */
    public static final Creator<CarInfo> CREATOR = new Creator<CarInfo>() {
        @Override
        public CarInfo createFromParcel(Parcel in) {
            return new CarInfo(in);
        }

        @Override
        public CarInfo[] newArray(int size) {
            return new CarInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns zero because the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(driver_name);
        dest.writeString(car_no);
        dest.writeString(frame_no);
        dest.writeString(engine_no);
        dest.writeString(policy_id);
    }
}
