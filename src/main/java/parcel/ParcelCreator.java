package parcel;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import app.result.ActivityResult;
import app.result.IntentSenderRequest;

/**
 * Parcel creator shared by the result types: kind 3 reads an ActivityResult, any other kind an
 * IntentSenderRequest, each in the order its writeToParcel writes.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 3:
                return new ActivityResult(parcel);
            default:
                return new IntentSenderRequest(
                        (IntentSender) parcel.readParcelable(IntentSender.class.getClassLoader()),
                        (Intent) parcel.readParcelable(Intent.class.getClassLoader()),
                        parcel.readInt(),
                        parcel.readInt());
        }
    }

    @Override
    public final Object[] newArray(int size) {
        return kind == 3 ? new ActivityResult[size] : new IntentSenderRequest[size];
    }
}
