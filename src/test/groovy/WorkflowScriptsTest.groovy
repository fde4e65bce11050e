/*
 * Runs each workflow script through WorkflowHost with a map of variables and stored objects, then
 * checks the variables the script sets and the stored objects it patches. A collaborations helper
 * loads a shared JSON fixture, lets each test alter it first, and returns the resulting
 * collaboration names.
 */
import groovy.json.JsonSlurper
import org.junit.Test

class WorkflowScriptsTest {
    static Map run(String script, Map input) { WorkflowHost.run(new File("src/main/groovy/${script}.groovy"), input) }

    @Test
    void prepareMessageFillsTheNotice() {
        def vars = run('chgtGroup_prepareMessage', [variables: [login: 'mmartin', identity: [givenName: 'Marie', sn: 'Martin', mail: 'm@x'],
            userLabo: [code: 'B7', name: 'BIO', description: 'Biologie'], UDBAccount: [uid: 42], groups: ['g1', 'g2'], czarPwdEmails: 'c@x']])
        assert vars.ticket_subject == 'compte modifié - account modified'
        // The list prints in its toString form, so it must appear as '[g1, g2]', and the uid 42 as
        // '42'.
        ['mmartin', 'Marie', 'Martin', 'm@x', 'B7', 'BIO', 'Biologie', '42', '[g1, g2]', 'c@x'].each { assert "$vars.ticket_message".contains(it) }
    }

    /**
     * The identity variable must be the very stored user object, since the patch changes that map
     * in place; the '_ref' prefix is stripped to leave bare names.
     */
    static List collaborations(Closure change = {}) {
        def input = new JsonSlurper().parse(new File('stubs/example.json'))
        change(input)
        def user = input.objects['managed/user/jdupont']
        assert run('managedUser_updateCollaborations', input).identity.is(user)
        user.collaborations*._ref*.minus('managed/collaboration/')
    }

    @Test
    void updateCollaborationsRebuildsThemFromLinkedAccounts() {
        assert collaborations() == ['astro', 'cosmo', 'plasma']
    }

    @Test
    void updateCollaborationsAddsWithoutReplaceAndPastFailedAdds() {
        // With no collaborations on the identity variable, the stored 'old' entry survives and new
        // ones are appended after it.
        assert collaborations { it.variables.identity.remove('collaborations') } == ['old', 'astro', 'cosmo', 'plasma']
        def err = new ByteArrayOutputStream(), stderr = System.err
        // Removing the cosmo object makes its add fail in the stub; the script is expected to
        // report that on stderr, skip it and continue.
        System.setErr(new PrintStream(err, true))
        try { assert collaborations { it.objects.remove('managed/collaboration/cosmo') } == ['astro', 'plasma'] } finally { System.setErr(stderr) }
        assert err.toString().contains('managed/collaboration/cosmo')
    }
}
