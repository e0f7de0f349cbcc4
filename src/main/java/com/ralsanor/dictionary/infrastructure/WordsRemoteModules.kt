package com.ralsanor.dictionary.infrastructure

import com.ralsanor.dictionary.remoteapi.wordsapi.IWordsDictionaryAPIClient
import com.ralsanor.dictionary.remoteapi.wordsapi.IWordsDictionaryRepository
import org.koin.dsl.module

val wordsRemoteModules = module {
    // Both bindings return an instance that already exists, so every injection shares that same
    // object.
    single<IWordsDictionaryAPIClient> { wordsDictionaryAPIClient }
    single<IWordsDictionaryRepository> { wordsDictionaryRepository }
}
