#!/usr/bin/env python3
"""Maintains build/excluded-files.txt: compiles, and adds each source file that fails to the list with
its first error as the reason, until the build compiles. With --retry, first takes every listed file
back in, so that files that compile now leave the list. Run from the project folder."""
import re, subprocess, sys

LIST = "build/excluded-files.txt"
ERROR = re.compile(r"\[ERROR\] \S*/target/src-main/(\S+?\.(?:kt|java))(?::\[\d+,\d+\]|: \(\d+, \d+\)) (.*)")


def read():
    entries = {}
    with open(LIST) as f:
        for line in f:
            if line.strip() and not line.startswith("#"):
                path, _, reason = line.rstrip("\n").partition(" ")
                entries[path] = reason.strip()
    return entries


def write(entries):
    with open(LIST, "w") as f:
        f.write("# Files of src/main/java that are not compiled yet, a path a line with the first error that keeps it out.\n")
        f.write("# build/exclude-failing.py [--retry] updates it.\n")
        for path in sorted(entries):
            f.write(f"{path} {entries[path]}\n")


entries = {} if "--retry" in sys.argv else read()
while True:
    write(entries)
    out = subprocess.run(["mvn", "-B", "-q", "-o", "compile"], capture_output=True, text=True).stdout
    failing = {}
    for m in ERROR.finditer(out):
        failing.setdefault("src/main/java/" + m.group(1), m.group(2)[:150])
    for m in re.finditer(r"File being compiled: \S*/target/src-main/(\S+\.kt)", out):
        failing.setdefault("src/main/java/" + m.group(1), "Kotlin backend error (Exception during IR lowering)")
    if not failing:
        if "BUILD FAILURE" in out or "[ERROR]" in out:
            print(out[-3000:])
            sys.exit(1)
        break
    print(f"{len(failing)} failing files")
    entries.update(failing)
print(f"{len(entries)} files left out")
