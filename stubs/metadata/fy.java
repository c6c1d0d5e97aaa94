// Stands in for the obfuscated Thrift TFieldIdEnum: a() is the field's id.
package metadata;

public interface fy {
  short a();
}
