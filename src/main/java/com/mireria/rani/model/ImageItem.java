/*
 * Parcelable record holding an image's title and URL, so lists of them can travel inside an Intent
 * to the image viewer.
 */
package com.mireria.rani.model;

import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

public final class ImageItem implements Parcelable {
   /**
    * Android finds this static CREATOR field by name when it rebuilds items from a Parcel.
    */
   public static final ImageItemCreator CREATOR = new ImageItemCreator((byte)0);
   public String title;
   public String url;

   public ImageItem() {
   }

   /**
    * Reads title and then url, the same order writeToParcel writes them; changing one order
    * without the other swaps the two fields.
    */
   private ImageItem(Parcel parcel) {
      this.title = parcel.readString();
      this.url = parcel.readString();
   }

   /**
    * The byte argument is ignored; it only selects this public overload, which the creator calls.
    */
   public ImageItem(Parcel parcel, byte marker) {
      this(parcel);
   }

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      Intrinsics.checkParameterIsNotNull(dest, "dest");
      dest.writeString(this.title);
      dest.writeString(this.url);
   }

   public static final class ImageItemCreator implements Parcelable.Creator {
     private ImageItemCreator() {
     }

     public ImageItemCreator(byte marker) {
        this();
     }

      @Override
      public final Object createFromParcel(Parcel parcel) {
         Intrinsics.checkParameterIsNotNull(parcel, "parcel");
         return new ImageItem(parcel, (byte)0);
      }

      @Override
      public final Object[] newArray(int size) {
         return new ImageItem[size];
      }
   }
}
