/*
 * Full-screen viewer for one entry of an image list passed in the launching Intent, with left and
 * right paging, a banner ad and an interstitial ad. Each page load goes through BitmapTarget,
 * which shows the bitmap and stores it through setCurrentBitmap; share, wallpaper and download all
 * read that stored bitmap. Paging changes position before it creates the new BitmapTarget, because
 * the target captures position and drops a result whose position is no longer current. Each page
 * turn reloads the interstitial, and its load listener shows it.
 */
package com.mireria.rani.ui;

import kotlin.jvm.internal.Intrinsics;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import com.airbnb.lottie.LottieAnimationView;
import com.mireria.rani.ResourceIds.IdRes;
import com.mireria.rani.model.ImageItem;
import com.mireria.rani.utils.AppUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import io.github.yavski.fabspeeddial.FabSpeedDial;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The static helpers take the activity as an argument, so MenuItemListener and the ad listeners
 * can reach its private state.
 */
public final class ViewImageActivity extends AppCompatActivity {
   /**
    * Last bitmap that finished loading while its position was current. Share and wallpaper do
    * nothing while it is null.
    */
   private Bitmap bitmap;
   /**
    * Created in onCreate; the paging methods and ad listeners expect it to be set already.
    */
   private InterstitialAd interstitialAd;
   /**
    * onCreate replaces this with the Intent's list, which is null if the extra is absent.
    */
   private ArrayList<ImageItem> images;
   /**
    * Index into images of the page on screen; BitmapTarget reads it to decide whether a finished
    * load is still wanted.
    */
   int position;
   /**
    * Maps view ids to the views found for them; created on first lookup.
    */
   private HashMap viewCache;
   private final String TAG = ViewImageActivity.class.getName();

   public ViewImageActivity() {
      this.images = new ArrayList<>();
   }

