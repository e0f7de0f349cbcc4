/*
 * Builds the remote notification service from the shared preferences single and the Firestore
 * instance, both resolved from the same scope; notificationsModule registers it as a single.
 */
package com.ralsanor.dictionary.infrastructure

import com.google.firebase.firestore.FirebaseFirestore
import com.ralsanor.dictionary.localdata.preferences.IAppPreferences
import com.ralsanor.dictionary.notification.IRemoteNotificationService
import com.ralsanor.dictionary.notification.RemoteNotificationService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RemoteNotificationServiceFactory:(Scope, DefinitionParameters) ->IRemoteNotificationService {
    /**
     * Arguments resolve left to right, so a missing preferencesModule fails before Firestore is
     * looked up.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): IRemoteNotificationService {
        // FirebaseFirestore comes from firebaseDBModule, so get() throws unless that module is loaded.
        return RemoteNotificationService(scope.get<IAppPreferences>(), scope.get<FirebaseFirestore>())
    }
}
