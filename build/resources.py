#!/usr/bin/env python3
"""Prepares what Maven cannot do alone for this Android app (run by the build at generate-sources).

1. Copies src/main/java to target/src-main, less the files named in build/excluded-files.txt.
2. Unpacks the AndroidX/Material AARs that Maven copied to target/aars/: their classes into
   target/classes (test-only AARs into target/test-classes), their res/ into target/aar-res/,
   rewriting the few pieces of syntax that Debian's aapt (API 29) rejects.
3. Writes target/gen-res/values/public.xml from the code's own id constants (app/resources2/*,
   app/resources/DrawableIds, payment/ui/resources/*), so that aapt gives each resource that exists
   the id the code uses, plus an <item type="id"> for every view id the code names.
4. Runs aapt: resource table target/resources.ap_ (what Robolectric loads) and R.java for the app,
   its libraries and the R packages the code imports; compiles those R classes into target/classes.
Usage: resources.py TARGET_DIR APP_PACKAGE
"""
import glob, hashlib, os, re, shutil, subprocess, sys, zipfile

TARGET, APP_PACKAGE = sys.argv[1], sys.argv[2]
ROOT = os.getcwd()
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# R classes that the code imports under package names of its own
EXTRA_R_PACKAGES = ["app.resources2", "app.resources", "app.res", "res", "payment.ui.resources", "resources"]
ID_HOLDERS = {  # file -> resource type of its constants
    "app/resources2/AttrIds.java": "attr", "app/resources2/ColorIds.java": "color",
    "app/resources2/DrawableIds.java": "drawable", "app/resources2/LayoutIds.java": "layout",
    "app/resources2/MipmapIds.java": "mipmap", "app/resources2/RawIds.java": "raw",
    "app/resources2/StringRes.java": "string", "app/resources2/StyleIds.java": "style",
    "app/resources2/ViewIds.java": "id", "app/resources/DrawableIds.java": "drawable",
    "payment/ui/resources/StringResources.java": "string", "payment/ui/resources/StyleResources.java": "style",
}


def sh(*cmd):
    subprocess.run(cmd, check=True)


def copy_sources():
    src = os.path.join(ROOT, "src/main/java")
    dst = os.path.join(TARGET, "src-main")
    excluded = set()
    with open(os.path.join(ROOT, "build/excluded-files.txt")) as f:
        for line in f:
            line = line.strip()
            if line and not line.startswith("#"):
                excluded.add(line.split()[0])
    if os.path.isdir(dst):
        shutil.rmtree(dst)
    copied = 0
    for d, _, files in os.walk(src):
        for name in files:
            path = os.path.join(d, name)
            rel = os.path.relpath(path, ROOT)
            if rel in excluded:
                continue
            out = os.path.join(dst, os.path.relpath(path, src))
            os.makedirs(os.path.dirname(out), exist_ok=True)
            shutil.copy2(path, out)
            copied += 1
    print(f"[resources.py] {copied} source files in the build, {len(excluded)} left out (build/excluded-files.txt)")


def fingerprint(paths):
    h = hashlib.sha1()
    for p in sorted(paths):
        st = os.stat(p)
        h.update(f"{p}:{st.st_size}:{st.st_mtime_ns}".encode())
    return h.hexdigest()


