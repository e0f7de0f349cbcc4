package com.ralsanor.dictionary.infrastructure

import com.ralsanor.dictionary.tracking.FirebaseEventTracker
import com.ralsanor.dictionary.tracking.IAppEventTracker
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

internal object FirebaseTrackingModuleDefinitions : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    // androidContext() resolves only when Koin was started with an Android context; otherwise the
    // first lookup of the tracker fails.
    val trackerDefinition: Function2<Scope, DefinitionParameters, IAppEventTracker> = { scope, _ ->
        FirebaseEventTracker(scope.androidContext()) }
    val qualifier: Qualifier? = null
    val signature: Kind = Kind.Single
    val options: Options = module.makeOptions(false, false)
    module.rootScope.save(BeanDefinition(module.rootScope, IAppEventTracker::class, qualifier, trackerDefinition, signature, emptyList(), options))
  }
}
