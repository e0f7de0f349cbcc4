/*
 * Supplies a Koin definition function that builds a CategoryIconsProvider and ignores both the
 * scope and the definition parameters.
 */
package com.ralsanor.dictionary.infrastructure

import com.ralsanor.dictionary.localdata.CategoryIconsProvider
import com.ralsanor.dictionary.localdata.ICategoryIconsProvider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CategoryIconsProviderFactory : Function2<Scope, DefinitionParameters,
    ICategoryIconsProvider> {
  /**
   * Each call constructs a new instance; whether it is reused depends on how the definition is
   * registered.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ICategoryIconsProvider =
      CategoryIconsProvider()
}
