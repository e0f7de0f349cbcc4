/*
 * Renders the profile screen from UserViewModel's state and turns button taps into view-model
 * calls or navigation. onViewCreated first attaches observers to viewStateLive, isAdminLive and
 * isUserLogout, then wires the buttons, then asks the view model to refresh the word count and the
 * admin flag, whose results come back through those same LiveData. Every label and button
 * visibility is recomputed from the whole state on each emission, and the sync outcome is consumed
 * by resetting it.
 */
package com.ralsanor.dictionary.ui.profile

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.ralsanor.dictionary.R
import com.ralsanor.dictionary.extensions.errAlert
import com.ralsanor.dictionary.extensions.toastl
import com.ralsanor.dictionary.generic.BaseFragment
import com.ralsanor.dictionary.infrastructure.AppMainViewConf
import com.ralsanor.dictionary.ui.onboarding.LoadingState
import com.ralsanor.dictionary.ui.onboarding.UserType
import com.ralsanor.dictionary.ui.onboarding.UserViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Shows the guest or the signed-in user with the word count, and the account actions that fit.
 */
class ProfileFragment : BaseFragment(R.layout.fragment_profile) {

    /**
     * Obtained with sharedViewModel, so it is the activity's instance and its state is shared with
     * any other screen that asks for it the same way.
     */
    private val viewModel: UserViewModel by sharedViewModel()

    override fun getAppConf(): AppMainViewConf =
        AppMainViewConf(true, getString(R.string.profile_fragment_title))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindData()
        setupListeners()
        // These calls only refresh LiveData; the views change through the observers registered in
        // bindData.
        viewModel.updateNrWords()
        viewModel.isAdmin()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on creation, so coming back to this screen sets the
        // bottom navigation up again.
        getParentAcitivy()?.setupBottomNavigationView()
    }

    private fun bindData() {
        viewModel.viewStateLive.observe(viewLifecycleOwner) { state ->
            val isUser = state.userType == UserType.NORMAL
            // Only UserType.NORMAL counts as signed in; any other type shows the guest label and
            // an empty email, with login and sign-up shown in place of logout, sync and edit.
            requireView().findViewById<TextView>(R.id.profile_name_lbl).text =
                if (isUser) state.firebaseUser?.displayName else getString(R.string.guest)
            requireView().findViewById<TextView>(R.id.profile_email_lbl).text =
                if (isUser) state.firebaseUser?.email else ""
            requireView().findViewById<TextView>(R.id.profile_words_count_lbl).text =
                getString(R.string.words_count, state.nrWords)
            requireView().findViewById<Button>(R.id.profile_login_btn).isVisible = !isUser
            requireView().findViewById<Button>(R.id.profile_sign_up_btn).isVisible = !isUser
            requireView().findViewById<Button>(R.id.profile_logout_btn).isVisible = isUser
            requireView().findViewById<Button>(R.id.profile_sync_btn).isVisible = isUser
            requireView().findViewById<Button>(R.id.profile_edit_btn).isVisible = isUser

            // Either a running sync or a general load shows the spinner; it is hidden only when
            // neither is LOADING.
            if (state.syncing == LoadingState.LOADING || state.loadingState == LoadingState.LOADING) {
                showLoading()
            } else {
                hideLoading()
            }
            // A finished or failed sync is reported once, then the sync state goes back to idle.
            if (state.syncing == LoadingState.FINISHED) {
                viewModel.resetSync()
                toastl(getString(R.string.data_synced))
            }
            if (state.syncing == LoadingState.ERROR) {
                viewModel.resetSync()
                // A null errorMsg falls back to the generic unknown-error string.
                errAlert(state.errorMsg ?: getString(R.string.unkown_error))
            }
        }

        viewModel.isAdminLive.observe(viewLifecycleOwner) {
            // A null value counts as false and keeps the shared-dictionary sync button hidden.
            requireView().findViewById<Button>(R.id.profile_sync_shared_dict_btn).isVisible = it == true
        }

        viewModel.isUserLogout.observe(viewLifecycleOwner) {
            if (it == true) {
                // Cleared to null before navigating, so when the observer fires again, e.g. on
                // coming back to this screen, it does not navigate to the welcome screen a second
                // time.
                viewModel.isUserLogout.value = null
                findNavController().navigate(ProfileFragmentDirections.actionNavigationProfileToWelcomeFragment())
            }
        }
    }

    private fun setupListeners() {
        // Looked up once here and captured by every listener below.
        val navController = findNavController()
        requireView().findViewById<Button>(R.id.profile_login_btn).setOnClickListener {
            navController.navigate(ProfileFragmentDirections.actionNavigationProfileToLoginFragment())
        }
        requireView().findViewById<Button>(R.id.profile_sign_up_btn).setOnClickListener {
            navController.navigate(ProfileFragmentDirections.actionNavigationProfileToSignUpFragment())
        }
        requireView().findViewById<Button>(R.id.profile_logout_btn).setOnClickListener {
            // Logout only asks the view model; the navigation happens when isUserLogout turns true
            // in bindData.
            viewModel.logout()
        }
        requireView().findViewById<Button>(R.id.profile_sync_btn).setOnClickListener {
            // Sync progress and outcome arrive through the syncing field observed in bindData,
            // which drives the spinner, the toast or the error alert.
            viewModel.syncData()
        }
        requireView().findViewById<Button>(R.id.profile_edit_btn).setOnClickListener {
            navController.navigate(ProfileFragmentDirections.actionNavigationProfileToEditProfileFragment())
        }
        requireView().findViewById<Button>(R.id.profile_contact_us_btn).setOnClickListener {
            navController.navigate(ProfileFragmentDirections.actionNavigationProfileToContactusFragment())
        }
        requireView().findViewById<Button>(R.id.profile_about_us_btn).setOnClickListener {
            navController.navigate(ProfileFragmentDirections.actionNavigationProfileToAboutUsFragment())
        }
        requireView().findViewById<Button>(R.id.profile_sync_shared_dict_btn).setOnClickListener {
            viewModel.syncShareDict()
        }
    }
}
