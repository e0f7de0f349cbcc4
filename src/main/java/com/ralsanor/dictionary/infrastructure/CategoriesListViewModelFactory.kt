package com.ralsanor.dictionary.infrastructure

import com.ralsanor.dictionary.ui.words.categorieslist.CategoriesListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CategoriesListViewModelFactory : Function2<Scope, DefinitionParameters, CategoriesListViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): CategoriesListViewModel {
        // The repository and the cloud database are the user's; the other two resolve by type alone.
        return CategoriesListViewModel(
            scope.get(userRepositoryName),
            scope.get(),
            scope.get(),
            scope.get(userFirebaseDatabase)
        )
    }
}
