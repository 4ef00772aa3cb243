/*
 * Shows a bottom-anchored dialog holding a list of rows supplied by a subclass, and switches
 * between a password/confirm panel and a progress/result panel. The constructor inflates the
 * layout and binds a MultiTypeAdapter to contentList. It then wires the close and confirm buttons
 * and calls the abstract registerItemViews. setContent has the subclass fill contentList and bind
 * extra views, and sets pendingReset so the next show keeps that content. The shared cancelable
 * flag is cleared by showProgress, set again by the result and password states, and checked both
 * by the close button and by the Dialog's own cancel handling.
 */
package com.zenbedex.widget.keyboard

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenbedex.R
import com.zenbedex.util.SystemUtils
import com.zenbedex.middleware.http.action.ActionException

import me.drakeet.multitype.MultiTypeAdapter

/**
 * 富键盘 Dialog 基类
 * 封装通用的 Dialog 展示、进度状态、底部标题等能力
 */
abstract class BaseKeyboardDialog<T>(val context: Context) {

    private val dialog: Dialog = Dialog(context, R.style.transparentBottomDialog)
    private val adapter: MultiTypeAdapter
    /**
     * The adapter holds this same list instance, so rows a subclass adds appear only after
     * notifyDataSetChanged.
     */
    private val contentList = mutableListOf<Any>()
    private val recyclerView: RecyclerView
    private val passwordPanel: View
    private val progressPanel: View
    private val progressBar: ProgressBar
    private val progressHint: TextView
    private val progressDescription: TextView
    private val progressApplicationTime: TextView
    private val progressReferenceNumber: TextView
    private val titleBarLayout: View
    private val titleView: TextView
    private val confirmButton: Button
    /**
     * Kept in step with dialog.setCancelable through setCancelable, so the close button and
     * back-cancel always agree.
     */
    private var cancelable = true
    /**
     * True between setContent and the next show, so show does not rebuild content with null data
     * over rows just supplied.
     */
    private var pendingReset = false

    init {
        val view = View.inflate(context, R.layout.rich_keyboard_view_new2, null)

        dialog.setContentView(view)

        recyclerView = view.findViewById(R.id.rv_content)
        recyclerView.layoutManager = LinearLayoutManager(context)

        adapter = MultiTypeAdapter()
        adapter.setItems(contentList)
        recyclerView.adapter = adapter

        passwordPanel = view.findViewById(R.id.passwordPanel)

        progressPanel = view.findViewById(R.id.rl_progress_panel_container)
        progressBar = view.findViewById(R.id.progress)
        progressHint = view.findViewById(R.id.tv_progress_hint)
        progressDescription = view.findViewById(R.id.tv_progress_description)
        progressApplicationTime = view.findViewById(R.id.tv_progress_application_time)
        progressReferenceNumber = view.findViewById(R.id.tv_progress_reference_number)

        titleBarLayout = view.findViewById(R.id.title_bar_layout)
        titleView = view.findViewById(com.syvotec.ocrdemo.R.id.title)
        confirmButton = view.findViewById(R.id.btn_confirm)

        val closeButton: ImageView = view.findViewById(R.id.close)
        closeButton.setOnClickListener {
            dismissIfCancelable()
        }

        confirmButton.setOnClickListener {
            refreshContent()
        }

        // registerItemViews is abstract and runs during base construction, so overrides execute
        // before the subclass's own properties are initialized and must not depend on them.
        resetState()
        registerItemViews(adapter)
    }

    private val isActivityDestroyed: Boolean
        get() {
            // Reports false when no Activity can be resolved from the dialog context.
            val activity: Activity? = SystemUtils.getActivity(dialog.context)
            return activity != null && (activity.isDestroyed || activity.isFinishing)
        }

    fun setContent(data: T?) {
        fillContent(contentList, data)
        // bindExtraViews is skipped when the dialog has no window yet.
        dialog.window?.decorView?.let { bindExtraViews(it, contentList) }
        adapter.notifyDataSetChanged()
        pendingReset = true
    }

    /**
     * Hides the fields that only showSubmitted uses, then dismisses automatically after 500 ms;
     * dismiss re-checks isShowing, so an earlier manual dismiss is harmless.
     */
    fun showSuccess(textHint: String = dialog.context.getString(R.string.operate_success)) {
        showSuccessHint(textHint, ContextCompat.getColor(dialog.context, R.color.st_text_master_common_white))
        progressDescription.visibility = View.GONE
        progressApplicationTime.visibility = View.GONE
        progressReferenceNumber.visibility = View.GONE
        progressPanel.postDelayed({ dismiss() }, 500L)
    }

