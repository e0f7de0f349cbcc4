/*
 * Adds one Koin singleton to the module it is given: an IAppEventTracker backed by
 * FirebaseEventTracker.
 */
package com.ralsanor.dictionary.infrastructure

import com.ralsanor.dictionary.tracking.FirebaseEventTracker
import com.ralsanor.dictionary.tracking.IAppEventTracker
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FirebaseTrackingModuleDefinitions : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    // androidContext() only works if Koin was started with an Android context; otherwise resolving
    // the tracker fails.
    val trackerDefinition: Function2<Scope, DefinitionParameters, IAppEventTracker> = { scope, _ ->
        FirebaseEventTracker(scope.androidContext()) }
    module.single(definition = trackerDefinition)
  }
}
