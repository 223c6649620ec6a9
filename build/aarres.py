#!/usr/bin/env python3
"""Android resources without Gradle: AAR res/ + app res/ -> resources APK (for Robolectric) + R classes, with
Debian's aapt v1 (Android 10: `apt-get install aapt android-framework-res`).

usage: aarres.py AAR_DIR WORK_DIR MANIFEST APP_RES JAVA_OUT APK ANDROID_ALL_JAR [FRAMEWORK_RES] [MAX_API]

  AAR_DIR   folder made by maven-dependency-plugin copy-dependencies (useSubDirectoryPerArtifact): */*.aar
  WORK_DIR  scratch: fixed copies of the library res folders (libs/), the framework stub (fwstub/), R.txt (sym/)
  MANIFEST  the app's AndroidManifest.xml
  APP_RES   the app's res/ (given first to aapt, so it overrides library resources; may be missing)
  JAVA_OUT  gets the app's R.java (aapt -J) and one R.java per library package: the names of the AAR's R.txt
            with the ids of the final table, non-final like the library bytecode expects (what Gradle does)
  APK       resources APK written by aapt -F (resources.arsc + compiled XML + compiled manifest)
  ANDROID_ALL_JAR  Robolectric's android-all jar: its android.R$<type> classes list the public framework resources
            of the SDK Robolectric emulates. Those framework-res.apk (API 29) lacks (lStar, system_neutral1_600 ...)
            go into a stub package "android" (id 0x01, their real ids pinned with <public>) that aapt gets as a
            second -I: aapt v1 merges both into one package group, so library res written for API 30-35 compiles
            and keeps the real ids.
  FRAMEWORK_RES  default /usr/share/android-framework-res/framework-res.apk
  MAX_API   resource folders qualified -vNN with NN > MAX_API are dropped (default 99 = keep all; with the stub
            nothing needs dropping)

environment:
  AAPT                  aapt binary (default aapt)
  AARRES_TEST_AARS      folder of test-scope AARs (same layout as AAR_DIR): their res is merged too, and
  AARRES_ASSETS         the app's assets folder, packaged into the APK (aapt -A)
  AARRES_EXTRA_PACKAGES colon-separated packages that get an R class of the app's table too (aapt --extra-packages)
  AARRES_TEST_MANIFEST  gets MANIFEST plus the <activity> entries of the test AARs' manifests (ui-test-manifest's
                        ComponentActivity ...); aapt then compiles THIS manifest into the APK. Point Robolectric's
                        android_merged_manifest at it as well.

Fixes applied to library res (everything else is copied byte for byte):
  * <id name="x"/>            -> <item type="id" name="x"/>        (aapt2 short form; aapt v1: "Found tag id")
  * <dimen name="d">30%</dimen> -> <item name="d" type="dimen">30%</item>  (aapt v1: "Fraction types not allowed")
  * <macro name="m">v</macro> -> removed, and every @macro/m in any res XML replaced by v (aapt2 >= 12 feature;
                                 material 1.12 has 375 of them)
  * <attr name="android:x" format="..."/> inside declare-styleable -> format dropped
                                (aapt v1: 'Attribute "android:x" has already been defined'; constraintlayout)
  * "@id/x" used before any "@+id/x" in a layout -> <item type="id" name="x"/> added in values/prepres_ids.xml
                                (aapt v1: "No resource found that matches the given name"; material timepicker)
"""
import os, re, sys, zipfile, shutil, subprocess, time

t0 = time.time()
aar_dir, work, app_manifest, app_res, java_out, apk, android_all = sys.argv[1:8]
framework_res = sys.argv[8] if len(sys.argv) > 8 else '/usr/share/android-framework-res/framework-res.apk'
max_api = int(sys.argv[9]) if len(sys.argv) > 9 else 99
aapt = os.environ.get('AAPT', 'aapt')
out_dir = os.path.join(work, 'libs')
if os.path.isdir(out_dir):
    shutil.rmtree(out_dir)
os.makedirs(out_dir)

test_aars, test_manifest = os.environ.get('AARRES_TEST_AARS'), os.environ.get('AARRES_TEST_MANIFEST')
aars = []
for sub, d in [(x, os.path.join(aar_dir, x)) for x in sorted(os.listdir(aar_dir))] + \
        ([(x, os.path.join(test_aars, x)) for x in sorted(os.listdir(test_aars))] if test_aars and os.path.isdir(test_aars) else []):
    if not os.path.isdir(d):
        continue
    for f in os.listdir(d):
        if f.endswith('.aar'):
            aars.append((sub, os.path.join(d, f)))

