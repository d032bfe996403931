package com.mireria.rani.adapter;

import a.a.a.a_2;

import android.view.View;

import androidx.i.a.b_2;

import com.airbnb.lottie.LottieAnimationView;
import com.mireria.rani.ResourceIds.IdRes;

/**
 * Recolours a card's title strip from the image palette and hides that card's notFound loader.
 */
final class PaletteListener implements com.github.a.a.a_2.a_3 {
   final ImageAdapter.ImageViewHolder holder;

   PaletteListener(ImageAdapter.ImageViewHolder imagesViewHolder) {
      this.holder = imagesViewHolder;
   }

   @Override
   public final void a(b_2 palette) {
      b_2.d swatch;
      // A null palette or swatch leaves the default colours, but the loader is still hidden below.
      if(palette != null) {
         swatch = palette.a();
      } else {
         swatch = null;
      }

      if(swatch != null) {
         this.holder.titleHolder.setBackgroundColor(swatch.a());
         this.holder.titleView.setTextColor(swatch.d());
      }

      View itemView = this.holder.a_5;
      a_2.a(itemView, "imagesViewHolder.itemView");
      LottieAnimationView notFoundView = (LottieAnimationView)itemView.findViewById(IdRes.notFound);
      a_2.a(notFoundView, "imagesViewHolder.itemView.notFound");
      // 8 is View.GONE. It runs whether or not a swatch was found, so the loader never stays up
      // after a palette callback.
      notFoundView.setVisibility(8);
   }
}
