/*
 * Handles the profile refresh after a NO_MATCH deregistration. On success it re-syncs bioUin
 * through updateBioUinBinding; otherwise it shows an error toast for the response code.
 */
package com.zenbedex.feature.fido

import com.zenbedex.helper.ErrorMessageHelper
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.user.UserProfileResp
import io.reactivex.functions.Consumer

internal val ReauthProfileConsumer: Consumer<Data<UserProfileResp>> =
    Consumer { profileData: Data<UserProfileResp> ->
        if (profileData.isSuccess) {
            FidoBiometricsHelper.updateBioUinBinding()
        } else {
            ErrorMessageHelper.showErrorToast(profileData.code)
        }
    }
