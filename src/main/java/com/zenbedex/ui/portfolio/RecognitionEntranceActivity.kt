/*
 * Entry screen for recognising stocks from a photo. Its album entry leads to the image picker, and
 * a returned photo launches PhotoRecognitionActivity for result. When that screen returns
 * should_close, this screen passes the extras on as its own result and finishes. Every other
 * result is forwarded to JockeyWebView.
 */
package com.zenbedex.ui.portfolio

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import com.zenbedex.R
import com.zenbedex.core.base.ShareActivity
import com.zenbedex.jockey.JockeyWebView
import com.zenbedex.ui.frame.FramePagerAdapter

class RecognitionEntranceActivity : ShareActivity() {

    private var presenter: FramePagerAdapter? = null

    /**
     * Request code of the album picker, matched in onActivityResult.
     */
    val requestCode = 100

    override fun initViews() {
        super.initViews()
        setContentView(R.layout.activity_recognition_entrance)
        findViewById<ImageView>(R.id.backwards).setOnClickListener(FinishOnClickListener(this))
        findViewById<TextView>(R.id.tv_choose_from_photo_album).setOnClickListener(AlbumClickListener(this))
        setPageName("\u56fe\u7247\u8bc6\u80a1")
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == this.requestCode && data != null && uri != null) {
            // Request code 200 marks the recognition screen's result, which the next branch
            // matches.
            startActivityForResult(PhotoRecognitionActivity.IntentFactory.create(self(), uri), 200)
        } else if (requestCode == 200 && data != null && data.getBooleanExtra("should_close", false)) {
            // Copies every returned extra, should_close included, into this activity's own result
            // before it finishes.
            data.extras?.apply {
                setResult(RESULT_OK, Intent().putExtras(this))
            }
            finish()
        } else {
            // Any other result, including a cancelled picker that returns no data, goes to
            // JockeyWebView.
            JockeyWebView.sendActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.clearFrames()
    }

    companion object IntentFactory {
        @JvmStatic
        fun createIntent(context: Context, tab: Int): Intent {
            return Intent(context, RecognitionEntranceActivity::class.java).apply {
                // Stores the tab number under the tab extra.
                putExtra("tab", tab)
            }
        }
    }

}
