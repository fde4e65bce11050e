// Stand-in for the identity-management server and its workflow engine: binds the process
// variables, execution and openidm, runs one script and returns the process variables it set.
import groovy.json.JsonSlurper

class WorkflowHost {
    static void main(String[] args) {
        run(new File(args[0]), new JsonSlurper().parse(new File(args[1]))).each { name, value -> println "$name: $value" }
    }

    static Map run(File script, Map input) {
        def set = [:]
        def execution = new Expando(setVariable: { name, value -> set[name] = value })
        def binding = new Binding(input.variables + [execution: execution, openidm: new Expando()])
        new GroovyShell(binding).evaluate(script.getText('UTF-8'), script.name)
        set
    }
}
