package com.ralsanor.dictionary.infrastructure

import com.google.firebase.firestore.FirebaseFirestore
import com.ralsanor.dictionary.localdata.preferences.IAppPreferences
import com.ralsanor.dictionary.notification.IRemoteNotificationService
import com.ralsanor.dictionary.notification.RemoteNotificationService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RemoteNotificationServiceFactory:(Scope, DefinitionParameters) ->IRemoteNotificationService {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): IRemoteNotificationService {
        val appPreferences = scope.get<IAppPreferences>()
        // None of these modules declares FirebaseFirestore, so get() throws unless another loaded
        // module provides it.
        val db = scope.get<FirebaseFirestore>()
        return RemoteNotificationService(appPreferences, db)
    }
}
