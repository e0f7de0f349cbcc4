/*
 * Creates a ChooseImageViewModel from its one dependency, which Koin resolves by the constructor
 * parameter's declared type.
 */
package com.ralsanor.dictionary.infrastructure

import com.ralsanor.dictionary.ui.addword.chooseimage.ChooseImageViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChooseImageViewModelFactory : Function2<Scope, DefinitionParameters, ChooseImageViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ChooseImageViewModel {
        // No qualifier is given, so an unqualified definition of that type must be reachable from
        // the scope.
        return ChooseImageViewModel(
            scope.get()
        )
    }
}
