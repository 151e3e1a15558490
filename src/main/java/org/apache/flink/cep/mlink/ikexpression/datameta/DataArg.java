package org.apache.flink.cep.mlink.ikexpression.datameta;

/**
 * A typed argument of an expression: a data type and the value it holds.
 */
public class DataArg {

    public enum DataType {
        DATATYPE_NULL,
        DATATYPE_STRING,
        DATATYPE_BOOLEAN,
        DATATYPE_INT,
        DATATYPE_LONG,
        DATATYPE_FLOAT,
        DATATYPE_DOUBLE,
        DATATYPE_OBJECT,
        DATATYPE_LIST
    }

    public final DataType dataType;
    public final Object value;

    public DataArg(DataType dataType, Object value) {
        this.dataType = dataType == null ? DataType.DATATYPE_NULL : dataType;
        this.value = value;
    }

    public DataType getType() {
        return dataType;
    }

    public Object getValue() {
        return value;
    }
}
