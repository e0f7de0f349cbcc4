/*
 * Holds the sign-in and account state for the onboarding and account screens and publishes it
 * through LiveData. Each action launches a coroutine on viewModelScope that calls the user or
 * dictionary repository, edits the shared viewState object and posts it through updateViewState,
 * which also stamps in the cached word count and a loading state. Some actions replace viewState
 * with a fresh UserViewState, so every field not passed gets its default, while others change the
 * current object in place. Separate LiveData fields carry one-off answers about a new user, a
 * logout and admin rights.
 */
package com.ralsanor.dictionary.ui.onboarding

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.google.firebase.auth.FirebaseUser
import com.ralsanor.dictionary.apprepo.IDictionaryRepository
import com.ralsanor.dictionary.generic.BaseViewModel
import com.ralsanor.dictionary.remoteapi.firebase.IUserRepository

import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class UserViewModel(
    private val dictRepo: IDictionaryRepository,
    private val userRepo: IUserRepository
) : BaseViewModel() {

    /**
     * Posted true when the dictionary database is empty, after the half-second hold in isNewUser.
     */
    val isNewUserLive = MutableLiveData<Boolean>()

    /**
     * Cached word count, copied into every posted state so replacing viewState never loses it.
     */
    private var nrWords = 0

    val isUserLogout = MutableLiveData<Boolean?>()
    /**
     * One mutable state shared by all actions; coroutines running at the same time edit the same
     * object.
     */
    private var viewState = UserViewState()
    val viewStateLive = MutableLiveData<UserViewState>()
    /**
     * Set in init from the repository's word-count flow, so it follows later changes, unlike the
     * one-shot nrWords.
     */
    lateinit var totalWordsCount: LiveData<Int>

    val isAdminLive = MutableLiveData<Boolean?>()

    init {
        setLoggedIn()
        viewModelScope.launch {
            totalWordsCount = dictRepo.numberOfWords().asLiveData()
        }
    }

    /**
     * Shows the current user, if any, as NORMAL, then always refreshes the word count, which posts
     * the state again.
     */
    fun setLoggedIn() {
        userRepo.getCurrentUser()?.let {
            viewState = UserViewState(
                userType = UserType.NORMAL,
                firebaseUser = it
            )
            updateViewState()
        }
        updateNrWords()
    }

    fun isNewUser() {
        viewModelScope.launch {
            val res = dictRepo.isDatabaseEmpty()
            // dummy coroutine that holds the result back for a short while
            val dummyJob = async { delay(500) }
            dummyJob.await()
            isNewUserLive.postValue(res)
        }
    }

    fun updateNrWords() {
        viewModelScope.launch {
            // first() takes only the current count, so nrWords changes again only when
            // updateNrWords is called again.
            nrWords = dictRepo.numberOfWords().first()
            updateViewState()
        }
    }


    /**
     * Posts LOADING, then a fresh NORMAL state with the user on success, or a fresh state holding
     * only the error on failure; both posts end as FINISHED.
     */
    fun loginUser(email: String, password: String) {
        viewModelScope.launch {
            updateViewState(LoadingState.LOADING)
            viewState.errorMsg = null
            try {
                val user = userRepo.login(email, password)
                // The user is signed in even if this sync fails; the hourly job syncs again.
                runCatching { userRepo.syncData() }
                viewState = UserViewState(
                    userType = UserType.NORMAL,
                    firebaseUser = user
                )
            } catch (t: Throwable) {
                viewState = UserViewState(
                    errorMsg = t.localizedMessage
                )
            }
            updateViewState()
        }
    }

    /**
     * Every post goes through here: the loading state defaults to FINISHED and nrWords is copied
     * in, so with nrWords 42 the posted state shows 42 whichever object is current.
     */
    private fun updateViewState(loadigState: LoadingState = LoadingState.FINISHED) {
        viewState.loadingState = loadigState
        viewState.nrWords = nrWords
        viewStateLive.postValue(viewState)
    }


    /**
     * Signs out, deletes all local dictionary data, then posts a GUEST state and flags the logout.
     */
    fun logout() {
        viewModelScope.launch {
            userRepo.logout()
            dictRepo.deleteAll()
            viewState = UserViewState(
                userType = UserType.GUEST
            )
            updateViewState()
            // Setting value directly works because viewModelScope resumes on the main thread.
            isUserLogout.value = true
        }
    }

    /**
     * Reads the last state, so it is true only after setLoggedIn or loginUser found a user, and
     * false after logout.
     */
    fun isLoggedIn(): Boolean = viewState.userType == UserType.NORMAL

    /**
     * LOADING is posted before the coroutine starts; the result goes into syncing and errorMsg,
     * not loadingState.
     */
    fun syncData() {
        viewState.syncing = LoadingState.LOADING
        viewState.errorMsg = null
        updateViewState()
        viewModelScope.launch {
            try {
                userRepo.syncData()
                viewState.syncing = LoadingState.FINISHED
            } catch (e: Throwable) {
                viewState.syncing = LoadingState.ERROR
                viewState.errorMsg = e.localizedMessage
            }
            updateViewState()
        }
    }

    /**
     * Returns the sync status to IDLE, clears the error and posts the change.
     */
    fun resetSync() {
        viewState.syncing = LoadingState.IDLE
        viewState.errorMsg = null
        updateViewState()
    }

    fun recoverPassword(email: String) {
        viewModelScope.launch {
            // Messages of an earlier action are cleared, so only this one's is shown.
            viewState = viewState.copy(errorMsg = null, successMsg = null)
            viewState.loadingState = LoadingState.LOADING
            updateViewState()
            try {
                userRepo.sendResetPassword(email)
                viewState.successMsg = "Password reset email sent"
            } catch (t: Throwable) {
                viewState.errorMsg = t.localizedMessage
            }
            viewState.loadingState = LoadingState.FINISHED
            updateViewState()
        }
    }

    fun updateNameAndEmail(newName: String, newEmail: String) {
        viewModelScope.launch {
            viewState = viewState.copy(errorMsg = null, successMsg = null)
            viewState.loadingState = LoadingState.LOADING
            updateViewState()
            // Any failure becomes one fixed message instead of the exception text.
            val result = runCatching {
                userRepo.updateNameAndEmail(newName, newEmail)
            }
            if (result.isSuccess) {
                // The state is rebuilt from the current user so the new name and email show; with
                // no current user the old state stays.
                userRepo.getCurrentUser()?.let {
                    viewState = UserViewState(
                        userType = UserType.NORMAL,
                        firebaseUser = it
                    )
                }
            } else {
                viewState.errorMsg = "Unable to save changes"
            }
            // short wait before the finished state is posted
            delay(100)
            viewState.loadingState = LoadingState.FINISHED
            updateViewState()
        }
    }

    /**
     * Same flow as recoverPassword, but shows the repository's error text and pauses 100 ms before
     * FINISHED.
     */
    fun updatePassword(oldPass: String, newPass: String) {
        viewModelScope.launch {
            viewState = viewState.copy(errorMsg = null, successMsg = null)
            viewState.loadingState = LoadingState.LOADING
            updateViewState()
            try {
                userRepo.updatePassword(oldPass, newPass)
                viewState.successMsg = "Password changed"
            } catch (t: Throwable) {
                viewState.errorMsg = t.localizedMessage
            }
            // short wait before the finished state is posted
            delay(100)
            viewState.loadingState = LoadingState.FINISHED
            updateViewState()
        }
    }

    fun isAdmin() {
        viewModelScope.launch {
            val res = userRepo.isAdmin()
            isAdminLive.postValue(res)
        }
    }

    /**
     * Unlike syncData, progress shows only in loadingState; syncing changes only on failure, so a
     * success leaves it as it was.
     */
    fun syncShareDict() {
        updateViewState(LoadingState.LOADING)
        viewModelScope.launch {
            // A failure is reported as a failed sync, and loading still finishes.
            try {
                userRepo.syncSharedDict()
            } catch (e: Throwable) {
                viewState.syncing = LoadingState.ERROR
                viewState.errorMsg = e.localizedMessage
            }
            updateViewState(LoadingState.FINISHED)
        }
    }
}
