// Stands in for the obfuscated Thrift TStruct: a struct's name.
package metadata;

public final class gy {
  public final String a;

  public gy(String a) {
    this.a = a;
  }
}
