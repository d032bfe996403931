package com.mireria.rani

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.mireria.rani.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.FileOutputStream

/**
 * The start, run by name (see README): opens MainActivity on the collection that -Dfirestore.data
 * points at, waits for the grid and its images, prints each card's title and title-strip colour,
 * and writes what the screen shows to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        for (card in loadedCards(activity)) {
            val strip = (card.findViewById<View>(R.id.title_holder).background as ColorDrawable).color
            println("%-12s title strip #%06X".format(card.findViewById<TextView>(R.id.image_title).text, strip and 0xFFFFFF))
        }
        val screen = activity.window.decorView
        val shot = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(shot))
        FileOutputStream("target/screenshot.png").use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/screenshot.png")
    }
}
