#!/usr/bin/env python3
"""Build step (maven-antrun, generate-sources): puts the classes of every AAR in target/aar into target/classes,
links src/main/res with every AAR's res/ through Debian's aapt (v1), and writes R for com.fennotro and for each
library package (target/generated-sources/r) and the resource package Robolectric reads (target/resources.ap_).
aapt v1 rejects parts of newer AAR resources; each library's res/ is mended in a copy first (see ../notes/build.md)."""
import copy, glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

TARGET = "target"
AARS = os.path.join(TARGET, "aar")
WORK = os.path.join(TARGET, "aar-res")
CLASSES = os.path.join(TARGET, "classes")
GEN = os.path.join(TARGET, "generated-sources", "r")
APK = os.path.join(TARGET, "resources.ap_")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = "src/main/AndroidManifest.xml"
MERGED = os.path.join(TARGET, "merged", "AndroidManifest.xml")
ANDROID = "http://schemas.android.com/apk/res/android"
TOOLS = "http://schemas.android.com/tools"
RES = "src/main/res"


def newer_version_folder(name):
    return any(re.fullmatch(r"v(\d+)", q) and int(q[1:]) >= 30 for q in name.split("-")[1:])


def mend_values(text, macros):
    text = re.sub(r"<id name=", "<item type=\"id\" name=", text)
    text = re.sub(r"<attr name=\"android:lStar\"\s*/>", "<attr name=\"android_lStar\" format=\"float\"/>", text)
    text = re.sub(r"<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"\s*/>", r'<attr name="\1"/>', text)
    text = re.sub(r"<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"\s*/>", r'<attr name="\1"/>', text)
    text = re.sub(r"<dimen name=\"([^\"]+)\">([^<]*%)</dimen>",
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r"<macro name=\"[^\"]+\">[^<]*</macro>", "", text)
    return replace_macros(text, macros)


def replace_macros(text, macros):
    for _ in range(5):
        text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
    return text


def unpack(aar, dest):
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for member in z.namelist():
                    if member.endswith(".class") or not member.endswith("/") and not member.startswith("META-INF/"):
                        z.extract(member, CLASSES)


def main():
    os.makedirs(CLASSES, exist_ok=True)
    aars = sorted(glob.glob(os.path.join(AARS, "*.aar")))
    stamp = os.path.join(WORK, "stamp")
    names = "\n".join(os.path.basename(a) for a in aars)
    fresh = not (os.path.exists(stamp) and open(stamp).read() == names and os.path.isdir(os.path.join(CLASSES, "androidx")))
    libs = []
    if fresh:
        shutil.rmtree(WORK, ignore_errors=True)
    for aar in aars:
        dest = os.path.join(WORK, os.path.basename(aar)[:-4])
        if fresh:
            unpack(aar, dest)
        manifest = open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8").read()
        package = re.search(r"package=\"([^\"]+)\"", manifest).group(1)
        rtxt = os.path.join(dest, "R.txt")
        has_r = os.path.exists(rtxt) and os.path.getsize(rtxt) > 0
        libs.append((dest, package, has_r))
    if fresh:
        mend_resources([d for d, _, _ in libs])
        open(stamp, "w").write(names)

    merge_manifests([d for d, _, _ in libs])
    inputs = [MANIFEST, __file__] + [p for p in glob.glob(RES + "/**", recursive=True)]
    if os.path.exists(APK) and os.path.isdir(GEN) and not fresh and \
            os.path.getmtime(APK) > max(os.path.getmtime(p) for p in inputs):
        return
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MERGED, "-S", RES]
    for dest, _, _ in libs:
        if os.path.isdir(os.path.join(dest, "res")):
            cmd += ["-S", os.path.join(dest, "res")]
    cmd += ["-S", os.path.join(WORK, "ids", "res")]
    extra = sorted({p for _, p, has_r in libs if has_r and p != "com.fennotro"})
    cmd += ["--extra-packages", ":".join(extra), "-I", FRAMEWORK, "-J", GEN, "-F", APK]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit(result.returncode)


def merge_manifests(dests):
    """The app's manifest with the libraries' components and permissions merged in, as the manifest
    merger of an Android build writes it: Robolectric reads it (test_config.properties)."""
    ET.register_namespace("android", ANDROID)
    ET.register_namespace("tools", TOOLS)
    app = ET.parse(MANIFEST).getroot()
    package = app.get("package")
    application = app.find("application")
    name = lambda e: e.get("{%s}name" % ANDROID)
    have = {(e.tag, name(e)): e for e in application}
    permissions = {name(e) for e in app.findall("uses-permission")}
    for dest in dests:
        lib = ET.parse(os.path.join(dest, "AndroidManifest.xml")).getroot()
        for e in lib.findall("uses-permission"):
            if name(e) not in permissions:
                permissions.add(name(e))
                app.insert(list(app).index(application), copy.deepcopy(e))
        lib_application = lib.find("application")
        for e in ([] if lib_application is None else lib_application):
            if not isinstance(e.tag, str) or e.get("{%s}node" % TOOLS) == "remove":
                continue
            key = (e.tag, name(e))
            if key in have:
                present = {name(m) for m in have[key].findall("meta-data")}
                for m in e.findall("meta-data"):
                    if name(m) not in present:
                        have[key].append(copy.deepcopy(m))
            else:
                have[key] = copy.deepcopy(e)
                application.append(have[key])
    for e in app.iter():
        for attribute in list(e.attrib):
            if attribute.startswith("{%s}" % TOOLS):
                del e.attrib[attribute]
            else:
                e.set(attribute, e.get(attribute).replace("${applicationId}", package))
    os.makedirs(os.path.dirname(MERGED), exist_ok=True)
    ET.ElementTree(app).write(MERGED, encoding="utf-8", xml_declaration=True)


def mend_resources(dests):
    macros = {}
    res_dirs = [os.path.join(d, "res") for d in dests if os.path.isdir(os.path.join(d, "res"))]
    for res in res_dirs:
        for folder in os.listdir(res):
            if newer_version_folder(folder):
                shutil.rmtree(os.path.join(res, folder))
        for f in glob.glob(os.path.join(res, "values*", "*.xml")):
            for name, value in re.findall(r"<macro name=\"([^\"]+)\">([^<]*)</macro>", open(f, encoding="utf-8").read()):
                macros[name] = value.strip()
    ids = set()
    for res in res_dirs:
        for f in glob.glob(os.path.join(res, "*", "*.xml")):
            text = open(f, encoding="utf-8").read()
            ids.update(re.findall(r"@\+id/([A-Za-z0-9_]+)", text))
            if os.path.basename(os.path.dirname(f)).startswith("values"):
                text = mend_values(text, macros)
            else:
                text = replace_macros(text, macros)
            open(f, "w", encoding="utf-8").write(text)
    ids_dir = os.path.join(WORK, "ids", "res", "values")
    os.makedirs(ids_dir, exist_ok=True)
    with open(os.path.join(ids_dir, "ids.xml"), "w", encoding="utf-8") as out:
        out.write("<resources>\n")
        for i in sorted(ids):
            out.write("  <item type=\"id\" name=\"%s\"/>\n" % i)
        out.write("</resources>\n")


if __name__ == "__main__":
    main()
