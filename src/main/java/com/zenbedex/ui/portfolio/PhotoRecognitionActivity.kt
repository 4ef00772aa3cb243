/*
 * Shows a chosen photo, sends it for stock recognition and lets the user choose which recognised
 * securities to import. A photo URI arrives in the launch intent or from the picker. handlePhoto
 * shows a processing view with a preview and starts recognition only if the preview decoded,
 * keeping the subscription in disposable. Processing, result and failure views take turns in one
 * container; each is taken from a container tag keyed by its layout id, or else inflated and
 * wired. Selection lives in each SecurityWrapper's isSelected flag, which row checkboxes,
 * select-all and refreshSelectionState read and write.
 */
package com.zenbedex.ui.portfolio

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.belnorex.logger.LoggerFacade

import com.zenbedex.R
import com.zenbedex.base.util.BitmapUtil
import com.zenbedex.core.base.BaseActivity
import com.zenbedex.helper.StockTagIcons
import com.zenbedex.http.model.market.SecurityBasicInfo
import com.zenbedex.middleware.EventTracker
import com.zenbedex.ui.portfolio.presenter.PortfolioOcrPresenter
import com.zenbedex.ui.portfolio.widget.ScanFrameDrawable
import com.zenbedex.widget.list.BindableViewHolder
import com.zenbedex.widget.list.HeaderFooterAdapter
import com.zenbedex.widget.tag.TagLayout
import com.zenbedex.widget.tag.TagManager

import io.reactivex.disposables.Disposable

import java.io.File
import java.io.InputStream

import org.jetbrains.anko.dip

class PhotoRecognitionActivity : BaseActivity() {

    /**
     * Request code passed to the image picker; onActivityResult handles only results carrying it.
     */
    val requestCode = 100

    /**
     * Subscription of the running recognition. It is disposed in both finish and onDestroy, so the
     * result and error consumers are not called after the screen leaves.
     */
    var disposable: Disposable? = null

    private val presenter = PortfolioOcrPresenter()

    /**
     * Its data is the single source for the selection count and the select-all state.
     */
    val adapter = RecognitionAdapter()

    /**
     * Takes the view tagged on the container under the fail layout id, or inflates the failure
     * layout with its upload-again button wired, then retitles the screen and shows that view.
     */
    fun showFailView() {
        val failView = findViewById<FrameLayout>(R.id.recognition_container)
                .getTag(R.layout.activity_photo_recognition_fail) as? View
                ?: layoutInflater.inflate(R.layout.activity_photo_recognition_fail
                        , findViewById<FrameLayout>(R.id.recognition_container)
                        , false).apply {
                    findViewById<View>(R.id.upload_again).setOnClickListener(ActionClickListener(this@PhotoRecognitionActivity))
                }
        findViewById<TextView>(R.id.content_title).setText(R.string.read_stock_from_photo)
        replaceContent(failView)
    }

    /**
     * On a decode failure loadPreview has already switched to the failure view, so nothing is
     * uploaded.
     */
    private fun handlePhoto(uri: Uri) {
        if (loadPreview(uri)) {
            uploadPhoto(uri)
        }
    }

    /**
     * Shows the list section and hides the empty section, then loads the results and refreshes the
     * controls. Every SecurityWrapper starts selected, so three results give an enabled button
     * showing (3) and a checked select-all box.
     */
    fun showResults(showPlaceholder: Uri, results: List<SecurityWrapper>) {
        val placeholder = showResultView(showPlaceholder)
        placeholder.findViewById<View>(R.id.empty_layout).visibility = View.GONE
        placeholder.findViewById<View>(R.id.exist_layout).visibility = View.VISIBLE
        adapter.replaceData(results)
        refreshSelectionState()
    }

    /**
     * A URI given through IntentFactory.create is processed at once; without one the screen stays
     * on the plain layout until a result arrives.
     */
    override fun initViews() {
        setContentView(R.layout.activity_photo_recognition)
        findViewById<ImageView>(R.id.backwards).setOnClickListener(CloseClickListener(this))
        val uri = intent.data
        if (uri != null) {
            handlePhoto(uri)
        }
    }

