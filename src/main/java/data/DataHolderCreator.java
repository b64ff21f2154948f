/*
 * Rebuilds a DataHolder from a Parcel by reading field headers until the parcel position reaches
 * an end position. Along the way it collects column names, cursor windows, a status code, a
 * metadata Bundle and a version code. It then builds the holder from them and calls V on it before
 * returning it. newArray supplies the typed array that Parcelable array reading asks a creator
 * for.
 */
package data;

import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DataHolderCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.s(parcel);
    // Fields missing from the parcel keep these defaults: zero for both codes and null for
    // columns, windows and metadata.
    int versionCode = 0;
    int statusCode = 0;
    String[] columns = null;
    CursorWindow[] windows = null;
    Bundle metadata = null;

    while(parcel.dataPosition() < end) {
      int header = SafeParcelReader.m(parcel);
      // The id that k takes from each header picks the field. Ids 1 to 4 fill the DataHolder
      // arguments, 1000 carries the version code, and any other id is handed to r.
      switch(SafeParcelReader.k(header)) {
        case 1:
          columns = SafeParcelReader.f(parcel, header);
          break;
        case 2:
          windows = SafeParcelReader.h(parcel, header, CursorWindow.CREATOR);
          break;
        case 3:
          statusCode = SafeParcelReader.o(parcel, header);
          break;
        case 4:
          metadata = SafeParcelReader.a(parcel, header);
          break;
        default:
          if (SafeParcelReader.k(header) != 1000) {
            SafeParcelReader.r(parcel, header);
          } else {
            versionCode = SafeParcelReader.o(parcel, header);
          }
      }
    }

    SafeParcelReader.j(parcel, end);
    DataHolder dataHolder = new DataHolder(versionCode, columns, windows, statusCode, metadata);
    dataHolder.V();
    return dataHolder;

  }

  @Override
  public final Object[] newArray(int size) {
    return new DataHolder[size];
  }


}
