/*
 * Forwards one message to the repository's detail fetch from a coroutine scope and returns its
 * nullable Email unchanged.
 */
package asp.lockmail.core.data.repositories

import asp.lockmail.core.domain.models.Email
import asp.lockmail.core.domain.models.MessageWithDetails
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.fetchEmail(emailRepository: EmailRepository, firstMessage: MessageWithDetails): Email? = emailRepository.fetchEmailDetails(firstMessage)
