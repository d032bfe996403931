/*
 * Drives ViewImageActivity under Robolectric with a list of one-colour PNG images built by open();
 * their titles are each colour's decimal value and their URLs are file paths that Glide loads.
 * opened() adds a wait until the loader is gone and a bitmap is shown, which the share, wallpaper
 * and download tests need before acting on the image. Menu actions go through choose(), which
 * clicks the speed dial and feeds the chosen item to the popup's listener. Results are then read
 * from Robolectric's shadows: started activities, permission requests, the wallpaper bitmap and
 * the latest toast.
 */
package com.mireria.rani.ui

import android.Manifest
import android.app.WallpaperManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.mireria.rani.R
import com.mireria.rani.blue
import com.mireria.rani.goOffline
import com.mireria.rani.idleUntil
import com.mireria.rani.model.ImageItem
import com.mireria.rani.png
import com.mireria.rani.red
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ViewImageActivityTest {
    @After
    fun tearDown() = Glide.tearDown()

    /**
     * position is the index into colours that the viewer opens on; the list travels under the same
     * extra keys that MainActivity's tap sends.
     */
    private fun open(position: Int, vararg colours: Int): ViewImageActivity {
        val images = ArrayList(colours.map { colour -> ImageItem().apply { title = "$colour"; url = png(colour) } })
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewImageActivity::class.java)
            .putExtra("position_key", position).putParcelableArrayListExtra("image_key", images)
        return Robolectric.buildActivity(ViewImageActivity::class.java, intent).setup().get()
    }

    private fun loader(activity: ViewImageActivity) = activity.findViewById<View>(R.id.notFound)

    /**
     * Null until the image view holds a BitmapDrawable, so waits can poll it before a load
     * completes.
     */
    private fun shown(activity: ViewImageActivity) = (activity.findViewById<ImageView>(R.id.ivImage).drawable as? BitmapDrawable)?.bitmap

    private fun opened(position: Int, vararg colours: Int) = open(position, *colours).also { activity ->
        idleUntil { loader(activity).visibility == View.GONE && shown(activity) != null }
    }

    /** Chooses an item of the speed dial's menu, as a tap on the dial and then on the item would. */
    private fun choose(activity: ViewImageActivity, itemId: Int) {
        // The click builds and shows a PopupMenu from the dial's menu resource. Robolectric keeps
        // the latest popup, and calling its listener directly acts as a tap on the item.
        activity.findViewById<View>(R.id.fab_speed_dial).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(itemId))
    }

    @Test
    fun offlineShowsTheDialogWhoseOkFinishes() {
        goOffline()
        val activity = open(0, red)

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work the OK click posted before checking that the activity finishes.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
    }

    @Test
    fun pagingMovesWithinTheListAndStopsAtItsEnds() {
        val activity = opened(0, red, blue)
        // Pages with the given method, passing the loader as the View argument these methods take.
        // It then waits until loading ends and the pixel shown is the expected colour.
        val turn = { page: (View) -> Unit, colour: Int ->
            page(loader(activity))
            idleUntil { loader(activity).visibility == View.GONE && shown(activity)!!.getPixel(0, 0) == colour }
        }

        // At index 0 there is nothing to the left, so the loader stays hidden.
        activity.loadLeftImage(loader(activity))
        assertEquals(View.GONE, loader(activity).visibility)
        turn(activity::loadRightImage, blue)
        // At the last index, 1, paging right likewise leaves the loader hidden.
        activity.loadRightImage(loader(activity))
        assertEquals(View.GONE, loader(activity).visibility)
        turn(activity::loadLeftImage, red)
    }

    @Test
    fun shareOffersAPngOfTheImage() {
        val activity = opened(0, red)

        choose(activity, R.id.action_share)

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/*", send.type)
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // After its first signature byte, every PNG file's bytes 1 to 3 read "PNG", so this checks
        // the format of the shared file.
        assertEquals("PNG", String(File(stream.path!!).readBytes(), 1, 3))
    }

    @Test
    fun setWallpaperHandsTheShownBitmapToWallpaperManager() {
        val activity = opened(0, red)

        choose(activity, R.id.action_wallpaper)

        // assertSame checks that the very bitmap object in the image view reached
        // WallpaperManager, whose shadow records it per flag.
        assertSame(shown(activity), shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertEquals("Wallpaper Set!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun downloadAsksForStorageThenSavesAJpegInDcim() {
        val activity = opened(0, red)

        choose(activity, R.id.action_download)
        // The permission is not yet granted, so the first choice only requests it, with request
        // code 1.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(1, request.requestCode)
        assertArrayEquals(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions)

        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // DCIM does not exist yet, so the next download fails even though it is now permitted.
        val dcim = File(Environment.getExternalStorageDirectory(), "DCIM")
        choose(activity, R.id.action_download)
        assertEquals("Download failed!", ShadowToast.getTextOfLatestToast())

        // Once the folder exists, the same action writes exactly one file into it.
        dcim.mkdirs()
        choose(activity, R.id.action_download)

        val saved = dcim.listFiles()!!.single()
        // Kotlin bytes are signed, so masking with 0xFF yields 0xFF, 0xD8, the JPEG start-of-image
        // marker.
        assertEquals(listOf(0xFF, 0xD8), saved.readBytes().take(2).map { it.toInt() and 0xFF })
        assertEquals("Downloaded!", ShadowToast.getTextOfLatestToast())
    }
}
