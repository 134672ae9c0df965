/*
 * Shows a results web page in a WebView behind a one-time mobile-number registration, with banner
 * and interstitial ads. onCreate reads a phone number from private shared preferences and shows
 * the web layout if one is saved, or the login layout if not. The Next button checks the number,
 * saves it, and calls loginMethod, which posts it with the push token. A successful HTTP response
 * switches to the web layout, and a failure brings the button back. startWebView keeps clicked
 * links inside the WebView and toggles a progress bar, and tvLeft reloads by restarting the
 * activity after wiping the cache.
 */
package dorretro.results.shiksha

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.FirebaseInstanceId
import com.user.livefitt.rest.ApiClient
import com.user.livefitt.rest.ApiInterface

import java.io.File

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class WebActivity : AppCompatActivity() {
    var interstitialAd: InterstitialAd? = null
    private var mAdView: AdView? = null
    private var mAdView2: AdView? = null
    var webview: WebView? = null
    var tvLeft: TextView? = null
    var doubleBackToExitPressedOnce: Boolean = false
    var next: Button? = null
    var mobno: EditText? = null
    var MobileNo: String? = null
    /**
     * matches() must cover the whole string, so only exactly ten digits pass: "9876543210" is
     * accepted, while "+919876543210" or a nine-digit entry is rejected.
     */
    var MobilePattern = "[0-9]{10}"
    // The device's push token once it arrives; sent with the number when registering.
    var gcmid = "ffff45f"
    var progressBar2: ProgressBar? = null
    var loaderDialog: Dialog? = null
    var progressBar3: ProgressBar? = null
    private var ivNoInternet: ImageView? = null
    var mContext: Context? = null
    private var mHandler: Handler? = null
    private var displayAd: Runnable? = null
    /**
     * onCreate loads this page through startWebView, so every restart through tvLeft loads it
     * again.
     */
    var strUrl = "https://www.board-portal.example/goa/app-results/dorretro-appres92020.htm"
    var sharedpreferences: SharedPreferences? = null
    val MyPREFERENCES = "MyPrefs"
    /**
     * Whether any value is stored under this key in MyPREFERENCES decides which layout onCreate
     * opens.
     */
    val Phone = "phoneKey"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        webview = findViewById(R.id.webView)
        tvLeft = findViewById(R.id.tvLeft)
        next = findViewById(R.id.next)
        mAdView = findViewById(R.id.ad_view)
        mAdView2 = findViewById(R.id.ad_view2)
        mobno = findViewById(R.id.mobno)
        progressBar3 = findViewById(R.id.progressBar3)
        progressBar2 = findViewById(R.id.progressBar2)
        ivNoInternet = findViewById(R.id.ivNoInternet)
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE)
        // This is null until a number has been saved. The Next handler stores the number before
        // loginMethod runs, so any saved value opens the web layout here, whatever the server
        // answered.
        val savedPhone = sharedpreferences!!.getString(Phone,null)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        // The token arrives asynchronously. If Next is pressed before the listener fires, gcmid
        // still holds its initial value, and that value is what gets sent.
        FirebaseInstanceId.getInstance().instanceId
                .addOnSuccessListener(this, OnSuccessListener {
                    Log.e("newToken", "Instance ID token received")
                    gcmid = it.token
                })
    if (savedPhone!=null){
     findViewById<RelativeLayout>(R.id.weblayout).setVisibility(View.VISIBLE)
     findViewById<LinearLayout>(R.id.llLogin).setVisibility(View.GONE)
    }else{

        findViewById<RelativeLayout>(R.id.weblayout).setVisibility(View.GONE)
     findViewById<LinearLayout>(R.id.llLogin).setVisibility(View.VISIBLE)
    }
    // Wiping the cache and history before the first load means each activity start fetches the
    // page again instead of reusing stored files.
    webview!!.clearCache(true)
      webview!!.clearHistory()
  webview!!.getSettings().setDomStorageEnabled(true);
        webview!!.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview!!.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview!!.getSettings().setAllowFileAccess(true);
        // Appends "_iol" to the default user agent, so every request from this WebView carries
        // that marker.
        webview!!.getSettings().setUserAgentString(webview!!.getSettings().getUserAgentString() + "_iol");
    webview!!.settings.javaScriptEnabled = true
        startWebView(strUrl);
        // Starts a fresh WebActivity, wipes the app cache directory, and finishes this one. The
        // result is a reload in which onCreate runs again, checks the saved number again and loads
        // strUrl anew.
        tvLeft!!.setOnClickListener {
            val intent = Intent(this@WebActivity, WebActivity::class.java)
            startActivity(intent)
            deleteCache(this@WebActivity)
            finish()
        }
        next!!.setOnClickListener {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(next!!.windowToken, 0)
            // The keyboard is hidden first so that the field error or the progress bar is not
            // covered. An invalid number returns early and leaves both the button and the
            // preferences unchanged.
            if (!mobno!!.text.toString().matches(MobilePattern.toRegex())) {
                mobno!!.error = "Enter a 10-digit mobile number"
                return@setOnClickListener
            }
            MobileNo= mobno!!.text.toString()
            // Next is hidden while the request is in flight so the number cannot be sent twice.
            // onFailure shows it again.
            next!!.visibility = View.GONE
            progressBar2!!.visibility = View.VISIBLE
            val editor = sharedpreferences!!.edit()
            editor.putString(Phone, mobno!!.text.toString())
            // commit() writes synchronously, so the number is stored before the network request is
            // queued.
            editor.commit()
            loginMethod(mobno!!.text.toString())
        }
        val adRequest = AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build()
        mAdView!!.loadAd(adRequest)
        val adRequest2 = AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build()
        mAdView2!!.loadAd(adRequest2)
        interstitialAd = InterstitialAd(this)
        // The interstitial reuses the first banner's request object instead of building its own.
        interstitialAd!!.loadAd(adRequest)
    mContext = this@WebActivity
        mHandler = Handler(Looper.getMainLooper())
        // This runnable runs only when displayInterstitial posts it. If the ad has not finished
        // loading by then, nothing is shown and nothing retries.
        displayAd = Runnable { runOnUiThread(Runnable { if (interstitialAd!!.isLoaded) interstitialAd!!.show() }) }
    }
    /**
     * Any exception is swallowed and deleteDir's result is ignored, so a partial or failed wipe
     * gives no sign.
     */
    fun deleteCache(context: Context) {
        try {
            deleteDir(context.cacheDir)
        } catch (e: Exception) {
        }
    }
    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. For cache/a/b.txt
     * it deletes b.txt, then a, then cache. It stops at the first child that fails and returns
     * false, leaving the rest in place. A null or missing path returns false.
     */
    fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
            return dir.delete()
        } else if (dir != null && dir.isFile) {
            return dir.delete()
        } else {
            return false
        }
    }


    fun  displayInterstitial() {
        // The 1 ms delay only defers the runnable to a later pass of the main looper. The runnable
        // needs interstitialAd to be set and loaded before it can show anything.
        mHandler!!.postDelayed(displayAd, 1)
    }
    /**
     * The first press sets the flag and shows a toast. A second press within 2000 ms reaches
     * super, which finishes the activity. Otherwise the posted runnable clears the flag, and the
     * next press starts over.
     */
    override fun onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
        }else {
            this.doubleBackToExitPressedOnce = true
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show()
            Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun startWebView(url: String) {

        //Client that shows a progress bar while a clicked link loads

        webview!!.webViewClient = object : WebViewClient() {
            // The method loads the URL itself and returns true, so navigation stays in this
            // WebView. The progress bar shown here is hidden in onPageFinished. The initial
            // loadUrl from startWebView does not pass through this method.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.i("WEBURL", "startWebView-$url")

                progressBar3!!.visibility = View.VISIBLE
                AdView(this@WebActivity)
                view.loadUrl(url)
                return true
            }

            // Any load error hides the WebView and shows the no-internet image. Nothing in this
            // client shows the WebView again, so only a restart through tvLeft brings it back.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                webview!!.visibility = View.GONE
                ivNoInternet!!.visibility = View.VISIBLE
            }

            override fun onLoadResource(view: WebView, url: String) {

            }

            // Runs after every finished page, including the first load, so the bar is hidden even
            // when it was never shown.
            override fun onPageFinished(view: WebView, url: String) {
                try {
                    progressBar3!!.visibility = View.GONE
                } catch (e: Exception) {
                    progressBar3!!.visibility = View.GONE
                    e.printStackTrace()
                }

            }


        }
        webview!!.loadUrl(url)
    }

    /**
     * Sends the number, gcmid as it stands at call time, and the fixed value "goa". Retrofit on
     * Android delivers enqueue callbacks on the main thread, so the views can be changed directly
     * inside them.
     */
    private fun loginMethod(mobile: String) {
        val apiService = ApiClient.client!!.create(ApiInterface::class.java)
        val call = apiService.getResponse(mobile, gcmid, "goa")
        call.enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                // A non-2xx response is routed to onFailure through HttpException, so both error
                // paths share the same UI reset.
                if (response.isSuccessful) {
                    val status = response.body()?.status
                    // Kotlin's String?.equals is null-safe, so a missing body or status counts as
                    // not "true" and goes to the else branch. Both branches open the web layout;
                    // only the toast differs.
                    if (status.equals("true")) {
                        Toast.makeText(this@WebActivity, "Logged in successfully!", Toast.LENGTH_SHORT).show()
                        findViewById<LinearLayout>(R.id.llLogin).setVisibility(View.GONE)
                        findViewById<RelativeLayout>(R.id.weblayout).setVisibility(View.VISIBLE)

                    } else {
                        Toast.makeText(this@WebActivity, "Your Number is already registered with us! Thank you!", Toast.LENGTH_SHORT).show()
                        findViewById<LinearLayout>(R.id.llLogin).setVisibility(View.GONE)
                        findViewById<RelativeLayout>(R.id.weblayout).setVisibility(View.VISIBLE)


                    }

                } else onFailure(call, HttpException(response))
            }
            // A failed call or error status brings the Next button back so the number can be sent again.
            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                Log.e("onfail", "response--" + t.message)
                Toast.makeText(this@WebActivity, "Could not register, please try again", Toast.LENGTH_SHORT).show()
                progressBar2!!.visibility = View.GONE
                next!!.visibility = View.VISIBLE
            }

        })
    }

}
