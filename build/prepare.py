#!/usr/bin/env python3
"""Prepares the Android side of the Maven build; run from the project root before `mvn`.

1. Downloads the AARs pinned in build/android-deps.txt (Google's Maven, then Maven Central) and writes
   them into a project-local file repository, .build/repo, each AAR's classes.jar and libs/*.jar as one
   plain jar; two aggregator poms there (local.sigao:android-deps / android-test-deps) name every pinned
   library, AAR or jar, without its transitive dependencies. Their version (the list's hash) goes to
   .mvn/maven.config, where pom.xml reads it.
2. Merges the app manifest with the libraries' manifests (for Robolectric), and runs Debian's aapt over
   src/main/res and every library's res/: R.java for the app and each library package, and resources.ap_.
3. Writes Robolectric's com/android/tools/test_config.properties.
4. Mirrors src/main/java into .build/src as symbolic links, leaving out build/not-built.txt: that tree is
   what kotlinc and javac compile.
"""
import hashlib, os, re, shutil, subprocess, sys, urllib.request, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
BUILD = os.path.join(ROOT, '.build')
REPO = os.path.join(BUILD, 'repo')
CACHE = os.path.join(os.path.expanduser('~'), '.cache', 'sigao-android-aars')
REMOTES = ['https://dl.google.com/dl/android/maven2/', 'https://repo.maven.apache.org/maven2/']
FRAMEWORK_RES = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'win.sigao.app'
ANDROID_NS = 'http://schemas.android.com/apk/res/android'
ET.register_namespace('android', ANDROID_NS)
ET.register_namespace('tools', 'http://schemas.android.com/tools')


def artifact_path(group, artifact, version, ext):
    return f"{group.replace('.', '/')}/{artifact}/{version}/{artifact}-{version}.{ext}"


def download(group, artifact, version, ext):
    rel = artifact_path(group, artifact, version, ext)
    local = os.path.join(CACHE, rel)
    if not os.path.exists(local):
        os.makedirs(os.path.dirname(local), exist_ok=True)
        for remote in REMOTES:
            try:
                data = urllib.request.urlopen(remote + rel, timeout=60).read()
            except Exception:
                continue
            with open(local + '.part', 'wb') as f:
                f.write(data)
            os.replace(local + '.part', local)
            break
        else:
            sys.exit(f'prepare: cannot download {rel}')
    return local


def write_with_sha1(path, data):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    if not os.path.exists(path) or open(path, 'rb').read() != data:
        with open(path, 'wb') as f:
            f.write(data)
    with open(path + '.sha1', 'w') as f:
        f.write(hashlib.sha1(data).hexdigest())


def plain_pom(group, artifact, version, packaging='jar', deps=''):
    return (f'<?xml version="1.0" encoding="UTF-8"?>\n<project xmlns="http://maven.apache.org/POM/4.0.0">\n'
            f'  <modelVersion>4.0.0</modelVersion>\n  <groupId>{group}</groupId>\n  <artifactId>{artifact}</artifactId>\n'
            f'  <version>{version}</version>\n  <packaging>{packaging}</packaging>\n{deps}</project>\n').encode()


def aar_to_jar(aar, key):
    """Returns the AAR's classes as one jar, and unpacks its res/, manifest and R.txt under .build/aars/key."""
    out_dir = os.path.join(BUILD, 'aars', key)
    shutil.rmtree(out_dir, ignore_errors=True)
    os.makedirs(out_dir)
    seen, buf = set(), os.path.join(out_dir, 'classes.jar')
    with zipfile.ZipFile(aar) as z, zipfile.ZipFile(buf, 'w', zipfile.ZIP_DEFLATED) as out:
        inner = [n for n in z.namelist() if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]
        for name in inner:
            tmp = os.path.join(out_dir, 'inner.jar')
            with open(tmp, 'wb') as f:
                f.write(z.read(name))
            with zipfile.ZipFile(tmp) as j:
                for entry in j.infolist():
                    if entry.filename not in seen and not entry.is_dir():
                        seen.add(entry.filename)
                        out.writestr(entry, j.read(entry.filename))
            os.remove(tmp)
        for name in z.namelist():
            if name.startswith('res/') and not name.endswith('/'):
                data = z.read(name)
                if re.match(r'res/values[^/]*/[^/]+\.xml$', name):
                    # aapt v1 does not know aapt2's <id name="x"/> form.
                    data = re.sub(rb'<id(\s[^>]*?)\s*/>', rb'<item type="id"\1/>', data)
                target = os.path.join(out_dir, name)
                os.makedirs(os.path.dirname(target), exist_ok=True)
                with open(target, 'wb') as f:
                    f.write(data)
            elif name in ('AndroidManifest.xml', 'R.txt'):
                with open(os.path.join(out_dir, name), 'wb') as f:
                    f.write(z.read(name))
    with open(buf, 'rb') as f:
        return f.read(), out_dir


