/*
 * Provides a Koin-style factory function that ignores its scope and parameters and returns a new
 * WordsDictionaryAPIClient, typed as IWordsDictionaryAPIClient, on each call.
 */
package com.ralsanor.dictionary.infrastructure

import com.ralsanor.dictionary.remoteapi.wordsapi.IWordsDictionaryAPIClient
import com.ralsanor.dictionary.remoteapi.wordsapi.WordsDictionaryAPIClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WordsDictionaryAPIClientFactory : Function2<Scope, DefinitionParameters, IWordsDictionaryAPIClient> {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): IWordsDictionaryAPIClient
                = WordsDictionaryAPIClient()
}
