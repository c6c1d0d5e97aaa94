// Stands in for the obfuscated Thrift SchemeFactory: a() makes a scheme.
package metadata;

public interface hb {
  ha a();
}
