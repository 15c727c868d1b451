#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Unpacks the classes of each AAR that Maven copied to target/aars/{main,test} into
   target/classes or target/test-classes, since Maven puts no AAR on a class path.
2. Copies each AAR's res/ into target/aar-res, rewritten so that Debian's aapt 1 reads it, and
   runs aapt over the app's manifest and res/, which writes R for the app's packages and the
   AARs' packages, and target/resources.ap_ for Robolectric.
3. Copies src/main/java and stubs/ to target/build-src, leaving out the files listed in the pom's
   excluded.sources (one path a line, relative to src/main/java, or stubs/...), and the
   compilers read them from there.
"""
import os, re, shutil, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1])
APP_R_PACKAGES = ["com.fenvolia.autoremote.lite", "com.fenvolia.retrofit", "app.resourceids"]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack_classes(aar_dir, out_dir):
    stamp = os.path.join(out_dir, ".aars-unpacked")
    aars = sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []
    if os.path.exists(stamp) and open(stamp).read() == "\n".join(aars):
        return
    os.makedirs(out_dir, exist_ok=True)
    for name in aars:
        with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
            for entry in aar.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    extract_jar(aar.open(entry), out_dir)
    open(stamp, "w").write("\n".join(aars))


def extract_jar(stream, out_dir):
    import io
    with zipfile.ZipFile(io.BytesIO(stream.read())) as jar:
        for entry in jar.namelist():
            if entry.endswith("/") or entry == "META-INF/MANIFEST.MF":
                continue
            path = os.path.join(out_dir, entry)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as f:
                f.write(jar.read(entry))


QUALIFIER_V = re.compile(r"-v(\d+)(?=-|$)")
ATTR = r"<attr\b[^>]*/>|<attr\b[^>]*[^/]>.*?</attr>"
DEFINED_ATTRS = set()


def replace_macros(text, macros):
    while "@macro/" in text:
        text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
    return text


def rewrite_values(text, macros):
    text = re.sub(r"<macro\b[^>]*>.*?</macro>", "", text, flags=re.S)
    text = replace_macros(text, macros)
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', text)
    for tag in ("overlayable", "staging-public-group-final", "staging-public-group", "public-group"):
        text = re.sub(r"<%s\b.*?</%s>" % (tag, tag), "", text, flags=re.S)
        text = re.sub(r"<%s\b[^>]*/>" % tag, "", text)
    text = re.sub(r"<dimen\s+name=\"([^\"]+)\">([^<]*%)</dimen>",
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)

    def attr_once(attr, in_styleable):
        name = re.search(r'name="([^"]+)"', attr).group(1)
        if name.startswith("android:"):
            return None if name == "android:lStar" else re.sub(r'\s+format="[^"]*"', "", attr)
        if "format=" not in attr and not attr.rstrip().endswith("</attr>"):
            return attr
        if name in DEFINED_ATTRS:
            return '<attr name="%s"/>' % name if in_styleable else ""
        DEFINED_ATTRS.add(name)
        return attr

    def styleable(m):
        seen, out = set(), []
        for attr in re.findall(ATTR, m.group(2), flags=re.S):
            name = re.search(r'name="([^"]+)"', attr).group(1)
            attr = attr_once(attr, True)
            if name in seen or attr is None:
                continue
            seen.add(name)
            out.append(attr)
        return m.group(1) + "\n".join(out) + "</declare-styleable>"

    parts = re.split(r"(<declare-styleable\b.*?</declare-styleable>)", text, flags=re.S)
    text = "".join(re.sub(r"(<declare-styleable\b[^>]*>)(.*?)</declare-styleable>", styleable, part, flags=re.S)
                   if part.startswith("<declare-styleable") else
                   re.sub(ATTR, lambda m: attr_once(m.group(0), False) or "", part, flags=re.S)
                   for part in parts)
    text = re.sub(r"<item\s+name=\"(android|app):lStar\"[^>]*>[^<]*</item>", "", text)
    return text


def copy_res(aar_path, out_dir):
    with zipfile.ZipFile(aar_path) as aar:
        names = aar.namelist()
        if "R.txt" in names and not aar.read("R.txt").strip():
            return None
        manifest = aar.read("AndroidManifest.xml").decode()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
        macros = {}
        for n in res:
            if n.startswith("res/values"):
                for name, value in re.findall(r"<macro\s+name=\"([^\"]+)\">([^<]*)</macro>", aar.read(n).decode()):
                    macros[name] = value
        for n in res:
            folder = n.split("/")[1]
            v = QUALIFIER_V.search(folder)
            if v and int(v.group(1)) >= 30:
                continue
            data = aar.read(n)
            if n.endswith(".xml"):
                text = data.decode()
                if folder.startswith("values"):
                    text = rewrite_values(text, macros)
                else:
                    text = replace_macros(text, macros).replace('"@id/', '"@+id/')
                    text = re.sub(r'\s(android|app):lStar="[^"]*"', "", text)
                data = text.encode()
            path = os.path.join(out_dir, n)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as f:
                f.write(data)
    return package


def run_aapt():
    res_root = os.path.join(TARGET, "aar-res")
    shutil.rmtree(res_root, ignore_errors=True)
    packages, res_dirs = [], []
    aar_dir = os.path.join(TARGET, "aars", "main")
    for name in sorted(os.listdir(aar_dir)):
        out = os.path.join(res_root, name[:-4])
        package = copy_res(os.path.join(aar_dir, name), out)
        if package and package not in packages:
            packages.append(package)
        if package and os.path.isdir(os.path.join(out, "res")):
            res_dirs += ["-S", os.path.join(out, "res")]
    r_dir = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                    "-M", os.path.join(BASE, "src/main/AndroidManifest.xml"),
                    "-S", os.path.join(BASE, "src/main/res")] + res_dirs +
                   ["-I", FRAMEWORK, "-J", r_dir,
                    "--extra-packages", ":".join(APP_R_PACKAGES + packages),
                    "-F", os.path.join(TARGET, "resources.ap_")], check=True)


def copy_sources(excluded):
    out = os.path.join(TARGET, "build-src")
    shutil.rmtree(out, ignore_errors=True)
    left_out = {line.strip() for line in excluded.splitlines() if line.strip()}
    roots = [(os.path.join(BASE, "src/main/java"), ""), (os.path.join(BASE, "stubs"), "stubs/")]
    missing = [p for p in left_out if not any(os.path.exists(os.path.join(r, p[len(k):])) for r, k in roots if p.startswith(k))]
    if missing:
        sys.exit("excluded.sources names files that do not exist: %s" % missing)
    for src, key in roots:
        for root, _, files in os.walk(src):
            for name in files:
                rel = os.path.relpath(os.path.join(root, name), src)
                if key + rel in left_out:
                    continue
                os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
                try:
                    os.link(os.path.join(root, name), os.path.join(out, rel))
                except OSError:
                    shutil.copy2(os.path.join(root, name), os.path.join(out, rel))


if __name__ == "__main__":
    unpack_classes(os.path.join(TARGET, "aars", "main"), os.path.join(TARGET, "classes"))
    unpack_classes(os.path.join(TARGET, "aars", "test"), os.path.join(TARGET, "test-classes"))
    run_aapt()
    copy_sources(sys.argv[2] if len(sys.argv) > 2 else "")