def patch_library_res(res):
    macros = {}  # aapt2's compile-time <macro>s, inlined where they are used
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        macros.update(re.findall(r"<macro name=\"([^\"]+)\">([^<]*)</macro>", open(path, encoding="utf-8").read()))
    for d in list(os.listdir(res)):
        m = re.search(r"-v(\d+)", d)
        if m and int(m.group(1)) > 29:  # aapt's framework (API 29) lacks their attrs and colors
            shutil.rmtree(os.path.join(res, d))
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        new = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
        new = re.sub(r"<attr\s[^>]*name=\"android:[^>]*>",
                     lambda m: re.sub(r"\s+format=\"[^\"]*\"", "", m.group(0)), new)
        new = re.sub(r"@macro/(\w+)", lambda m: macros[m.group(1)], new)
        new = re.sub(r"\s*<macro name=\"[^\"]+\">[^<]*</macro>", "", new)
        new = new.replace('"@id/', '"@+id/')
        new = re.sub(r'<dimen name="(\w+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
        new = new.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
        new = new.replace("android:lStar=", "app:android_lStar=")
        if "app:android_lStar=" in new and "xmlns:app=" not in new:
            new = re.sub(r"<(\w+)", r'<\1 xmlns:app="http://schemas.android.com/apk/res-auto"', new, count=1)
        if new != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(new)


def unpack_aars():
    """Returns [(package, res dir)] of the main AARs."""
    libs = []
    for kind, classes in (("main", "classes"), ("test", "test-classes")):
        aars = sorted(glob.glob(os.path.join(TARGET, "aars", kind, "*.aar")))
        stamp = os.path.join(TARGET, f"aars-{kind}.stamp")
        fp = fingerprint(aars)
        fresh = not (os.path.exists(stamp) and open(stamp).read() == fp)
        for aar in aars:
            name = os.path.basename(aar)[:-4]
            out = os.path.join(TARGET, "aar-res", name)
            with zipfile.ZipFile(aar) as z:
                manifest = z.read("AndroidManifest.xml").decode("utf-8")
                package = re.search(r'package="([^"]+)"', manifest).group(1)
                if fresh:
                    jars = [n for n in z.namelist() if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]
                    for jar in jars:
                        tmp = os.path.join(TARGET, "aar-jars", name + "-" + os.path.basename(jar))
                        os.makedirs(os.path.dirname(tmp), exist_ok=True)
                        with open(tmp, "wb") as f:
                            f.write(z.read(jar))
                        with zipfile.ZipFile(tmp) as cj:
                            cj.extractall(os.path.join(TARGET, classes),
                                          [n for n in cj.namelist() if not n.startswith("META-INF/") or n.endswith(".kotlin_module")])
                    if kind == "main":
                        if os.path.isdir(out):
                            shutil.rmtree(out)
                        members = [n for n in z.namelist() if n.startswith("res/") and not n.endswith("/")]
                        z.extractall(out, members)
                        if members:
                            patch_library_res(os.path.join(out, "res"))
            if kind == "main" and os.path.isdir(os.path.join(out, "res")):
                libs.append((package, os.path.join(out, "res")))
            elif kind == "main":
                libs.append((package, None))
        with open(stamp, "w") as f:
            f.write(fp)
    return libs


VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "attr": "attr",
              "bool": "bool", "integer": "integer", "array": "array", "string-array": "array",
              "integer-array": "array", "plurals": "plurals", "drawable": "drawable", "fraction": "fraction"}


def defined_names(res_dirs):
    names = {}
    for res in res_dirs:
        for d in os.listdir(res):
            kind = d.split("-")[0]
            folder = os.path.join(res, d)
            if kind == "values":
                for path in glob.glob(os.path.join(folder, "*.xml")):
                    text = open(path, encoding="utf-8").read()
                    for tag, name in re.findall(r"<([\w-]+)\s[^>]*?name=\"([^\"]+)\"", text):
                        if tag == "item":
                            continue
                        if tag in VALUE_TAGS and not name.startswith("android:"):
                            names.setdefault(VALUE_TAGS[tag], set()).add(name)
                    for attrs in re.findall(r"<item\s([^>]*)>", text):
                        t = re.search(r'type="([^"]+)"', attrs)
                        n = re.search(r'name="([^"]+)"', attrs)
                        if t and n:
                            names.setdefault(t.group(1), set()).add(n.group(1))
            else:
                for path in os.listdir(folder):
                    names.setdefault(kind, set()).add(path.split(".")[0])
    return names


