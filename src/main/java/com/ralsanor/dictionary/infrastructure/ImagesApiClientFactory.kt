/*
 * Supplies a new images API client and ignores both the scope and the parameters;
 * imagesRemoteModules registers it as a single, so one client is shared.
 */
package com.ralsanor.dictionary.infrastructure

import com.ralsanor.dictionary.remoteapi.imagesapi.IImagesAPIClient
import com.ralsanor.dictionary.remoteapi.imagesapi.ImagesAPIClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ImagesApiClientFactory : (Scope, DefinitionParameters) -> IImagesAPIClient {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): IImagesAPIClient =
            ImagesAPIClient()
}
