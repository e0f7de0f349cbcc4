/*
 * Holds the name and icon a user picks for a word category, then inserts a new category or edits
 * an existing one through the dictionary repository and posts the stored row on ressultLive. Set
 * categoryName and iconName before calling saveCategory or updateCategory, because both read them
 * when their coroutine runs. getIcons fills iconsLive on its own.
 */
package com.ralsanor.dictionary.ui.addword.addcategory

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ralsanor.dictionary.apprepo.IDictionaryRepository
import com.ralsanor.dictionary.generic.BaseViewModel
import com.ralsanor.dictionary.localdata.ICategoryIconsProvider
import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity
import com.ralsanor.dictionary.remoteapi.firebase.IUserRepository

import kotlinx.coroutines.launch

class AddCategoryViewModel(
    private val iconsProvider: ICategoryIconsProvider,
    private val localDictionary:IDictionaryRepository,
    private val userRepository: IUserRepository
):BaseViewModel(){

    var iconName = ""
    var categoryName = ""
    val iconsLive:MutableLiveData<List<CategoryIconMinimal>> = MutableLiveData()
    val ressultLive:MutableLiveData<WordCategoryEntity> = MutableLiveData()
    val syncResult = MutableLiveData<Boolean>()

    fun saveCategory() {
        viewModelScope.launch {
            val cat = WordCategoryEntity(name = categoryName, iconName = iconName)
            val newId = localDictionary.addCategory(cat)
            // The id returned by addCategory is converted to Int and used to read the row back; if
            // no row comes back, the launch ends without posting a result or syncing.
            val created = localDictionary.getCategories(listOf(newId.toInt())).firstOrNull() ?:return@launch
            ressultLive.postValue(created)

            // Sync runs only after the new row is posted, and an exception from it is caught and
            // reported as false on syncResult.
            val syncProcess = runCatching {
                userRepository.syncData()
            }
            if(syncProcess.isSuccess){
                syncResult.postValue(true)
            }
            if(syncProcess.isFailure){
                syncResult.postValue(false)
            }
        }
    }
    fun updateCategory(id:Int){
        viewModelScope.launch {
            val cat = localDictionary.getCategories(listOf(id)).firstOrNull() ?: return@launch
            cat.name = categoryName
            cat.iconName = iconName
            localDictionary.updateCateogry(cat)
            ressultLive.postValue(cat)
        }
    }
    fun getIcons(){
        viewModelScope.launch {
            val icons =iconsProvider.getAllIcons()
            iconsLive.postValue(icons)
        }
    }
    fun isIconSelected():Boolean{
        return iconName != ""
    }
}
