// Stands in for the analytics SDK's obfuscated copy of Apache Thrift's TBase: the structs' type.
package metadata;

public interface fs {
}
