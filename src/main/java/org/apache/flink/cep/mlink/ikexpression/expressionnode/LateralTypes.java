/*
 * String constants for four Lateral type names: string, number, boolean and null.
 */
package org.apache.flink.cep.mlink.ikexpression.expressionnode;

public class LateralTypes {

    public static final String STRING = "LateralString";

    public static final String NUMBER = "LateralNumber";

    public static final String BOOLEAN = "LateralBoolean";

    public static final String NULL = "LateralNull";
}
