/*
 * Koin definitions for the attachment file gateway, the authentication gateway and the app
 * protection repository. Koin runs each lambda when it creates that instance, so the number of
 * get() calls must match each constructor's parameters.
 */
package asp.lockmail.framework.di

import app.gateway.AttachmentFileGateway
import app.gateway.AuthenticationGateway
import com.ralvetro.android.app.protection.AppProtectionRepository
import org.koin.core.definition.Definition

// The shared definitions FrameworkRepositoryModule registers; each resolves its constructor
// arguments by type from the scope.

internal val attachmentFileGatewayFactory: Definition<AttachmentFileGateway> = {
    AttachmentFileGateway(get())
}

internal val authenticationGatewayFactory: Definition<AuthenticationGateway> = {
    AuthenticationGateway(get(), get())
}

internal val appProtectionRepositoryFactory: Definition<AppProtectionRepository> = {
    AppProtectionRepository(get(), get(), get(), get())
}