def write_public_xml(res_dirs):
    defined = defined_names(res_dirs)
    base = os.path.join(ROOT, "src/main/java")
    entries, view_ids = {}, set()
    for holder, kind in ID_HOLDERS.items():
        path = os.path.join(base, holder)
        if not os.path.exists(path):
            continue
        text = open(path, encoding="utf-8").read()
        for name, value in re.findall(r"\b(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d{8,})\s*;", text):
            entries[(kind, name)] = int(value, 0)
            if kind == "id":
                view_ids.add(name)
    out = os.path.join(TARGET, "gen-res", "values")
    os.makedirs(out, exist_ok=True)
    style_names = {n.replace(".", "_"): n for n in defined.get("style", ())}
    lines = []
    for (kind, name), value in sorted(entries.items(), key=lambda e: e[1]):
        real = style_names.get(name) if kind == "style" else name
        if kind == "id" or (real and real in defined.get(kind, ())):
            lines.append(f'  <public type="{kind}" name="{real}" id="0x{value:08x}"/>')
    # aapt (v1) wants attr as the first type of the table: pin every other type to a slot after it
    emitted = {re.search(r'type="(\w+)"', line).group(1) for line in lines}
    slots = {}
    for (kind, _), value in entries.items():
        slots.setdefault(kind, set()).add(value & 0xffffff)
    used = {value >> 16 for values in slots.values() for value in values}
    free = (slot for slot in range(4, 0x100) if slot not in used)
    for kind in sorted(set(defined) - emitted):
        if kind in slots:
            slot = next(iter(slots[kind])) >> 16
            entry = next(e for e in range(0x10000) if (slot << 16 | e) not in slots[kind])
        else:
            slot, entry = next(free), 0
        lines.append(f'  <public type="{kind}" name="{min(defined[kind])}" id="0x7f{slot:02x}{entry:04x}"/>')
    with open(os.path.join(out, "public.xml"), "w") as f:
        f.write("<resources>\n" + "\n".join(lines) + "\n</resources>\n")
    with open(os.path.join(out, "ids.xml"), "w") as f:
        f.write("<resources>\n" + "".join(f'  <item type="id" name="{n}"/>\n' for n in sorted(view_ids)) + "</resources>\n")


def run_aapt(libs):
    lib_res = [r for _, r in libs if r]
    app_res = [os.path.join(ROOT, "src/main/res")]
    write_public_xml(app_res + lib_res)
    gen = os.path.join(TARGET, "generated-sources", "r")
    if os.path.isdir(gen):
        shutil.rmtree(gen)
    os.makedirs(gen)
    packages = sorted({p for p, _ in libs} | set(EXTRA_R_PACKAGES))
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", gen,
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"),
           "-S", os.path.join(TARGET, "gen-res")]
    for r in app_res + lib_res:
        cmd += ["-S", r]
    if os.path.isdir(os.path.join(ROOT, "src/main/assets")):
        cmd += ["-A", os.path.join(ROOT, "src/main/assets")]
    cmd += ["--extra-packages", ":".join(packages), "-I", FRAMEWORK, "-F", os.path.join(TARGET, "resources.ap_")]
    sh(*cmd)
    sources = glob.glob(os.path.join(gen, "**", "R.java"), recursive=True)
    sh("javac", "-nowarn", "-d", os.path.join(TARGET, "classes"), *sources)


def main():
    os.makedirs(os.path.join(TARGET, "classes"), exist_ok=True)
    os.makedirs(os.path.join(TARGET, "test-classes"), exist_ok=True)
    copy_sources()
    libs = unpack_aars()
    inputs = [p for p in glob.glob(os.path.join(ROOT, "src/main/res/**/*"), recursive=True) if os.path.isfile(p)]
    inputs += glob.glob(os.path.join(ROOT, "src/main/assets/**/*"), recursive=True)
    inputs += [os.path.join(ROOT, "src/main/AndroidManifest.xml"), os.path.join(ROOT, "build/resources.py")]
    inputs += [os.path.join(ROOT, "src/main/java", h) for h in ID_HOLDERS if os.path.exists(os.path.join(ROOT, "src/main/java", h))]
    inputs += glob.glob(os.path.join(TARGET, "aars", "main", "*.aar"))
    stamp = os.path.join(TARGET, "aapt.stamp")
    fp = fingerprint([p for p in inputs if os.path.isfile(p)])
    if os.path.exists(stamp) and open(stamp).read() == fp and os.path.exists(os.path.join(TARGET, "resources.ap_")):
        return
    run_aapt(libs)
    with open(stamp, "w") as f:
        f.write(fp)


main()
