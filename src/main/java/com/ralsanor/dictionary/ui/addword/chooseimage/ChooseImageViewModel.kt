/*
 * Fetches images matching a keyword from the repository in the view model's coroutine scope and
 * publishes them through imageList.
 */
package com.ralsanor.dictionary.ui.addword.chooseimage

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ralsanor.dictionary.generic.BaseViewModel
import com.ralsanor.dictionary.remoteapi.imagesapi.IWordImageRepository

import kotlinx.coroutines.launch

class ChooseImageViewModel(private val imagesRepository: IWordImageRepository) : BaseViewModel() {

    /**
     * This must be assigned before getData runs, or reading it throws.
     */
    lateinit var searchKeyWord: String
    val imageList = MutableLiveData<List<ImageMinimal>>()

    fun getData() {
        viewModelScope.launch {
            // Only a success posts a list. After a failure, imageList keeps its last value.
            imagesRepository.getImages(searchKeyWord).onSuccess {
                imageList.postValue(it)
            }
        }
    }

}