    /**
     * Requires showResultView to have run first, because the checkbox and import button are read
     * from container tags it sets and the casts fail without them.
     */
    fun refreshSelectionState() {
        val box = findViewById<FrameLayout>(R.id.recognition_container)
                .getTag(R.id.checkBox) as CheckBox
        val button = findViewById<FrameLayout>(R.id.recognition_container)
                .getTag(R.id.import_with_one_button) as TextView
        val dataSnapshot = adapter.getData()
        val selectedCount = dataSnapshot.count { it.isSelected }
        // For 2 selected items the label is the import text followed by (2) and the button is
        // enabled; for 0 the label is plain and the button is disabled.
        button.text = if (selectedCount == 0) {
            getString(R.string.import_selected_with_one_button)
        } else {
            String.format("%s(%s)", getString(R.string.import_selected_with_one_button), selectedCount)
        }
        button.isEnabled = selectedCount != 0
        box.isChecked = selectedCount == adapter.itemCount
    }

    /**
     * Disposing here stops recognition as soon as the screen starts finishing, before onDestroy
     * disposes it again.
     */
    override fun finish() {
        super.finish()
        disposable?.dispose()
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    /**
     * Handles photos returned by the upload-again picker; other request codes and results without
     * a data URI are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == this.requestCode && data != null && uri != null) {
            handlePhoto(uri)
        }
    }

    /**
     * The presenter gets a file named recognition_photo in the cache directory and a stream opened
     * on the URI. The success consumer gets this activity and the URI; the error consumer gets
     * only the activity.
     */
    private fun uploadPhoto(uri: Uri) {
        disposable = presenter.recognize(File(cacheDir, "recognition_photo"), openPhotoStream(uri))
                .subscribe(OcrResultConsumer(this, uri),
                        OcrErrorConsumer(this))
    }

    /**
     * Shows the processing view, with a scan-frame foreground over the image container, then
     * decodes the photo into its image. It returns false after switching to the failure view if
     * decoding throws.
     */
    private fun loadPreview(uri: Uri): Boolean {
        val placeholder = findViewById<FrameLayout>(R.id.recognition_container)
                .getTag(R.layout.activity_photo_recognition_processing) as? View
                ?: layoutInflater.inflate(R.layout.activity_photo_recognition_processing
                        , findViewById<FrameLayout>(R.id.recognition_container)
                        , false).apply {
                    findViewById<FrameLayout>(R.id.image_container)
                            .foreground = ScanFrameDrawable(self(), 15)
                }
        replaceContent(placeholder)
        findViewById<TextView>(R.id.content_title).setText(R.string.read_stock_from_photo)
        val imageView = placeholder.findViewById<ImageView>(R.id.image)
        // At a density of 3, the decode bounds are 600 × 4 = 2400 px wide and 1065 × 4 = 4260 px
        // high.
        return try {
            // decode at four times the displayed size
            val bitmap = BitmapUtil.decodeSampledBitmap(
                    dip(200) * 4,
                    dip(355) * 4,
                    PhotoStreamCallable(this, uri))
            imageView.setImageBitmap(bitmap)
            true
        } catch (error: Exception) {
            LoggerFacade.error("fail to get bitmap from uri = $uri, error = $error")
            showFailView()
            false
        }
    }

    /**
     * Records a tracking event, then shows the result view with the empty section visible and the
     * list hidden.
     */
    fun showEmptyState(showPlaceholder: Uri) {
        EventTracker.track(applicationContext, "V2_T1_11_006")
        val placeholder = showResultView(showPlaceholder)
        placeholder.findViewById<View>(R.id.empty_layout).visibility = View.VISIBLE
        placeholder.findViewById<View>(R.id.exist_layout).visibility = View.GONE
    }

    /**
     * Takes the view tagged under the result layout id, or inflates a new one and wires it. Wiring
     * sets the adapter, upload-again, tap-to-preview for this URI, select-all and import, and
     * stores the checkbox and button as container tags for refreshSelectionState. It then decodes
     * a thumbnail, retitles the screen and swaps the view in.
     */
    private fun showResultView(showPlaceholder: Uri): View {
        val placeholder = findViewById<FrameLayout>(R.id.recognition_container)
                .getTag(R.layout.activity_photo_recognition_result) as? View
                ?: layoutInflater.inflate(R.layout.activity_photo_recognition_result
                        , findViewById<FrameLayout>(R.id.recognition_container)
                        , false).apply {
                    findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
                    findViewById<View>(R.id.upload_again).setOnClickListener(UploadAgainListener(this@PhotoRecognitionActivity))
                    findViewById<View>(R.id.image).setOnClickListener(PreviewImageListener(this@PhotoRecognitionActivity, showPlaceholder))
                    val check = findViewById<CheckBox>(R.id.checkBox)
                    this@PhotoRecognitionActivity.findViewById<FrameLayout>(R.id.recognition_container).setTag(R.id.checkBox, check)
                    check.isActivated = true
                    check.setOnClickListener(SelectAllListener(this@PhotoRecognitionActivity, check))
                    val button = findViewById<TextView>(R.id.import_with_one_button)
                    this@PhotoRecognitionActivity.findViewById<FrameLayout>(R.id.recognition_container).setTag(R.id.import_with_one_button, button)
                    button.setOnClickListener(ImportClickListener(this@PhotoRecognitionActivity))
                }
        val imageView = placeholder.findViewById<ImageView>(R.id.image)
        // At a density of 3 this is 132 × 4 = 528 px per side.
        val px = dip(44) * 4
        val bitmap = BitmapUtil.decodeSampledBitmap(px, px, UriStreamCallable(this, showPlaceholder))
        imageView.setImageBitmap(bitmap)
        findViewById<TextView>(R.id.content_title).setText(R.string.recognition_result)
        replaceContent(placeholder)
        return placeholder
    }

    /**
     * openInputStream throws if the URI cannot be opened and is typed to allow null; the stream is
     * handed to the presenter as is.
     */
    fun openPhotoStream(uri: Uri): InputStream? {
        return contentResolver.openInputStream(uri)
    }

    /**
     * Skips the swap when the view is already the container's child, so repeated calls keep the
     * current view in place instead of removing and re-adding it.
     */
    private fun replaceContent(placeholder: View) {
        val container = findViewById<FrameLayout>(R.id.recognition_container)
        if (placeholder.parent != container) {
            container.removeAllViews()
            container.addView(placeholder)
        }
    }


    /**
     * Inner class, so each row holder it creates can call back into this activity.
     */
    inner class RecognitionAdapter : HeaderFooterAdapter<SecurityWrapper>() {

        override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<SecurityWrapper> {
            return ResultViewHolder(parent)
        }

    }

    /**
     * Shows one SecurityWrapper's name, code and market and type tag icons. Its checkbox click
     * goes to ItemCheckListener, which writes the box state to the holder's bound item.
     */
    inner class ResultViewHolder(group: ViewGroup) : BindableViewHolder<SecurityWrapper>(
            LayoutInflater.from(group.context)
                    .inflate(R.layout.activity_photo_recognition_result_item, group, false)) {

        val checkBox: CheckBox = itemView.findViewById(R.id.checkBox)
        private val stockNameView = itemView.findViewById<TextView>(R.id.stockName)
        private val stockSymbolView = itemView.findViewById<TextView>(R.id.stockSymbol)
        private val tagLayoutHelper = TagManager.TagManagerBuilder(itemView.context, itemView.findViewById<TagLayout>(R.id.tl_tag)).build()

        init {
            checkBox.isActivated = true
            checkBox.setOnClickListener(ItemCheckListener(this, this@PhotoRecognitionActivity))
        }

        override fun onBindData(security: SecurityWrapper, position: Int) {
            // The box is set from the item on every bind, so a recycled row shows its new item's
            // selection, not the previous one's.
            checkBox.isChecked = security.isSelected
            stockNameView.text = security.getSecurityName()
            stockSymbolView.text = security.securityCode
            val tags = StockTagIcons.getTagIcons(security.marketCode, security.getSecurityType())
            tagLayoutHelper.setTags(tags.toMutableList())
        }

    }

    /**
     * Adds a mutable selection flag to SecurityBasicInfo. The flag starts true, so every
     * recognised security is selected until the user unticks it.
     */
    class SecurityWrapper(securityCode: String, marketCode: String, securityType: String, securityName: String?) :
            SecurityBasicInfo(securityCode, marketCode, securityType, securityName) {

        var isSelected: Boolean = true

    }

    /**
     * Puts the photo URI in the intent's data, which initViews reads.
     */
    companion object IntentFactory {
        fun create(context: Context, uri: Uri): Intent {
            return Intent(context, PhotoRecognitionActivity::class.java).apply {
                data = uri
            }
        }
    }

}
