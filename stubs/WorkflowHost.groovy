// Stand-in for the identity-management server and its workflow engine
import groovy.json.JsonSlurper

class WorkflowHost {
    static void main(String[] args) {
        run(new File(args[0]), new JsonSlurper().parse(new File(args[1]))).each { println "$it.key: $it.value" }
    }

    static Map run(File script, Map input) {
        def set = [:]
        def execution = new Expando(setVariable: { name, value -> set[name] = value })
        new GroovyShell(new Binding(input.variables + [execution: execution, openidm: new OpenIdm(objects: input.objects)])).evaluate(script.getText('UTF-8'), script.name)
        set
    }
}

// The server's object API, over objects held by id
class OpenIdm {
    Map objects

    Map query(String resource, Map params) {
        [result: objects.findAll { id, o -> id.startsWith(resource + '/') && o.linkType == params.linkType && o.firstId == params.firstId }*.value]
    }

    Map read(String id) { objects[id] }

    /**
     * Only replace and appending adds are applied here and rev is ignored, unlike the server's
     * patch, which also accepts operations such as remove.
     */
    Map patch(String id, rev, List operations) {
        def o = objects[id]
        if (o == null) throw new IllegalArgumentException("No object $id")
        operations.each { op ->
            def field = op.field.substring(1)
            if (op.operation == 'replace') o[field] = op.value
            else if (op.operation == 'add' && field.endsWith('/-') && (op.value._ref == null || objects.containsKey(op.value._ref))) o.get(field[0..-3], []) << op.value
            else throw new IllegalArgumentException("Can't apply $op to $id")
        }
        o
    }
}
