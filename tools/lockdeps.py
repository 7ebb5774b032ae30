#!/usr/bin/env python3
"""Dev-time helper: compute the flattened Android dependency closure the way Gradle would
(highest version of each group:artifact wins, types taken from <packaging>) and print
<dependency> lines for pom.xml. Why: Gradle-written POMs of AndroidX/Material/Play name
AAR dependencies without <type>aar</type> and pin siblings with hard ranges like [1.9.4], so
Maven's own transitive resolution fails (missing .jar files, unsolvable range conflicts).
Usage: python3 tools/lockdeps.py tools/roots.txt [pom.xml]
  prints the <dependency> lines, or with pom.xml replaces the lines between the BEGIN/END
  generated markers in it. roots.txt lines: 'main g:a:v' or 'test g:a:v'; '#' comments.
POMs it lacks are fetched with mvn (maven-dependency-plugin:resolve on a throw-away pom).
Only groups matching ANDROID_GROUPS are walked and flattened (each printed with a *:* exclusion);
other (plain JVM) dependencies they reach are printed once, at the highest version asked for,
without exclusions, so Maven resolves their own closures normally."""
import os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET
from itertools import zip_longest
M2 = os.path.expanduser('~/.m2/repository')
ANDROID_GROUPS = re.compile(r'^(androidx\.|com\.google\.android\.|com\.google\.firebase|com\.android\.|com\.google\.android$|com\.revenuecat|com\.segment|com\.appsflyer|com\.github\.bumptech|com\.lightspark|com\.google\.accompanist|io\.coil-kt|com\.jakewharton\.timber|com\.mapbox\.mapboxsdk)')
def vkey(v):
    out = []
    for p in re.split(r'[.\-]', v):
        out.append((1, int(p), '') if p.isdigit() else (0, 0, p))
    return out
def newer(a, b):
    for x, y in zip_longest(vkey(a), vkey(b), fillvalue=(1, 0, '')):
        if x != y:
            return x > y
    return False
def pom_path(g, a, v):
    return f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"
def fetch_poms(coords):
    coords = [c for c in coords if not os.path.exists(pom_path(*c))]
    if not coords:
        return
    d = tempfile.mkdtemp()
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type>'
                   '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
                   for g, a, v in coords)
    open(f'{d}/pom.xml', 'w').write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
        f'<groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>{deps}</dependencies></project>')
    r = subprocess.run(['mvn', '-B', '-q', '-f', f'{d}/pom.xml', 'org.apache.maven.plugins:maven-dependency-plugin:3.6.1:resolve'],
                       capture_output=True, text=True)
    for c in coords:
        if not os.path.exists(pom_path(*c)):
            print(f'<!-- WARNING: no POM served for {":".join(c)} -->', file=sys.stderr)
NS = '{http://maven.apache.org/POM/4.0.0}'
def t(e, name):
    x = e.find(NS + name)
    return x.text.strip() if x is not None and x.text else None
def read_pom(g, a, v):
    p = pom_path(g, a, v)
    if not os.path.exists(p):
        return None
    root = ET.parse(p).getroot()
    props = {}
    pe = root.find(NS + 'properties')
    if pe is not None:
        for c in pe:
            props[c.tag.replace(NS, '')] = (c.text or '').strip()
    props.update({'project.version': v, 'project.groupId': g, 'pom.version': v})
    def sub(s):
        return re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s) if s else s
    deps = []
    de = root.find(NS + 'dependencies')
    for d in (de if de is not None else []):
        scope = t(d, 'scope') or 'compile'
        if scope not in ('compile', 'runtime') or t(d, 'optional') == 'true':
            continue
        excl = set()
        ee = d.find(NS + 'exclusions')
        for x in (ee if ee is not None else []):
            excl.add((t(x, 'groupId'), t(x, 'artifactId')))
        deps.append((sub(t(d, 'groupId')), sub(t(d, 'artifactId')), sub(t(d, 'version')), excl))
    return {'packaging': t(root, 'packaging') or 'jar', 'deps': deps}
