/*
 * Registers WordListItemViewFactoryDefinition in a Koin module as a single, so one instance is
 * shared wherever it is injected.
 */
package com.ralsanor.dictionary.infrastructure

import org.koin.core.module.Module

internal object ViewFactoriesModule : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        module.single(definition = WordListItemViewFactoryDefinition::invoke)
    }
}
