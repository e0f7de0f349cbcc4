/*
 * Creates the mini-dictionary word details view model from two Koin definitions: the one qualified
 * by sharedRepositoryName first, then the one qualified by userRepositoryName.
 */
package com.ralsanor.dictionary.infrastructure

import com.ralsanor.dictionary.ui.minidictionary.worddetails.MiniDictionaryWordDetailsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MiniDictionaryWordDetailsViewModelFactory :
    Function2<Scope, DefinitionParameters, MiniDictionaryWordDetailsViewModel> {
    override fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): MiniDictionaryWordDetailsViewModel {
        // Arguments follow the constructor's order, so the two qualifiers must stay in these
        // positions.
        return MiniDictionaryWordDetailsViewModel(
            scope.get(sharedRepositoryName),
            scope.get(userRepositoryName)
        )
    }
}
