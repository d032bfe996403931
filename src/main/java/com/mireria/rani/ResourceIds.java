package com.mireria.rani;

/**
 * View ids under the names the code looks them up by, each equal to its R.id.
 */
public final class ResourceIds {
   private ResourceIds() {
   }

   public static final class IdRes {
      public static final int rvImages = R.id.rvImages;
      public static final int notFound = R.id.notFound;
      public static final int image_title = R.id.image_title;
      public static final int ivThumbnail = R.id.ivThumbnail;
      public static final int title_holder = R.id.title_holder;
      public static final int ivImage = R.id.ivImage;
      public static final int fab_speed_dial = R.id.fab_speed_dial;

      private IdRes() {
      }
   }
}
