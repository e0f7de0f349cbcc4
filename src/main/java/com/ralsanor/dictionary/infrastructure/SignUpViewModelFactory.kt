/*
 * Creates a SignUpViewModel, taking its one constructor argument from the Koin scope by the
 * parameter's declared type, with no qualifier.
 */
package com.ralsanor.dictionary.infrastructure

import com.ralsanor.dictionary.ui.auth.SignUpViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SignUpViewModelFactory : Function2<Scope, DefinitionParameters, SignUpViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): SignUpViewModel {
        return SignUpViewModel(
            scope.get()
        )
    }
}