ver_re = re.compile(r'-v(\d+)$')
macros = {}
libs = []          # (name, resdir, package)
packages = []
dropped_dirs = []

for name, aar in aars:
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        manifest = z.read('AndroidManifest.xml').decode('utf-8') if 'AndroidManifest.xml' in names else ''
        m = re.search(r'package\s*=\s*"([^"]+)"', manifest)
        pkg = m.group(1) if m else None
        res_entries = [n for n in names if n.startswith('res/') and not n.endswith('/')]
        if pkg and pkg not in packages:
            packages.append(pkg)
        if not res_entries:
            continue
        resdir = os.path.join(out_dir, name, 'res')
        for n in res_entries:
            parts = n.split('/')
            if len(parts) != 3:
                continue
            folder = parts[1]
            vm = ver_re.search(folder)
            if vm and int(vm.group(1)) > max_api:
                (name + "/" + folder) in dropped_dirs or dropped_dirs.append(name + "/" + folder)
                continue
            data = z.read(n)
            dest = os.path.join(resdir, folder, parts[2])
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            with open(dest, 'wb') as fh:
                fh.write(data)
        libs.append((name, resdir, pkg))

# pass 1: fix values files, collect macros
id_re = re.compile(r'<id\s+name="([^"]+)"\s*/>')
id2_re = re.compile(r'<id\s+name="([^"]+)"\s*>\s*</id>')
frac_dimen_re = re.compile(r'<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*</dimen>')
macro_re = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
styleable_re = re.compile(r'<declare-styleable\b.*?</declare-styleable>', re.S)
android_attr_fmt_re = re.compile(r'(<attr\s+)([^>]*?name="android:[^"]+"[^>]*?)(/?>)')

def fix_styleable(block):
    return android_attr_fmt_re.sub(lambda m: m.group(1) + re.sub(r'\s*format="[^"]*"', '', m.group(2)) + m.group(3), block)

for name, resdir, pkg in libs:
    for folder in os.listdir(resdir):
        if not folder.startswith('values'):
            continue
        for f in os.listdir(os.path.join(resdir, folder)):
            p = os.path.join(resdir, folder, f)
            s = open(p, encoding='utf-8').read()
            o = s
            s = id_re.sub(r'<item type="id" name="\1"/>', s)
            s = id2_re.sub(r'<item type="id" name="\1"/>', s)
            s = frac_dimen_re.sub(r'<item name="\1" type="dimen">\2</item>', s)
            for mn, mv in macro_re.findall(s):
                macros[mn] = mv.strip()
            s = macro_re.sub('', s)
            s = styleable_re.sub(lambda m: fix_styleable(m.group(0)), s)
            if s != o:
                open(p, 'w', encoding='utf-8').write(s)

# pass 2: expand @macro/ references everywhere
mref_re = re.compile(r'@macro/([A-Za-z0-9_.]+)')
unknown_macros = set()
if macros:
    for name, resdir, pkg in libs:
        for folder in os.listdir(resdir):
            for f in os.listdir(os.path.join(resdir, folder)):
                if not f.endswith('.xml'):
                    continue
                p = os.path.join(resdir, folder, f)
                s = open(p, encoding='utf-8').read()
                if '@macro/' not in s:
                    continue
                def rep(m):
                    v = macros.get(m.group(1))
                    if v is None:
                        unknown_macros.add(m.group(1))
                        return m.group(0)
                    return v
                open(p, 'w', encoding='utf-8').write(mref_re.sub(rep, s))

# pass 3: forward @id/x references (aapt2 accepts them, aapt v1 wants the id declared first): declare every
# @id/x used in a library's XML files as <item type="id"> in an extra values file of that library
idref_re = re.compile(r'"@id/([A-Za-z0-9_.]+)"')
for name, resdir, pkg in libs:
    ids = set()
    for folder in os.listdir(resdir):
        if folder.startswith('values'):
            continue
        for f in os.listdir(os.path.join(resdir, folder)):
            if f.endswith('.xml'):
                ids.update(idref_re.findall(open(os.path.join(resdir, folder, f), encoding='utf-8').read()))
    if ids:
        os.makedirs(os.path.join(resdir, 'values'), exist_ok=True)
        with open(os.path.join(resdir, 'values', 'prepres_ids.xml'), 'w') as fh:
            fh.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
            for i in sorted(ids):
                fh.write('  <item type="id" name="%s"/>\n' % i)
            fh.write('</resources>\n')


# ---- framework attr stub: public attrs of the emulated SDK that framework-res.apk does not know ----
def run(cmd, **kw):
    r = subprocess.run(cmd, capture_output=True, text=True, **kw)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        raise SystemExit('failed: ' + ' '.join(cmd[:6]) + ' ...')
    return r.stdout