def prepare_repository():
    lines = [l.split() for l in open(os.path.join(ROOT, 'build', 'android-deps.txt')) if l.strip() and not l.startswith('#')]
    deps = {'compile': '', 'test': ''}
    aars = []
    for scope, coords in lines:
        group, artifact, version, packaging = coords.split(':')
        if packaging == 'aar':
            # Maven takes plain jars from the remote repositories itself; AARs come in as jars from here.
            data, unpacked = aar_to_jar(download(group, artifact, version, 'aar'), f'{group}_{artifact}')
            aars.append((scope, unpacked))
            write_with_sha1(os.path.join(REPO, artifact_path(group, artifact, version, 'jar')), data)
            write_with_sha1(os.path.join(REPO, artifact_path(group, artifact, version, 'pom')), plain_pom(group, artifact, version))
        deps[scope] += (f'    <dependency><groupId>{group}</groupId><artifactId>{artifact}</artifactId><version>{version}</version>'
                        '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>\n')
    # The aggregators' version is the list's hash, so worktrees with other lists never share Maven's cached copy.
    version = hashlib.sha1(''.join(deps.values()).encode()).hexdigest()[:12]
    for name, scope in (('android-deps', 'compile'), ('android-test-deps', 'test')):
        pom = plain_pom('local.sigao', name, version, 'pom', f'  <dependencies>\n{deps[scope]}  </dependencies>\n')
        write_with_sha1(os.path.join(REPO, artifact_path('local.sigao', name, version, 'pom')), pom)
    os.makedirs(os.path.join(ROOT, '.mvn'), exist_ok=True)
    with open(os.path.join(ROOT, '.mvn', 'maven.config'), 'w') as f:
        f.write(f'-Dandroid.deps.version={version}\n')
    return aars


def manifest_package(path):
    return ET.parse(path).getroot().get('package')


def merge_manifests(app_manifest, aars, out_path):
    tree = ET.parse(app_manifest)
    root = tree.getroot()
    app = root.find('application')
    name_key = f'{{{ANDROID_NS}}}name'
    present = {e.get(name_key) for e in root.iter() if e.get(name_key)}
    for _, unpacked in aars:
        path = os.path.join(unpacked, 'AndroidManifest.xml')
        if not os.path.exists(path):
            continue
        text = open(path, encoding='utf-8').read().replace('${applicationId}', APP_PACKAGE)
        lib = ET.fromstring(text)
        for child in lib:
            if child.tag in ('uses-permission', 'permission') and child.get(name_key) not in present:
                present.add(child.get(name_key))
                root.insert(0, child)
        lib_app = lib.find('application')
        for child in (lib_app if lib_app is not None else []):
            name = child.get(name_key)
            if name and name.startswith('.'):
                name = lib.get('package') + name
                child.set(name_key, name)
            if name not in present:
                present.add(name)
                app.append(child)
    tree.write(out_path, encoding='utf-8', xml_declaration=True)


def aapt(args):
    run = subprocess.run(['aapt'] + args, capture_output=True, text=True)
    if run.returncode != 0:
        sys.exit('prepare: aapt failed:\n' + run.stdout + run.stderr)


