#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: each resource that src/main/res defines and that a
hand-written R class of the first commit names keeps that class's value (WORKFLOW.md, build
conventions). Run after adding resources: python3 tools/pin-ids.py"""
import glob, os, re

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
JAVA = os.path.join(BASE, 'src/main/java')
RES = os.path.join(BASE, 'src/main/res')
HAND_R = ['com/zenbedex/R$*.java', 'cn/belnorex/safeedit/R$*.java', 'com/milerex/R$*.java',
          'cn/belnorex/broker/app/library/R$*.java', 'com/zenbedex/pdfium/R$*.java',
          'com/seldanix/network/R$*.java', 'com/selnofen/keyboard/R.java']
FIELD = re.compile(r'\b(?:int\s+)?(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;')


def hand_values():
    pins = {}
    for pattern in HAND_R:
        for path in glob.glob(os.path.join(JAVA, pattern)):
            text = re.sub(r'/\*.*?\*/|//[^\n]*', '', open(path, encoding='utf-8').read(), flags=re.S)
            name = os.path.basename(path)[:-5]
            if '$' in name:
                chunks = [(name.split('$')[1], text)]
            else:
                text = re.sub(r'private\s+\w+\s*\(\s*\)\s*\{\s*\}', '', text)  # empty constructors
                chunks = re.findall(r'class\s+(\w+)\s*\{([^{}]*)\}', text)
            for rtype, body in chunks:
                for field, value in FIELD.findall(body):
                    pins.setdefault((rtype, field), int(value, 0))
    return pins


def defined():
    names = set()
    for path in glob.glob(os.path.join(RES, 'values*/*.xml')):
        if os.path.basename(path).startswith('public'):
            continue
        text = open(path, encoding='utf-8').read()
        for tag, name in re.findall(r'<(\w+)[^>]*?\bname="([^"]+)"', text):
            if tag == 'item':
                m = re.search(r'<item[^>]*\btype="(\w+)"[^>]*\bname="%s"|<item[^>]*\bname="%s"[^>]*\btype="(\w+)"'
                              % (re.escape(name), re.escape(name)), text)
                tag = (m.group(1) or m.group(2)) if m else None
            elif tag == 'declare-styleable':
                continue
            if tag:
                names.add((tag.replace('string-array', 'array').replace('integer-array', 'array'), name))
    for path in glob.glob(os.path.join(RES, '*/*')):
        folder = os.path.basename(os.path.dirname(path)).split('-')[0]
        if folder != 'values':
            names.add((folder, os.path.basename(path).split('.')[0]))
        if folder == 'layout' or folder == 'menu':
            names.update(('id', n) for n in re.findall(r'@\+id/(\w+)', open(path, encoding='utf-8').read()))
    return names


def main():
    pins, have = hand_values(), defined()
    lines = ['<?xml version="1.0" encoding="utf-8"?>',
             '<!-- written by tools/pin-ids.py: the values of the hand-written R classes -->', '<resources>']
    for (rtype, name), value in sorted(pins.items(), key=lambda kv: kv[1]):
        # aapt (v1) needs attr as its first type (0x7f01...), so the hand values of attr (0x7f04...) and of
        # the types before it (anim 0x7f01...) can't be pinned
        if (rtype, name) in have and (value >> 16) & 0xff > 0x04:
            lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (rtype, name, value))
    lines.append('</resources>')
    with open(os.path.join(RES, 'values/public.xml'), 'w', encoding='utf-8') as out:
        out.write('\n'.join(lines) + '\n')
    print('pinned', len(lines) - 4, 'of', len(pins))


if __name__ == '__main__':
    main()
