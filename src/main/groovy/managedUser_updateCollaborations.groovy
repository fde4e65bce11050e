/*
 * Rebuilds a managed user's collaborations from the groups of every computing account linked to
 * that user, replacing the list in full, and passes the patched identity back to the process.
 */
import org.slf4j.LoggerFactory

logger = LoggerFactory.getLogger('script/managedUser_updateCollaborations.groovy')

searchAccountsParams = [
    "_queryId": "links-for-firstId",
    "linkType":"openidm2computingaccount",
    "firstId" : identity._id
]

accounts = openidm.query("repo/link", searchAccountsParams).result
collaborations = []

// Collect the distinct groups of all linked computing accounts
for ( account in accounts ) { 
    a_obj = openidm.read( 'system/computing/account/' + account.secondId ) 
    for ( group in a_obj['groups'] ) {
        // The contains check drops duplicates, so a group shared by two accounts is added once.
        if ( ! collaborations.contains(group) ){ collaborations.add( group ) }
    }
}

// Clear the existing collaborations before adding the collected ones
if ( identity.collaborations != null ) {
    newValue = [["operation":"replace", "field":"/collaborations", "value":[]]]
    // Reassigning identity keeps the later patches and the final variable on the patched object.
    identity = openidm.patch( 'managed/user/' + identity.userName, null, newValue )
}

for ( collaboration in collaborations ) {
    // The trailing "-" appends each reference to the end of the array.
    newValue = [["operation":"add", "field":"/collaborations/-", "value":['_ref':'managed/collaboration/'+collaboration]]]
    try {
        identity = openidm.patch( 'managed/user/' + identity.userName, null, newValue )
    } catch ( Exception e ) {
        // A failed add is only logged, so the other groups are still added.
        logger.error( "ERROR {}", e.getMessage() )
    }
}

execution.setVariable( 'identity', identity )
