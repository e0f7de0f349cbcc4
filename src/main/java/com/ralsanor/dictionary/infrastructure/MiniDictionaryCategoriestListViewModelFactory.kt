/*
 * Creates the mini-dictionary categories list view model from the Koin scope: the first argument
 * is the definition under sharedRepositoryName, and the other two resolve by their declared types.
 */
package com.ralsanor.dictionary.infrastructure

import com.ralsanor.dictionary.ui.minidictionary.categorieslist.MiniDictionaryCategoriestListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MiniDictionaryCategoriestListViewModelFactory :
    Function2<Scope, DefinitionParameters, MiniDictionaryCategoriestListViewModel> {
    override fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): MiniDictionaryCategoriestListViewModel {
        // Only the first lookup is qualified, so the remaining two need unqualified definitions of
        // their types.
        return MiniDictionaryCategoriestListViewModel(
            scope.get(sharedRepositoryName),
            scope.get(),
            scope.get()
        )
    }
}