def lstar_package(out_dir):
    """A tiny `android` package that declares android:lStar (API 31) with its real id, which API 29's
    framework-res lacks and androidx.core's color state lists use."""
    src = os.path.join(out_dir, 'lstar')
    os.makedirs(os.path.join(src, 'res', 'values'), exist_ok=True)
    with open(os.path.join(src, 'AndroidManifest.xml'), 'w') as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    with open(os.path.join(src, 'res', 'values', 'values.xml'), 'w') as f:
        f.write('<resources>\n  <attr name="lStar" format="float"/>\n'
                '  <public type="attr" name="lStar" id="0x01010647"/>\n</resources>\n')
    apk = os.path.join(out_dir, 'lstar.apk')
    aapt(['package', '-f', '-x', '-M', os.path.join(src, 'AndroidManifest.xml'), '-S', os.path.join(src, 'res'), '-F', apk])
    return apk


def prepare_resources(aars):
    out_dir = os.path.join(BUILD, 'android')
    gen = os.path.join(BUILD, 'gen', 'main')
    gen_test = os.path.join(BUILD, 'gen', 'test')
    for d in (out_dir, gen, gen_test):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    app_manifest = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
    merged = os.path.join(out_dir, 'AndroidManifest.xml')
    merge_manifests(app_manifest, aars, merged)
    res_dirs = [os.path.join(ROOT, 'src', 'main', 'res')]
    packages = {'compile': [], 'test': []}
    for scope, unpacked in aars:
        res = os.path.join(unpacked, 'res')
        rtxt = os.path.join(unpacked, 'R.txt')
        has_r = os.path.exists(rtxt) and os.path.getsize(rtxt) > 0
        if os.path.isdir(res):
            res_dirs.append(res)
        if (os.path.isdir(res) or has_r) and os.path.exists(os.path.join(unpacked, 'AndroidManifest.xml')):
            pkg = manifest_package(os.path.join(unpacked, 'AndroidManifest.xml'))
            if pkg and pkg not in packages['compile'] + packages['test']:
                packages[scope].append(pkg)
    cmd = ['package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', merged,
           '-I', FRAMEWORK_RES, '-I', lstar_package(out_dir), '-J', gen,
           '--extra-packages', ':'.join(packages['compile'] + packages['test']),
           '-F', os.path.join(out_dir, 'resources.ap_')]
    for res in res_dirs:
        cmd += ['-S', res]
    aapt(cmd)
    # The test libraries' R classes go on the test class path only.
    for pkg in packages['test']:
        rel = os.path.join(*pkg.split('.'), 'R.java')
        os.makedirs(os.path.dirname(os.path.join(gen_test, rel)), exist_ok=True)
        shutil.move(os.path.join(gen, rel), os.path.join(gen_test, rel))
    config = os.path.join(BUILD, 'test-config', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={merged}\n'
                f'android_resource_apk={os.path.join(out_dir, "resources.ap_")}\n'
                f'android_custom_package={APP_PACKAGE}\n')


def mirror_sources():
    """Links every first-commit source that is built into .build/src; build/not-built.txt lists the rest."""
    src_root = os.path.join(ROOT, 'src', 'main', 'java')
    tree = os.path.join(BUILD, 'src')
    shutil.rmtree(tree, ignore_errors=True)
    left_out = set()
    for line in open(os.path.join(ROOT, 'build', 'not-built.txt'), encoding='utf-8'):
        path = line.split('\t')[0].strip()
        if path and not path.startswith('#'):
            if not os.path.exists(os.path.join(src_root, path)):
                sys.exit(f'prepare: build/not-built.txt names a missing file: {path}')
            left_out.add(path)
    for folder, _, names in os.walk(src_root):
        for name in names:
            rel = os.path.relpath(os.path.join(folder, name), src_root)
            if rel in left_out or not name.endswith(('.kt', '.java')):
                continue
            link = os.path.join(tree, rel)
            os.makedirs(os.path.dirname(link), exist_ok=True)
            os.symlink(os.path.join(folder, name), link)
    os.makedirs(tree, exist_ok=True)


if __name__ == '__main__':
    prepare_resources(prepare_repository())
    mirror_sources()
