/*
 * Turns an app link URI into a parameter map and checks it before use. The constructor fills
 * parameters, and resolve runs checkAction, which tests the action first and then calls
 * verifySignature. verifySignature rebuilds the signed text and checks it against a key read from
 * DNS. resolve stores its outcome in result and returns the parameters only when that outcome is
 * OK.
 */
package asp.lockmail.framework.utils

import android.net.Uri
import android.net.UrlQuerySanitizer

import asp.lockmail.core.common.enums.AppLinkResults
import asp.lockmail.core.common.static_.AppLinkAction
import asp.lockmail.framework.abs.dns.DnsResult
import asp.lockmail.framework.abs.dns.DnsService

import com.ralvetro.opaque.SodiumService

import kotlinx.coroutines.runBlocking

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import app.random.AppResult
import app.keystore.MailSettingsProvider

class ApplicationLink(uri: Uri) : KoinComponent {
    val dnsService: DnsService by inject()
    val sodiumService: SodiumService by inject()
    val config: MailSettingsProvider by inject()

    val actions = arrayOf(AppLinkAction.ACTION_ACTIVATION, AppLinkAction.ACTION_VERIFY, AppLinkAction.ACTION_RECOVER)
    var result: AppLinkResults = AppLinkResults.NOT_VALIDATED
    var parameters: MutableMap<String, String> = mutableMapOf()

    init {
        // Parameters may come in the fragment, so it is parsed like a query
        val u = uri.toString().replace("#","?")
        val sanitizer = UrlQuerySanitizer(u)
        sanitizer.parameterSet.forEach { key ->
            parameters[key] = when(key){
                // '+' in the username arrives encoded as '_'
                AppLinkAction.USERNAME -> sanitizer.getValue(key).replace("_", "+")
                else -> sanitizer.getValue(key)
            }
        }
    }

    fun resolve(): AppResult<MutableMap<String, String>> {
        // Each call repeats the DNS lookup and overwrites result, which stays NOT_VALIDATED until
        // this runs.
        result = checkAction(dnsService, sodiumService)
        if (result == AppLinkResults.OK)
            return AppResult.Success(parameters)
        return AppResult.Error(result)
    }

    fun checkAction(dns: DnsService, sodium: SodiumService): AppLinkResults {
        if (!parameters.containsKey(AppLinkAction.ACTION))
            return AppLinkResults.NO_ACTION
        val link_action = parameters[AppLinkAction.ACTION]
        if (!actions.contains(link_action))
            return AppLinkResults.INVALID_ACTION
        if(!verifySignature(dns, sodium))
            return AppLinkResults.INVALID_SIGNATURE
        return AppLinkResults.OK
    }

    fun verifySignature(dns: DnsService, sodium: SodiumService): Boolean {
        if (!parameters.containsKey(AppLinkAction.SIGN))
            return false

        val parameters2sign = arrayOf(
            AppLinkAction.ACTION,
            AppLinkAction.USERNAME,
            AppLinkAction.CODE,
            AppLinkAction.SIGN
        )
        // The signed text joins each key directly to its value, with no separator, in the order
        // ACTION, USERNAME, CODE. Absent keys are skipped and SIGN is never included. For example,
        // action X and username u@d give ACTION's key + X + USERNAME's key + u@d.
        val queryString = StringBuilder()
        for(property in parameters2sign){
            if(property != AppLinkAction.SIGN && parameters.containsKey(property)) {
                queryString.append(property)
                queryString.append(parameters[property])
            }
        }

        // The signing key is published in a TXT record of the username's domain
        val domain_name = parameters[AppLinkAction.USERNAME]?.split("@")?.getOrNull(1)
            ?: config.getDefaultSignature()
        // runBlocking blocks the calling thread until the TXT query returns.
        val domainLookup = (runBlocking { dns.queryTXT(domain_name, "applink_key") })
        when(domainLookup){
            is DnsResult.Success -> {
                val applinkSignKey = domainLookup.data.data
                // A lookup result other than Success falls through and returns false.
                return sodium.verifyEd25519(applinkSignKey, queryString.toString(), parameters[AppLinkAction.SIGN]!!)
            }
            else -> {}
        }
        return false
    }
}
