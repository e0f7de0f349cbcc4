/*
 * Builds the word image repository around the images API client single resolved from the scope, so
 * that client must be registered, as imagesRemoteModules does alongside this definition.
 */
package com.ralsanor.dictionary.infrastructure

import com.ralsanor.dictionary.remoteapi.imagesapi.IImagesAPIClient
import com.ralsanor.dictionary.remoteapi.imagesapi.IWordImageRepository
import com.ralsanor.dictionary.remoteapi.imagesapi.WordImageRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WordImageRepositoryFactory:(Scope, DefinitionParameters) -> IWordImageRepository{
    override fun invoke(scope: Scope, parameters: DefinitionParameters): IWordImageRepository {
        return WordImageRepository(scope.get<IImagesAPIClient>())
    }
}
