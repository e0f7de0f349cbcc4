package com.ralsanor.dictionary.infrastructure

import com.ralsanor.dictionary.localdata.preferences.IAppPreferences
import com.ralsanor.dictionary.notification.NotificationBuilder
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NotificationBuilderFactory:(Scope, DefinitionParameters) -> NotificationBuilder{
    override fun invoke(scope: Scope, parameters: DefinitionParameters): NotificationBuilder{
        // Throws unless Koin was started with androidContext(...). Requires preferencesModule; the
        // builder shares the single preferences instance.
        return NotificationBuilder(scope.androidContext(), scope.get<IAppPreferences>())
    }
}
