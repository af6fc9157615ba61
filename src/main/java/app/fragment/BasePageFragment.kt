/*
 * Common base for page fragments, holding the child fragment manager, the enclosing page fragment
 * and the host activity as a BaseActivity. onCreate caches these, and the default onCreateView
 * inflates getLayoutId and then calls initViews followed by initData, which subclasses must
 * provide.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import base.BaseActivity

abstract class BasePageFragment : Fragment()
{

    lateinit var childManager :FragmentManager
    var parentPage : BasePageFragment? = null
    lateinit var rootView : View  //根属性
    var activityCallback : BaseActivity? = null
    @get:JvmName("callbackActivity") val callback : BaseActivity? get() = activityCallback
    val mCallback : BaseActivity? get() = activityCallback
    var logTag = this::class.java.simpleName

    override fun onCreate( savedInstanceState : Bundle? )
    {
        super.onCreate( savedInstanceState )

        // These references are filled in onCreate, so the lateinit childManager is unset before
        // that point and parentPage stays null when the parent is not a BasePageFragment.
        childManager = childFragmentManager
        val fragment = parentFragment
        if( fragment is BasePageFragment )
            parentPage = fragment
        // The nullable cast still throws if the host activity is not a BaseActivity, so every page
        // built on this class must be hosted by one.
        activityCallback = activity as BaseActivity?
    }

     abstract fun getLayoutId() : Int
     abstract fun initViews()
     abstract fun initData()

    override fun onCreateView( inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle? ) : View?
    {
        super.onCreateView( inflater, container, savedInstanceState )

        // Inflating with a null parent means the layout's root layout parameters are not applied.
        rootView = inflater.inflate( getLayoutId(), null )

        // initViews runs before initData, so data setup can rely on rootView and the views being
        // ready.
        initViews()
        initData()
        return rootView
    }

    fun getCallback() : BaseActivity?
    {
        return activityCallback
    }
}
