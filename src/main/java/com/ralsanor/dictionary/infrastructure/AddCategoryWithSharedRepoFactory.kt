/*
 * Builds an AddCategoryViewModel from the Koin scope, passing the definition qualified by
 * sharedRepositoryName as its second argument, while the first and third resolve by their
 * parameter types.
 */
package com.ralsanor.dictionary.infrastructure

import com.ralsanor.dictionary.ui.addword.addcategory.AddCategoryViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AddCategoryWithSharedRepoFactory :
    Function2<Scope, DefinitionParameters, AddCategoryViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): AddCategoryViewModel {
        return AddCategoryViewModel(
            scope.get(),
            scope.get(sharedRepositoryName),
            scope.get()
        )
    }
}
