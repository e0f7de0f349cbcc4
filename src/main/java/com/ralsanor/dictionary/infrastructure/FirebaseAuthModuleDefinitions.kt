/*
 * Adds three Koin singletons to the module it is given: a FirebaseAuth, an IUserRepository and an
 * IFeedbackRepo. The first two come from provider objects typed as definition functions. The
 * feedback repository is built inline from a dependency resolved out of the scope.
 */
package com.ralsanor.dictionary.infrastructure

import com.google.firebase.auth.FirebaseAuth
import com.ralsanor.dictionary.remoteapi.feedback.FeedbackRepo
import com.ralsanor.dictionary.remoteapi.feedback.IFeedbackRepo
import com.ralsanor.dictionary.remoteapi.firebase.IUserRepository
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FirebaseAuthModuleDefinitions : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    val authDefinition: Function2<Scope, DefinitionParameters, FirebaseAuth> = FirebaseAuthProvider
    module.single(definition = authDefinition)
    val userDefinition: Function2<Scope, DefinitionParameters, IUserRepository> = UserRepositoryProvider
    module.single(definition = userDefinition)
    // scope.get() resolves FeedbackRepo's constructor argument by its inferred type, so a matching
    // definition must exist somewhere in Koin when the repository is first requested.
    val feedbackRepoDefinition: Function2<Scope, DefinitionParameters, IFeedbackRepo> = { scope, _ -> FeedbackRepo(scope.get()) }
    module.single(definition = feedbackRepoDefinition)
  }
}
