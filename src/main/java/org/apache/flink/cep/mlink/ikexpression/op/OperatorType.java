package org.apache.flink.cep.mlink.ikexpression.op;

/**
 * The operators of the expression language, each with its token.
 */
public enum OperatorType {
    ADD("+"),
    SUB("-"),
    MUL("*"),
    DIV("/"),
    MOD("%"),
    EQ("=="),
    GT(">"),
    GE(">="),
    LT("<"),
    LE("<="),
    QUES("?");

    private final String token;

    OperatorType(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
