/*
 * Builds and drives the bottom editing panel for a text sticker: an EditText for typing plus a
 * non-swipeable pager of option pages (bubble, font, color, style) chosen by toolbar buttons.
 * Typing flows through StickerTextWatcher into the StickerView's current text sticker, which is
 * resized and redrawn on each change. The class shares state between the soft keyboard and the
 * pager: panelHeight and heightAdjustable are updated by the keyboard listener and read by
 * switchPanel and beginEdit to size and show the pager. Subclasses fill the pager pages in
 * initPagerItems, which the constructor calls before creating the adapter.
 */
package com.prisario.videoeditor.view.sticker

import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import app.dimen.VideoThemeConfig
import app.util2.StringUtils
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.InputStateEvent
import com.prisario.videoeditor.adapter.TextStickerPagerAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.utils.KeyboardUtil
import com.prisario.videoeditor.view.NoScrollViewPager
import com.prisario.videoeditor.view.sticker.pager.StickerPagerItem
import com.prisario.videoeditor.view.sticker.pager.TextBubblePagerItem
import com.prisario.videoeditor.view.sticker.pager.TextColorPagerItem
import com.prisario.videoeditor.view.sticker.pager.TextFontPagerItem
import photo.music.video.maker.slideshow.R
import java.util.ArrayList

/**
 * The panel view is inflated and added to rootView in the constructor, so creating an instance
 * shows it immediately; text is the starting content, and an empty string starts with the option
 * buttons disabled.
 */
