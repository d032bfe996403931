package com.mireria.rani.ui;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.airbnb.lottie.LottieAnimationView;
import com.mireria.rani.ResourceIds.IdRes;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * Handles each image the viewer loads, in onCreate and on every page turn. It shows the image,
 * hides the loader and stores the bitmap for the menu actions. A later page turn before it arrives
 * leaves it unused.
 */
public final class BitmapTarget extends SimpleTarget {
   final ViewImageActivity activity;
   final int position;

   BitmapTarget(final ViewImageActivity viewImageActivity) {
      this.activity = viewImageActivity;
      this.position = viewImageActivity.position;
   }

   @Override
   public final void onResourceReady(Object resource, Transition transition) {
      Bitmap loaded = (Bitmap)resource;
      Intrinsics.checkParameterIsNotNull(loaded, "resource");
      // A page turn before this image arrived has moved on from it.
      if(this.position != this.activity.position) {
         return;
      }
      ((PhotoView)this.activity.findCachedView(IdRes.ivImage)).setImageBitmap(loaded);
      LottieAnimationView notFoundView = (LottieAnimationView)this.activity.findCachedView(IdRes.notFound);
      Intrinsics.checkExpressionValueIsNotNull(notFoundView, "notFound");
      notFoundView.setVisibility(View.GONE);
      // This stores the bitmap that share, wallpaper and download read. Before this point those
      // actions have nothing to work with.
      ViewImageActivity.setCurrentBitmap(this.activity, loaded);
   }
}
