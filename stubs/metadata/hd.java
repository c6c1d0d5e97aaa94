// Stands in for the obfuscated Thrift TupleScheme: fields in order, without ids.
package metadata;

public abstract class hd implements ha {
}
