/*
 * Palette callback for one card: once GlidePalette has the image's palette, it paints the title
 * strip and title text from the vibrant swatch, then hides the card's notFound animation.
 */
package com.mireria.rani.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.palette.graphics.Palette;

import com.airbnb.lottie.LottieAnimationView;
import com.github.florent37.glidepalette.BitmapPalette;
import com.mireria.rani.ResourceIds.IdRes;

final class PaletteListener implements BitmapPalette.CallBack {
   final ImageAdapter.ImageViewHolder holder;

   PaletteListener(ImageAdapter.ImageViewHolder imagesViewHolder) {
      this.holder = imagesViewHolder;
   }

   @Override
   public final void onPaletteLoaded(Palette palette) {
      Palette.Swatch swatch;
      // A null palette and a palette without a vibrant swatch both leave the card's default
      // colours in place.
      if(palette != null) {
         swatch = palette.getVibrantSwatch();
      } else {
         swatch = null;
      }

      if(swatch != null) {
         this.holder.titleHolder.setBackgroundColor(swatch.getRgb());
         // Palette picks the swatch's title text colour to be readable on that swatch's RGB, which
         // the strip now uses.
         this.holder.titleView.setTextColor(swatch.getTitleTextColor());
      }

      View itemView = this.holder.itemView;
      Intrinsics.checkExpressionValueIsNotNull(itemView, "imagesViewHolder.itemView");
      LottieAnimationView notFoundView = (LottieAnimationView)itemView.findViewById(IdRes.notFound);
      Intrinsics.checkExpressionValueIsNotNull(notFoundView, "imagesViewHolder.itemView.notFound");
      // It runs whether or not a swatch was found, so the loader never stays up after a palette
      // callback.
      notFoundView.setVisibility(View.GONE);
   }
}
