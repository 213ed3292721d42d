/*
 * Base model that parcels itself by Java serialization, so a subclass survives a Parcel round trip
 * without writing its own parcel code.
 */
package com.sellevik.p2pswidget.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Common base of the app's data models; serializable so a model can travel in a Bundle or be
 * stored with an object stream. It is also Parcelable (callers put models in a Bundle with
 * putParcelable): the parcel carries the model in its serialized form, so every subclass parcels
 * with all its fields and comes back as its own class.
 */
public class BaseModel implements Serializable, Parcelable {

    public static final Parcelable.Creator<BaseModel> CREATOR = new Parcelable.Creator<BaseModel>() {
        @Override
        public BaseModel createFromParcel(Parcel source) {
            // Deserializes the whole object graph and casts it, so the concrete subclass comes
            // back.
            return (BaseModel) source.readSerializable();
        }

        @Override
        public BaseModel[] newArray(int size) {
            return new BaseModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes this together with every subclass field; a field that is not Serializable
        // makes the write fail with a RuntimeException.
        dest.writeSerializable(this);
    }
}
