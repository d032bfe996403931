/*
 * Feeds a RecyclerView from a list of ImageItem records, inflating one card per entry that shows
 * the title and a Glide-loaded thumbnail. Binding attaches a PaletteListener, which tints the
 * title strip from the loaded image, and an ItemClickListener, which forwards the tapped position
 * and the whole list to the optional OnImageClickListener. The context kept by onCreateViewHolder
 * is reused by onBindViewHolder, so a holder must be created before any bind.
 */
package com.mireria.rani.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.florent37.glidepalette.GlidePalette;
import com.mireria.rani.R;
import com.mireria.rani.ResourceIds.IdRes;
import com.mireria.rani.model.ImageItem;

import java.util.ArrayList;

public final class ImageAdapter extends RecyclerView.Adapter {
   /**
    * Set from the parent on every onCreateViewHolder call and null before the first one;
    * onBindViewHolder depends on it being set.
    */
   private Context context;
   /**
    * May be null, in which case ItemClickListener ignores taps.
    */
   final OnImageClickListener listener;
   /**
    * Held as passed in; the item count and every bind read it directly.
    */
   final ArrayList<ImageItem> images;

   public ImageAdapter(ImageAdapter.OnImageClickListener clickListener, ArrayList<ImageItem> imagesList) {
      super();
      Intrinsics.checkParameterIsNotNull(imagesList, "mImagesList");
      this.listener = clickListener;
      this.images = imagesList;
   }

   @Override
   public final int getItemCount() {
      return this.images.size();
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      Intrinsics.checkParameterIsNotNull(viewGroup, "viewGroup");
      Context parentContext = viewGroup.getContext();
      this.context = parentContext;
      View itemView = LayoutInflater.from(parentContext).inflate(R.layout.layout_image_item, viewGroup, false);
      Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
      return new ImageAdapter.ImageViewHolder(itemView);
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      // The cast holds because onCreateViewHolder only ever returns ImageViewHolder.
      ImageAdapter.ImageViewHolder holder = (ImageAdapter.ImageViewHolder)viewHolder;
      Intrinsics.checkParameterIsNotNull(holder, "imagesViewHolder");
      Context currentContext = this.context;
      if(currentContext == null) {
         Intrinsics.throwNpe();
      }

      // GlidePalette builds a palette from the bitmap loaded for the same URL and hands it to a
      // PaletteListener, which colours this holder once the image is ready.
      Glide.with(currentContext).load(this.images.get(position).url).listener(GlidePalette.with(this.images.get(position).url).intoCallBack(new PaletteListener(holder))).into(holder.thumbnailView);
      holder.titleView.setText(this.images.get(position).title);
      // A new listener on each bind; it reads the holder's adapter position when tapped, not the
      // position passed to this bind.
      holder.itemView.setOnClickListener(new ItemClickListener(this, holder));
   }

   public interface OnImageClickListener {
      void onImageClick(int position, ArrayList<ImageItem> images);
   }

   public final class ImageViewHolder extends RecyclerView.ViewHolder {
      final TextView titleView;
      final ImageView thumbnailView;
      final LinearLayout titleHolder;

      /**
       * Each of the three views must exist in the inflated layout; a missing one throws
       * NullPointerException here.
       */
      public ImageViewHolder(View itemView) {
         super(itemView);
         Intrinsics.checkParameterIsNotNull(itemView, "itemView");
         TextView title = (TextView)itemView.findViewById(IdRes.image_title);
         if(title == null) {
            Intrinsics.throwNpe();
         }

         this.titleView = title;
         ImageView thumbnail = (ImageView)itemView.findViewById(IdRes.ivThumbnail);
         if(thumbnail == null) {
            Intrinsics.throwNpe();
         }

         this.thumbnailView = thumbnail;
         LinearLayout holderLayout = (LinearLayout)itemView.findViewById(IdRes.title_holder);
         if(holderLayout == null) {
            Intrinsics.throwNpe();
         }

         this.titleHolder = holderLayout;
      }
   }
}
