/*
 * Creates a WordViewModel from the Koin scope, where only the second argument is qualified.
 */
package com.ralsanor.dictionary.infrastructure

import com.ralsanor.dictionary.ui.addword.WordViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WordViewModelFactory : Function2<Scope, DefinitionParameters, WordViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): WordViewModel {
        // The middle lookup takes the definition named userRepositoryName, while the first and
        // third resolve by their constructor parameter types.
        return WordViewModel(
            scope.get(),
            scope.get(userRepositoryName),
            scope.get()
        )
    }
}
