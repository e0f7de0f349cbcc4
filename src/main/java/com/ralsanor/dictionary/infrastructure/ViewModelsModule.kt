package com.ralsanor.dictionary.infrastructure

import com.ralsanor.dictionary.ui.addword.WordViewModel
import com.ralsanor.dictionary.ui.addword.addcategory.AddCategoryViewModel
import com.ralsanor.dictionary.ui.addword.choosecategory.CategoryViewModel
import com.ralsanor.dictionary.ui.addword.chooseimage.ChooseImageViewModel
import com.ralsanor.dictionary.ui.auth.SignUpViewModel
import com.ralsanor.dictionary.ui.minidictionary.categorieslist.MiniDictionaryCategoriestListViewModel
import com.ralsanor.dictionary.ui.minidictionary.worddetails.MiniDictionaryWordDetailsViewModel
import com.ralsanor.dictionary.ui.minidictionary.wordslist.MiniDictionaryWordListViewModel
import com.ralsanor.dictionary.ui.onboarding.UserViewModel
import com.ralsanor.dictionary.ui.profile.ContactUsViewModel
import com.ralsanor.dictionary.ui.words.categorieslist.CategoriesListViewModel
import com.ralsanor.dictionary.ui.words.worddetails.WordDetailsViewModel
import com.ralsanor.dictionary.ui.words.wordslist.WordListViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Implemented as a Function1<Module, Unit> so it can be passed as a Module.() -> Unit block that
 * adds these definitions to the module.
 */
internal object ViewModelsModule : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        with(module) {
            // Unqualified get() calls resolve by type alone; the qualified ones pick the user or
            // shared variant of a type.
            viewModel { WordViewModel(get(userRepositoryName), get()) }
            viewModel { ChooseImageViewModel() }
            viewModel { CategoryViewModel() }
            // The same class is registered twice, so each definition needs its own qualifier;
            // callers must name one, and that qualifier alone decides which repository is
            // injected.
            viewModel(userAddCategoryViewModel) {
                AddCategoryViewModel(
                    get(),
                    get(userRepositoryName)
                )
            }
            viewModel(sharedAddCategoryViewModel) { AddCategoryViewModel(get(), get(sharedDictionaryRepositoryName)) }
            viewModel { CategoriesListViewModel(get(userRepositoryName), get()) }
            viewModel { WordListViewModel(get(userRepositoryName), get()) }
            viewModel {
                WordDetailsViewModel(
                    get(userRepositoryName),
                    get(),
                    get(userFirebaseDatabase)
                )
            }
            viewModel { UserViewModel(get(userRepositoryName), get()) }
            viewModel { SignUpViewModel(get(), get()) }
            viewModel { ContactUsViewModel(get(sharedFirebaseService), get()) }
            viewModel { MiniDictionaryCategoriestListViewModel(get(sharedDictionaryRepositoryName), get()) }
            viewModel { MiniDictionaryWordListViewModel(get(sharedDictionaryRepositoryName), get()) }
            // Repository and Firebase database qualifiers are paired: shared with shared here,
            // user with user above.
            viewModel {
                MiniDictionaryWordDetailsViewModel(
                    get(sharedDictionaryRepositoryName),
                    get(),
                    get(sharedFirebaseDatabase)
                )
            }
        }
    }

}
