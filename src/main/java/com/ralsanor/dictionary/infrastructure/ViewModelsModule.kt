/*
 * Registers the app's view model definitions into a Koin module when invoked with that module.
 * Most entries hand construction to factory objects passed as function references. A few build
 * their view models inline from dependencies looked up in the same container.
 */
package com.ralsanor.dictionary.infrastructure

import com.ralsanor.dictionary.ui.onboarding.UserViewModel
import com.ralsanor.dictionary.ui.words.worddetails.WordDetailsViewModel
import com.ralsanor.dictionary.ui.words.wordslist.WordListViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

internal object ViewModelsModule : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        with(module) {
            viewModel(definition = WordViewModelFactory::invoke)
            viewModel(definition = ChooseImageViewModelFactory::invoke)
            viewModel(definition = CategoryViewModelFactory::invoke)
            // The two add-category definitions get distinct qualifiers, so each can be requested
            // by name without clashing with the other.
            viewModel(userAddCategoryViewModel, definition = AddCategoryWithUserRepoFactory::invoke)
            viewModel(sharedAddCategoryViewModel, definition = AddCategoryWithSharedRepoFactory::invoke)
            viewModel(definition = CategoriesListViewModelFactory::invoke)
            // The repository and the database are looked up by qualifier name, while the middle
            // argument is resolved by its type alone.
            viewModel { WordListViewModel(get(userRepositoryName), get(), get(userFirebaseDatabase)) }
            viewModel {
                WordDetailsViewModel(
                    get(userRepositoryName),
                    get(),
                    get(userFirebaseDatabase)
                )
            }
            viewModel { UserViewModel(get(userRepositoryName), get()) }
            viewModel(definition = SignUpViewModelFactory::invoke)
            viewModel(definition = ContactUsViewModelFactory::invoke)
            viewModel(definition = MiniDictionaryCategoriestListViewModelFactory::invoke)
            viewModel(definition = MiniDictionaryWordListViewModelFactory::invoke)
            viewModel(definition = MiniDictionaryWordDetailsViewModelFactory::invoke)
        }
    }

}
