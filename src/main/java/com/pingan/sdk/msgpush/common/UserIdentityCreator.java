package com.pingan.sdk.msgpush.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从 Parcel 还原 {@link UserIdentity}.
 */
public class UserIdentityCreator implements Parcelable.Creator<UserIdentity> {

  @Override
  public UserIdentity createFromParcel(Parcel in) {
    return new UserIdentity(in);
  }

  @Override
  public UserIdentity[] newArray(int size) {
    return new UserIdentity[size];
  }
}
