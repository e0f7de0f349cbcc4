/*
 * Base for fragments that inflate a given layout and drive the hosting MainActivity's app bar and
 * bottom navigation. On view creation it clears the click listeners on the activity's app bar
 * buttons and search view. On each resume it applies the view configuration returned by
 * getAppConf, which subclasses override.
 */
package com.ralsanor.dictionary.generic

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralsanor.dictionary.MainActivity
import com.ralsanor.dictionary.R
import com.ralsanor.dictionary.infrastructure.AppMainViewConf

open class BaseFragment (private val layoutId: Int): Fragment() {

    /**
     * Built on the first call to showLoading or hideLoading using requireContext, so that call
     * must come while the fragment is attached; the same dialog is then reused.
     */
    private val loadingDialog: ProgressDialog by lazy {
        ProgressDialog(requireContext()).apply {
            setMessage(getString(R.string.loading_msg))
        }
    }

    protected fun showLoading() {
        loadingDialog.show()
    }

    protected fun hideLoading() {
        // Dismissed, not only hidden, so its window does not outlive the activity.
        loadingDialog.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        removeLIsteners()
    }

    override fun onResume() {
        super.onResume()
        applyViewConf()
    }

    /**
     * isBackButtonVisibile can only show the back button, never hide it. forceHideBack runs
     * afterwards and wins, so with both true the button ends hidden, and with both false its
     * earlier state is kept.
     */
    protected fun applyViewConf() {
        getParentAcitivy()?.appMainViewConf = getAppConf()
        getParentAcitivy()?.setToolbarVisitiblity(getAppConf().isAppBarVisible)
        getParentAcitivy()?.setNavBarVisibility(getAppConf().isBottomNavBarVisible)
        getParentAcitivy()?.setToolbarAddBtnVisibility(getAppConf().isAddVisible)
        getParentAcitivy()?.setToolbarMoreBtnVisibility(getAppConf().isMoreVisible)
        getParentAcitivy()?.setToolbarSearchVisibility(getAppConf().isSearchVisible)
        getParentAcitivy()?.setToolbarTitle(getAppConf().appBarTitle)
        if (getAppConf().isBackButtonVisibile)
            getParentAcitivy()?.setBackButtonVisibliti(getAppConf().isBackButtonVisibile)
        if (getAppConf().forceHideBack)
            getParentAcitivy()?.setBackButtonVisibliti(false)
    }

    fun getParentAcitivy() : MainActivity ?{
        // Null when the host is not MainActivity, which turns every activity call in this class
        // into a no-op.
        return activity as? MainActivity
    }

    protected open fun getAppConf(): AppMainViewConf {
        return AppMainViewConf()
    }

    private fun removeLIsteners() {
        getParentAcitivy()?.appBarAddBtn?.setOnClickListener(null)
        getParentAcitivy()?.appBarMoreBtn?.setOnClickListener(null)
        getParentAcitivy()?.appBarSearchView?.setOnClickListener(null)
    }
}
