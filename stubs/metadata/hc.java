// Stands in for the obfuscated Thrift StandardScheme: fields with their ids and types.
package metadata;

public abstract class hc implements ha {
}
