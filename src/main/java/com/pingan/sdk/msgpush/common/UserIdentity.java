/*
 * A Parcelable pair of cname and url that LongConnectionService uses to decide whether the user
 * changed and a reconnection is needed. equals compares both fields and treats null and empty
 * strings as the same value. writeToParcel writes cname then url, the Parcel constructor reads
 * them back in that order, and CREATOR is a UserIdentityCreator.
 */
package com.pingan.sdk.msgpush.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class UserIdentity implements Parcelable {

  public String cname;
  public String url;

  /**
   * The reads must stay in the same order as the writes in writeToParcel.
   */
  protected UserIdentity(Parcel in) {
    cname = in.readString();
    url = in.readString();
  }

  public UserIdentity(String cname, String url) {
    this.cname = cname;
    this.url = url;
  }

  // ///////////////////////////////////////////////////////////////////////////

  private boolean isSameValue(String a, String b) {
    // For example, (null, "") gives true, ("a", "a") gives true, ("a", null) gives false, and
    // ("a", "b") gives false.
    boolean result = false;
    if (TextUtils.isEmpty(a) && TextUtils.isEmpty(b)) {
      result = true;
    } else if (!TextUtils.isEmpty(a) && !TextUtils.isEmpty(b)) {
      result = a.equals(b);
    }
    return result;
  }

  @Override
  public boolean equals(Object o) {
    boolean result = false;
    // null or any other type gives false.
    if (o instanceof UserIdentity) {
      UserIdentity other = (UserIdentity) o;
      result = (isSameValue(this.cname, other.cname) && isSameValue(this.url, other.url));
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("[");
    // For example, cname a and url b produce "[cname: a ,url: b ]".
    sb.append("cname: ").append(cname).append(" ,");
    sb.append("url: ").append(url).append(" ");
    sb.append("]");
    return sb.toString();
  }

  // ///////////////////////////////////////////////////////////////////////////
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(cname);
    dest.writeString(url);
  }

  public static final Creator<UserIdentity> CREATOR = new UserIdentityCreator();

  // ///////////////////////////////////////////////////////////////////////////
}
