package com.mireria.rani.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.mireria.rani.R
import com.mireria.rani.ResourceIds
import com.mireria.rani.adapter.ImageAdapter
import com.mireria.rani.model.ImageItem
import com.mireria.rani.utils.AppUtils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Source

class MainActivity : AppCompatActivity(), ImageAdapter.OnImageClickListener {
    private var keys: Array<String>? = null
    private var imageMap: Map<String, Any?>? = null

    private var images = ArrayList<ImageItem>()
    private val logTag: String = MainActivity::class.java.name
    private var lastBackPressTime: Long = 0

    override fun onBackPressed() {
        val currTime = System.currentTimeMillis()
        // Two presses within 2000 ms exit. A press at 0 ms shows the hint, and a press at 1500 ms
        // finishes the activity. A press at 2500 ms only restarts the window.
        if (currTime - lastBackPressTime > 2000) {
            lastBackPressTime = currTime
            Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show()
        } else {
            finish()
        }
    }

    /**
     * Sets up the image grid and, when online, the ad banner and image loading.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val recyclerView = findViewById<RecyclerView>(ResourceIds.IdRes.rvImages)
        // Two columns per row.
        recyclerView.layoutManager = GridLayoutManager(this, 2)

        // Without a network, no ad or image load is started. The dialog's OK button closes the
        // activity.
        if (AppUtils.isNetworkAvailable(this)) {
            val mAdView: AdView = findViewById(R.id.adView)
            val adRequest: AdRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
            fetchImages()
        } else {
            AppUtils.showExitDialog(this)
        }
    }

    /**
     * Retrieve images from Firestore storage asynchronously.
     */
    private fun fetchImages() {
        val firebase = FirebaseFirestore.getInstance()
        val docRef = firebase.collection("Images")

        //Source.CACHE - load from local cache only
        //Source.SERVER - force to load from server
        //Source.DEFAULT - try the server, fall back to the local cache
        docRef.get(Source.DEFAULT).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // get image map from server and extract image URLs
                task.result!!.forEach { document ->
                    imageMap = document.data
                    Log.d(logTag, "${document.id} => ${document.data}")
                }

                // A collection with no document gives an empty grid.
                if (imageMap == null) imageMap = emptyMap()
                // keys is taken from the same map so that index i in populateGrid pairs each key
                // with its own value.
                keys = imageMap!!.keys.toTypedArray()
                populateGrid()

            } else {
                Toast.makeText(applicationContext, R.string.error_message, Toast.LENGTH_LONG)
                    .show()
                Log.w(logTag, "Error getting documents.", task.exception)
            }
        }
    }

    /***
     * Utility method to populate image grid
     */
    private fun populateGrid() {
        // Rebuild the list so repeated loads do not add the same images again
        images.clear()
        val itemCount = imageMap!!.size
        for (i in 0 until itemCount) {
            val item = ImageItem()
            // The field name becomes the title, and its value, as text, becomes the URL.
            item.title = keys!![i]
            item.url = imageMap!![keys!![i]].toString()
            images.add(item)
        }
        // The order is random on every load.
        images.shuffle()
        val adapter = ImageAdapter(this, images)
        val rvImages = findViewById<RecyclerView>(ResourceIds.IdRes.rvImages)
        rvImages.adapter = adapter
        //Hides the loading animation once images are shown
        val notFound = findViewById<LottieAnimationView>(ResourceIds.IdRes.notFound)
        notFound.visibility = View.GONE
    }

    /***
     * Reloads the images each time the activity resumes.
     */
    override fun onResume() {
        super.onResume()
        // This also runs right after onCreate, so the first launch fetches twice. It runs whether
        // or not a network is available.
        fetchImages()
    }

    /***
     * OnClick handler when any image from the grid is selected
     *
     * @param position index of the selected image
     * @param imageList
     */
    override fun onImageClick(position: Int, imageList: ArrayList<ImageItem>) {
        val intent = Intent(this.applicationContext, ViewImageActivity::class.java)
        // The receiving activity reads these extras back by the same keys. position indexes into
        // imageList.
        intent.putExtra("position_key", position)
        intent.putParcelableArrayListExtra("image_key", imageList)
        startActivity(intent)
    }
}