def clean(v):
    if not v: return None
    v = v.strip()
    if v.startswith('['):
        v = v.strip('[]()').split(',')
        v = v[-1] if v[-1] else v[0]
    return None if ('$' in v or v == 'unspecified') else v
def excluded(g, a, excl):
    return any((eg in ('*', g)) and (ea in ('*', a)) for eg, ea in excl)
def closure(roots):
    best, jvm = {}, {}
    todo = [(g, a, v, frozenset()) for g, a, v in roots]
    seen = set()
    while todo:
        fetch_poms({(g, a, v) for g, a, v, _ in todo})
        nxt = []
        for g, a, v, excl in todo:
            m = best if ANDROID_GROUPS.match(g) else jvm
            if (g, a) not in m or newer(v, m[(g, a)]):
                m[(g, a)] = v
            key = (g, a, m[(g, a)], excl)
            if key in seen: continue
            seen.add(key)
            pom = read_pom(g, a, m[(g, a)])
            if pom is None: continue
            for dg, da, dv, dex in pom['deps']:
                dv = clean(dv)
                if not dv or excluded(dg, da, excl): continue
                nxt.append((dg, da, dv, frozenset(excl | dex)))
        todo = nxt
    return best, jvm
def main():
    roots = {'main': [], 'test': []}
    for line in open(sys.argv[1]):
        line = line.split('#')[0].strip()
        if not line: continue
        scope, coord = line.split()
        g, a, v = coord.split(':')
        roots[scope].append((g, a, v))
    mb, mj = closure(roots['main'])
    for _ in range(3):   # iterate: a newer winner may bring new deps
        mb2, mj2 = closure(roots['main'] + [(g, a, v) for (g, a), v in list(mb.items()) + list(mj.items())])
        if mb2 == mb and mj2 == mj: break
        mb, mj = mb2, mj2
    tb, tj = closure(roots['main'] + roots['test'] + [(g, a, v) for (g, a), v in list(mb.items()) + list(mj.items())])
    DROP = {('org.jetbrains.kotlin', 'kotlin-stdlib-common'), ('org.jetbrains.kotlin', 'kotlin-stdlib-jdk7'),
            ('org.jetbrains.kotlin', 'kotlin-stdlib-jdk8')}
    for m in (mb, mj, tb, tj):
        for k in [k for k in m if k in DROP]: del m[k]
        # a Kotlin-multiplatform root (metadata only) follows the version of its -android / -jvm variant
        for (g, a) in list(m):
            for suf in ('-android', '-jvm'):
                for mm in (mb, mj, tb, tj):
                    if (g, a + suf) in mm: m[(g, a)] = mm[(g, a + suf)]
    out = []
    def line(g, a, v, scope, android):
        pom = read_pom(g, a, v) if android else None
        typ = 'aar' if pom and pom['packaging'] == 'aar' else ('pom' if pom and pom['packaging'] == 'pom' else None)
        s = f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
        if typ: s += f'<type>{typ}</type>'
        if scope != 'compile': s += f'<scope>{scope}</scope>'
        if android or a in ('kotlinx-coroutines-play-services',): s += '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
        return '    ' + s + '</dependency>'
    for (g, a), v in sorted(tb.items()):
        v = mb.get((g, a), v) if (g, a) not in mb or not newer(v, mb[(g, a)]) else v
        out.append(line(g, a, v, 'compile' if (g, a) in mb else 'test', True))
    for (g, a), v in sorted(tj.items()):
        v = mj.get((g, a), v) if (g, a) not in mj or not newer(v, mj[(g, a)]) else v
        out.append(line(g, a, v, 'compile' if (g, a) in mj else 'test', False))
    if len(sys.argv) > 2:
        pom = open(sys.argv[2]).read()
        b = pom.index('\n', pom.index('BEGIN generated by tools/lockdeps.py'))
        b = pom.index('-->', b) + 4
        e = pom.rindex('\n', 0, pom.index('<!-- END generated -->'))
        open(sys.argv[2], 'w').write(pom[:b] + '\n'.join(out) + pom[e:])
    else:
        print('\n'.join(out))
main()
