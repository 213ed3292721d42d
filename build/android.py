#!/usr/bin/env python3
"""Android part of the Maven build (generate-sources phase).

Maven puts no AAR on a class path and has no aapt step, so this script:
- unpacks each AAR of target/aars (copied there by maven-dependency-plugin): its classes.jar and
  libs/*.jar go into target/classes, which is on the compile and test class paths;
- runs Debian's aapt over src/main/res and every AAR's res, writing R.java for the app's package,
  for every other package whose code names R, and for each AAR's package, plus the resource APK;
- writes com/android/tools/test_config.properties, which tells Robolectric where they are.
Usage: android.py FRAMEWORK_RES_APK [BUILD_DIRECTORY]
"""
import os, re, shutil, subprocess, sys, zipfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = sys.argv[2] if len(sys.argv) > 2 else os.path.join(base, "target")
main = os.path.join(base, "src", "main")
manifest = os.path.join(main, "AndroidManifest.xml")
framework = sys.argv[1]
aar_dir = os.path.join(target, "aars")
unpacked = os.path.join(target, "aar")
classes = os.path.join(target, "classes")
gen = os.path.join(target, "generated-sources", "r")
apk = os.path.join(target, "resources.ap_")
os.makedirs(classes, exist_ok=True)


def package_of(manifest_text):
    return re.search(r'package\s*=\s*"([^"]+)"', manifest_text).group(1)


def unpack_jar(jar_bytes_or_path):
    with zipfile.ZipFile(jar_bytes_or_path) as z:
        for name in z.namelist():
            if name.endswith(".class") and not name.startswith("META-INF/"):
                z.extract(name, classes)


res_dirs, aar_packages = [], {}
for aar in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
    if not aar.endswith(".aar"):
        continue
    out = os.path.join(unpacked, aar[:-4])
    if not os.path.isdir(out):
        with zipfile.ZipFile(os.path.join(aar_dir, aar)) as z:
            z.extractall(out)
    stamp = os.path.join(classes, "META-INF", "aar", aar + ".unpacked")
    if not os.path.isfile(stamp):
        libs = os.path.join(out, "libs")
        for jar in ["classes.jar"] + [os.path.join("libs", j) for j in
                                      (sorted(os.listdir(libs)) if os.path.isdir(libs) else [])]:
            if os.path.isfile(os.path.join(out, jar)):
                unpack_jar(os.path.join(out, jar))
        os.makedirs(os.path.dirname(stamp), exist_ok=True)
        open(stamp, "w").close()
    # The old support library only lends its classes (ARouter calls ActivityCompat); its resources
    # clash with androidx's.
    if aar.startswith("support-"):
        continue
    with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as f:
        aar_packages[package_of(f.read())] = os.path.join(out, "R.txt")
    res = os.path.join(out, "res")
    if os.path.isdir(res) and os.listdir(res):
        res_dirs.append(res)

# Every package of the project whose code names an R class: imported ones, and the packages of
# files that name R without importing it.
with open(manifest, encoding="utf-8") as f:
    app_package = package_of(f.read())
packages = set()
for root in (os.path.join(main, "java"), os.path.join(base, "stubs")):
    for dirpath, _, files in os.walk(root):
        for name in files:
            if not name.endswith(".java"):
                continue
            with open(os.path.join(dirpath, name), encoding="utf-8", errors="replace") as f:
                text = f.read()
            packages.update(re.findall(r"^import\s+([\w.]+)\.R\s*;", text, re.M))
            own = re.search(r"^package\s+([\w.]+)\s*;", text, re.M)
            if own and re.search(r"(?<![\w.])R\.\w+\.", text):
                packages.add(own.group(1))
# Packages whose R.java stands in the source keep it (and its numeric ids: res/values/public.xml).
packages = {p for p in packages if p not in aar_packages and p not in (app_package, "android")
            and not os.path.isfile(os.path.join(main, "java", *p.split("."), "R.java"))}

if os.path.isdir(gen):
    shutil.rmtree(gen)
os.makedirs(gen)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "--no-crunch",
       "-M", manifest, "-I", framework, "-J", gen, "-F", apk, "--output-text-symbols", gen,
       "-S", os.path.join(main, "res")]
for res in res_dirs:
    cmd += ["-S", res]
assets = os.path.join(main, "assets")
if os.path.isdir(assets):
    cmd += ["-A", assets]
result = subprocess.run(cmd, capture_output=True, text=True)
sys.stdout.write(result.stdout)
sys.stderr.write(result.stderr)
if result.returncode != 0:
    sys.exit(result.returncode)


def write_java(package, body):
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w", encoding="utf-8") as f:
        f.write("package %s;\n\n%s" % (package, body))


# The app's R is opened (not final) so that each project package's R can inherit its member classes.
app_r = os.path.join(gen, *app_package.split("."), "R.java")
with open(app_r, encoding="utf-8") as f:
    text = f.read()
with open(app_r, "w", encoding="utf-8") as f:
    f.write(text.replace("public final class R {", "public class R {", 1))
for package in packages:
    write_java(package, "public final class R extends %s.R {\n}\n" % app_package)

# Each AAR's R holds the symbols of its R.txt, with the values the app's resources gave them.
values = {}
with open(os.path.join(gen, "R.txt"), encoding="utf-8") as f:
    for line in f:
        kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
        values[(rtype, name)] = (kind, value)
for package, r_txt in aar_packages.items():
    if not os.path.isfile(r_txt):
        continue
    types = {}
    with open(r_txt, encoding="utf-8") as f:
        for line in f:
            parts = line.split(" ", 3)
            if len(parts) == 4 and (parts[1], parts[2]) in values:
                types.setdefault(parts[1], []).append(parts[2])
    body = "public final class R {\n"
    for rtype in sorted(types):
        body += "    public static final class %s {\n" % rtype
        for name in types[rtype]:
            kind, value = values[(rtype, name)]
            value = value.replace("{", "new int[] {") if kind == "int[]" else value
            body += "        public static %s %s = %s;\n" % (kind, name, value)
        body += "    }\n"
    write_java(package, body + "}\n")

config_dir = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config_dir, exist_ok=True)
with open(os.path.join(config_dir, "test_config.properties"), "w") as f:
    f.write("android_merged_manifest=%s\n" % manifest)
    f.write("android_resource_apk=%s\n" % apk)
    f.write("android_merged_assets=%s\n" % (assets if os.path.isdir(assets) else ""))
    f.write("android_custom_package=%s\n" % app_package)
