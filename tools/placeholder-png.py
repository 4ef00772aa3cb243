#!/usr/bin/env python3
"""Writes a plain placeholder image: one solid rectangle of one colour.
usage: tools/placeholder-png.py <path.png> <#rrggbb> [width height]"""
import struct, sys, zlib

path, colour = sys.argv[1], sys.argv[2].lstrip('#')
w, h = (int(sys.argv[3]), int(sys.argv[4])) if len(sys.argv) > 4 else (24, 24)
rgb = bytes.fromhex(colour)
raw = b''.join(b'\0' + rgb * w for _ in range(h))
chunk = lambda kind, data: struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
with open(path, 'wb') as f:
    f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))
