package com.ralsanor.dictionary.infrastructure

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.ralsanor.dictionary.remoteapi.feedback.FeedbackRepo
import com.ralsanor.dictionary.remoteapi.feedback.IFeedbackRepo
import com.ralsanor.dictionary.remoteapi.firebase.IUserRepository
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Registers three root-scope singletons, each bound to its type alone with no qualifier, so
 * another unqualified definition of the same type would clash.
 */
internal object FirebaseAuthModuleDefinitions : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    val authDefinition: Function2<Scope, DefinitionParameters, FirebaseAuth> = FirebaseAuthProvider
    val qualifier: Qualifier? = null
    val signature: Kind = Kind.Single
    // Neither override nor eager start is requested here, so each instance is built on first
    // lookup unless the module itself sets those flags.
    val options: Options = module.makeOptions(false, false)
    module.rootScope.save(BeanDefinition(module.rootScope, FirebaseAuth::class, qualifier, authDefinition, signature, emptyList(), options))
    val userDefinition: Function2<Scope, DefinitionParameters, IUserRepository> = UserRepositoryProvider
    val userSignature: Kind = Kind.Single
    val userOptions: Options = module.makeOptions(false, false)
    module.rootScope.save(BeanDefinition(module.rootScope, IUserRepository::class, qualifier, userDefinition, userSignature, emptyList(), userOptions))
    // Needs a FirebaseFirestore definition in the same container; FirebaseDbModuleDefinitions
    // supplies it.
    val feedbackRepoDefinition: Function2<Scope, DefinitionParameters, IFeedbackRepo> = { scope, _ -> val firestore: FirebaseFirestore =
        scope.get()
    FeedbackRepo(firestore) }
    val feedbackSignature: Kind = Kind.Single
    val feedbackOptions: Options = module.makeOptions(false, false)
    module.rootScope.save(BeanDefinition(module.rootScope, IFeedbackRepo::class, qualifier, feedbackRepoDefinition, feedbackSignature, emptyList(), feedbackOptions))
  }
}
