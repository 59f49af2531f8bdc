#!/usr/bin/env python3
"""Build step for the Android parts (run by Maven in generate-sources).

Unpacks the AARs that maven-dependency-plugin copied to <target>/aar/{main,test},
puts their classes on the class path (<target>/classes, test-only ones in <target>/test-classes),
runs Debian's aapt over the app's res and every AAR's res to make R (app and library packages)
and the resource package, and writes Robolectric's test_config.properties.
Usage: android.py <project dir> <target dir>
"""
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unpack(aar, dest):
    if os.path.isdir(dest) and os.path.getmtime(dest) >= os.path.getmtime(aar):
        return
    shutil.rmtree(dest, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)


def add_classes(unpacked, classes):
    jars = [os.path.join(unpacked, 'classes.jar')] + glob.glob(os.path.join(unpacked, 'libs', '*.jar'))
    for jar in jars:
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                for name in z.namelist():
                    if name.endswith('.class'):
                        z.extract(name, classes)


def main(project, target):
    os.makedirs(os.path.join(target, 'classes'), exist_ok=True)
    os.makedirs(os.path.join(target, 'test-classes'), exist_ok=True)
    main_aars = {os.path.basename(p): p for p in glob.glob(os.path.join(target, 'aar', 'main', '*.aar'))}
    test_aars = {os.path.basename(p): p for p in glob.glob(os.path.join(target, 'aar', 'test', '*.aar'))
                 if os.path.basename(p) not in main_aars}
    res_dirs, packages = [], []
    for group, out in ((main_aars, 'classes'), (test_aars, 'test-classes')):
        for name, aar in sorted(group.items()):
            dest = os.path.join(target, 'aar', 'unpacked', name[:-4])
            unpack(aar, dest)
            add_classes(dest, os.path.join(target, out))
            if out != 'classes':
                continue
            res = os.path.join(dest, 'res')
            rtxt = os.path.join(dest, 'R.txt')
            if os.path.isdir(res) and os.listdir(res) or os.path.isfile(rtxt) and os.path.getsize(rtxt) > 0:
                if os.path.isdir(res):
                    res_dirs.append(res)
                with open(os.path.join(dest, 'AndroidManifest.xml'), encoding='utf-8') as f:
                    packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
    manifest = os.path.join(project, 'src', 'main', 'AndroidManifest.xml')
    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(target, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest,
           '-S', os.path.join(project, 'src', 'main', 'res')]
    for r in res_dirs:
        cmd += ['-S', r]
    assets = os.path.join(project, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-I', FRAMEWORK, '-J', gen, '-F', apk]
    if packages:
        cmd += ['--extra-packages', ':'.join(sorted(set(packages)))]
    subprocess.run(cmd, check=True)
    # the sources hold the app's own Manifest class; aapt's, made for the declared permission, would clash
    own = os.path.join(gen, 'com', 'lorneno', 'qipai', 'Manifest.java')
    if os.path.exists(own):
        os.remove(own)
    cfg = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.lorneno.qipai\n'
                % (manifest, apk))


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