stub_dir = os.path.join(work, 'fwstub')
stub_apk = os.path.join(stub_dir, 'fwstub.apk')
stamp = os.path.join(stub_dir, 'stamp')
key = '%s %s' % (android_all, framework_res)
if not (os.path.exists(stub_apk) and os.path.exists(stamp) and open(stamp).read() == key):
    if os.path.isdir(stub_dir):
        shutil.rmtree(stub_dir)
    os.makedirs(os.path.join(stub_dir, 'res', 'values'))
    known = set(re.findall(r'spec resource 0x01[0-9a-f]{6} android:(\w+/[\w.]+)',
                           run([aapt, 'dump', 'resources', framework_res])))
    # type -> how to declare a stand-in value (the stub only has to make the names resolvable at build time;
    # at run time Robolectric's own framework resources answer)
    kinds = {'attr': '<attr name="%s"/>', 'id': '<item type="id" name="%s"/>', 'style': '<style name="%s" parent=""/>',
             'string': '<string name="%s"></string>', 'dimen': '<dimen name="%s">0dp</dimen>',
             'color': '<color name="%s">#00000000</color>', 'integer': '<integer name="%s">0</integer>',
             'bool': '<bool name="%s">false</bool>', 'drawable': '<drawable name="%s">#00000000</drawable>'}
    new = []
    # one javap run for all R classes (one JVM, one pass over the 150 MB jar)
    dump = run(['javap', '-constants', '-cp', android_all] + ['android.R$' + t for t in kinds])
    sections = dict((m.group(1), m.group(2)) for m in
                    re.finditer(r'class android\.R\$(\w+) \{(.*?)\n\}', dump, re.S))
    for t, decl in kinds.items():
        for n, v in re.findall(r'public static final int (\w+) = (-?\d+);', sections.get(t, '')):
            rn = n.replace('_', '.') if t == 'style' else n
            if t + '/' + rn not in known and t + '/' + n not in known:
                new.append((t, rn, int(v) & 0xffffffff, decl % rn))
    with open(os.path.join(stub_dir, 'res', 'values', 'values.xml'), 'w') as fh:
        fh.write('<resources>\n')
        for t, n, v, decl in new:
            fh.write('  %s\n  <public type="%s" name="%s" id="0x%08x"/>\n' % (decl, t, n, v))
        fh.write('</resources>\n')
    with open(os.path.join(stub_dir, 'AndroidManifest.xml'), 'w') as fh:
        fh.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    run([aapt, 'package', '-f', '-x', '-M', os.path.join(stub_dir, 'AndroidManifest.xml'),
         '-S', os.path.join(stub_dir, 'res'), '-F', stub_apk])
    open(stamp, 'w').write(key)
    print('aarres: framework stub with %d public names newer than %s' % (len(new), os.path.basename(framework_res)))

# ---- optional: manifest for Robolectric = app manifest + the <activity> entries of the test AARs ----
# Robolectric's binary mode takes the activities from the APK's compiled manifest, so aapt must get this one.
# (ui-test-manifest declares androidx.activity.ComponentActivity, which createComposeRule() launches)
if test_aars and test_manifest:
    act_re = re.compile(r'<activity\b(?:[^>]*?/>|.*?</activity>)', re.S)
    extra = []
    for sub in sorted(os.listdir(test_aars)) if os.path.isdir(test_aars) else []:
        d = os.path.join(test_aars, sub)
        for f in os.listdir(d) if os.path.isdir(d) else []:
            if f.endswith('.aar'):
                with zipfile.ZipFile(os.path.join(d, f)) as z:
                    if 'AndroidManifest.xml' in z.namelist():
                        mf = re.sub(r'<!--.*?-->', '', z.read('AndroidManifest.xml').decode('utf-8'), flags=re.S)
                        extra += [a.replace('${applicationId}', re.search(r'package\s*=\s*"([^"]+)"', open(app_manifest).read()).group(1)) for a in act_re.findall(mf)]
    text = open(app_manifest, encoding='utf-8').read()
    if extra:
        block = '\n        <!-- from test AARs (aarres.py) -->\n        ' + '\n        '.join(extra) + '\n    '
        text = text.replace('</application>', block + '</application>', 1) if '</application>' in text \
            else re.sub(r'<application([^>]*)/>', lambda m: '<application' + m.group(1) + '>' + block + '</application>', text, 1)
    os.makedirs(os.path.dirname(os.path.abspath(test_manifest)), exist_ok=True)
    open(test_manifest, 'w', encoding='utf-8').write(text)
    print('aarres: test manifest %s with %d activities from test AARs' % (test_manifest, len(extra)))
    app_manifest = test_manifest

