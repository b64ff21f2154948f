/*
 * Keeps the addresses whose mailbox no excluded address shares, comparing by mailbox alone; equal
 * addresses collapse into one entry of the resulting set.
 */
package addresses

import asp.lockmail.core.domain.models.EmailAddress

/**
 * The addresses of [addresses] whose mailbox is in none of [excluded], in their order; the
 * recipient fields diff their chips with it.
 */
fun excludeMailboxes(addresses: List<EmailAddress>, excluded: List<EmailAddress>): Set<EmailAddress> {
    // The excluded mailboxes go into a set once, so each address is tested against it in constant
    // time.
    val mailboxes = excluded.map { it.mailbox }.toSet()
    return addresses.filter { it.mailbox !in mailboxes }.toSet()
}
