/*
 * Stands in for the feedback SDK's Opus codec, which can't be had: encodes a 16 kHz mono 16-bit
 * WAV file to Opus with Concentus (encode()) and decodes it back (decode()). The Opus file is a
 * run of 20 ms packets, each after its length in two bytes; the WAV written back has a 44-byte
 * header.
 */
package com.umeng.fb.opus;

import android.content.Context;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusDecoder;
import io.github.jaredmdobson.concentus.OpusEncoder;
import io.github.jaredmdobson.concentus.OpusException;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class OpusTool {
    private static final int RATE = 16000;
    private static final int FRAME = RATE / 50;
    private static final int MAX_PACKET = 1275;

    public OpusTool(Context context) {
    }

    /** Encodes a WAV file to Opus: 0 when done, -1 when it can't be read or written. */
    public int encode(String wav, String opus) {
        try (InputStream in = new FileInputStream(wav);
                DataOutputStream out = new DataOutputStream(new FileOutputStream(opus))) {
            OpusEncoder encoder = new OpusEncoder(RATE, 1, OpusApplication.OPUS_APPLICATION_VOIP);
            encoder.setBitrate(24000);
            byte[] pcm = new byte[2 * FRAME];
            byte[] packet = new byte[MAX_PACKET];
            in.skip(44);
            for (int n; (n = fill(in, pcm)) > 0;) {
                Arrays.fill(pcm, n, pcm.length, (byte) 0);
                int length = encoder.encode(pcm, 0, FRAME, packet, 0, MAX_PACKET);
                out.writeShort(length);
                out.write(packet, 0, length);
            }
            return 0;
        } catch (IOException | OpusException e) {
            return -1;
        }
    }

    /** Decodes an Opus file of encode() to a WAV file: 0 when done, -1 on a missing or broken file. */
    public int decode(String opus, String wav) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(opus))) {
            OpusDecoder decoder = new OpusDecoder(RATE, 1);
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] packet = new byte[MAX_PACKET];
            byte[] pcm = new byte[2 * FRAME];
            while (in.available() > 0) {
                int length = in.readUnsignedShort();
                in.readFully(packet, 0, length);
                data.write(pcm, 0, 2 * decoder.decode(packet, 0, length, pcm, 0, FRAME, false));
            }
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt(36 + data.size()).put("WAVEfmt ".getBytes())
                    .putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE)
                    .putInt(2 * RATE).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes()).putInt(data.size());
            try (FileOutputStream out = new FileOutputStream(wav)) {
                out.write(header.array());
                data.writeTo(out);
            }
            return 0;
        } catch (IOException | OpusException e) {
            return -1;
        }
    }

    /** Reads until the buffer is full or the file ends; the count read. */
    private static int fill(InputStream in, byte[] buffer) throws IOException {
        int n = 0;
        for (int r; n < buffer.length && (r = in.read(buffer, n, buffer.length - n)) > 0;) {
            n += r;
        }
        return n;
    }
}