abstract class BaseTextStickerView(
    activity: BaseActivity,
    mStickerView: StickerView,
    rootView: HeighChangeLayout,
    text: String
) :
    View.OnClickListener {

    private var tag: String = "EditorTextStickerView"

    /**
     * Page list handed to TextStickerPagerAdapter; its order sets the pager indices that onClick
     * selects.
     */
    private val pagerItems = ArrayList<StickerPagerItem>()

    /**
     * Mirrors whether the keyboard was last reported shown; switchPanel uses it to decide whether
     * the pager is currently swapped in for the keyboard or shown alongside closing it.
     */
    protected var heightAdjustable = true

    /**
     * Returning true keeps touches on the panel from reaching the views underneath it.
     */
    private fun consumeTouch(v: View, event: MotionEvent): Boolean {
        return true
    }

    protected var bubblePagerItem: TextBubblePagerItem? = null
        set

    /**
     * Setting empty text fires StickerTextWatcher, which then hides the delete button and disables
     * the option buttons.
     */
    private fun clearText(view: View) {
        editText!!.setText("")
    }

    /**
     * When the keyboard opens, its height becomes panelHeight so a pager shown in its place later
     * fills the same space.
     */
    private fun onInputModeChanged(mStickerView: StickerView, show: Boolean, keyboardHeight: Int, oldBottom: Int) {
        mStickerView.setInputEdit(show)
        heightAdjustable = show
        if (show) {
            panelHeight = keyboardHeight
        }
    }

    /**
     * Returns false so the EditText still handles the touch itself (focus, cursor); it only
     * switches the window back to typing mode when the pager is hidden.
     */
    private fun onEditTouch(v: View, event: MotionEvent): Boolean {
        if (viewPager!!.visibility == View.GONE) {
            setAdjustPan()
        }

        return false
    }

    /**
     * Called from the constructor before the adapter exists, so it must add its pages through
     * getPagerItems; subclass property initializers have not run yet at that point.
     */
    protected abstract fun initPagerItems()

    /**
     * Disabling also hides the pager and restores the typing input mode, so an empty text leaves
     * only the keyboard usable.
     */
    protected open fun setFunctionsEnabled(enabled: Boolean) {
        bubbleButton?.isEnabled = enabled
        fontButton?.isEnabled = enabled
        colorButton?.isEnabled = enabled
        styleButton?.isEnabled = enabled

        if (enabled) {
            val color: Int = activity.resources.getColor(R.color.text_pager_function_unselected)
            bubbleButton?.setColorFilter(color)
            fontButton?.setColorFilter(color)
            colorButton?.setColorFilter(color)
            styleButton?.setColorFilter(color)

        } else {
            hidePager()
            val color = activity.resources.getColor(R.color.text_pager_function_disabled)
            bubbleButton?.setColorFilter(color)
            fontButton?.setColorFilter(color)
            colorButton?.setColorFilter(color)
            styleButton?.setColorFilter(color)
            setAdjustPan()
        }

    }

    private var selectedButton: ImageView? = null
    private lateinit var mView: View
    protected var stickerView: StickerView
    protected var activity: BaseActivity
    protected var fontPagerItem: TextFontPagerItem? = null
    protected var colorPagerItem: StickerPagerItem? = null
    protected var styleItem: TextStylePanel? = null
    /**
     * Pager height in pixels: 270 dp by default, replaced by the measured keyboard height each
     * time the keyboard opens.
     */
    protected var panelHeight = 0

    protected fun getView(): View {
        return mView
    }

    protected fun getPagerItems(): ArrayList<StickerPagerItem> {
        return pagerItems
    }

    protected var editText: EditText? = null
    protected var closeButton: ImageView? = null
    protected var deleteButton: ImageView? = null
    protected var editButton: ImageView? = null
    protected var styleButton: ImageView? = null
    protected var viewPager: NoScrollViewPager? = null
    private var bubbleButton: ImageView? = null
    protected var fontButton: ImageView? = null
    protected var colorButton: ImageView? = null
    protected var keyboardHelper: KeyboardUtil? = null

    /**
     * requestLayout is needed so the panel's height collapses right away instead of keeping the
     * space of the hidden pager.
     */
    fun hidePager() {
        if (VideoThemeConfig.showsFilterTab()) {
            viewPager!!.visibility = View.GONE
            viewPager!!.requestLayout() //强制重新布局
        }
    }

    fun updateStyle(sizeProgress: Int) {
        styleItem?.updateSizeProgress(sizeProgress)
    }

    /**
     * Each option button moves the pager to its page without animation, then switchPanel swaps the
     * keyboard for the pager; ok and close end the editing session and post
     * InputStateEvent(false).
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.color_btn -> {
                // colorPagerItem must be a TextColorPagerItem here or the cast throws.
                viewPager!!.setCurrentItem(pagerItems.indexOf(colorPagerItem!!), false)
                (colorPagerItem as TextColorPagerItem).refreshTab(false)
                switchPanel(colorButton)
            }
            R.id.bubble_btn -> {
                // Uses index 0 directly, so initPagerItems must add the bubble page first.
                viewPager!!.setCurrentItem(0, false)
                bubblePagerItem?.refresh()
                switchPanel(bubbleButton)
            }
            R.id.style_btn -> {
                viewPager!!.setCurrentItem(pagerItems.indexOf(styleItem!!), false)
                switchPanel(styleButton)
                styleItem?.refresh()
                styleItem?.updateShadowControls()
            }
            R.id.edit_btn -> {
                editText!!.visibility = View.VISIBLE
                setAdjustPan()
                KeyboardUtil.showSoftInput(editText)
                // The button being left is recolored as disabled when the text is empty, matching
                // setFunctionsEnabled(false), and otherwise as unselected.
                if (selectedButton != null) {
                    selectedButton!!.isSelected = false
                    if (StringUtils.isEmpty(editText!!.text.toString())) {
                        selectedButton!!.setColorFilter(
                            activity.resources.getColor(R.color.text_pager_function_disabled)
                        )
                    } else {
                        selectedButton!!.setColorFilter(
                            activity.resources.getColor(R.color.text_pager_function_unselected)
                        )
                    }
                    selectedButton = null
                }
                selectButton(editButton)
            }
            R.id.font_btn -> {
                viewPager!!.setCurrentItem(pagerItems.indexOf(fontPagerItem!!), false)
                fontPagerItem!!.notifyFontsChanged()
                switchPanel(fontButton)
            }
            // Confirming with empty text removes the sticker instead of keeping an invisible one;
            // the handling sticker is then cleared and selection reset.
            R.id.ok_btn -> {
                KeyboardUtil.hideSoftInput(editText)
                if (StringUtils.isEmpty(editText!!.text.toString())) {
                    stickerView.removeCurrentSticker()
                }
                stickerView.setHandlingSticker(null)
                stickerView.invalidate()
                if (VideoThemeConfig.showsFilterTab()) {
                    viewPager!!.visibility = View.GONE
                    viewPager!!.requestLayout()
                }
                AppBus.getInstance().post(InputStateEvent(false))
                selectButton(null)
                stickerView.setIsAdding(false)
            }
            // Cancel: if beginEdit stored earlier text, that text is written back and the sticker
            // resized; otherwise (savedText is null or empty, as for a sticker added via the
            // constructor) the new sticker is removed.
            R.id.iv_close -> {
                stickerView.invalidate()
                KeyboardUtil.hideSoftInput(editText)
                hidePager()
                //如果是更新文本
                if (!StringUtils.isEmpty(savedText)) {
                    if (stickerView.currentTextSticker != null) {
                        stickerView.currentTextSticker!!
                            .setText(savedText!!)
                        stickerView.currentTextSticker!!
                            .resizeText()
                        stickerView.updateSticker(
                            stickerView.currentTextSticker, true
                        )
                    }
                } else {
                    //如果是新增文本
                    stickerView.removeCurrentSticker()
                    stickerView.setHandlingSticker(null)
                }
                stickerView.setIsAdding(false)
                AppBus.getInstance().post(InputStateEvent(false))

            }
            else -> {}
        }
    }

    fun hideKeyboard() {
        if (editText != null) {
            KeyboardUtil.hideSoftInput(editText!!)
        }
    }

    fun refreshPagers() {
        colorPagerItem!!.refresh()
        fontPagerItem!!.refresh()
    }

    fun runWhenFontsReady(runnable: Runnable) {
        fontPagerItem!!.loadFonts(runnable)
    }

    /**
     * Resets the previous button to the unselected color, then highlights the new one; passing
     * null only clears the highlight.
     */
    protected fun selectButton(button: ImageView?) {
        if (selectedButton != null) {
            selectedButton!!.isSelected = false
            selectedButton!!.setColorFilter(
                activity.resources.getColor(R.color.text_pager_function_unselected)
            )
        }
        if (button == null) {
            return
        }
        selectedButton = button
        selectedButton!!.isSelected = true
        selectedButton!!.setColorFilter(
            activity.resources.getColor(R.color.text_pager_function_selected)
        )
    }

    protected fun setView(view: View) {
        mView = view
    }

    /**
     * Hides the EditText and shows the pager at panelHeight. When the keyboard is up
     * (heightAdjustable true) and the pager is hidden, the pager takes the keyboard's space; if
     * the pager is already visible, the call instead hides it through setAdjustPan.
     */
    protected fun switchPanel(view: ImageView?) {
        editText!!.visibility = View.GONE
        if (heightAdjustable) {
            //如果键盘是弹起状态
            if (viewPager!!.visibility == View.GONE) {
                viewPager!!.layoutParams.height = this.panelHeight
                viewPager!!.visibility = View.VISIBLE
                KeyboardUtil.hideSoftInput(editText)
                editText!!.clearFocus()
                setAdjustResize()
            } else {
                setAdjustPan()
                KeyboardUtil.hideSoftInput(editText)
            }
        } else {
            KeyboardUtil.hideSoftInput(editText)
            editText!!.clearFocus()
            setAdjustResize()
            viewPager!!.layoutParams.height = this.panelHeight
            viewPager!!.visibility = View.VISIBLE
        }
        selectButton(view)
    }

    /**
     * Only acts when showsFilterTab is true and then sets ADJUST_NOTHING, so the window keeps its
     * layout while the pager replaces the keyboard.
     */
    protected fun setAdjustResize() {
        if (VideoThemeConfig.showsFilterTab()) {
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
    }

    /**
     * Sets STATE_VISIBLE with ADJUST_RESIZE for typing and hides the pager, so the keyboard and
     * the pager are not both visible.
     */
    protected fun setAdjustPan() {
        if (VideoThemeConfig.showsFilterTab()) {
            activity.window
                .setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                )
            if (viewPager!!.visibility == View.VISIBLE) viewPager!!.visibility = View.GONE
        }
    }

    /**
     * Text of the sticker when editing began; iv_close restores it.
     */
    private var savedText: String? = null
    /**
     * Reopens the panel for an existing sticker. A non-empty text is set twice, which fires
     * StickerTextWatcher; that watcher enables the buttons only when the StickerView has a current
     * text sticker.
     */
    fun beginEdit(text: String) {
        savedText = text
        editText!!.visibility = View.VISIBLE
        editText!!.setText(text)
        if (viewPager!!.visibility == View.GONE) viewPager!!.visibility =
            View.VISIBLE
        if (this.panelHeight != 0) {
            viewPager!!.layoutParams.height = this.panelHeight
        }
        setAdjustResize()
        editText!!.requestFocus()
        KeyboardUtil.showSoftInput(editText)
        stickerView.setInputEdit(true)
        if (StringUtils.isEmpty(text)) {
            setFunctionsEnabled(false)
        } else {
            editText!!.setText(text)
            editText!!.setSelection(text.length)
        }
        selectButton(editButton)
        // Ending with hidePager and setAdjustPan leaves the keyboard mode active, overriding the
        // pager shown above when showsFilterTab is true.
        hidePager()
        setAdjustPan()
    }

    /**
     * Attached once in the constructor; each keystroke rewrites and resizes the current text
     * sticker and toggles the delete and option buttons on whether the text is empty.
     */
    class StickerTextWatcher(    //文本更改监听器
        private val stickerView: StickerView, private val owner: BaseTextStickerView
    ) :
        TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {

        }

        override fun onTextChanged(
            charSequence: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            // Does nothing when no text sticker is current, including the button state updates.
            val textSticker = stickerView.currentTextSticker
            if (textSticker != null) {
                textSticker.setText(charSequence.toString())
                textSticker.resizeText()
                stickerView.updateSticker(textSticker, true)
                if (StringUtils.isEmpty(charSequence)) {
                    owner.deleteButton!!.visibility = View.GONE
                    owner.setFunctionsEnabled(false)
                } else {
                    owner.deleteButton!!.visibility = View.VISIBLE
                    owner.setFunctionsEnabled(true)
                }
            }
        }

        override fun afterTextChanged(editable: Editable) {

        }

    }


    /**
     * Order matters: the view must be inflated and assigned with setView before any findViewById,
     * and the pager items must exist before the adapter is built.
     */
    init {
        this.stickerView = mStickerView
        this.activity = activity

        setView(activity.layoutInflater.inflate(R.layout.editor_text_sticker_view, null))

        getView().setOnTouchListener { v, event -> consumeTouch(v, event) }
        rootView.addView(getView())

        panelHeight = DensityUtils.dp2px(this.activity, 270f) // 默认值

        getView().findViewById<View>(R.id.edit_btn).setOnClickListener(this)
        getView().findViewById<View>(R.id.ok_btn)
            .setOnClickListener(this)
        bubbleButton = getView().findViewById<View>(R.id.bubble_btn) as ImageView?
        fontButton = getView().findViewById<View>(R.id.font_btn) as ImageView?
        colorButton = getView().findViewById<View>(R.id.color_btn) as ImageView?
        styleButton = getView().findViewById<View>(R.id.style_btn) as ImageView?
        editText = getView().findViewById<View>(R.id.et_text) as EditText?
        closeButton = getView().findViewById<View>(R.id.iv_close) as ImageView?
        deleteButton = getView().findViewById<View>(R.id.delete_button) as ImageView?
        editButton = getView().findViewById<View>(R.id.edit_btn) as ImageView?
        getView().findViewById<View>(R.id.delete_button)
            .setOnClickListener { view -> clearText(view) }
        bubbleButton?.setOnClickListener(this)
        fontButton?.setOnClickListener(this)
        colorButton?.setOnClickListener(this)
        styleButton?.setOnClickListener(this)
        closeButton!!.setOnClickListener(this)
        viewPager = getView().findViewById(R.id.text_sticker_viewpager)
        viewPager!!.setScrollable(false)
        initPagerItems()
        val adapter = TextStickerPagerAdapter(this.activity, mStickerView, pagerItems)
        viewPager!!.adapter = adapter
        // The keyboard listener, and thus panelHeight updates from keyboard height, exists only
        // when showsFilterTab is true; otherwise panelHeight stays at 270 dp.
        if (VideoThemeConfig.showsFilterTab()) {
            keyboardHelper = KeyboardUtil()
            keyboardHelper!!.addKeyboardListener(
                rootView
            ) { show, keyboardHeight, oldBottom ->
                onInputModeChanged(
                    mStickerView,
                    show,
                    keyboardHeight,

                    oldBottom
                )
            }
        }
        editText!!.setOnTouchListener { v, event -> onEditTouch(v, event) }

        editText!!.requestFocus()

        KeyboardUtil.showSoftInput(editText)
        mStickerView.setInputEdit(true)
        editText!!.addTextChangedListener(StickerTextWatcher(mStickerView, this))

        // setText here fires the watcher added just above, so the watcher's button updates run
        // before setFunctionsEnabled(true) sets the final state.
        if (StringUtils.isEmpty(text)) {
            setFunctionsEnabled(false)
        } else {
            editText!!.setText(text)
            editText!!.setSelection(text.length)
            setFunctionsEnabled(true)
        }
        selectButton(editButton)
    }
}
