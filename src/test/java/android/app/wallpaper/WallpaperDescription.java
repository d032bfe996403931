// A patch of the test host, not of the app: Robolectric 4.18.1's ShadowWallpaperManager names this
// class, which Android SDK 35 lacks, so WallpaperManager could not load. Empty on purpose.
package android.app.wallpaper;

public final class WallpaperDescription {
}
