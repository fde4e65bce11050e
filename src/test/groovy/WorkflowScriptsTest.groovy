import org.junit.Test

class WorkflowScriptsTest {
    @Test
    void prepareMessageFillsTheNotice() {
        def vars = WorkflowHost.run(new File('src/main/groovy/chgtGroup_prepareMessage.groovy'), [variables: [
            login: 'mmartin', identity: [givenName: 'Marie', sn: 'Martin', mail: 'mm@x.example'],
            userLabo: [code: 'B7', name: 'BIO', description: 'Biologie'], UDBAccount: [uid: 4242],
            groups: ['g1', 'g2'], czarPwdEmails: 'czar@x.example']])
        assert vars.ticket_subject == 'compte modifié - account modified'
        ['mmartin', 'Marie', 'Martin', 'mm@x.example', 'B7', 'BIO', 'Biologie', '4242', '[g1, g2]', 'czar@x.example'].each {
            assert vars.ticket_message.toString().contains(it)
        }
    }
}
