package com.mireria.rani

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** Runs the main looper, a frame at a time, until [done] holds; Glide decodes on its own threads. */
fun idleUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out waiting on the main looper" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        Thread.sleep(5)
    }
}

/** Waits until the grid shows its cards, all laid out in one pass, with every card's loader gone. */
fun loadedCards(activity: Activity): List<View> {
    val grid = activity.findViewById<RecyclerView>(R.id.rvImages)
    val cards = { (0 until grid.childCount).map { grid.getChildAt(it) } }
    idleUntil { grid.childCount > 0 && cards().all { it.findViewById<View>(R.id.notFound).visibility == View.GONE } }
    return cards()
}

/** Points the Firestore stand-in at a new folder whose "Images" collection holds these fields. */
fun collection(vararg fields: Pair<String, String>) {
    val folder = Files.createTempDirectory("firestore").toFile()
    if (fields.isNotEmpty()) {
        File(folder, "Images.json").writeText(JSONObject(mapOf("doc" to JSONObject(mapOf(*fields)))).toString())
    }
    System.setProperty("firestore.data", folder.path)
}

val red = 0xFFE53935.toInt()
val blue = 0xFF1E88E5.toInt()

fun solid(colour: Int): Bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }

/** Writes a small PNG of one colour and gives its path, which Glide loads as it would a URL. */
fun png(colour: Int): String {
    val file = File.createTempFile("image", ".png")
    file.outputStream().use { solid(colour).compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file.path
}

fun goOffline() {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)
    shadowOf(connectivity as ConnectivityManager).setActiveNetworkInfo(null)
}
