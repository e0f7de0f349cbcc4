package com.ralsanor.dictionary.infrastructure

import com.google.firebase.auth.FirebaseAuth
import com.ralsanor.dictionary.remoteapi.feedback.FeedbackRepo
import com.ralsanor.dictionary.remoteapi.feedback.IFeedbackRepo
import com.ralsanor.dictionary.remoteapi.firebase.IUserRepository
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Registers three root-scope singletons, each bound to its type alone with no qualifier, so
 * another unqualified definition of the same type would clash.
 */
internal object FirebaseAuthModuleDefinitions : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    val authDefinition: Function2<Scope, DefinitionParameters, FirebaseAuth> = FirebaseAuthProvider
    // Neither override nor eager start is requested here, so each instance is built on first
    // lookup unless the module itself sets those flags.
    module.rootScope.save(BeanDefinition(module.rootScope, FirebaseAuth::class, null, authDefinition, Kind.Single, emptyList(), module.makeOptions(false, false)))
    val userDefinition: Function2<Scope, DefinitionParameters, IUserRepository> = UserRepositoryProvider
    module.rootScope.save(BeanDefinition(module.rootScope, IUserRepository::class, null, userDefinition, Kind.Single, emptyList(), module.makeOptions(false, false)))
    // Needs a FirebaseFirestore definition in the same container; FirebaseDbModuleDefinitions
    // supplies it.
    val feedbackRepoDefinition: Function2<Scope, DefinitionParameters, IFeedbackRepo> = { scope, _ -> FeedbackRepo(scope.get()) }
    module.rootScope.save(BeanDefinition(module.rootScope, IFeedbackRepo::class, null, feedbackRepoDefinition, Kind.Single, emptyList(), module.makeOptions(false, false)))
  }
}
