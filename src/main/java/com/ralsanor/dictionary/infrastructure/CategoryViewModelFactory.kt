/*
 * Creates a CategoryViewModel whose one constructor argument is the Koin definition qualified by
 * userRepositoryName.
 */
package com.ralsanor.dictionary.infrastructure

import com.ralsanor.dictionary.ui.addword.choosecategory.CategoryViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CategoryViewModelFactory : Function2<Scope, DefinitionParameters, CategoryViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): CategoryViewModel {
        // If nothing is registered under that qualifier, Koin throws when this view model is
        // created.
        return CategoryViewModel(
            scope.get(userRepositoryName)
        )
    }
}
