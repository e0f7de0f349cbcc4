/*
 * Sends the user on from the splash screen once the shared user view model reports whether they
 * are new. New users go to login or to welcome, depending on a stored preference. Returning users
 * go straight to home.
 */
package com.ralsanor.dictionary.ui.onboarding

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.ralsanor.dictionary.R
import com.ralsanor.dictionary.generic.BaseFragment
import com.ralsanor.dictionary.infrastructure.AppMainViewConf
import com.ralsanor.dictionary.localdata.preferences.AppPreferences
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SplashFragment : BaseFragment(R.layout.fragment_spash) {

    /**
     * Koin scopes this view model to the activity, so other onboarding screens share the same user
     * state.
     */
    private val userViewModel: UserViewModel by sharedViewModel()

    override fun getAppConf(): AppMainViewConf = AppMainViewConf()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts the check before observing; LiveData still delivers a value set earlier, because
        // it replays the latest one to a new observer.
        userViewModel.isNewUser()
        userViewModel.isNewUserLive.observe(viewLifecycleOwner, {
            if (it) {
                // Read fresh on each emission rather than cached.
                if (AppPreferences(requireContext()).isForceLogin) {
                    findNavController().navigate(R.id.action_splashFragment_to_loginFragment)
                } else {
                    findNavController().navigate(R.id.action_splashFragment_to_welcomeFragment)
                }
            } else {
                findNavController().navigate(R.id.action_splashFragment_to_navigation_home)
            }
        })
    }
}
