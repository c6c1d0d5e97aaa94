// Stands in for the obfuscated Thrift IScheme: a() writes a struct, b() reads it.
package metadata;

public interface ha {
  void a(gs protocol, fs object) throws fx;

  void b(gs protocol, fs object) throws fx;
}
