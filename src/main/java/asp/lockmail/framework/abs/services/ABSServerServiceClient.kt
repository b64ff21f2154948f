/*
 * Exposes one ABSServerService instance for making the HTTP calls.
 */
package asp.lockmail.framework.abs.services

interface ABSServerServiceClient {
    val service: ABSServerService
}
