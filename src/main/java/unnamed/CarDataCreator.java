/*
 * Parcelable creator that rebuilds CarData objects from a parcel and allocates CarData arrays of
 * the requested length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.mucang.sdk.weizhang.data.CarData;

public final class CarDataCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel paramParcel) {
    return new CarData(paramParcel);
  }

  @Override
  public final Object[] newArray(int len) {
    return new CarData[len];
  }
}
