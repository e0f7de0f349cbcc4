/*
 * Builds an AddCategoryViewModel from the Koin scope, with the definition qualified by
 * userRepositoryName as its second argument; the first and third resolve by type alone.
 */
package com.ralsanor.dictionary.infrastructure

import com.ralsanor.dictionary.ui.addword.addcategory.AddCategoryViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AddCategoryWithUserRepoFactory :
    Function2<Scope, DefinitionParameters, AddCategoryViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): AddCategoryViewModel {
        return AddCategoryViewModel(
            scope.get(),
            scope.get(userRepositoryName),
            scope.get()
        )
    }
}
