/*
 * Routes speed-dial menu picks in the image viewer to ViewImageActivity's share, wallpaper or
 * download action, chosen by menu item id.
 */
package com.mireria.rani.ui;

import android.view.MenuItem;

import com.mireria.rani.R;

import io.github.yavski.fabspeeddial.SimpleMenuListenerAdapter;

public final class MenuItemListener extends SimpleMenuListenerAdapter {
   final ViewImageActivity activity;

   MenuItemListener(final ViewImageActivity viewImageActivity) {
      this.activity = viewImageActivity;
   }

   @Override
   public final boolean onMenuItemSelected(MenuItem item) {
      Integer itemId;
      if(item != null) {
         itemId = Integer.valueOf(item.getItemId());
      } else {
         itemId = null;
      }

      // A null item or an id that matches none of the three actions does nothing, and each
      // matching id calls exactly one action.
      if(itemId == null || itemId.intValue() != R.id.action_share) {
         if(itemId == null || itemId.intValue() != R.id.action_wallpaper) {
            if(itemId != null && itemId.intValue() == R.id.action_download) {
               ViewImageActivity.downloadImage(this.activity);
            }
         } else {
            ViewImageActivity.setWallpaper(this.activity);
         }
      } else {
         ViewImageActivity.shareImage(this.activity);
      }

      // Returns false after every pick, whatever was handled.
      return false;
   }
}