# ---- aapt: app res first (highest priority), then the libraries as overlays ----
sym_dir = os.path.join(work, 'sym')
os.makedirs(sym_dir, exist_ok=True)
os.makedirs(java_out, exist_ok=True)
os.makedirs(os.path.dirname(os.path.abspath(apk)), exist_ok=True)
cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id',
       '-M', app_manifest, '-J', java_out, '--output-text-symbols', sym_dir, '-F', apk,
       '-I', framework_res, '-I', stub_apk]
if os.path.isdir(os.environ.get('AARRES_ASSETS', '')):
    cmd += ['-A', os.environ['AARRES_ASSETS']]
if os.environ.get('AARRES_EXTRA_PACKAGES'):
    cmd += ['--extra-packages', os.environ['AARRES_EXTRA_PACKAGES']]
if os.path.isdir(app_res):
    cmd += ['-S', app_res]
for name, resdir, pkg in libs:
    cmd += ['-S', resdir]
if os.environ.get('AARRES_DEBUG'): print(' '.join(cmd))
r = subprocess.run(cmd, capture_output=True, text=True)
# noise: "ResourceType W ... entry count inconsistent" (the stub joins framework-res's package group) and
# "warning: Package not found for resource #0101xxxx" (an attribute only the stub knows; its id is still written)
errs = [l for l in (r.stdout + r.stderr).splitlines()
        if l.strip() and 'ResourceType W' not in l and 'Package not found for resource #0101' not in l]
if r.returncode != 0:
    sys.stderr.write('\n'.join(errs) + '\n')
    raise SystemExit('aapt failed')
if errs:
    print('\n'.join(errs[:20]))

# ---- library R classes: the AAR's R.txt names, the final table's ids ----
final = {}
for line in open(os.path.join(sym_dir, 'R.txt')):
    m = re.match(r'(int(?:\[\])?) (\w+) (\w+) (.*)$', line.strip())
    if m:
        final[(m.group(2), m.group(3))] = (m.group(1), m.group(4))
app_pkg = re.search(r'package\s*=\s*"([^"]+)"', open(app_manifest).read()).group(1)
per_pkg = {}
for name, aar in aars:
    with zipfile.ZipFile(aar) as z:
        if 'R.txt' not in z.namelist():
            continue
        rtxt = z.read('R.txt').decode('utf-8')
        mf = z.read('AndroidManifest.xml').decode('utf-8') if 'AndroidManifest.xml' in z.namelist() else ''
    m = re.search(r'package\s*=\s*"([^"]+)"', mf)
    if not m or not rtxt.strip() or m.group(1) == app_pkg:
        continue
    d = per_pkg.setdefault(m.group(1), {})
    for line in rtxt.splitlines():
        mm = re.match(r'(int(?:\[\])?) (\w+) (\w+) ', line.strip() + ' ')
        if mm:
            d.setdefault(mm.group(2), set()).add(mm.group(3))
missing = []
for pkg, types in per_pkg.items():
    out = ['package %s;' % pkg, '', '/** Generated by aarres.py from the AAR R.txt; ids from the app table. */',
           'public final class R {', '  private R() {}']
    for t in sorted(types):
        out.append('  public static final class %s {' % t)
        out.append('    private %s() {}' % t)
        for n in sorted(types[t]):
            v = final.get((t, n))
            if v is None:
                missing.append('%s.R.%s.%s' % (pkg, t, n))
                continue
            if v[0] == 'int[]':
                out.append('    public static int[] %s = %s;' % (n, v[1]))
            else:
                out.append('    public static int %s = %s;' % (n, v[1]))
        out.append('  }')
    out.append('}')
    p = os.path.join(java_out, *pkg.split('.'), 'R.java')
    os.makedirs(os.path.dirname(p), exist_ok=True)
    open(p, 'w').write('\n'.join(out) + '\n')
open(os.path.join(work, 'missing-ids.txt'), 'w').write('\n'.join(missing) + '\n')
print('aarres: %d AARs, %d with res, %d library R classes, %d macros expanded; dropped folders: %s; '
      'R.txt names with no id (NoSuchFieldError if used; list in WORK_DIR/missing-ids.txt): %d%s; %.1fs'
      % (len(aars), len(libs), len(per_pkg), len(macros), ' '.join(dropped_dirs) or '-', len(missing),
         (' e.g. ' + ', '.join(missing[:3])) if missing else '', time.time() - t0))

