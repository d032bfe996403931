/*
 * Drives MainActivity under Robolectric with native graphics. Each test first points the app's
 * collection reads at a fresh folder through collection(), then starts the activity and waits on
 * the main looper with idleUntil or loadedCards. Images are small one-colour PNG files, so a
 * card's colour can be checked by its pixels or its palette. Card order is never relied on: tests
 * compare titles as sets, or read the title off the card they picked.
 */
package com.mireria.rani.ui

import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mireria.rani.R
import com.mireria.rani.blue
import com.mireria.rani.collection
import com.mireria.rani.goOffline
import com.mireria.rani.idleUntil
import com.mireria.rani.loadedCards
import com.mireria.rani.model.ImageItem
import com.mireria.rani.png
import com.mireria.rani.red
import com.mireria.rani.solid
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    /**
     * Releases Glide's singleton after each test, so loads and caches from one test do not carry
     * into the next.
     */
    @After
    fun tearDown() = Glide.tearDown()

    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun title(card: View) = card.findViewById<TextView>(R.id.image_title).text.toString()

    @Test
    fun browseShowsACardPerFieldInTwoColumnsAndHidesTheLoader() {
        // One document with two fields; the assertions expect one card for each field, titled by
        // the field's name.
        collection("Red" to png(red), "Blue" to png(blue))
        val activity = start()

        val cards = loadedCards(activity)

        assertEquals(setOf("Red", "Blue"), cards.map(::title).toSet())
        assertEquals(2, (activity.findViewById<RecyclerView>(R.id.rvImages).layoutManager as GridLayoutManager).spanCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.notFound).visibility)
    }

    @Test
    fun emptyCollectionShowsAnEmptyGridAndHidesTheLoader() {
        // collection() with no fields writes no Images.json, so the file is written here as an
        // empty object. The read then succeeds with zero documents, unlike the failed read that
        // follows when the file is missing.
        collection()
        File(System.getProperty("firestore.data"), "Images.json").writeText("{}")
        val activity = start()

        val grid = activity.findViewById<RecyclerView>(R.id.rvImages)
        // Waits on the adapter rather than on loadedCards, which needs at least one child and
        // would time out on an empty grid.
        idleUntil { grid.adapter != null }

        assertEquals(0, grid.adapter!!.itemCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.notFound).visibility)
    }

    @Test
    fun cardTitleStripTakesThePaletteColour() {
        collection("Red" to png(red))

        val card = loadedCards(start()).single()

        // The expected colour comes from a Palette of the same 8×8 red bitmap. PNG is lossless, so
        // the card's decoded image has the same pixels and therefore the same vibrant swatch.
        val vibrant = Palette.from(solid(red)).generate().vibrantSwatch!!.rgb
        assertEquals(vibrant, (card.findViewById<View>(R.id.title_holder).background as ColorDrawable).color)
    }

    @Test
    fun offlineShowsTheDialogWhoseOkFinishes() {
        collection()
        goOffline()
        val activity = start()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("No Internet Connection", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs whatever the OK click posted to the main looper before checking that the activity
        // finishes.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
    }

    @Test
    fun failedReadToastsTheErrorMessage() {
        // No fields means no Images.json, so the collection read fails and the activity is
        // expected to toast its error message.
        collection()
        val activity = start()

        idleUntil { ShadowToast.getTextOfLatestToast() != null }

        assertEquals(activity.getString(R.string.error_message), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tappingACardOpensTheViewerOnThatImage() {
        collection("Red" to png(red), "Blue" to png(blue))
        val activity = start()
        // Index 1 is whichever card laid out second; its title, not a fixed name, decides which
        // image is expected.
        val card = loadedCards(activity)[1]

        card.performClick()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ViewImageActivity::class.java.name, intent.component!!.className)
        val images = intent.getParcelableArrayListExtra<ImageItem>("image_key")!!
        // The -1 default makes a missing position fail here with an index error rather than pass.
        assertEquals(title(card), images[intent.getIntExtra("position_key", -1)].title)

        // The viewer is started from the very intent MainActivity sent, so this checks the
        // hand-off from end to end.
        val viewer = Robolectric.buildActivity(ViewImageActivity::class.java, intent).setup().get()
        idleUntil { viewer.findViewById<View>(R.id.notFound).visibility == View.GONE }
        val shown = (viewer.findViewById<ImageView>(R.id.ivImage).drawable as BitmapDrawable).bitmap
        assertEquals(if (title(card) == "Red") red else blue, shown.getPixel(0, 0))
    }

    @Test
    fun backFinishesOnlyOnASecondPressWithinTwoSeconds() {
        collection()
        val activity = start()

        // The two presses come back to back, so the second falls well inside any time window
        // between them.
        activity.onBackPressed()
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
