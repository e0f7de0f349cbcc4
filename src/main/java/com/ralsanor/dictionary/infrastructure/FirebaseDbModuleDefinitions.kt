/*
 * Adds Firebase data sources to a Koin module as singletons: a Firestore instance, two
 * IFirebaseDatabase bindings told apart by qualifiers, and a Remote Config instance. Both
 * databases are built the same way but resolve different named repositories. The shared database
 * also receives a fixed document path.
 */
package com.ralsanor.dictionary.infrastructure

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.ralsanor.dictionary.R
import com.ralsanor.dictionary.remoteapi.sync.FirebaseDatabase
import com.ralsanor.dictionary.remoteapi.sync.IFirebaseDatabase
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FirebaseDbModuleDefinitions : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    val firestoreDefinition: Function2<Scope, DefinitionParameters, FirebaseFirestore> = { _, _ ->
        FirebaseFirestore.getInstance() }
    module.single(definition = firestoreDefinition)
    val userDatabaseDefinition: Function2<Scope, DefinitionParameters, IFirebaseDatabase> = { scope, _ ->
        FirebaseDatabase(scope.get(userRepositoryName), scope.get()) }
    // The qualifier lets this binding coexist with the shared one of the same type; consumers must
    // ask for userFirebaseDatabase or sharedFirebaseDatabase by name.
    module.single(userFirebaseDatabase, definition = userDatabaseDefinition)
    val sharedDatabaseDefinition: Function2<Scope, DefinitionParameters, IFirebaseDatabase> = { scope, _ ->
        FirebaseDatabase(scope.get(sharedRepositoryName), scope.get(), "sharedWords/container1") }
    module.single(sharedFirebaseDatabase, definition = sharedDatabaseDefinition)
    // The Tasks from both async calls are not awaited, so the instance is returned while the
    // settings and the R.xml.remote_config defaults may still be applying. Fetches are limited to
    // one per 3600 seconds, which is one hour.
    val remoteConfigDefinition: Function2<Scope, DefinitionParameters, FirebaseRemoteConfig> = {
        _, _ -> val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig
    remoteConfig.setConfigSettingsAsync(remoteConfigSettings { minimumFetchIntervalInSeconds = 3600 })
    remoteConfig.setDefaultsAsync(R.xml.remote_config)
    remoteConfig }
    module.single(definition = remoteConfigDefinition)
  }
}
