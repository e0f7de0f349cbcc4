/*
 * Provides a Koin-style factory that wraps whatever IWordsDictionaryAPIClient the scope resolves
 * in a new WordsDictionaryRepository.
 */
package com.ralsanor.dictionary.infrastructure

import com.ralsanor.dictionary.remoteapi.wordsapi.IWordsDictionaryAPIClient
import com.ralsanor.dictionary.remoteapi.wordsapi.IWordsDictionaryRepository
import com.ralsanor.dictionary.remoteapi.wordsapi.WordsDictionaryRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WordsDictionaryRepositoryFactory : Function2<Scope, DefinitionParameters, IWordsDictionaryRepository> {
        /**
         * Definition parameters are ignored, and the lookup fails unless an
         * IWordsDictionaryAPIClient definition is reachable from this scope.
         */
        override fun invoke(scope: Scope, parameters: DefinitionParameters): IWordsDictionaryRepository =
            WordsDictionaryRepository(scope.get<IWordsDictionaryAPIClient>())
}
