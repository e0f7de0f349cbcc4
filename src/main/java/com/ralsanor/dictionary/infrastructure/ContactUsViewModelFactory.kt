/*
 * Creates a ContactUsViewModel, resolving its single constructor argument from the given Koin
 * scope by type.
 */
package com.ralsanor.dictionary.infrastructure

import com.ralsanor.dictionary.ui.profile.ContactUsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ContactUsViewModelFactory : Function2<Scope, DefinitionParameters, ContactUsViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ContactUsViewModel {
        // With no qualifier, Koin supplies the unqualified definition of the parameter's type.
        return ContactUsViewModel(
            scope.get()
        )
    }
}
