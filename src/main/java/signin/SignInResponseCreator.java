/*
 * Rebuilds a zaj from a Parcel. It reads the length header, then reads tagged fields up to the end
 * position and passes the collected values to the constructor.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.signin.internal.zaj;

import parcel.ParcelReader;

public final class SignInResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        int code = 0;
        ConnectionResult connectionResult = null;
        ResolveAccountResponse resolveAccountResponse = null;
        // Fields may arrive in any order: field 1 is the int code, 2 a ConnectionResult and 3 a
        // ResolveAccountResponse. Unknown ids are skipped, and absent fields stay 0 or null.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            int fieldId = 65535 & header;
            if (fieldId == 1) {
                code = ParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                connectionResult = ParcelReader.readParcelable(parcel, header, ConnectionResult.CREATOR);
            } else if (fieldId != 3) {
                ParcelReader.skipUnknownField(parcel, header);
            } else {
                resolveAccountResponse = ParcelReader.readParcelable(parcel, header, ResolveAccountResponse.CREATOR);
            }
        }
        ParcelReader.finishHeader(parcel, end);
        return new zaj(code, connectionResult, resolveAccountResponse);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zaj[size];
    }
}
