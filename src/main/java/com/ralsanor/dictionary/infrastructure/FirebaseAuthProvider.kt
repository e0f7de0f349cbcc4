package com.ralsanor.dictionary.infrastructure

import com.google.firebase.auth.FirebaseAuth
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Hands on FirebaseAuth.getInstance(), the one FirebaseAuth instance, to every injection site.
 */
internal object FirebaseAuthProvider : Function2<Scope, DefinitionParameters, FirebaseAuth> {
    override fun invoke(scope: Scope, params: DefinitionParameters): FirebaseAuth = FirebaseAuth.getInstance()
}
