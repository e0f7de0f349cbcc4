/*
 * Runs a sign-up through the user repository and publishes progress by posting one mutable
 * SignUpModel to LiveData. Each call first posts LOADING, then a coroutine awaits the repository
 * and posts SUCCESS with the user, or ERROR with the exception message.
 */
package com.ralsanor.dictionary.ui.auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ralsanor.dictionary.generic.BaseViewModel
import com.ralsanor.dictionary.remoteapi.firebase.IUserRepository

import kotlinx.coroutines.launch

class SignUpViewModel(private val userRepository: IUserRepository) : BaseViewModel() {
    private var viewState = SignUpModel()
    val viewStateLive = MutableLiveData<SignUpModel>()

    fun signUp(name: String, email: String, pass: String) {
        viewState.state = SignUpViewState.LOADING
        updateViewState()
        viewModelScope.launch {
            // runCatching turns any thrown exception into a failed result, so the coroutine still
            // reaches the final post.
            val result = kotlin.runCatching { userRepository.signUp(name, email, pass) }
            if (result.isSuccess) {
                viewState.user = result.getOrNull()
                viewState.state = SignUpViewState.SUCCESS
            }
            result.exceptionOrNull()?.let {
                viewState.state = SignUpViewState.ERROR
                viewState.errorMsg = it.localizedMessage
            }

            updateViewState()
        }
    }

    fun updateViewState() {
        viewStateLive.postValue(viewState)
    }
}