   /**
    * Writes the bitmap to a new PNG in the app's external Pictures directory, named after the
    * current time in milliseconds, and returns a file Uri to it, or null if writing fails.
    */
   private static Uri saveBitmapAsPng(Bitmap image, Context context) {
      Uri uri;
      try {
         // Installs a VM policy with no checks enabled, so StrictMode does not object when the
         // file Uri below leaves the app inside an Intent.
         StrictMode.setVmPolicy((new StrictMode.VmPolicy.Builder()).build());
         File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), String.valueOf(System.currentTimeMillis()) + ".png");
         FileOutputStream stream = new FileOutputStream(file);
         // PNG is lossless, so the quality value of 90 has no effect.
         image.compress(Bitmap.CompressFormat.PNG, 90, stream);
         stream.close();
         uri = Uri.fromFile(file);
      } catch (IOException exception) {
         exception.printStackTrace();
         uri = null;
      }

      return uri;
   }

   public static final InterstitialAd getInterstitialAd(ViewImageActivity activity) {
      return activity.interstitialAd;
   }

   /**
    * BitmapTarget calls this only for results whose position is still current.
    */
   public static final void setCurrentBitmap(ViewImageActivity activity, Bitmap newBitmap) {
      activity.bitmap = newBitmap;
   }

   /**
    * Does nothing while no bitmap has loaded; otherwise it saves the bitmap again on each share
    * and offers it through a chooser.
    */
   public static final void shareImage(ViewImageActivity activity) {
      if(activity.bitmap != null) {
         Intent intent = new Intent("android.intent.action.SEND");
         intent.setType("image/*");
         Bitmap current = activity.bitmap;
         if(current == null) {
            Intrinsics.throwNpe();
         }

         // saveBitmapAsPng returns null when writing fails, so this stream extra can be null.
         intent.putExtra("android.intent.extra.STREAM", saveBitmapAsPng(current, activity));
         intent.putExtra("android.intent.extra.TEXT", "Download to see more images : https://play.google.com/store/apps/details?id=com.mireria.rani");
         activity.startActivity(Intent.createChooser(intent, "Share Image"));
      }

   }

   /**
    * Sets the stored bitmap as the system wallpaper; a null bitmap does nothing, and an
    * IOException is only logged, with no toast.
    */
   public static final void setWallpaper(ViewImageActivity activity) {
      WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity.getApplicationContext());

      try {
         if(activity.bitmap != null) {
            wallpaperManager.setBitmap(activity.bitmap);
            Toast.makeText(activity, "Wallpaper Set!", Toast.LENGTH_SHORT).show();
         }
      } catch (IOException exception) {
         exception.printStackTrace();
      }

   }

   /**
    * Saves the stored bitmap as a full-quality JPEG under DCIM on external storage, named with the
    * locale's date-time text, then registers it with MediaStore.
    */
   public static final void downloadImage(ViewImageActivity activity) {
      if(activity.bitmap != null) {
         Context context = activity;
         if(AppUtils.hasStoragePermission(context)) {
            String dateText = DateFormat.getDateTimeInstance().format(new Date());
            Intrinsics.checkExpressionValueIsNotNull(dateText, "dateFormat.format(Date())");

            try {
               // Any exception from opening, writing or inserting goes to the catch below, which
               // shows a failure toast in place of the success one.
               File file = new File(Environment.getExternalStorageDirectory().toString(), "/DCIM/" + dateText);
               FileOutputStream stream = new FileOutputStream(file);
               Bitmap current = activity.bitmap;
               if(current == null) {
                  Intrinsics.throwNpe();
               }

               current.compress(Bitmap.CompressFormat.JPEG, 100, stream);
               stream.flush();
               stream.close();
               MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), file.getName(), file.getName());
            } catch (Exception exception) {
               exception.printStackTrace();
               Toast.makeText(context, "Download failed!", Toast.LENGTH_SHORT).show();
               return;
            }

            Toast.makeText(context, "Downloaded!", Toast.LENGTH_SHORT).show();
            return;
         }
      }

      // Reached when bitmap is null or storage permission is missing; both the successful and the
      // failed save return before this line.
      AppUtils.requestStoragePermission(activity);
   }

   /**
    * Returns the view with this id, finding it once and reusing it afterwards; a lookup that found
    * nothing is stored as null, so it is tried again on the next call.
    */
   public final View findCachedView(int viewId) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(viewId);
      if(cached == null) {
         cached = this.findViewById(viewId);
         this.viewCache.put(viewId, cached);
      }

      return cached;
   }

   /**
    * Moves back one page; at position 0, previous is -1 and nothing happens. Otherwise it shows
    * the loader, lowers position and starts a new interstitial load before requesting the image.
    */
   public final void loadLeftImage(View view) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      int previous = this.position - 1;
      if(this.images != null && previous >= 0) {
         LottieAnimationView loader = (LottieAnimationView)this.findCachedView(IdRes.notFound);
         Intrinsics.checkExpressionValueIsNotNull(loader, "notFound");
         loader.setVisibility(View.VISIBLE);
         // Must run before new BitmapTarget(this), which captures position: going from 3 to 2, the
         // new target holds 2, and an unfinished target holding 3 throws its bitmap away.
         --this.position;
         InterstitialAd ad = this.interstitialAd;
         if(ad == null) {
            Intrinsics.throwNpe();
         }

         ad.loadAd((new AdRequest.Builder()).build());
         RequestBuilder<Bitmap> bitmapRequest = Glide.with(this).asBitmap();
         ArrayList<ImageItem> items = this.images;
         if(items == null) {
            Intrinsics.throwNpe();
         }

         bitmapRequest.load(items.get(this.position).url).into(new BitmapTarget(this));
         ad = this.interstitialAd;
         if(ad == null) {
            Intrinsics.throwNpe();
         }

         // Replaces the previous ad listener; the new one shows the interstitial as soon as this
         // load finishes.
         ad.setAdListener(new AdListener() {
            @Override
            public final void onAdLoaded() {
               InterstitialAd loadedAd = ViewImageActivity.getInterstitialAd(ViewImageActivity.this);
               if(loadedAd == null) {
                  Intrinsics.throwNpe();
               }

               if(loadedAd.isLoaded()) {
                  loadedAd = ViewImageActivity.getInterstitialAd(ViewImageActivity.this);
                  if(loadedAd == null) {
                     Intrinsics.throwNpe();
                  }

                  loadedAd.show();
               }

            }
         });
      }

   }

   /**
    * Moves forward one page when a later item exists; with 5 images at position 4, next is 5,
    * which equals the size, so nothing changes.
    */
   public final void loadRightImage(View view) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      int next = this.position + 1;
      ArrayList<ImageItem> items = this.images;
      if(items != null) {
         items = this.images;
         if(items == null) {
            Intrinsics.throwNpe();
         }

         if(next != items.size()) {
            items = this.images;
            if(items == null) {
               Intrinsics.throwNpe();
            }

            // Also rejects a next value past the size, which the equality check above lets
            // through.
            if(next < items.size()) {
               LottieAnimationView loader = (LottieAnimationView)this.findCachedView(IdRes.notFound);
               Intrinsics.checkExpressionValueIsNotNull(loader, "notFound");
               loader.setVisibility(View.VISIBLE);
               ++this.position;
               InterstitialAd ad = this.interstitialAd;
               if(ad == null) {
                  Intrinsics.throwNpe();
               }

               ad.loadAd((new AdRequest.Builder()).build());
               RequestBuilder<Bitmap> bitmapRequest = Glide.with(this).asBitmap();
               items = this.images;
               if(items == null) {
                  Intrinsics.throwNpe();
               }

               // The new target captures the increased position, so results for pages already left
               // are dropped.
               bitmapRequest.load(items.get(this.position).url).into(new BitmapTarget(this));
               ad = this.interstitialAd;
               if(ad == null) {
                  Intrinsics.throwNpe();
               }

               ad.setAdListener(new AdListener() {
                  @Override
                  public final void onAdLoaded() {
                     InterstitialAd loadedAd = ViewImageActivity.getInterstitialAd(ViewImageActivity.this);
                     if(loadedAd == null) {
                        Intrinsics.throwNpe();
                     }

                     if(loadedAd.isLoaded()) {
                        loadedAd = ViewImageActivity.getInterstitialAd(ViewImageActivity.this);
                        if(loadedAd == null) {
                           Intrinsics.throwNpe();
                        }

                        loadedAd.show();
                     }

                  }
               });
            }
         }
      }

   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(com.mireria.rani.R.layout.activity_view_image);
      // Reads the list and the starting index from the launching Intent; a missing index starts at
      // 0.
      this.images = this.getIntent().getParcelableArrayListExtra("image_key");
      this.position = this.getIntent().getIntExtra("position_key", 0);
      ((AdView)this.findViewById(com.mireria.rani.R.id.adView)).loadAd((new AdRequest.Builder()).build());
      Context context = this;
      this.interstitialAd = new InterstitialAd(context);
      InterstitialAd ad = this.interstitialAd;
      if(ad == null) {
         Intrinsics.throwNpe();
      }

      ad.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
      ad = this.interstitialAd;
      if(ad == null) {
         Intrinsics.throwNpe();
      }

      // Starts the first interstitial load; the listener set at the end of onCreate shows it.
      ad.loadAd((new AdRequest.Builder()).build());
      // Without a network no image is requested and an exit dialog appears instead, while the rest
      // of setup still runs.
      if(AppUtils.isNetworkAvailable(context)) {
         RequestBuilder<Bitmap> bitmapRequest = Glide.with(this).asBitmap();
         ArrayList<ImageItem> items = this.images;
         if(items == null) {
            Intrinsics.throwNpe();
         }

         Intrinsics.checkExpressionValueIsNotNull(bitmapRequest.load(items.get(this.position).url).into(new BitmapTarget(this)), "Glide.with(this).asBitma\u2026         }\n            })");
      } else {
         AppUtils.showExitDialog(context);
      }

      ((FabSpeedDial)this.findCachedView(IdRes.fab_speed_dial)).setMenuListener(new MenuItemListener(this));
      (new PhotoViewAttacher((PhotoView)this.findCachedView(IdRes.ivImage))).update();
      ad = this.interstitialAd;
      if(ad == null) {
         Intrinsics.throwNpe();
      }

      // Shows the first interstitial as soon as it loads; later page turns swap in listeners that
      // do the same.
      ad.setAdListener(new AdListener() {
         @Override
         public final void onAdLoaded() {
            InterstitialAd loadedAd = ViewImageActivity.getInterstitialAd(ViewImageActivity.this);
            if(loadedAd == null) {
               Intrinsics.throwNpe();
            }

            if(loadedAd.isLoaded()) {
               loadedAd = ViewImageActivity.getInterstitialAd(ViewImageActivity.this);
               if(loadedAd == null) {
                  Intrinsics.throwNpe();
               }

               loadedAd.show();
            }

         }
      });
   }
}
