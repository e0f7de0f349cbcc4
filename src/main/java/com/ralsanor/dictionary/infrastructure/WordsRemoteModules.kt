package com.ralsanor.dictionary.infrastructure

import com.ralsanor.dictionary.remoteapi.wordsapi.IWordsDictionaryAPIClient
import com.ralsanor.dictionary.remoteapi.wordsapi.IWordsDictionaryRepository
import org.koin.dsl.module

val wordsRemoteModules = module {
    // single keeps the first instance each factory builds, so every injection shares that same
    // object.
    single<IWordsDictionaryAPIClient>(definition = WordsDictionaryAPIClientFactory::invoke)
    single<IWordsDictionaryRepository>(definition = WordsDictionaryRepositoryFactory::invoke)
}
