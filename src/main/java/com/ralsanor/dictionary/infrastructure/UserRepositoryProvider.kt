/*
 * Builds the IUserRepository that Koin injects: a new UserRepository, each of its seven
 * constructor arguments resolved from the calling scope.
 */
package com.ralsanor.dictionary.infrastructure

import com.ralsanor.dictionary.remoteapi.firebase.IUserRepository
import com.ralsanor.dictionary.remoteapi.firebase.UserRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserRepositoryProvider : Function2<Scope, DefinitionParameters, IUserRepository> {
    override fun invoke(scope: Scope, params: DefinitionParameters): IUserRepository {
        // The second and third arguments are resolved by the userFirebaseDatabase and
        // sharedFirebaseDatabase qualifiers; the others are resolved by their parameter types
        // alone.
        return UserRepository(
            scope.get(),
            scope.get(userFirebaseDatabase),
            scope.get(sharedFirebaseDatabase),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
