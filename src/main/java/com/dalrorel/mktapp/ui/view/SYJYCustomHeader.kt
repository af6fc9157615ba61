/*
 * Builds a title bar by inflating an image-panel layout into this LinearLayout, then reads the
 * caption and two visibility flags from XML attributes. Three image buttons send their clicks to
 * stored lambdas. The left image goes to the back handler, and the center and right images go to
 * actions set later through the setter methods. The icons and the title can be changed at any time
 * after construction.
 */
package com.dalrorel.mktapp.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.ui.binding.ImagePanelBinding
import base.BaseActivity
import com.libs.base.AppActivities
import com.dalrorel.mktapp.R

/**
 * 标题栏.
 */
class SYJYCustomHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Nullable only by declaration: init assigns it before anything else, so every later safe call
     * finds it set.
     */
    private var binding: ImagePanelBinding? = null

    private var leftAction: (() -> Unit)? = null
    private var rightAction: (() -> Unit)? = null
    /**
     * While this is null, the back button falls back to the current activity's goBack; setAction
     * replaces that behaviour.
     */
    private var defaultAction: (() -> Unit)? = null

    init {
        // Passing true attaches the panel's views directly under this layout, so nothing else
        // needs to add them.
        binding =
            ImagePanelBinding.inflate(LayoutInflater.from(context), this, true)
        val attributes =
            context.obtainStyledAttributes(attrs, R.styleable.YJGTCustomHeader)
        binding?.text?.text = attributes.getText(R.styleable.YJGTCustomHeader_content)
        // The leftIcon flag controls centerImage, not leftImage, so the back button is always
        // shown. INVISIBLE keeps a hidden icon's space, so the caption does not shift.
        val iconHeader = attributes.getBoolean(R.styleable.YJGTCustomHeader_leftIcon, false)
        val iconSearch = attributes.getBoolean(R.styleable.YJGTCustomHeader_rightIcon, false)

        if (!iconHeader) {
            binding?.centerImageView?.visibility = INVISIBLE
        } else {
            binding?.centerImageView?.visibility = VISIBLE
        }

        if (!iconSearch) {
            binding?.rightImageView?.visibility = INVISIBLE
        } else {
            binding?.rightImageView?.visibility = VISIBLE
        }

        binding?.centerImageView?.setOnClickListener { onLeftClick(it) }

        binding?.rightImageView?.setOnClickListener { onRightClick(it) }

        binding?.leftImageView?.setOnClickListener { onBackClick(it) }

        // Recycling must come after the last read from the typed array; reading from it afterwards
        // is not allowed.
        attributes.recycle()
    }

    //返回按钮点击动作的回调方法
    fun onBackClick(view: View?) {
        // The plain cast requires the current activity to be a BaseActivity or null; a null result
        // just skips goBack.
        if (defaultAction == null) {
            (AppActivities.getSingleton().currentActivity() as BaseActivity?)?.goBack()
        } else {
            defaultAction!!()
        }
    }

    // 左侧按钮图标及点击动作.
    fun setHeaderBtnAction1(iconRid: Int, specifyAct: () -> Unit) {
        // Only the icon and the action change here. If the XML flag hid this image, it stays
        // invisible and its action cannot be tapped.
        binding?.centerImageView?.setImageResource(iconRid)
        leftAction = specifyAct
    }

    // 右侧按钮图标及点击动作.
    fun setHeaderBtnAction2(iconRid: Int, specifyAct: () -> Unit) {
        binding?.rightImageView?.setImageResource(iconRid)
        rightAction = specifyAct
    }

    //左侧按钮点击动作的回调方法
    fun onLeftClick(view: View?) {
        leftAction?.invoke()
    }

    //右侧按钮点击动作的回调方法
    fun onRightClick(view: View?) {
        rightAction?.invoke()
    }

    //返回按钮点击动作
    fun setAction(specifyAct: () -> Unit) {
        defaultAction = specifyAct
    }

    //设置左侧置顶按钮
    fun setHeaderIcon1(iconRid: Int) {
        binding?.centerImageView?.setImageResource(iconRid)
    }

    //设置右侧置顶按钮
    fun setHeaderIcon2(iconRid: Int) {
        binding?.rightImageView?.setImageResource(iconRid)
    }

    //设置标题
    fun setTitle(content: String) {
        binding?.text?.text = content
    }
}
