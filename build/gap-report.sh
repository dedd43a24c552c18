#!/bin/bash
# Gap report: compiles ALL sources (the excluded ones too) with stubs/ and the generated R, and prints
# javac's errors grouped per file, with a count per file and a total.
#   bash build/gap-report.sh            errors per file, then the counts
#   bash build/gap-report.sh --counts   the counts only
#   bash build/gap-report.sh PATH...    only the files whose path contains one of these strings
set -uo pipefail
cd "$(dirname "$0")/.."
work=$(mktemp -d)
# several people may run this at once: regenerate R and copy it under a lock, then compile the copy
mkdir -p target
( flock 9
  mvn -q -B generate-sources >/dev/null || { echo "mvn generate-sources failed" >&2; exit 1; }
  cp -r target/generated-sources/r "$work/r"; cp target/classpath.txt "$work/classpath.txt"
) 9>target/.lock || exit 1
find src/main/java stubs "$work/r" -name '*.java' > "$work/files"
javac --release 17 -nowarn -encoding UTF-8 -proc:none -Xmaxerrs 1000000 -d "$work/classes" \
  -cp "target/aar-classes:$(cat "$work/classpath.txt")" @"$work/files" > "$work/log" 2>&1
python3 - "$work/log" "$@" <<'PY'
import re, sys, collections
log, args = sys.argv[1], sys.argv[2:]
counts_only = "--counts" in args
filters = [a for a in args if a != "--counts"]
errs = collections.OrderedDict()
cur = None
for line in open(log, encoding="utf-8", errors="replace"):
    m = re.match(r"^(.+\.java):(\d+): error: (.*)", line.rstrip("\n"))
    if m:
        cur = errs.setdefault(m.group(1), [])
        cur.append(f"  {m.group(2)}: {m.group(3)}")
    elif cur is not None and re.match(r"^\s+(symbol|location|required|found|reason|where|  )", line):
        if line.strip().startswith(("symbol", "location")):
            cur[-1] += "  [" + line.strip() + "]"
    elif not line.startswith(" ") and not re.match(r"^\d+ errors?$", line.strip()):
        cur = None
files = [f for f in errs if not filters or any(x in f for x in filters)]
if not counts_only:
    for f in files:
        print(f"== {f} ({len(errs[f])})")
        print("\n".join(errs[f]))
    print()
for f in sorted(files, key=lambda f: -len(errs[f])):
    print(f"{len(errs[f]):6d}  {f}")
print(f"{sum(len(errs[f]) for f in files):6d}  TOTAL errors in {len(files)} files")
PY
rm -rf "$work"
