package com.ralsanor.dictionary.infrastructure

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.ralsanor.dictionary.R
import com.ralsanor.dictionary.apprepo.IDictionaryRepository
import com.ralsanor.dictionary.remoteapi.sync.FirebaseDatabase
import com.ralsanor.dictionary.remoteapi.sync.IFirebaseDatabase
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

internal object FirebaseDbModuleDefinitions : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    val firestoreDefinition: Function2<Scope, DefinitionParameters, FirebaseFirestore> = { _, _ ->
        FirebaseFirestore.getInstance() }
    val qualifier: Qualifier? = null
    val signature: Kind = Kind.Single
    val options: Options = module.makeOptions(false, false)
    module.rootScope.save(BeanDefinition(module.rootScope, FirebaseFirestore::class, qualifier, firestoreDefinition, signature, emptyList(), options))
    // Two IFirebaseDatabase singletons share one type and differ only by the userFirebaseDatabase
    // and sharedFirebaseDatabase qualifiers, so every lookup must name one of them.
    val userDatabaseDefinition: Function2<Scope, DefinitionParameters, IFirebaseDatabase> = {
        scope, _ -> val repository: IDictionaryRepository = scope.get(userRepositoryName)
    val firestore: FirebaseFirestore = scope.get()

    FirebaseDatabase(repository, firestore) }
    val userSignature: Kind = Kind.Single
    val userOptions: Options = module.makeOptions(false, false)
    module.rootScope.save(BeanDefinition(module.rootScope, IFirebaseDatabase::class, userFirebaseDatabase, userDatabaseDefinition, userSignature, emptyList(), userOptions))
    val sharedDatabaseDefinition: Function2<Scope, DefinitionParameters, IFirebaseDatabase> = {
        scope, _ -> val repository: IDictionaryRepository = scope.get(sharedRepositoryName)
    val firestore: FirebaseFirestore = scope.get()

    FirebaseDatabase(repository, firestore, "sharedWords/container1") }
    val sharedSignature: Kind = Kind.Single
    val sharedOptions: Options = module.makeOptions(false, false)
    module.rootScope.save(BeanDefinition(module.rootScope, IFirebaseDatabase::class, sharedFirebaseDatabase, sharedDatabaseDefinition, sharedSignature, emptyList(), sharedOptions))
    val remoteConfigDefinition: Function2<Scope, DefinitionParameters, FirebaseRemoteConfig> = {
        _, _ -> val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig
    remoteConfig.setConfigSettingsAsync(remoteConfigSettings { minimumFetchIntervalInSeconds = 3600 })
    remoteConfig.setDefaultsAsync(R.xml.remote_config)
    remoteConfig }
    val remoteConfigSignature: Kind = Kind.Single
    val remoteConfigOptions: Options = module.makeOptions(false, false)
    module.rootScope.save(BeanDefinition(module.rootScope, FirebaseRemoteConfig::class, qualifier, remoteConfigDefinition, remoteConfigSignature, emptyList(), remoteConfigOptions))
  }
}
