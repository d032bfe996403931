/*
 * Click handler for one card: on a tap it passes the holder's current adapter position and the
 * adapter's full image list to the adapter's listener, and does nothing when that listener is
 * null.
 */
package com.mireria.rani.adapter;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
   final ImageAdapter adapter;
   final ImageAdapter.ImageViewHolder holder;

   ItemClickListener(final ImageAdapter imageAdapter, final ImageAdapter.ImageViewHolder viewHolder) {
      this.adapter = imageAdapter;
      this.holder = viewHolder;
   }

   @Override
   public final void onClick(View view) {
      ImageAdapter.OnImageClickListener clickListener = this.adapter.listener;
      if(clickListener != null) {
         clickListener.onImageClick(this.holder.getAdapterPosition(), this.adapter.images);
      }

   }
}
