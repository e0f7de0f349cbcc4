/*
 * Builds the preferences implementation from the Android context held in the Koin scope;
 * preferencesModule registers it as a single, so one instance is shared.
 */
package com.ralsanor.dictionary.infrastructure

import com.ralsanor.dictionary.localdata.preferences.AppPreferences
import com.ralsanor.dictionary.localdata.preferences.IAppPreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AppPreferencesFactory : (Scope, DefinitionParameters) -> IAppPreferences {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): IAppPreferences {
        return AppPreferences(scope.androidContext())
    }
}