    fun dismissIfCancelable() {
        if (cancelable) {
            dismiss()
        }
    }

    fun dismiss() {
        // Skips dismissing when the hosting Activity is finishing or destroyed.
        if (dialog.isShowing && !isActivityDestroyed) {
            dialog.dismiss()
        }
    }

    val activity: Activity
        get() = SystemUtils.getActivity(dialog.context)
            ?: throw ActionException("No instance of Activity in the " + dialog.javaClass)

    fun isShowing(): Boolean = dialog.isShowing

    protected fun resetState() {
        showPasswordPanel()
    }

    /**
     * 显示密码面板
     */
    fun showPasswordPanel() {
        setCancelable(true)
        progressPanel.visibility = View.GONE
        passwordPanel.visibility = View.VISIBLE
    }

    fun showDefault() {
        show()
    }

    fun show(@StringRes titleRes: Int = R.string.confirm_order) {
        // If setContent was not called since the last show, content is filled with null data
        // before showing.
        if (!pendingReset) {
            setContent(null)
        }
        pendingReset = false
        restore(titleRes)

        // When already visible, only the content and title are refreshed; the window layout is not
        // reapplied.
        if (dialog.isShowing) {
            return
        }

        dialog.show()
        // Window attributes are applied after dialog.show(): bottom gravity, full width, height
        // wrapping the content.
        dialog.window?.let { window ->
            val attributes = window.attributes
            attributes.gravity = Gravity.BOTTOM
            window.attributes = attributes
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun restore(@StringRes textRes: Int = R.string.confirm_order) {
        titleView.setTextColor(ContextCompat.getColor(context, R.color.st_text_master_common_white))
        titleView.setText(textRes)
        styleConfirmButton(confirmButton)
        showPasswordPanel()
        titleBarLayout.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Subclasses override this to restyle the confirm button; restore calls it on every show.
     */
    open fun styleConfirmButton(btnConfirm: Button) {
        btnConfirm.background = context.getDrawable(R.drawable.market_order_btn)
    }

    private fun setCancelable(value: Boolean) {
        cancelable = value
        dialog.setCancelable(cancelable)
    }

    fun showProgress(text: String) {
        setCancelable(false)
        progressHint.text = text
        progressPanel.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the password panel's space, so the dialog height does
        // not collapse during progress.
        passwordPanel.visibility = View.INVISIBLE

        // Clears the success background that showSuccessHint sets, and reuses the progress
        // drawable as the spinner.
        progressBar.setBackgroundResource(0x0)
        progressBar.indeterminateDrawable = progressBar.progressDrawable
        progressBar.progressDrawable = progressBar.progressDrawable
    }

    /**
     * Unlike showSuccess, this does not dismiss itself, and it replaces the title text.
     */
    fun showSubmitted(title: String, description: String, applicationTime: String, referenceNumber: String) {
        val hintText = dialog.context.getString(R.string.already_submitted)
        showSuccessHint(hintText, ContextCompat.getColor(dialog.context, R.color.brief_color_499ef0))
        titleView.text = title
        progressDescription.text = description
        progressApplicationTime.text = applicationTime
        progressReferenceNumber.text = referenceNumber
        progressDescription.visibility = View.VISIBLE
        progressApplicationTime.visibility = View.VISIBLE
        progressReferenceNumber.visibility = View.VISIBLE
    }

    fun showSuccessHint(textHint: String, textColor: Int) {
        setCancelable(true)
        progressPanel.visibility = View.VISIBLE
        passwordPanel.visibility = View.INVISIBLE

        progressBar.setBackgroundResource(R.drawable.success_loading)
        // Removing the indeterminate drawable lets the success background show instead of a
        // spinner.
        progressBar.indeterminateDrawable = null
        progressHint.text = textHint
        progressHint.setTextColor(textColor)
    }

    fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
        dialog.setOnShowListener(listener)
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        dialog.setOnDismissListener(listener)
    }

    /**
     * Called when the confirm button is tapped.
     */
    abstract fun refreshContent()

    /**
     * Called from setContent with the shared row list; data is null when show fills content
     * itself.
     */
    abstract fun fillContent(contentList: MutableList<Any>, data: T?)

    abstract fun registerItemViews(adapter: MultiTypeAdapter)

    /**
     * Called from setContent with the window's decor view, for views outside the row list.
     */
    protected abstract fun bindExtraViews(decorView: View, contentList: List<Any>)
}
