/*
 * Checks the Thrift serialization of ProviderInfo, whose provider is field 1 and puid is field 2,
 * both strings, under the binary, compact and tuple protocols. Tests write into an in-memory
 * TMemoryBuffer and read back from the same buffer. Some tests hand-write field headers to build
 * input the generated writer would never produce.
 */
package metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolFactory;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TMemoryBuffer;
import org.junit.Test;

public class ProviderInfoTest {
    /**
     * Builds an instance by assigning the public fields directly; passing null leaves that field
     * unset.
     */
    private static ProviderInfo info(String provider, String puid) {
        ProviderInfo info = new ProviderInfo();
        info.provider = provider;
        info.puid = puid;
        return info;
    }

    @Test
    public void standardSchemeRoundTripsBothFieldsAndRefusesAnUnsetOne() throws Exception {
        for (TProtocolFactory factory : new TProtocolFactory[] {new TBinaryProtocol.Factory(), new TCompactProtocol.Factory()}) {
            // A new buffer for each factory, because reading from a TMemoryBuffer consumes what
            // was written.
            TMemoryBuffer buffer = new TMemoryBuffer(64);
            info("sdk", "u-42").write(factory.getProtocol(buffer));
            ProviderInfo read = new ProviderInfo();
            read.read(factory.getProtocol(buffer));
            assertEquals("sdk", read.provider);
            assertEquals("u-42", read.puid);
        }

        TMemoryBuffer buffer = new TMemoryBuffer(64);
        // The required-field check runs before anything is written, as the buffer length of 0
        // afterwards shows.
        assertThrows(org.apache.thrift.protocol.TProtocolException.class, () -> info(null, "u-7").write(new TBinaryProtocol(buffer)));
        assertEquals(0, buffer.length());

        // Hand-writes a struct with only puid (id 2); reading it throws because provider is
        // missing.
        TProtocol out = new TBinaryProtocol(buffer);
        out.writeStructBegin(new TStruct());
        out.writeFieldBegin(new TField("puid", TType.STRING, (short) 2));
        out.writeString("u-7");
        out.writeFieldStop();
        out.writeStructEnd();
        assertThrows(org.apache.thrift.protocol.TProtocolException.class, () -> new ProviderInfo().read(new TBinaryProtocol(buffer)));
    }

    @Test
    public void standardSchemeSkipsUnknownIdsAndWrongWireTypes() throws Exception {
        TMemoryBuffer buffer = new TMemoryBuffer(64);
        TProtocol out = new TBinaryProtocol(buffer);
        out.writeStructBegin(new TStruct());
        // The unknown id 9 (a list) and id 1 sent as I32 instead of STRING are both skipped, so
        // the later well-typed provider field gives "sdk".
        out.writeFieldBegin(new TField("extra", TType.LIST, (short) 9));
        out.writeListBegin(new org.apache.thrift.protocol.TList(TType.STRING, 1));
        out.writeString("ignored");
        out.writeFieldBegin(new TField("provider", TType.I32, (short) 1));
        out.writeI32(5);
        out.writeFieldBegin(new TField("puid", TType.STRING, (short) 2));
        out.writeString("u-1");
        out.writeFieldBegin(new TField("provider", TType.STRING, (short) 1));
        out.writeString("sdk");
        out.writeFieldStop();
        out.writeStructEnd();

        ProviderInfo read = new ProviderInfo();
        read.read(new TBinaryProtocol(buffer));
        assertEquals("sdk", read.provider);
        assertEquals("u-1", read.puid);
    }

    @Test
    public void tupleSchemeWritesBothStringsInOrder() throws Exception {
        TMemoryBuffer buffer = new TMemoryBuffer(64);
        // The tuple scheme writes the two strings back to back with no field headers, as the raw
        // reads below show.
        info("sdk", "u-42").write(new TTupleProtocol(buffer));
        TMemoryBuffer copy = new TMemoryBuffer(64);
        // The bytes are copied because the raw reads would otherwise consume them before the
        // ProviderInfo read.
        copy.write(buffer.getArray(), 0, buffer.length());

        TTupleProtocol raw = new TTupleProtocol(copy);
        assertEquals("sdk", raw.readString());
        assertEquals("u-42", raw.readString());

        ProviderInfo read = new ProviderInfo();
        read.read(new TTupleProtocol(buffer));
        assertEquals("sdk", read.provider);
        assertEquals("u-42", read.puid);
    }
}
