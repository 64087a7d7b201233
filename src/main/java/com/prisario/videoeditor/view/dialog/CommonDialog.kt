/*
 * Builds an alert dialog from its own inflated layout rather than AlertDialog's built-in buttons.
 * The constructor sets the binding's root as the view and hides the negative button until
 * setNegativeButton shows it. Title, message and button setters, including setButton, write
 * straight into the bound views. onCreate sizes the window to 90% of the screen width and gives it
 * a rounded background.
 */
package com.prisario.videoeditor.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintSet
import com.prisario.videoeditor.databinding.DialogCommonLayoutBinding
import photo.music.video.maker.slideshow.R
import common.ScreenUtils

@SuppressLint("ResourceType")
class CommonDialog : AlertDialog {
    private var binding: DialogCommonLayoutBinding? = null

    /**
     * Without an explicit theme, the AppCompat alert dialog theme is used.
     */
    constructor(context: Context) : this(context, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert)
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        binding = DialogCommonLayoutBinding.inflate(LayoutInflater.from(context))
        setView(binding!!.root)
        binding?.no?.visibility = View.GONE
    }

    /**
     * The three dispatchers ignore the clicked view and pass this dialog and a BUTTON_ constant to
     * the listener. None of them dismisses the dialog, so a listener that wants it closed must
     * dismiss it itself.
     */
    private fun dispatchNegativeClick(
        listener: DialogInterface.OnClickListener?, dialog: CommonDialog, view: View?
    ) {
        listener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
    }

    private fun dispatchPositiveClick(
        listener: DialogInterface.OnClickListener?, dialog: CommonDialog, view: View?
    ) {
        listener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
    }

    private fun dispatchAltPositiveClick(
        listener: DialogInterface.OnClickListener?, dialog: CommonDialog, view: View?
    ) {
        listener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
    }

    fun setNegativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?) {
        binding?.no?.visibility = View.VISIBLE
        // A null text keeps whatever label the layout gives the button.
        text?.let { binding?.no?.text = it }
        binding?.no?.setOnClickListener { view ->
            dispatchNegativeClick(
                listener, this@CommonDialog, view
            )
        }

        // Once the negative button is visible, the positive button's baseline is tied to it so
        // both labels line up.
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding?.root)
        constraintSet.connect(binding!!.yes.id, ConstraintSet.BASELINE, binding!!.no.id, ConstraintSet.BASELINE)
        constraintSet.applyTo(binding?.root)
    }

    fun setPositiveButtonRes(textId: Int, listener: DialogInterface.OnClickListener?) {
        binding?.yes?.setText(textId)
        binding?.yes?.setOnClickListener { view ->
            dispatchPositiveClick(
                listener, this@CommonDialog, view
            )
        }
    }

    fun setPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?) {
        text?.let { binding?.yes?.text = it }
        binding?.yes?.setOnClickListener { view ->
            dispatchAltPositiveClick(
                listener, this@CommonDialog, view
            )
        }
    }

    override fun setMessage(text: CharSequence?) {
        binding?.tvMessage?.text = text
    }

    override fun setTitle(text: CharSequence?) {
        binding?.tvTitle?.text = text
    }

    override fun setTitle(titleId: Int) {
        binding?.tvTitle?.setText(titleId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val attributes: WindowManager.LayoutParams = getWindow()!!.attributes
        // Example: a screen 1080 px wide gives a window 972 px wide.
        attributes.width = (ScreenUtils.getScreenWidth(context) * 0.9f).toInt()
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = attributes
        window!!.setBackgroundDrawable(
            AppCompatResources.getDrawable(context, R.drawable.round_background)
        )
        // Clearing the decor view's padding lets the layout reach the window's edges.
        window!!.decorView.setPadding(0, 0, 0, 0)
    }

    override fun setButton(whichButton: Int, text: CharSequence?, listener: DialogInterface.OnClickListener?) {
        // Any other button id, such as BUTTON_NEUTRAL, is ignored.
        when (whichButton) {
            DialogInterface.BUTTON_NEGATIVE -> setNegativeButton(text, listener)
            DialogInterface.BUTTON_POSITIVE -> setPositiveButton(text, listener)
        }
    }
}
