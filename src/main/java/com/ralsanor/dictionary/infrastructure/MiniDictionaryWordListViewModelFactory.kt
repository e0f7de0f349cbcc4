/*
 * Creates a MiniDictionaryWordListViewModel whose sole dependency is the Koin definition qualified
 * by sharedRepositoryName, unlike the factories here that pass the definition under
 * userRepositoryName.
 */
package com.ralsanor.dictionary.infrastructure

import com.ralsanor.dictionary.ui.minidictionary.wordslist.MiniDictionaryWordListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MiniDictionaryWordListViewModelFactory :
    Function2<Scope, DefinitionParameters, MiniDictionaryWordListViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): MiniDictionaryWordListViewModel {
        return MiniDictionaryWordListViewModel(
            scope.get(sharedRepositoryName)
        )
    }
}
